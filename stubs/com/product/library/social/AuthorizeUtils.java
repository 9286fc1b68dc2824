// Stand-in for the share/sign-in library's com.product.library.social.AuthorizeUtils (the library cannot be had):
// no platform SDK is present, so every sign-in answers "not signed in" through AuthorizeListener.onError().
package com.product.library.social;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthorizeUtils {

    private final Handler handler;
    private AuthorizeListener listener;

    public interface AuthorizeListener {
        void onComplete(AuthorizeUser user);

        void onError();
    }

    /** callbackHandler: where the listener is called, the main thread when null. */
    public AuthorizeUtils(Context context, Handler callbackHandler) {
        handler = callbackHandler != null ? callbackHandler : new Handler(Looper.getMainLooper());
    }

    public void setAuthorizeListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    public void authWechat() {
        notSignedIn();
    }

    public void authQQ() {
        notSignedIn();
    }

    public void authSina() {
        notSignedIn();
    }

    private void notSignedIn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }
}
