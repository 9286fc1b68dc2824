/*
 * Binds MapChooseDialog's four views and sends debounced taps from the three app buttons and the
 * cancel view to onViewClicked along with the tapped view, which the dialog switches on by id.
 * Each clickable view is kept in a field so that unbind can remove its listener. unbind also
 * clears the dialog's view fields.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class MapChooseDialog_ViewBinding implements Unbinder {
  private MapChooseDialog target;

  private View view7f0902db;

  private View view7f0902d6;

  private View view7f0902e3;

  private View view7f0902f0;

  @UiThread
  public MapChooseDialog_ViewBinding(MapChooseDialog target) {
    // Uses the dialog window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapChooseDialog_ViewBinding(final MapChooseDialog target, View source) {
    this.target = target;

    View view;
    // The tip is only a field and gets no click listener.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // One lookup serves both the field and the click: the view is cast to TextView for the field,
    // then kept so its listener can be attached now and removed later.
    view = Utils.findRequiredView(source, R.id.tv_gaode_map, "field 'tvGaodeMap' and method 'onViewClicked'");
    target.tvGaodeMap = Utils.castView(view, R.id.tv_gaode_map, "field 'tvGaodeMap'", TextView.class);
    view7f0902d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets the single handler tell the buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baidu_map, "field 'tvBaiduMap' and method 'onViewClicked'");
    target.tvBaiduMap = Utils.castView(view, R.id.tv_baidu_map, "field 'tvBaiduMap'", TextView.class);
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tencent_map, "field 'tvTencentMap' and method 'onViewClicked'");
    target.tvTencentMap = Utils.castView(view, R.id.tv_tencent_map, "field 'tvTencentMap'", TextView.class);
    view7f0902e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel has no field in the dialog, so it is only looked up and wired.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0902f0 = view;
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
    MapChooseDialog target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so a later show call that touches them would
    // throw.
    target.tvTip = null;
    target.tvGaodeMap = null;
    target.tvBaiduMap = null;
    target.tvTencentMap = null;

    // Removing the listeners stops the views from calling back into the dialog.
    view7f0902d6.setOnClickListener(null);
    view7f0902d6 = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
    view7f0902e3.setOnClickListener(null);
    view7f0902e3 = null;
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
  }
}
