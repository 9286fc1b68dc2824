/*
 * Connects HistoryFragment's annotated views and its delete click. The constructor looks up each
 * required view in source, writes it straight into the target's fields, and sets a debouncing
 * listener on the delete button that calls onViewClicked. unbind undoes all of this: it nulls the
 * fields and removes the listener.
 */
package com.dorrerio.carwash.user.uis.fragments.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.widgets.CustomFlowLayout;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * Holds the delete button so that unbind can detach its listener.
   */
  private View view2131296495;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has the wrong type. The quoted string
    // names the field in that error.
    target.cflHistory = Utils.findRequiredViewAsType(source, R.id.cfl_history, "field 'cflHistory'", CustomFlowLayout.class);
    target.llHistorySearch = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'llHistorySearch'", LinearLayout.class);
    target.preRefresh = Utils.findRequiredViewAsType(source, R.id.pre_refresh, "field 'preRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onViewClicked'");
    view2131296495 = view;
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
    HistoryFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cflHistory = null;
    target.llHistorySearch = null;
    target.preRefresh = null;

    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}
