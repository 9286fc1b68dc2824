/*
 * Binds RechargeSuccessActivity's views. The image and price views are looked up by id and cast to
 * their types. Both buttons send clicks, with the clicked view, to one onViewClicked method that
 * switches on the view id. unbind nulls the fields, detaches both listeners, and throws
 * IllegalStateException if it is called a second time.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class RechargeSuccessActivity_ViewBinding implements Unbinder {
  private RechargeSuccessActivity target;

  private View detailsView;

  private View backHomeView;

  @UiThread
  public RechargeSuccessActivity_ViewBinding(RechargeSuccessActivity target) {
    // Views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeSuccessActivity_ViewBinding(final RechargeSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type cast in one step, with the field name
    // used in its error message.
    target.imgPayWay = Utils.findRequiredViewAsType(source, R.id.img_pay_way, "field 'imgPayWay'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_details, "method 'onViewClicked'");
    detailsView = view;
    // Each listener passes p0, the clicked view, so the single onViewClicked can tell the buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onViewClicked'");
    backHomeView = view;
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
    RechargeSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPayWay = null;
    target.tvPrice = null;

    // Removing the listeners stops these views from holding listeners that reference the activity.
    detailsView.setOnClickListener(null);
    detailsView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
