/*
 * Hosts CarOrderRouteFragment in the content frame and passes it the order id and a parcelable
 * taken from this screen's intent extras. It also forwards activity results to the fragments it
 * holds.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.fragments.order.car.CarOrderRouteFragment;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import java.util.List;

/**
 * 路径
 */

public class CarOrderRouteActivity extends BaseSwipeBackActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_car_order_route;
    }

    @Override
    protected String getTitleText() {
        return "路径";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment by itself, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showMapFragment();
        }
    }

    protected void showMapFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment mapFragment = CarOrderRouteFragment.newInstance(getIntent().getLongExtra("value_1", 0),
                getIntent().getParcelableExtra("value_2"));
        fragmentTransaction.add(R.id.fl_content, mapFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager receives each result, so a fragment also sees results for
        // requests it did not make and must check the request code.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
