/*
 * Connects SureGoodsOrderActivity to its layout. The constructor finds each required view under
 * the source view, assigns it to the matching activity field, and gives five views a click
 * listener that forwards to onViewClicked. unbind reverses this by clearing the fields and
 * detaching those listeners, and it can run only once. The single-argument constructor searches
 * the window decor view, so the content view must already be set when it runs.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class SureGoodsOrderActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private SureGoodsOrderActivity target;

  /**
   * These fields keep each view that received a click listener, so unbind can detach it later.
   */
  private View view2131296570;

  private View view2131296612;

  private View view2131296967;

  private View view2131296576;

  private View view2131296622;

  @UiThread
  public SureGoodsOrderActivity_ViewBinding(SureGoodsOrderActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SureGoodsOrderActivity_ViewBinding(final SureGoodsOrderActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the id is missing or the view has another
    // type, so the layout and the field types must agree.
    target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast to the field type,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_choose_send_type, "field 'llChooseSendType' and method 'onViewClicked'");
    target.llChooseSendType = Utils.castView(view, R.id.ll_choose_send_type, "field 'llChooseSendType'", LinearLayout.class);
    view2131296570 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNameInfo = Utils.findRequiredViewAsType(source, R.id.ll_name_info, "field 'llNameInfo'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddressChoose = Utils.findRequiredViewAsType(source, R.id.tv_address_choose, "field 'tvAddressChoose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_address, "field 'llSendAddress' and method 'onViewClicked'");
    target.llSendAddress = Utils.castView(view, R.id.ll_send_address, "field 'llSendAddress'", LinearLayout.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStoreInfo = Utils.findRequiredViewAsType(source, R.id.ll_store_info, "field 'llStoreInfo'", LinearLayout.class);
    target.llStoreAddress = Utils.findRequiredViewAsType(source, R.id.ll_store_address, "field 'llStoreAddress'", LinearLayout.class);
    target.tvStoreChoose = Utils.findRequiredViewAsType(source, R.id.tv_store_choose, "field 'tvStoreChoose'", TextView.class);
    target.recyclerGoods = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerGoods'", RecyclerView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvGoodsTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_total_num, "field 'tvGoodsTotalNum'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_order, "field 'tvCommitOrder' and method 'onViewClicked'");
    target.tvCommitOrder = Utils.castView(view, R.id.tv_commit_order, "field 'tvCommitOrder'", TextView.class);
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgStoreCover = Utils.findRequiredViewAsType(source, R.id.img_store_cover, "field 'imgStoreCover'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    // ll_coupon and ll_store are click targets only, so they get listeners but no activity field.
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onViewClicked'");
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store, "method 'onViewClicked'");
    view2131296622 = view;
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
    SureGoodsOrderActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds references to the views.
    target.tvSendType = null;
    target.llChooseSendType = null;
    target.llNameInfo = null;
    target.tvAddress = null;
    target.tvUserName = null;
    target.tvMobile = null;
    target.tvAddressChoose = null;
    target.llSendAddress = null;
    target.llStoreInfo = null;
    target.llStoreAddress = null;
    target.tvStoreChoose = null;
    target.recyclerGoods = null;
    target.tvCoupon = null;
    target.tvGoodsTotalNum = null;
    target.tvTotalPrice = null;
    target.tvCommitOrder = null;
    target.imgStoreCover = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;

    // Removing each listener drops the view's reference back to the activity through
    // onViewClicked.
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
