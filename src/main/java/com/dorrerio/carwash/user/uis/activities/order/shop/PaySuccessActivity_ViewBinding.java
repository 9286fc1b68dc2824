/*
 * Binds PaySuccessActivity's five view fields from its layout and sends debounced clicks on
 * tv_ensure to the no-argument onViewClicked(). That method does not receive the tapped view. Only
 * that one view gets a listener, and it is kept in ensureClickView so unbind() can detach it.
 * unbind() clears the fields and the listener, and it throws if called again.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View ensureClickView;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Searches from the window's decor view, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", RelativeLayout.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    // tv_ensure is looked up only for its click handler; the activity has no field for it, so no
    // cast is made.
    view = Utils.findRequiredView(source, R.id.tv_ensure, "method 'onViewClicked'");
    ensureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // Nulling target before the rest means a second call fails here instead of touching the nulled
    // click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headRoot = null;
    target.preTvTitle = null;
    target.tvType = null;
    target.tvRemain = null;
    target.tvDefault = null;

    ensureClickView.setOnClickListener(null);
    ensureClickView = null;
  }
}
