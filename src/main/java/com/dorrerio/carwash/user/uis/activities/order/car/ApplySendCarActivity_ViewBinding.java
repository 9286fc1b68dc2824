/*
 * Looks up ApplySendCarActivity's seven view fields in a view tree. It attaches debouncing click
 * listeners to five views: commit, the drawer row, the park picker, the deliver-type row and the
 * address picker. All five forward to onViewClicked, which switches on the view id. Three of the
 * clickable views (tv_choose_park, ll_choose_deliver_type, tv_choose_address) have no field in the
 * activity and are reached only through their listeners. unbind nulls the fields and then detaches
 * the listeners, and it may be called only once.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class ApplySendCarActivity_ViewBinding implements Unbinder {
  private ApplySendCarActivity target;

  /**
   * The five listener-bearing views are kept here because three of them have no activity field;
   * unbind needs these references to clear their listeners.
   */
  private View view2131296966;

  private View view2131296569;

  private View view2131296959;

  private View view2131296568;

  private View view2131296956;

  @UiThread
  public ApplySendCarActivity_ViewBinding(ApplySendCarActivity target) {
    // Searches the activity window's decor view, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplySendCarActivity_ViewBinding(final ApplySendCarActivity target, View source) {
    this.target = target;

    View view;
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.tv_park_address, "field 'tvParkAddress'", TextView.class);
    target.tvLocker = Utils.findRequiredViewAsType(source, R.id.tv_locker, "field 'tvLocker'", TextView.class);
    // tvCommit is both a field and a click target, so a single lookup supplies the field and the
    // listener. castView rejects a view of another type with an error naming the field.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeliverType = Utils.findRequiredViewAsType(source, R.id.tv_deliver_type, "field 'tvDeliverType'", TextView.class);
    // The drawer row's field is a LinearLayout. Its clicks reach onViewClicked, which opens the
    // locker picker.
    view = Utils.findRequiredView(source, R.id.ll_choose_drawer, "field 'llChooseDrawer' and method 'onViewClicked'");
    target.llChooseDrawer = Utils.castView(view, R.id.ll_choose_drawer, "field 'llChooseDrawer'", LinearLayout.class);
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_deliver_address, "field 'tvDeliverAddress'", TextView.class);
    target.llDeliverAddress = Utils.findRequiredViewAsType(source, R.id.ll_deliver_address, "field 'llDeliverAddress'", LinearLayout.class);
    // These views are bound only for clicks, so they are looked up without a cast and stored
    // nowhere but in this class.
    view = Utils.findRequiredView(source, R.id.tv_choose_park, "method 'onViewClicked'");
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The deliver-type row's clicks reach onViewClicked, which either shows the type dialog or
    // shows a toast.
    view = Utils.findRequiredView(source, R.id.ll_choose_deliver_type, "method 'onViewClicked'");
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_address, "method 'onViewClicked'");
    view2131296956 = view;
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
    ApplySendCarActivity target = this.target;
    // Any call after the first throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first; clearing the listeners below relies only on the views kept in
    // this class.
    target.tvParkAddress = null;
    target.tvLocker = null;
    target.tvCommit = null;
    target.tvDeliverType = null;
    target.llChooseDrawer = null;
    target.tvDeliverAddress = null;
    target.llDeliverAddress = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // released activity.
    view2131296966.setOnClickListener(null);
    view2131296966 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
  }
}
