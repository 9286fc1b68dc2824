/*
 * Rewrites each request passed to dealRequest so that its parameters travel as one RSA-encrypted
 * "data" field. Form fields (for POST) or query parameters (otherwise) are gathered into a
 * key-sorted map, a millisecond timestamp is added, and the map is serialized to JSON and
 * encrypted. The request is then rebuilt on a copy of its URL without the query. getInstance
 * lazily creates the single shared instance and initializes the RSA keys on that first call,
 * before any request is built through it. The other overrides give the base class its context,
 * token, device id, endpoints and HTTPS flag.
 */
package com.dorrerio.carwash.user.nets;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrerio.carwash.user.application.App;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.utils.DeviceIdCreate;
import com.leo.afbaselibrary.nets.BaseNet;
import com.leo.afbaselibrary.nets.crypt.RSAEncrypt;
import com.leo.afbaselibrary.utils.JniProvider;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Net extends BaseNet<NetApi> {

    /**
     * Request paths, compared with URL.getPath(), whose parameters are sent unencrypted. While
     * this is null, every request is encrypted.
     */
    private Set<String> encryptExcept;

    @Override
    protected Context getContext() {
        return App.getInstance().getApplicationContext();
    }

    @Override
    protected Request dealRequest(Request request) throws IOException {
        HttpUrl httpUrl = request.url().newBuilder().build();
        long timestamp = System.currentTimeMillis();

        HttpUrl.Builder dealHttpUrlBuilder = urlBuilderWithoutQuery(httpUrl);

        // The TreeMap iterates keys in ascending String order. For example, "b", "a" and
        // "timestamp" come out as a, b, timestamp.
        Map<String, Object> params = new TreeMap<String, Object>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        boolean isPost;
        if (TextUtils.equals("POST", request.method())) {
            isPost = true;

            RequestBody requestBody = request.body();
            // Only FormBody bodies are read. Any other POST body adds no parameters and is
            // replaced by the rebuilt form body.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i ++) {
                    String encodedName = formBody.encodedName(i);
                    String value;
                    try {
                        // Form values are stored percent-encoded, so they are decoded before going
                        // into the JSON. Names are kept in their encoded form.
                        value = URLDecoder.decode(formBody.encodedValue(i),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        value = URLDecoder.decode(formBody.encodedValue(i));
                    }
                    params.put(encodedName, value);
                }
            }
        } else {
            isPost = false;
            // For a repeated query name, queryParameter returns only its first value.
            for (String queryName : httpUrl.queryParameterNames()) {
                params.put(queryName, httpUrl.queryParameter(queryName));
            }
        }

        // Put after collection, so it overwrites any caller-supplied "timestamp" parameter.
        params.put("timestamp", timestamp);

        // Paths listed in encryptExcept are sent without RSA encryption
        if (encryptExcept != null && encryptExcept.contains(httpUrl.url().getPath())) {
            // An excepted POST becomes a plain form holding every parameter plus "data" carrying
            // their JSON. An excepted GET is returned unchanged, without the timestamp.
            if (isPost) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    formBodyBuilder.add(param.getKey(), String.valueOf(param.getValue()));
                }
                formBodyBuilder.add("data", JSON.toJSONString(params));
                return new Request.Builder()
                        .url(dealHttpUrlBuilder.build())
                        .headers(request.headers())
                        .post(formBodyBuilder.build())
                        .build();
            }
            return request;
        }

        String jsonString = JSON.toJSONString(params);

        // Uses the public key set up by RSAEncrypt.init in getInstance.
        String encryptString = RSAEncrypt.encryptAndroid(jsonString, RSAEncrypt.publicKey);

        Logger.i("加密" +
                        "\nparams ----> %s" +
                        "\nencrypt ---> %s",
                jsonString, encryptString);

        if (isPost) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            formBodyBuilder.add("data", encryptString);
            return new Request.Builder()
                    .url(dealHttpUrlBuilder.build())
                    .headers(request.headers())
                    .post(formBodyBuilder.build())
                    .build();
        }

        // The builder has no original query, so "data" is the only query parameter.
        dealHttpUrlBuilder.addQueryParameter("data", encryptString);
        return new Request.Builder()
                .url(dealHttpUrlBuilder.build())
                .headers(request.headers())
                .get()
                .build();
    }

    /**
     * Copies scheme, credentials, host, port, fragment and encoded path but drops the query,
     * because the query parameters are re-sent inside "data".
     */
    private HttpUrl.Builder urlBuilderWithoutQuery(HttpUrl httpUrl) {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme(httpUrl.scheme())
                .encodedUsername(httpUrl.encodedUsername())
                .encodedPassword(httpUrl.encodedPassword())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .encodedFragment(httpUrl.encodedFragment());
        for (String pathSegment : httpUrl.encodedPathSegments()) {
            urlBuilder.addEncodedPathSegment(pathSegment);
        }
        return urlBuilder;
    }

    private Net() {

    }

    private static Net mNet;
    public static Net getInstance() {
        // Only the first call creates the instance and runs RSAEncrypt.init with three values from
        // JniProvider. Later calls return the same object without re-initializing.
        if (mNet == null) {
            mNet = new Net();
            RSAEncrypt.init(
                    JniProvider.getParam(App.getContext(), 1),
                    JniProvider.getParam(App.getContext(), 2),
                    JniProvider.getParam(App.getContext(), 3)
            );
        }
        return mNet;
    }

    @Override
    public String getToken() {
        return DataSharedPreferences.getToken();
    }

    @Override
    public String getDeviceId() {
        return DeviceIdCreate.getSoleID();
    }

    @Override
    protected String getBaseUrl() {
        return "http://api.example/app/";
    }

    @Override
    protected String getCustomUrl() {
        return "http://203.0.113.10:48080/app/mock/24/";
    }

    @Override
    protected boolean isNeedHttps() {
        return false;
    }
}
