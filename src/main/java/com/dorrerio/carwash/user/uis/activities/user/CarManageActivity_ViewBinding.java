/*
 * Connects CarManageActivity to its layout. It finds pre_v_right and tv_car_space_manager inside
 * the given root, stores the first in the activity's preVRight field, and sends clicks on both to
 * onViewClicked through DebouncingOnClickListener. The one-argument constructor uses the window's
 * decor view as the root. unbind clears the field and both listeners, and a second call throws
 * IllegalStateException.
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

public class CarManageActivity_ViewBinding implements Unbinder {
  private CarManageActivity target;

  /**
   * This field and the next keep the two clickable views so that unbind can detach their
   * listeners.
   */
  private View view2131296729;

  private View view2131296948;

  @UiThread
  public CarManageActivity_ViewBinding(CarManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarManageActivity_ViewBinding(final CarManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
    target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
    view2131296729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_space_manager, "method 'onViewClicked'");
    view2131296948 = view;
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
    CarManageActivity target = this.target;
    // Checking target first makes a repeated unbind fail at once, before it reaches the view
    // fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVRight = null;

    view2131296729.setOnClickListener(null);
    view2131296729 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
  }
}
