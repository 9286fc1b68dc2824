/*
 * Binds a TipDialog's content, cancel and confirm text views and a close image out of a view tree.
 * Clicks on the cancel, confirm and close views all go to the dialog's one onViewClicked handler,
 * so that handler must tell them apart by the clicked view. Each click passes through a debouncing
 * listener. The one-argument constructor uses the dialog window's decor view as the search root.
 * unbind may run only once, and it clears the dialog's fields and the click listeners.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  private View view2131296924;

  private View view2131296994;

  private View view2131296491;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target) {
    // The dialog must already have a window, because its decor view is the root searched for every
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipDialog_ViewBinding(final TipDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the id is absent from source, instead of leaving a
    // null field.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The cancel view is kept so that unbind can detach its listener later.
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
    target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close image is bound for clicks only, so the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    view2131296491 = view;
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
    TipDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvCancel = null;
    target.tvEnsure = null;

    // Dropping the listeners releases the anonymous classes, which still reference the dialog.
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
  }
}
