/*
 * Looks up MyOrderActivity's three type labels and llOrderType in a view tree and routes clicks on
 * the labels to onViewClicked; unbind undoes both. The one-argument constructor searches the
 * activity window's decor view, so the content view must already be set. The target field doubles
 * as a flag that lets unbind run only once.
 */
package com.dorrerio.carwash.user.uis.activities.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  /**
   * The clicked views are kept here so that unbind can still detach their listeners after the
   * activity's fields have been nulled.
   */
  private View view2131297151;

  private View view2131296912;

  private View view2131297099;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the source, this fails with an exception whose message names the
    // field and method.
    view = Utils.findRequiredView(source, R.id.tv_wash, "field 'tvWash' and method 'onViewClicked'");
    target.tvWash = Utils.castView(view, R.id.tv_wash, "field 'tvWash'", TextView.class);
    view2131297151 = view;
    // All three labels forward to the same onViewClicked, which tells them apart by their tags.
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_beauty, "field 'tvBeauty' and method 'onViewClicked'");
    target.tvBeauty = Utils.castView(view, R.id.tv_beauty, "field 'tvBeauty'", TextView.class);
    view2131296912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llOrderType is only looked up; it gets no click listener.
    target.llOrderType = Utils.findRequiredViewAsType(source, R.id.ll_order_type, "field 'llOrderType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWash = null;
    target.tvBeauty = null;
    target.tvShop = null;
    target.llOrderType = null;

    // Listeners are detached through the references kept in this class, separately from the fields
    // nulled above.
    view2131297151.setOnClickListener(null);
    view2131297151 = null;
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
  }
}
