/*
 * Routes debounced taps on the confirm view to JumpOrderDialog.onViewClicked and removes that
 * listener again on unbind; it binds no fields.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class JumpOrderDialog_ViewBinding implements Unbinder {
  private JumpOrderDialog target;

  private View view7f090025;

  @UiThread
  public JumpOrderDialog_ViewBinding(JumpOrderDialog target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JumpOrderDialog_ViewBinding(final JumpOrderDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an error if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    view7f090025 = view;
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
    // Clearing the target marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090025.setOnClickListener(null);
    view7f090025 = null;
  }
}
