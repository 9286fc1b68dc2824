/*
 * Looks up the fragment's head container and nested scroll view under the given root and stores
 * them in its two fields. unbind clears both fields and detaches this binding from the fragment.
 */
package com.dorrerio.carwash.user.uis.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds FeatureFragment's head and scroll views.
 */
public class FeatureFragment_ViewBinding implements Unbinder {
  private FeatureFragment target;

  @UiThread
  public FeatureFragment_ViewBinding(final FeatureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent under source or the view is not of the
    // class given, and the quoted text names the field in that error.
    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureFragment target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHead = null;
    target.nsv = null;
  }
}
