package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.leo.afbaselibrary.R;

/**
 * Screen with a title bar: shows getTitleText() in pre_tv_title and lets pre_v_back go back,
 * then calls initViews().
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public void init(Bundle savedInstanceState) {
        String title = getTitleText();
        TextView tvTitle = findViewById(R.id.pre_tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = findViewById(R.id.pre_v_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        initViews(savedInstanceState);
    }
}
