/*
 * Connects the activity's three annotated TextViews to views found by id and routes their clicks
 * to onViewClicked through debouncing listeners. The views are also kept here so unbind can later
 * detach the listeners and clear the activity's fields.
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

public class ParkingManageActivity_ViewBinding implements Unbinder {
  private ParkingManageActivity target;

  private View tvTemporaryView;
  private View tvForeverView;
  private View vRightView;

  @UiThread
  public ParkingManageActivity_ViewBinding(ParkingManageActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingManageActivity_ViewBinding(final ParkingManageActivity target, View source) {
    this.target = target;

    View view;
    // Each id must be present under source; the view is cast to TextView, stored on the target and
    // given a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_temporary, "field 'tvTemporary' and method 'onViewClicked'");
    target.tvTemporary = Utils.castView(view, R.id.tv_temporary, "field 'tvTemporary'", TextView.class);
    tvTemporaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forever, "field 'tvForever' and method 'onViewClicked'");
    target.tvForever = Utils.castView(view, R.id.tv_forever, "field 'tvForever'", TextView.class);
    tvForeverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'vRight' and method 'onViewClicked'");
    target.vRight = Utils.castView(view, R.id.pre_v_right, "field 'vRight'", TextView.class);
    vRightView = view;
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
    ParkingManageActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners breaks the links between the views and the activity in
    // both directions.
    target.tvTemporary = null;
    target.tvForever = null;
    target.vRight = null;

    tvTemporaryView.setOnClickListener(null);
    tvTemporaryView = null;
    tvForeverView.setOnClickListener(null);
    tvForeverView = null;
    vRightView.setOnClickListener(null);
    vRightView = null;
  }
}
