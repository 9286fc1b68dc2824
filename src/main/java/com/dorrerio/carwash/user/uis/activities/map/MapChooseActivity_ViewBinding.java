/*
 * Assigns MapChooseActivity's view fields from its layout and routes clicks on four of those views
 * to onViewClicked; unbind undoes all of it. The constructor looks up each view by id and fails
 * when a required one is absent. It keeps the four clickable views so that unbind can detach their
 * listeners. Clicks pass through a debouncing wrapper before reaching the activity.
 */
package com.dorrerio.carwash.user.uis.activities.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrerio.carwash.user.R;

public class MapChooseActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target marks the bindings as cleared, so a second unbind throws.
   */
  private MapChooseActivity target;

  /**
   * The four view fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131296484;

  private View view2131296331;

  private View view2131297114;

  private View view2131296418;

  @UiThread
  public MapChooseActivity_ViewBinding(MapChooseActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapChooseActivity_ViewBinding(final MapChooseActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, when the id is missing from the layout or the view is of another
    // type.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchText'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    view2131296484 = view;
    // The debouncing listener suppresses rapid repeat clicks before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPoi = Utils.findRequiredViewAsType(source, R.id.tv_poi, "field 'tvPoi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131297114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_jump, "field 'etSearchJump' and method 'onViewClicked'");
    target.etSearchJump = Utils.castView(view, R.id.et_search_jump, "field 'etSearchJump'", TextView.class);
    view2131296418 = view;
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
    MapChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call fails at the check above.
    this.target = null;

    target.searchText = null;
    target.imgClear = null;
    target.mapView = null;
    target.btnLocation = null;
    target.tvPoi = null;
    target.tvSure = null;
    target.etSearchJump = null;

    // Removing the listeners stops these views from holding callbacks into the finished activity.
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
  }
}
