/*
 * Maps each throwable a stream reports to an ApiException before handing it on. Subclasses still
 * implement onNext, and completion does nothing.
 */
package com.dorrerio.carwash.user.nets;

import com.google.gson.JsonParseException;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for every request and local stream: any error reaches onResultError as an
 * ApiException with a code and a text that can be shown to the user.
 */
public abstract class CustomApiCallback<T> extends Subscriber<T> {
    /**
     * The three local codes are negative, so they never collide with the HTTP status codes passed
     * through by the HttpException branch.
     */
    public static final int CODE_NETWORK = -1;
    public static final int CODE_PARSE = -2;
    public static final int CODE_UNKNOWN = -3;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onResultError(toApiException(e));
    }

    /**
     * Checks run in order. An ApiException passes unchanged, a ResultException keeps its own code
     * and message, and an HTTP error keeps its status, so a 503 gives code 503 with 503 inside the
     * text. I/O, parse and other errors get the fixed codes.
     */
    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ResultException) {
            return new ApiException(e, ((ResultException) e).getCode(), e.getMessage());
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ApiException(e, code, "服务器开小差了(" + code + ")，请稍后再试");
        }
        if (e instanceof IOException) {
            return new ApiException(e, CODE_NETWORK, "网络连接失败，请检查网络");
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e, CODE_PARSE, "数据解析错误");
        }
        // The fixed text is used when the throwable has no message.
        return new ApiException(e, CODE_UNKNOWN, e.getMessage() != null ? e.getMessage() : "未知错误");
    }

    protected abstract void onResultError(ApiException ex);
}
