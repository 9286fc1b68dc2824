/*
 * Binds the activity's view fields by id from a root view and wires the tv_cancel and tv_sure
 * clicks to onCancelViewClicked and onSureViewClicked. The constructor fills every field; unbind
 * clears them and detaches both click listeners, and it may run only once.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class CommodityOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding is already undone.
   */
  private CommodityOrderDetailsActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View cancelView;
  private View sureView;

  @UiThread
  public CommodityOrderDetailsActivity_ViewBinding(CommodityOrderDetailsActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityOrderDetailsActivity_ViewBinding(final CommodityOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.imgStoreCover = Utils.findRequiredViewAsType(source, R.id.img_store_cover, "field 'imgStoreCover'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.llStoreAddress = Utils.findRequiredViewAsType(source, R.id.ll_store_address, "field 'llStoreAddress'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llChooseAddress = Utils.findRequiredViewAsType(source, R.id.ll_choose_address, "field 'llChooseAddress'", LinearLayout.class);
    target.llSendAddress = Utils.findRequiredViewAsType(source, R.id.ll_send_address, "field 'llSendAddress'", LinearLayout.class);
    target.llPayMoney = Utils.findRequiredViewAsType(source, R.id.ll_pay_money, "field 'llPayMoney'", LinearLayout.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
    target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'tvSerial'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'tvRealPay'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvTime'", TextView.class);
    target.tvGoodsStatus = Utils.findRequiredViewAsType(source, R.id.tv_goods_status, "field 'tvGoodsStatus'", TextView.class);
    target.tvTiemName = Utils.findRequiredViewAsType(source, R.id.tv_time_name, "field 'tvTiemName'", TextView.class);
    // One lookup serves both the field and its click handler; castView then checks the TextView
    // type.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops further clicks until the main thread's next pass, which limits
    // double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onSureViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException because target is already null.
    CommodityOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.imgStoreCover = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.llStoreAddress = null;
    target.tvUserName = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.llChooseAddress = null;
    target.llSendAddress = null;
    target.llPayMoney = null;
    target.llPayType = null;
    target.tvSerial = null;
    target.vDivider = null;
    target.tvRealPay = null;
    target.tvOriginalPrice = null;
    target.tvCouponPrice = null;
    target.tvPayType = null;
    target.tvTime = null;
    target.tvGoodsStatus = null;
    target.tvTiemName = null;
    target.tvCancel = null;
    target.tvSure = null;

    // Removing the listeners stops the views from keeping this binding and its activity alive.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
