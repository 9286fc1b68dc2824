/*
 * Connects InComeOutDialog to its layout by storing the recycler in the dialog's field and routing
 * taps on the cancel view to onViewClicked. unbind undoes both steps.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class InComeOutDialog_ViewBinding implements Unbinder {
  private InComeOutDialog target;

  private View view7f0902f0;

  @UiThread
  public InComeOutDialog_ViewBinding(InComeOutDialog target) {
    // Without an explicit root, views are looked up under the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InComeOutDialog_ViewBinding(final InComeOutDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error that names the field if the layout lacks the id or the
    // view has the wrong type.
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0902f0 = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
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
    InComeOutDialog target = this.target;
    // A second unbind throws instead of running again; the target is cleared first so this check
    // holds next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerType = null;

    // The cancel view is kept only so its listener can be removed here.
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
  }
}
