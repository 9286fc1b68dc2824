/*
 * Wires WalletActivity to its layout. tv_balance fills the activity's field, and tv_recharge and
 * ll_records get debouncing listeners that forward to onViewClicked. The two clickable views have
 * no activity fields, so they are kept here for unbind. unbind runs once to null the field and
 * detach both listeners.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds WalletActivity's balance and sends tv_recharge and ll_records to onViewClicked.
 */
public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View viewTvRecharge;
  private View viewLlRecords;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // Looked up only for its click, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_records, "method 'onViewClicked'");
    viewLlRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // The first unbind nulls target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;

    // Detaching the listeners removes the views' references to the captured activity.
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewLlRecords.setOnClickListener(null);
    viewLlRecords = null;
  }
}
