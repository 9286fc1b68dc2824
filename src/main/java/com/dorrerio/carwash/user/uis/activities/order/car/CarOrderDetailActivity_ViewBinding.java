/*
 * Finds CarOrderDetailActivity's single root LinearLayout and stores it in llRoot. unbind clears
 * the field and refuses a second call.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds CarOrderDetailActivity's root layout, into which the presenter binds its own views.
 */
public class CarOrderDetailActivity_ViewBinding implements Unbinder {
  private CarOrderDetailActivity target;

  @UiThread
  public CarOrderDetailActivity_ViewBinding(CarOrderDetailActivity target) {
    // The search starts from the window's decor view, so ll_root must be in the content view that
    // is set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarOrderDetailActivity_ViewBinding(final CarOrderDetailActivity target, View source) {
    this.target = target;

    // Binding fails at once if ll_root is missing or is not a LinearLayout.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.llRoot = null;
  }
}
