/*
 * Shows a web page in the base HTML screen, titled from the "title" extra; pressing back always
 * opens MainActivity and closes this screen.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.leo.afbaselibrary.uis.activities.BaseHtmlActivity;

public class AdvertisionActivity extends BaseHtmlActivity {
    @Override
    protected OnLoadUrl getOnLoadUrl() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it always starts MainActivity.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }
}
