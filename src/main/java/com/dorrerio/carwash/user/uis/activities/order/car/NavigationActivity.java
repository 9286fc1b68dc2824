/*
 * Hosts a NavigationFragment for one destination passed in the intent, with the screen title taken
 * from a second extra. getTitleText reads the destination into target, and showMapFragment later
 * hands that target to the fragment, so it depends on getTitleText having run first. Activity
 * results are passed on to every fragment the manager currently holds.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.uis.fragments.order.car.NavigationFragment;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.AFUtil;

import java.util.List;

public class NavigationActivity extends BaseSwipeBackActivity {
    private NavigationCache target;

    @Override
    protected String getTitleText() {
        // "value_1" carries the NavigationCache; if it is missing, a zero-coordinate entry with an
        // empty name and driving mode is used instead.
        target = getIntent().getParcelableExtra("value_1");
        if (target == null) {
            target = new NavigationCache(0, 0, 0, "", AFUtil.NavigationType.DRIVE);
        }
        return getIntent().getStringExtra("value_2");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showMapFragment();
        }
    }

    protected void showMapFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_content, NavigationFragment.newInstance(target));
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every fragment so the map fragment can handle results from
        // activities it started.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_navigation;
    }
}
