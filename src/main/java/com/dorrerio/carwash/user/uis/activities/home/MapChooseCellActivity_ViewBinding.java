/*
 * The constructor looks up each view under the given root and stores it on the activity. unbind
 * later nulls those fields and detaches the click listeners, and it may be called only once per
 * binding.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrerio.carwash.user.R;

/**
 * Binds MapChooseCellActivity's view fields and sends the four clickable views to onViewClicked.
 */
public class MapChooseCellActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind. Null here means the bindings were already cleared.
   */
  private MapChooseCellActivity target;

  /**
   * References to the clickable views, kept so unbind can remove their listeners after the
   * activity fields are nulled.
   */
  private View viewBtnLocation;
  private View viewEtSearchJump;
  private View viewTvSureChoose;
  private View viewImgClear;

  /**
   * Uses the window's decor view as the lookup root, so every bound id must exist somewhere in the
   * activity's window.
   */
  @UiThread
  public MapChooseCellActivity_ViewBinding(MapChooseCellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapChooseCellActivity_ViewBinding(final MapChooseCellActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type; the message names the field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The description names both the field and onViewClicked, so a missing btn_location reports
    // both uses. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    viewBtnLocation = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onViewClicked once. onViewClicked has to tell the views apart by the View
    // it receives.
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
    view = Utils.findRequiredView(source, R.id.tv_sure_choose, "field 'tvSureChoose' and method 'onViewClicked'");
    target.tvSureChoose = Utils.castView(view, R.id.tv_sure_choose, "field 'tvSureChoose'", TextView.class);
    viewTvSureChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get fields but no listener.
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.tvCellName1 = Utils.findRequiredViewAsType(source, R.id.tv_cell_name_1, "field 'tvCellName1'", TextView.class);
    target.tvCellAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_cell_address_1, "field 'tvCellAddress1'", TextView.class);
    target.llChooseCell1 = Utils.findRequiredViewAsType(source, R.id.ll_choose_cell_1, "field 'llChooseCell1'", LinearLayout.class);
    target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", RelativeLayout.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchText'", AutoCompleteTextView.class);
    target.tvPointNotRepeat = Utils.findRequiredViewAsType(source, R.id.tv_point_not_repeat, "field 'tvPointNotRepeat'", TextView.class);
    // img_clear is looked up only for its click listener; no activity field holds it, so
    // viewImgClear is its only reference.
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'onViewClicked'");
    viewImgClear = view;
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
    MapChooseCellActivity target = this.target;
    // A second unbind throws here instead of failing later on listener views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbind; the activity must not
    // use them afterwards.
    target.mapView = null;
    target.btnLocation = null;
    target.etSearchJump = null;
    target.tvSureChoose = null;
    target.tvDefault = null;
    target.tvCellName1 = null;
    target.tvCellAddress1 = null;
    target.llChooseCell1 = null;
    target.headRoot = null;
    target.searchText = null;
    target.tvPointNotRepeat = null;

    // Removing the listeners drops their references to the activity, since each listener captured
    // target.
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewEtSearchJump.setOnClickListener(null);
    viewEtSearchJump = null;
    viewTvSureChoose.setOnClickListener(null);
    viewTvSureChoose = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
  }
}
