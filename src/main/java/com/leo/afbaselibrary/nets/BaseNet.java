/*
 * Builds one Retrofit api lazily and caches it until clear(), pointed at the base url from a
 * system property or, failing that, getBaseUrl(). Each call passes through an OkHttp interceptor
 * that sets the token and deviceId headers and then hands the request to the subclass's
 * dealRequest. Each reply body is unwrapped by the envelope converter, which turns a non-success
 * code into an exception. Subclasses supply the credentials, the base url, the HTTPS choice and
 * the request rewrite, and must extend BaseNet with a concrete type argument.
 */
package com.leo.afbaselibrary.nets;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.PayApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit api A (the type argument of the subclass). Every request carries the token
 * and device id headers and passes through dealRequest; every reply is the envelope
 * {"code":0,"msg":..,"data":..}, of which data is delivered and any other code is thrown.
 */
public abstract class BaseNet<A> {
    public static final int SUCCESS_CODE = 0;
    /**
     * When this system property is set, its value is used instead of getBaseUrl() on the next
     * build.
     */
    private static final String BASE_URL_PROPERTY = "carwash.baseUrl";

    private final Gson gson = new Gson();
    private A api;

    /**
     * Synchronized so that callers racing on the first request build a single api; later callers
     * get the cached field.
     */
    public synchronized A getApi() {
        if (api == null) {
            String baseUrl = System.getProperty(BASE_URL_PROPERTY);
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl != null ? baseUrl : getBaseUrl())
                    .client(buildClient())
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(apiClass());
        }
        return api;
    }

    /**
     * Drops the cached client and api; the next getApi builds them again.
     */
    public synchronized void clear() {
        api = null;
    }

    private OkHttpClient buildClient() {
        // With isNeedHttps() only modern TLS connections are allowed; otherwise plain HTTP is
        // accepted as well.
        return new OkHttpClient.Builder()
                .connectionSpecs(isNeedHttps() ? Collections.singletonList(ConnectionSpec.MODERN_TLS)
                        : Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .addInterceptor(chain -> {
                    // header() replaces any value the api method already set under these names; a
                    // null token or device id is sent as an empty string instead of being passed
                    // to the builder.
                    Request request = chain.request().newBuilder()
                            .header("token", orEmpty(getToken()))
                            .header("deviceId", orEmpty(getDeviceId()))
                            .build();
                    // dealRequest receives the request after both headers are set, so it sees
                    // them.
                    return chain.proceed(dealRequest(request));
                })
                .build();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @SuppressWarnings("unchecked")
    private Class<A> apiClass() {
        // Reads A from the direct superclass's type arguments, so this works only for a class
        // declared as extending BaseNet<SomeApi>; a deeper subclass whose own superclass has no
        // type argument fails the ParameterizedType cast.
        return (Class<A>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // The same converter serves every return type; the target type decides how the data
            // field becomes the result.
            return body -> {
                JsonObject envelope;
                try {
                    // The body is closed even when parsing fails; a reply that is not a JSON
                    // object throws here.
                    envelope = new JsonParser().parse(body.charStream()).getAsJsonObject();
                } finally {
                    body.close();
                }
                // Example: {"code":0,"data":{"id":1}} for type Foo yields gson's Foo, while
                // {"code":5,"msg":"x"} throws ResultException(5, "x").
                int code = envelope.get("code").getAsInt();
                JsonElement data = envelope.get("data");
                boolean hasData = data != null && !data.isJsonNull();
                if (code != SUCCESS_CODE) {
                    JsonElement msg = envelope.get("msg");
                    String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                    // Only a PayResultEntity call that gets one of these four codes together with
                    // non-null data becomes a PayApiException carrying the parsed data; every
                    // other failure is a ResultException.
                    if (type == PayResultEntity.class && hasData
                            && (code == 8001 || code == 8002 || code == 8003 || code == 9001)) {
                        throw new PayApiException(code, message, gson.fromJson(data, PayResultEntity.class));
                    }
                    throw new ResultException(code, message);
                }
                // A success reply whose data is absent or JSON null delivers null.
                if (!hasData) {
                    return null;
                }
                if (type == JsonElement.class) {
                    return data;
                }
                // A JSON string comes back unquoted, and any other value comes back as its JSON
                // text: "abc" gives abc, and {"a":1} gives {"a":1}.
                if (type == String.class) {
                    return data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() ? data.getAsString() : data.toString();
                }
                return gson.fromJson(data, type);
            };
        }
    }

    public abstract String getToken();

    public abstract String getDeviceId();

    protected abstract Context getContext();

    /**
     * Runs for every request; it may return the request unchanged or a rewritten one, and an
     * IOException fails that call.
     */
    protected abstract Request dealRequest(Request request) throws IOException;

    protected abstract String getBaseUrl();

    protected abstract String getCustomUrl();

    protected abstract boolean isNeedHttps();
}
