/*
 * Binds the views of the locker details screen into the activity's fields and connects
 * img_navigation and ll_cell to its onViewClicked handler. Each lookup by id under the source view
 * throws if the view is missing or has the wrong type. The two clickable views are also kept in
 * fields of this class so unbind can remove their listeners after nulling every bound field. A
 * second unbind throws because target is already null.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;

public class LockerDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null to detect a repeated call.
   */
  private LockerDetailsActivity target;

  /**
   * Kept only for unbind: this field is img_navigation, and the next one is ll_cell.
   */
  private View view7f0900f8;

  private View view7f09012f;

  @UiThread
  public LockerDetailsActivity_ViewBinding(LockerDetailsActivity target) {
    // Uses the decor view as the lookup root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockerDetailsActivity_ViewBinding(final LockerDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // img_navigation needs both a field and a listener, so it is fetched once as a View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.img_navigation, "field 'imgNavigation' and method 'onViewClicked'");
    target.imgNavigation = Utils.castView(view, R.id.img_navigation, "field 'imgNavigation'", ImageView.class);
    view7f0900f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vDivider is declared as a plain View, so no cast or type check is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.preRefresh = Utils.findRequiredViewAsType(source, R.id.pre_refresh, "field 'preRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cell, "field 'llCell' and method 'onViewClicked'");
    target.llCell = Utils.castView(view, R.id.ll_cell, "field 'llCell'", LinearLayout.class);
    view7f09012f = view;
    // Both listeners call the same onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDoorNumber = Utils.findRequiredViewAsType(source, R.id.tv_door_number, "field 'tvDoorNumber'", TextView.class);
    target.tvAvailableDoorNumber = Utils.findRequiredViewAsType(source, R.id.tv_available_door_number, "field 'tvAvailableDoorNumber'", TextView.class);
    target.asvpBanner = Utils.findRequiredViewAsType(source, R.id.asvp_banner, "field 'asvpBanner'", AutoScrollViewPager.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockerDetailsActivity target = this.target;
    // Reading target and then nulling it makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.tvAddress = null;
    target.imgNavigation = null;
    target.vDivider = null;
    target.tvIntro = null;
    target.preRefresh = null;
    target.llCell = null;
    target.tvDoorNumber = null;
    target.tvAvailableDoorNumber = null;
    target.asvpBanner = null;
    target.llIndicator = null;

    // Removing the listeners drops the views' references to the activity.
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
  }
}
