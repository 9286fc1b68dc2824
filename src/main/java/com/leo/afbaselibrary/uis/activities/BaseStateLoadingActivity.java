package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * Title-bar screen that loads its content once: progress until loadingComplete(), then the
 * content (0) or an error view (3) whose tap loads again.
 */
public abstract class BaseStateLoadingActivity extends BaseSwipeBackActivity {
    private StateLayout stateLayout;

    protected abstract void loadData();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        View content = findViewById(R.id.pre_content);
        if (content == null) {
            content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        stateLayout = StateLayout.wrap(content);
        stateLayout.setErrorAndEmptyAction(v -> {
            stateLayout.showProgressView();
            loadData();
        });
        stateLayout.showProgressView();
        loadData();
    }

    protected void loadingComplete(int state) {
        stateLayout.showState(state);
    }
}
