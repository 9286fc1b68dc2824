/*
 * Binds OptionsDialog's recycler and commit views and sends debounced commit taps to
 * onViewClicked. unbind clears both fields and removes the listener.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class OptionsDialog_ViewBinding implements Unbinder {
  private OptionsDialog target;

  private View view7f090025;

  @UiThread
  public OptionsDialog_ViewBinding(OptionsDialog target) {
    // Uses the dialog window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionsDialog_ViewBinding(final OptionsDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerOption = Utils.findRequiredViewAsType(source, R.id.recycler_option, "field 'recyclerOption'", RecyclerView.class);
    // The commit view is both a field and a click source, so a single lookup fills the field and
    // provides the view for the listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view7f090025 = view;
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
    OptionsDialog target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null.
    target.recyclerOption = null;
    target.tvCommit = null;

    view7f090025.setOnClickListener(null);
    view7f090025 = null;
  }
}
