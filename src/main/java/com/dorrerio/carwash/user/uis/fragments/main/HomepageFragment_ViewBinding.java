/*
 * Connects HomepageFragment to its inflated layout: the constructor looks up each required view,
 * stores it in the fragment's fields and attaches a debounced click listener on the message row
 * that calls onViewClicked. unbind reverses this by nulling the fields and detaching the listener.
 */
package com.dorrerio.carwash.user.uis.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class HomepageFragment_ViewBinding implements Unbinder {
  private HomepageFragment target;

  /**
   * Held so that unbind can detach its click listener.
   */
  private View rlMessage;

  @UiThread
  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTraffic = Utils.findRequiredViewAsType(source, R.id.tv_traffic, "field 'tvTraffic'", TextView.class);
    target.vMessage = Utils.findRequiredViewAsType(source, R.id.v_message, "field 'vMessage'", TextView.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", ImageView.class);
    target.vMessageDot = Utils.findRequiredView(source, R.id.v_message_dot, "field 'vMessageDot'");
    target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", FrameLayout.class);
    // The description string is used only in the error raised when the view is absent.
    rlMessage = Utils.findRequiredView(source, R.id.rl_message, "method 'onViewClicked'");
    // The debouncing listener suppresses a click that follows too soon after another.
    rlMessage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageFragment target = this.target;
    // A second unbind fails here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    target.tvTraffic = null;
    target.vMessage = null;
    target.imgMessage = null;
    target.vMessageDot = null;
    target.headRoot = null;

    rlMessage.setOnClickListener(null);
    rlMessage = null;
  }
}
