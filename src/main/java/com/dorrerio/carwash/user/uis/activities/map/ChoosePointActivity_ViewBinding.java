/*
 * Wires ChoosePointActivity's search box and clear icon from the layout, and sends clicks on the
 * icon to onViewClicked through a debouncing listener. The icon view is kept in a field so that
 * unbind can detach its listener after nulling the activity's fields.
 */
package com.dorrerio.carwash.user.uis.activities.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds ChoosePointActivity's search box and sends img_clear to onViewClicked.
 */
public class ChoosePointActivity_ViewBinding implements Unbinder {
  private ChoosePointActivity target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View viewImgClear;

  @UiThread
  public ChoosePointActivity_ViewBinding(ChoosePointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePointActivity_ViewBinding(final ChoosePointActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The icon is found as a plain View because it serves both as a field and as a click source.
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    viewImgClear = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // reaches onViewClicked once.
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
    ChoosePointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.imgClear = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // activity through it.
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
  }
}
