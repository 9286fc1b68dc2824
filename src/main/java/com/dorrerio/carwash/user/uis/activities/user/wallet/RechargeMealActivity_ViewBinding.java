/*
 * Binds RechargeMealActivity's recharge button. It finds the view with id tv_recharge, stores it
 * in tvRecharge, and sends its clicks to onViewClicked through a debouncing listener. unbind
 * clears the field and the listener, and may run only once.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class RechargeMealActivity_ViewBinding implements Unbinder {
  private RechargeMealActivity target;

  private View viewRecharge;

  @UiThread
  public RechargeMealActivity_ViewBinding(RechargeMealActivity target) {
    // Searches for views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeMealActivity_ViewBinding(final RechargeMealActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    // Kept so unbind can detach the listener later.
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeMealActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecharge = null;

    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
  }
}
