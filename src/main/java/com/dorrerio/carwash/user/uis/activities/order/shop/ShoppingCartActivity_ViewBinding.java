/*
 * Binds ShoppingCartActivity's six view fields from its layout. Clicks on three of them,
 * choose-all, commit and the header's right button, go to the one onViewClicked(View), which
 * switches on the view id. The constructor assigns the fields and the debounced listeners. It also
 * keeps the three clicked views here so unbind() can detach their listeners. tvTotalPrice,
 * preRefresh and llPrice are bound without listeners. unbind() clears everything once and throws
 * on a second call.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * These three views are kept only so unbind() can clear the listeners set on them.
   */
  private View chooseAllClickView;
  private View commitClickView;
  private View rightClickView;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // The decor view is the root that every id below is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails binding with an exception whose message
    // names the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_choose_all, "field 'tvChooseAll' and method 'onViewClicked'");
    target.tvChooseAll = Utils.castView(view, R.id.tv_choose_all, "field 'tvChooseAll'", TextView.class);
    chooseAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // preRefresh must exist in the layout even though the activity only disables it.
    target.preRefresh = Utils.findRequiredViewAsType(source, R.id.pre_refresh, "field 'preRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_order, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit_order, "field 'tvCommit'", TextView.class);
    commitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.pre_v_right, "field 'tvRight'", TextView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // Clearing target first makes any second unbind() stop here, before it reaches the
    // already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseAll = null;
    target.tvTotalPrice = null;
    target.preRefresh = null;
    target.tvCommit = null;
    target.tvRight = null;
    target.llPrice = null;

    chooseAllClickView.setOnClickListener(null);
    chooseAllClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
  }
}
