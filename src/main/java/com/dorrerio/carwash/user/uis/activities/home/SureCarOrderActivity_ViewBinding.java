/*
 * Attaches SureCarOrderActivity's view fields to views found under a root view, and sends eleven
 * clickable views to the activity's single onViewClicked(View) handler. The constructor resolves
 * each id, casting most views and keeping vLine1 and vLine2 as plain Views. unbind later nulls
 * every field and detaches each stored listener in the order it was attached. The view-holding
 * fields below exist so those listeners can be removed.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class SureCarOrderActivity_ViewBinding implements Unbinder {
  private SureCarOrderActivity target;

  /**
   * Each of these eleven fields keeps one clickable view so that unbind can clear its listener.
   * Five of them hold views that have no activity field at all.
   */
  private View view2131296568;

  private View view2131296571;

  private View view2131296569;

  private View view2131296967;

  private View view2131296577;

  private View view2131296562;

  private View view2131296622;

  private View view2131296572;

  private View view2131296563;

  private View view2131296959;

  private View view2131296956;

  @UiThread
  public SureCarOrderActivity_ViewBinding(SureCarOrderActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SureCarOrderActivity_ViewBinding(final SureCarOrderActivity target, View source) {
    // Every lookup below fails fast: findRequiredView throws with the quoted description if the id
    // is absent, and the cast step throws if the view has another class. A layout change therefore
    // shows up here rather than as a later null field.
    this.target = target;

    View view;
    target.tvDistanceTip = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip, "field 'tvDistanceTip'", TextView.class);
    target.tvChooseStore = Utils.findRequiredViewAsType(source, R.id.tv_choose_store, "field 'tvChooseStore'", TextView.class);
    target.imgStoreCover = Utils.findRequiredViewAsType(source, R.id.img_store_cover, "field 'imgStoreCover'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    // Found without a cast, so any View in the layout is accepted for vLine1 and vLine2.
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.tvTip3 = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tvTip3'", TextView.class);
    target.tvWait1 = Utils.findRequiredViewAsType(source, R.id.tv_wait_1, "field 'tvWait1'", TextView.class);
    target.tvWait2 = Utils.findRequiredViewAsType(source, R.id.tv_wait_2, "field 'tvWait2'", TextView.class);
    target.tvWait3 = Utils.findRequiredViewAsType(source, R.id.tv_wait_3, "field 'tvWait3'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvArrivalType = Utils.findRequiredViewAsType(source, R.id.tv_arrival_type, "field 'tvArrivalType'", TextView.class);
    target.tvDeliverType = Utils.findRequiredViewAsType(source, R.id.tv_deliver_type, "field 'tvDeliverType'", TextView.class);
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.tv_park_address, "field 'tvParkAddress'", TextView.class);
    target.tvDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_deliver_address, "field 'tvDeliverAddress'", TextView.class);
    // A clickable view is found once, cast into the activity field, and the same instance is
    // stored for its listener so that unbind can reach it.
    view = Utils.findRequiredView(source, R.id.ll_choose_deliver_type, "field 'llChooseDeliverType' and method 'onViewClicked'");
    target.llChooseDeliverType = Utils.castView(view, R.id.ll_choose_deliver_type, "field 'llChooseDeliverType'", LinearLayout.class);
    view2131296568 = view;
    // Passing p0 lets the one shared handler tell which view was tapped. The debouncing base
    // ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDrawerNumber = Utils.findRequiredViewAsType(source, R.id.tv_drawer_number, "field 'tvDrawerNumber'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
    // Same pattern as above: the view is cast into the field and stored for the listener.
    view = Utils.findRequiredView(source, R.id.ll_choose_service_type, "field 'llChooseServiceType' and method 'onViewClicked'");
    target.llChooseServiceType = Utils.castView(view, R.id.ll_choose_service_type, "field 'llChooseServiceType'", LinearLayout.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPark = Utils.findRequiredViewAsType(source, R.id.ll_park, "field 'llPark'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    // Same pattern for the drawer row, after the plain llPark and llAddress lookups.
    view = Utils.findRequiredView(source, R.id.ll_choose_drawer, "field 'llChooseDrawer' and method 'onViewClicked'");
    target.llChooseDrawer = Utils.castView(view, R.id.ll_choose_drawer, "field 'llChooseDrawer'", LinearLayout.class);
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    // Typed as EditText, so the layout must use that class or a subclass of it.
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // The commit view is a TextView that both holds a field and sends clicks to the shared
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_commit_order, "field 'tvCommitOrder' and method 'onViewClicked'");
    target.tvCommitOrder = Utils.castView(view, R.id.tv_commit_order, "field 'tvCommitOrder'", TextView.class);
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the id differ; only the id ll_coupon_choose decides which view is found.
    view = Utils.findRequiredView(source, R.id.ll_coupon_choose, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(view, R.id.ll_coupon_choose, "field 'llCoupon'", LinearLayout.class);
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store, "field 'llStore' and method 'onViewClicked'");
    target.llStore = Utils.castView(view, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views get a listener but no activity field. The activity can reach them only
    // through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_choose_store, "method 'onViewClicked'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_car, "method 'onViewClicked'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_arrival_type, "method 'onViewClicked'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The park and address choosers are looked up as plain Views, since only their clicks are
    // used.
    view = Utils.findRequiredView(source, R.id.tv_choose_park, "method 'onViewClicked'");
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_address, "method 'onViewClicked'");
    view2131296956 = view;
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
    SureCarOrderActivity target = this.target;
    // target is nulled before anything else, so a second unbind throws here instead of nulling
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every bound field so the activity no longer refers to its views after unbinding.
    target.tvDistanceTip = null;
    target.tvChooseStore = null;
    target.imgStoreCover = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.tvTip1 = null;
    target.vLine1 = null;
    target.tvTip2 = null;
    target.vLine2 = null;
    target.tvTip3 = null;
    target.tvWait1 = null;
    target.tvWait2 = null;
    target.tvWait3 = null;
    target.tvCarInfo = null;
    target.tvArrivalType = null;
    target.tvDeliverType = null;
    target.tvParkAddress = null;
    target.tvDeliverAddress = null;
    target.llChooseDeliverType = null;
    target.tvDrawerNumber = null;
    target.tvServiceType = null;
    target.llChooseServiceType = null;
    target.llPark = null;
    target.llAddress = null;
    target.llChooseDrawer = null;
    target.llTip = null;
    target.etRemark = null;
    target.tvCoupon = null;
    target.tvTotalPrice = null;
    target.tvCommitOrder = null;
    target.llCoupon = null;
    target.llStore = null;

    // Detaches each listener in the same order it was attached, then drops the reference. Every
    // stored view was set in the constructor, and the check above rules out a repeat call, so none
    // is null here.
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
  }
}
