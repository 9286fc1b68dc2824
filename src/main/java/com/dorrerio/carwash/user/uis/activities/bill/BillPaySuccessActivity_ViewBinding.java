/*
 * Connects BillPaySuccessActivity's info and back views to its fields and sends back-button clicks
 * to onViewClicked. The back view is kept so unbind can detach its listener; unbind clears both
 * fields and throws if it is called a second time.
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

public class BillPaySuccessActivity_ViewBinding implements Unbinder {
  private BillPaySuccessActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View view2131296908;

  @UiThread
  public BillPaySuccessActivity_ViewBinding(BillPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillPaySuccessActivity_ViewBinding(final BillPaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131296908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not forwarded because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillPaySuccessActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.tvBack = null;

    view2131296908.setOnClickListener(null);
    view2131296908 = null;
  }
}
