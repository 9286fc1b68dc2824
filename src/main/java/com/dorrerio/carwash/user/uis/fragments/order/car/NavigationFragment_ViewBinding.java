/*
 * Connects NavigationFragment to its inflated layout. The constructor finds each required view by
 * id, casts it into the fragment's fields and attaches debounced click listeners that send all
 * three clickable views to onViewClicked. The clickable views are kept in fields so unbind can
 * detach their listeners. unbind may run only once, because it clears target first.
 */
package com.dorrerio.carwash.user.uis.fragments.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrerio.carwash.user.R;

public class NavigationFragment_ViewBinding implements Unbinder {
  private NavigationFragment target;

  private View view2131296331;

  private View view2131296922;

  private View view2131296504;

  @UiThread
  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here with a message naming the field, not later as a
    // null field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    view2131296331 = view;
    // The debouncer ignores a click that follows another too quickly; the fragment adds its own
    // beFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTargetName = Utils.findRequiredViewAsType(source, R.id.tv_target_name, "field 'tvTargetName'", TextView.class);
    target.tvTargetInfo = Utils.findRequiredViewAsType(source, R.id.tv_target_info, "field 'tvTargetInfo'", TextView.class);
    target.tvDoorCount = Utils.findRequiredViewAsType(source, R.id.tv_door_count, "field 'tvDoorCount'", TextView.class);
    target.tvDoorFree = Utils.findRequiredViewAsType(source, R.id.tv_door_free, "field 'tvDoorFree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_service, "field 'tvCallService' and method 'onViewClicked'");
    target.tvCallService = Utils.castView(view, R.id.tv_call_service, "field 'tvCallService'", TextView.class);
    view2131296922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has no fragment field, only a listener, so just its reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_navigation, "method 'onViewClicked'");
    view2131296504 = view;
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
    NavigationFragment target = this.target;
    // target is cleared first, so a second unbind fails fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.btnLocation = null;
    target.tvTargetName = null;
    target.tvTargetInfo = null;
    target.tvDoorCount = null;
    target.tvDoorFree = null;
    target.tvCallService = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbinding.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
  }
}
