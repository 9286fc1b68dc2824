/*
 * The constructor looks up fourteen views under the given root, stores them on the activity, and
 * gives five of them a debounced click listener. unbind nulls all fourteen fields, removes those
 * five listeners, and may be called only once per binding.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrerio.carwash.user.R;

/**
 * Binds MapChooseLockerActivity's view fields and sends the five clickable views to onViewClicked.
 */
public class MapChooseLockerActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind. Null here means the bindings were already cleared.
   */
  private MapChooseLockerActivity target;

  /**
   * References to the five clickable views, kept so unbind can detach their listeners after the
   * activity fields are nulled.
   */
  private View viewEtSearchJump;
  private View viewImgNavigation;
  private View viewFlStore;
  private View viewTvChoose;
  private View viewBtnLocation;

  /**
   * Uses the window's decor view as the lookup root, so every bound id must exist in the
   * activity's window.
   */
  @UiThread
  public MapChooseLockerActivity_ViewBinding(MapChooseLockerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapChooseLockerActivity_ViewBinding(final MapChooseLockerActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the map view is missing or is not a MapView; the message
    // names the field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The description names both the field and onViewClicked, so a missing img_navigation reports
    // both uses. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_navigation, "field 'imgNavigation' and method 'onViewClicked'");
    target.imgNavigation = Utils.castView(view, R.id.img_navigation, "field 'imgNavigation'", ImageView.class);
    viewImgNavigation = view;
    // The debounce ignores further clicks until its posted reset runs, so a double tap calls
    // onViewClicked once. onViewClicked must tell the five views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four texts are bound to fields only and take no clicks.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvDoorNumber = Utils.findRequiredViewAsType(source, R.id.tv_door_number, "field 'tvDoorNumber'", TextView.class);
    target.tvAvailableDoorNumber = Utils.findRequiredViewAsType(source, R.id.tv_available_door_number, "field 'tvAvailableDoorNumber'", TextView.class);
    // tv_choose must be a TextView; castView throws with the field name if it is another type.
    view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tvChoose' and method 'onViewClicked'");
    target.tvChoose = Utils.castView(view, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    viewTvChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_store must be a FrameLayout. It also forwards clicks to onViewClicked, so that method
    // sees it as a separate source.
    view = Utils.findRequiredView(source, R.id.fl_store, "field 'flStore' and method 'onViewClicked'");
    target.flStore = Utils.castView(view, R.id.fl_store, "field 'flStore'", FrameLayout.class);
    viewFlStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    // The location button shares onViewClicked with the other four views.
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_jump, "field 'etSearchJump' and method 'onViewClicked'");
    target.etSearchJump = Utils.castView(view, R.id.et_search_jump, "field 'etSearchJump'", TextView.class);
    viewEtSearchJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views have fields but no listener, so unbind only nulls them.
    target.tvPointNotRepeat = Utils.findRequiredViewAsType(source, R.id.tv_point_not_repeat, "field 'tvPointNotRepeat'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchText'", AutoCompleteTextView.class);
    target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapChooseLockerActivity target = this.target;
    // A second unbind throws here instead of failing on listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above.
    this.target = null;

    // Nulling all fourteen fields keeps the activity from holding views after unbind; they must
    // not be used afterwards.
    target.mapView = null;
    target.imgNavigation = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.tvDoorNumber = null;
    target.tvAvailableDoorNumber = null;
    target.tvChoose = null;
    target.flStore = null;
    target.tvDefault = null;
    target.btnLocation = null;
    target.etSearchJump = null;
    target.tvPointNotRepeat = null;
    target.searchText = null;
    target.headRoot = null;

    // Each listener captured target, so removing them drops those references. The order does not
    // matter because each view is independent.
    viewEtSearchJump.setOnClickListener(null);
    viewEtSearchJump = null;
    viewImgNavigation.setOnClickListener(null);
    viewImgNavigation = null;
    viewFlStore.setOnClickListener(null);
    viewFlStore = null;
    viewTvChoose.setOnClickListener(null);
    viewTvChoose = null;
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
  }
}
