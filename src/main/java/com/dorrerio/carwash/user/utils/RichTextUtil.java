/*
 * Wraps an HTML fragment in a full page with a device-width viewport and CSS that keeps images
 * within the width, then loads it into the given WebView.
 */
package com.dorrerio.carwash.user.utils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Renders server rich text (an HTML fragment) into a WebView, scaled to the screen width.
 */
public class RichTextUtil {

    public static void setRichText(Context context, WebView webView, String html, WebViewClient client) {
        if (webView == null) {
            return;
        }
        // Setting a client, even a plain one, keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        // A null fragment gives an empty body rather than the text "null".
        String page = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>body{margin:12px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
