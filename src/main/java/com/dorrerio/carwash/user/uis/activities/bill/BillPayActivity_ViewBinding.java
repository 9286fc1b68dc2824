/*
 * Connects BillPayActivity's views to its fields and sends clicks on the four payment buttons to
 * onViewClicked. The constructor looks up each required view in the given root, stores it in the
 * matching activity field, keeps the clickable ones in private fields and attaches a debouncing
 * click listener. unbind reverses this by clearing the activity fields, removing the listeners and
 * dropping every reference, and it may run only once.
 */
package com.dorrerio.carwash.user.uis.activities.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class BillPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private BillPayActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View view2131297154;

  private View view2131296899;

  private View view2131296911;

  private View view2131297135;

  @UiThread
  public BillPayActivity_ViewBinding(BillPayActivity target) {
    // Uses the window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillPayActivity_ViewBinding(final BillPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_wxchat, "field 'tvWxchatPay' and method 'onViewClicked'");
    target.tvWxchatPay = Utils.castView(view, R.id.tv_wxchat, "field 'tvWxchatPay'", TextView.class);
    view2131297154 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after the previous one, on top
    // of the activity's own beFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay' and method 'onViewClicked'");
    target.tvAlipay = Utils.castView(view, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
    view2131296899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalancePay' and method 'onViewClicked'");
    target.tvBalancePay = Utils.castView(view, R.id.tv_balance, "field 'tvBalancePay'", TextView.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_union, "field 'tvUnionPay' and method 'onViewClicked'");
    target.tvUnionPay = Utils.castView(view, R.id.tv_union, "field 'tvUnionPay'", TextView.class);
    view2131297135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The amount and reminder views are display-only, so they get no listener and are not kept
    // here.
    target.tvShouldPay = Utils.findRequiredViewAsType(source, R.id.tv_should_pay, "field 'tvShouldPay'", TextView.class);
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillPayActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWxchatPay = null;
    target.tvAlipay = null;
    target.tvBalancePay = null;
    target.tvUnionPay = null;
    target.tvShouldPay = null;
    target.tvRemindTime = null;

    // Removing each listener means the views no longer refer to this binding or to the activity.
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131297135.setOnClickListener(null);
    view2131297135 = null;
  }
}
