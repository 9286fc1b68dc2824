/*
 * Connects BillDetailsActivity to its layout by finding each bound view by id and assigning it to
 * the matching field. It also routes taps on tv_images and tv_pay to onViewClicked through
 * DebouncingOnClickListener. unbind reverses this: it nulls the fields, detaches the listeners and
 * makes any further unbind call fail.
 */
package com.dorrerio.carwash.user.uis.activities.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class BillDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private BillDetailsActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View tvImagesView;
  private View tvPayView;

  @UiThread
  public BillDetailsActivity_ViewBinding(BillDetailsActivity target) {
    // Uses the window's decor view as the root to search for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailsActivity_ViewBinding(final BillDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so a layout change fails here at binding time.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvBillSn = Utils.findRequiredViewAsType(source, R.id.tv_bill_sn, "field 'tvBillSn'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvSnName = Utils.findRequiredViewAsType(source, R.id.tv_sn_name, "field 'tvSnName'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvBillPayment = Utils.findRequiredViewAsType(source, R.id.tv_bill_payment, "field 'tvBillPayment'", TextView.class);
    target.llPayInfo = Utils.findRequiredViewAsType(source, R.id.ll_pay_info, "field 'llPayInfo'", LinearLayout.class);
    target.flOperate = Utils.findRequiredViewAsType(source, R.id.fl_operate, "field 'flOperate'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_images, "method 'onViewClicked'");
    tvImagesView = view;
    // Both listeners forward to the same onViewClicked, which tells the two buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    tvPayView = view;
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
    BillDetailsActivity target = this.target;
    // A second call throws instead of quietly nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvState = null;
    target.tvBillSn = null;
    target.tvCreateTime = null;
    target.tvSnName = null;
    target.tvOrderSn = null;
    target.tvPayTime = null;
    target.tvBillPayment = null;
    target.llPayInfo = null;
    target.flOperate = null;

    // Detaching the listeners drops their references to the activity, since each one captures the
    // target.
    tvImagesView.setOnClickListener(null);
    tvImagesView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
