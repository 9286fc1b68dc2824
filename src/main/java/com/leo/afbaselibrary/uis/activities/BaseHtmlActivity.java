package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leo.afbaselibrary.R;

/**
 * Title-bar screen showing the page of the "url" extra in pre_web_view. Links go through
 * getOnLoadUrl() first; a link it handles is not loaded.
 */
public abstract class BaseHtmlActivity extends BaseSwipeBackActivity {

    protected abstract OnLoadUrl getOnLoadUrl();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.pre_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final OnLoadUrl onLoadUrl = getOnLoadUrl();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onLoadUrl != null && onLoadUrl.onLoadUrl(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public interface OnLoadUrl {
        boolean onLoadUrl(String url);
    }
}
