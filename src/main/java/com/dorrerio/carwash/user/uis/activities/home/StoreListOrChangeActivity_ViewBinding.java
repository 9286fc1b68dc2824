/*
 * Attaches StoreListOrChangeActivity's search box, clear icon, hint text and search bar fields to
 * views found under a root view, and sends clear-icon clicks to onViewClicked. unbind reverses
 * this by nulling the fields and detaching the listener.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class StoreListOrChangeActivity_ViewBinding implements Unbinder {
  private StoreListOrChangeActivity target;

  /**
   * Holds the clear icon so that unbind can remove its click listener.
   */
  private View view2131296484;

  @UiThread
  public StoreListOrChangeActivity_ViewBinding(StoreListOrChangeActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreListOrChangeActivity_ViewBinding(final StoreListOrChangeActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    view2131296484 = view;
    // The debouncing listener drops rapid repeat clicks before it calls the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPointNotRepeat = Utils.findRequiredViewAsType(source, R.id.tv_point_not_repeat, "field 'tvPointNotRepeat'", TextView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListOrChangeActivity target = this.target;
    // target is nulled before the fields, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.imgClear = null;
    target.tvPointNotRepeat = null;
    target.llSearch = null;

    view2131296484.setOnClickListener(null);
    view2131296484 = null;
  }
}
