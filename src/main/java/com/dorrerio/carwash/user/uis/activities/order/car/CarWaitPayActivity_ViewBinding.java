/*
 * Connects CarWaitPayActivity's view fields to views in a layout and sends clicks on the four
 * payment views to the activity's single onViewClicked handler. The constructor looks up each view
 * by id in the source tree, casts it and stores it on the activity. For each clickable view it
 * also keeps a private reference so unbind can detach the listener later. unbind is meant to run
 * once after construction; it clears target first, so a second call throws.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class CarWaitPayActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private CarWaitPayActivity target;

    /**
     * These four views are kept only so unbind can remove their listeners; the activity's own
     * fields are cleared separately.
     */
    private View wxchatPayView;
    private View alipayView;
    private View balancePayView;
    private View unionPayView;

    @UiThread
    public CarWaitPayActivity_ViewBinding(CarWaitPayActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarWaitPayActivity_ViewBinding(final CarWaitPayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the tree; the description string is used
        // only in that error message.
        view = Utils.findRequiredView(source, R.id.tv_wxchat, "field 'tvWxchatPay' and method 'onViewClicked'");
        target.tvWxchatPay = Utils.castView(view, R.id.tv_wxchat, "field 'tvWxchatPay'", TextView.class);
        wxchatPayView = view;
        // Every clickable view gets a debouncing listener that calls the same onViewClicked, so
        // the activity must tell the payment options apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay' and method 'onViewClicked'");
        target.tvAlipay = Utils.castView(view, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view has no click handler, so no private reference is kept for it.
        target.tvDiscountsMoney = Utils.findRequiredViewAsType(source, R.id.tv_discounts_money, "field 'tvDiscountsMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalancePay' and method 'onViewClicked'");
        // castView checks the view against LinearLayout, so changing the layout element's type
        // makes binding fail here.
        target.llBalancePay = Utils.castView(view, R.id.ll_balance, "field 'llBalancePay'", LinearLayout.class);
        balancePayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_union, "field 'tvUnionPay' and method 'onViewClicked'");
        target.tvUnionPay = Utils.castView(view, R.id.tv_union, "field 'tvUnionPay'", TextView.class);
        unionPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvShouldPay = Utils.findRequiredViewAsType(source, R.id.tv_should_pay, "field 'tvShouldPay'", TextView.class);
        target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarWaitPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail fast instead of
        // repeating the work.
        this.target = null;

        target.tvWxchatPay = null;
        target.tvAlipay = null;
        target.tvDiscountsMoney = null;
        target.llBalancePay = null;
        target.tvUnionPay = null;
        target.tvShouldPay = null;
        target.tvRemindTime = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity.
        wxchatPayView.setOnClickListener(null);
        wxchatPayView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        balancePayView.setOnClickListener(null);
        balancePayView = null;
        unionPayView.setOnClickListener(null);
        unionPayView = null;
    }
}
