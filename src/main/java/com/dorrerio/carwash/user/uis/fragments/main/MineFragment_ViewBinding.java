/*
 * Connects the inflated layout to MineFragment. The constructor looks up each view by id and
 * stores six of them in the fragment's fields. It also attaches a debouncing click listener to
 * fifteen clickable views, each of which forwards the clicked view to onViewClicked. Those fifteen
 * views are also kept in this object, so unbind can remove their listeners. unbind is meant to run
 * once after the constructor: it sets the fragment's fields and this object's references to null,
 * and a second call throws.
 */
package com.dorrerio.carwash.user.uis.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which relies on a null value here to detect a
     * repeated call.
     */
    private MineFragment target;

    /**
     * These view references are kept only so that unbind can clear each view's click listener.
     */
    private View imgHeadView;
    private View authorView;
    private View tvOrderView;
    private View tvWalletView;
    private View llMyCarView;
    private View llGeneralizeView;
    private View llAddressView;
    private View llBillView;
    private View llCartView;
    private View llServiceView;
    private View llShareView;
    private View llSettingView;
    private View tvCouponView;
    private View llVersionView;
    private View loginView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method that need this view, and it is
        // used in the exception message if the lookup fails.
        view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
        target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
        imgHeadView = view;
        // Each listener forwards the clicked view itself, so onViewClicked can switch on its id.
        // The debouncing base class filters rapid repeat taps before the fragment sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views used only for display get no listener and are not kept in this object.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.vMessage = Utils.findRequiredViewAsType(source, R.id.v_message, "field 'vMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_author, "field 'rlAuthor' and method 'onViewClicked'");
        target.rlAuthor = Utils.castView(view, R.id.rl_author, "field 'rlAuthor'", RelativeLayout.class);
        authorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // This view has no matching field in the fragment, so it is looked up only to attach the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_order, "method 'onViewClicked'");
        tvOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wallet, "method 'onViewClicked'");
        tvWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_car, "method 'onViewClicked'");
        llMyCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_generalize, "method 'onViewClicked'");
        llGeneralizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
        llAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bill, "method 'onViewClicked'");
        llBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cart, "method 'onViewClicked'");
        llCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_service, "method 'onViewClicked'");
        llServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
        llShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
        llSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'onViewClicked'");
        tvCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_version, "method 'onViewClicked'");
        llVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // target is cleared at the start, so a second unbind fails here instead of calling methods
        // on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fragment's view fields to null lets the old view tree be garbage-collected
        // even while the fragment object stays alive.
        target.imgHead = null;
        target.tvName = null;
        target.vMessage = null;
        target.tvLogin = null;
        target.tvVersion = null;
        target.rlAuthor = null;

        // The anonymous listeners capture target, so they are removed to stop the views from
        // keeping the fragment reachable. The order of the removals does not matter.
        imgHeadView.setOnClickListener(null);
        imgHeadView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        authorView.setOnClickListener(null);
        authorView = null;
        tvOrderView.setOnClickListener(null);
        tvOrderView = null;
        tvWalletView.setOnClickListener(null);
        tvWalletView = null;
        llMyCarView.setOnClickListener(null);
        llMyCarView = null;
        llGeneralizeView.setOnClickListener(null);
        llGeneralizeView = null;
        llAddressView.setOnClickListener(null);
        llAddressView = null;
        llBillView.setOnClickListener(null);
        llBillView = null;
        llCartView.setOnClickListener(null);
        llCartView = null;
        llServiceView.setOnClickListener(null);
        llServiceView = null;
        llShareView.setOnClickListener(null);
        llShareView = null;
        llSettingView.setOnClickListener(null);
        llSettingView = null;
        tvCouponView.setOnClickListener(null);
        tvCouponView = null;
        llVersionView.setOnClickListener(null);
        llVersionView = null;
    }
}
