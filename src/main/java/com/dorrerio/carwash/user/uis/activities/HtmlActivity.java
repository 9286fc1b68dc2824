/*
 * Opens a web page with a given title in the base HTML screen. Links that do not start with "http"
 * are handed to the system through AFUtil.openScheme instead of loading in the page.
 */
package com.dorrerio.carwash.user.uis.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.dorrerio.carwash.user.R;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseHtmlActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

public class HtmlActivity extends BaseHtmlActivity {

    /**
     * Title and URL travel as the "title" and "url" extras; getTitleText reads "title" back.
     */
    public static void start(BaseActivity activity, String webTitle, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", webTitle);
        bundle.putString("url", url);
        activity.startActivity(HtmlActivity.class, bundle);
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected OnLoadUrl getOnLoadUrl() {
        return new OnLoadUrl() {
            @Override
            public boolean onLoadUrl(String url) {
                if (url != null && !url.startsWith("http")) {
                    AFUtil.openScheme(HtmlActivity.this, url);
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }
}
