/*
 * Binds CommodityWaitPayActivity's views from its layout and sends clicks on its four
 * payment-option text views to the activity's single onViewClicked(View), which receives the
 * clicked view and can tell them apart. The constructor fills the activity's view fields and
 * attaches debouncing click listeners. It keeps each clicked view in a field so unbind() can
 * detach the listener later. The two display-only views, tvShouldPay and tvRemindTime, get no
 * listener. unbind() may run only once, after which neither the activity's fields nor this object
 * hold any view.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class CommodityWaitPayActivity_ViewBinding implements Unbinder {
  private CommodityWaitPayActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the same view it was set on.
   */
  private View wxchatClickView;
  private View alipayClickView;
  private View balanceClickView;
  private View unionClickView;

  @UiThread
  public CommodityWaitPayActivity_ViewBinding(CommodityWaitPayActivity target) {
    // Uses the window's decor view as the root that every id below is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityWaitPayActivity_ViewBinding(final CommodityWaitPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with the field and method
    // named in the message, so a removed id fails at binding time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_wxchat, "field 'tvWxchatPay' and method 'onViewClicked'");
    target.tvWxchatPay = Utils.castView(view, R.id.tv_wxchat, "field 'tvWxchatPay'", TextView.class);
    wxchatClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one burst of clicks reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay' and method 'onViewClicked'");
    target.tvAlipay = Utils.castView(view, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
    alipayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalancePay' and method 'onViewClicked'");
    target.tvBalancePay = Utils.castView(view, R.id.tv_balance, "field 'tvBalancePay'", TextView.class);
    balanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_union, "field 'tvUnionPay' and method 'onViewClicked'");
    target.tvUnionPay = Utils.castView(view, R.id.tv_union, "field 'tvUnionPay'", TextView.class);
    unionClickView = view;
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
    CommodityWaitPayActivity target = this.target;
    // Clearing target before anything else means a repeated unbind() fails on this check before it
    // reaches the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWxchatPay = null;
    target.tvAlipay = null;
    target.tvBalancePay = null;
    target.tvUnionPay = null;
    target.tvShouldPay = null;
    target.tvRemindTime = null;

    wxchatClickView.setOnClickListener(null);
    wxchatClickView = null;
    alipayClickView.setOnClickListener(null);
    alipayClickView = null;
    balanceClickView.setOnClickListener(null);
    balanceClickView = null;
    unionClickView.setOnClickListener(null);
    unionClickView = null;
  }
}
