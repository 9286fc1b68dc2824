/*
 * Connects WithdrawActivity's view fields to the views in its layout and sends clicks on four
 * views to its onViewClicked. The constructor looks each view up by id and assigns it to the
 * target's field. Each click view gets a DebouncingOnClickListener and is also kept in a field of
 * its own. unbind reverses all of this once: it nulls the target's fields and detaches the
 * listeners.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View view2131296627;

  private View view2131296628;

  private View view2131297114;

  private View view2131296900;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // With no explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has the wrong type, so a layout without
    // one of these views breaks binding here instead of later.
    target.etBalance = Utils.findRequiredViewAsType(source, R.id.et_balance, "field 'etBalance'", EditText.class);
    target.etAlipay = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'etAlipay'", EditText.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // tv_sure is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    // Holding the view lets unbind remove its listener after the target's fields are cleared.
    view2131297114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvToBalbanceType = Utils.findRequiredViewAsType(source, R.id.tv_to_balance_type, "field 'tvToBalbanceType'", TextView.class);
    target.tvToAlipayType = Utils.findRequiredViewAsType(source, R.id.tv_to_alipay_type, "field 'tvToAlipayType'", TextView.class);
    // These three views are click targets only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_all_withdraw, "method 'onViewClicked'");
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to_balance, "method 'onViewClicked'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to_alipay, "method 'onViewClicked'");
    view2131296627 = view;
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
    WithdrawActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBalance = null;
    target.etAlipay = null;
    target.tvBalance = null;
    target.tvSure = null;
    target.tvToBalbanceType = null;
    target.tvToAlipayType = null;

    // Removing each listener breaks its reference to the activity through the captured target.
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
  }
}
