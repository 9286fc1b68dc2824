/*
 * Binds FeedBackEditActivity's six view fields from its layout. Only the create button gets a
 * click listener, which calls onViewClicked. unbind clears every field and that listener, and may
 * run only once.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class FeedBackEditActivity_ViewBinding implements Unbinder {
  private FeedBackEditActivity target;

  private View tvCreateView;

  @UiThread
  public FeedBackEditActivity_ViewBinding(FeedBackEditActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackEditActivity_ViewBinding(final FeedBackEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its quoted description if the id is missing or the view has another
    // type, so the layout must contain all six ids.
    target.preVback = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVback'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    // Saved separately because unbind removes the listener after the target's field is already
    // cleared.
    tvCreateView = view;
    // The debouncing wrapper drops a click that arrives right after another, on top of the
    // activity's own beFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPicNumber = Utils.findRequiredViewAsType(source, R.id.tv_pic_number, "field 'tvPicNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackEditActivity target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVback = null;
    target.etTitle = null;
    target.tvLength = null;
    target.rvImages = null;
    target.tvCreate = null;
    target.tvPicNumber = null;

    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
  }
}
