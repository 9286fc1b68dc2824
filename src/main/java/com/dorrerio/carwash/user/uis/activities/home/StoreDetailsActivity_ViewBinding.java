/*
 * Binds the store-details layout into the @BindView fields of StoreDetailsActivity and routes
 * clicks on the navigation icon and the contact cell to its onViewClicked, which tells them apart
 * by view id. The constructor performs every lookup under the given root, and each must succeed or
 * it throws. unbind runs once, nulling all twelve activity fields and detaching both listeners; a
 * second call throws IllegalStateException.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;

public class StoreDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind nulls it so a repeated unbind can be detected.
     */
    private StoreDetailsActivity target;

    /**
     * Both clickable views are held so unbind can remove their listeners.
     */
    private View view2131296504;
    private View view2131296559;

    @UiThread
    public StoreDetailsActivity_ViewBinding(StoreDetailsActivity target) {
        // The decor view root means setContentView must already have run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreDetailsActivity_ViewBinding(final StoreDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        // Looked up untyped first because the same view is both cast into imgNavigation and given
        // a click listener.
        view = Utils.findRequiredView(source, R.id.img_navigation, "field 'imgNavigation' and method 'onViewClicked'");
        target.imgNavigation = Utils.castView(view, R.id.img_navigation, "field 'imgNavigation'", ImageView.class);
        view2131296504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // vDivider is a plain View, so no cast or type check is done.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.preRefresh = Utils.findRequiredViewAsType(source, R.id.pre_refresh, "field 'preRefresh'", SwipeRefreshLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        // The contact cell is clickable as a whole, so taps anywhere on it reach the calling
        // branch of onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_cell, "field 'llCell' and method 'onViewClicked'");
        target.llCell = Utils.castView(view, R.id.ll_cell, "field 'llCell'", LinearLayout.class);
        view2131296559 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.asvpBanner = Utils.findRequiredViewAsType(source, R.id.asvp_banner, "field 'asvpBanner'", AutoScrollViewPager.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreDetailsActivity target = this.target;
        // Fails fast on a second unbind instead of dereferencing the already-cleared fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code still touching these fields, such as a late network
        // callback calling updateUI, would see null.
        target.tvStoreName = null;
        target.tvAddress = null;
        target.imgNavigation = null;
        target.vDivider = null;
        target.tvIntro = null;
        target.preRefresh = null;
        target.tvUserName = null;
        target.tvDistance = null;
        target.tvUserPhone = null;
        target.llCell = null;
        target.asvpBanner = null;
        target.llIndicator = null;

        // Removing the listeners releases the activity, which each anonymous listener captured as
        // target.
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
        view2131296559.setOnClickListener(null);
        view2131296559 = null;
    }
}
