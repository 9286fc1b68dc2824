package com.dorrerio.carwash.user.uis.activities;

import android.os.Bundle;

import com.dorrerio.carwash.user.R;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

/**
 * Shows only its layout and has an empty init.
 */
public class TransitionActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_transition;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }
}
