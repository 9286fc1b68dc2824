/*
 * Connects CarOrderEvaluateActivity's annotated fields to the views in its layout and routes
 * clicks on the submit view to its onViewClicked method. The constructor looks each view up by id
 * and assigns it to the activity. unbind reverses this by clearing the fields and detaching the
 * click listener, and it may run only once per binding.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CarOrderEvaluateActivity_ViewBinding implements Unbinder {
  private CarOrderEvaluateActivity target;

  private View viewTvEvaluate;

  @UiThread
  public CarOrderEvaluateActivity_ViewBinding(CarOrderEvaluateActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarOrderEvaluateActivity_ViewBinding(final CarOrderEvaluateActivity target,
      View source) {
    this.target = target;

    // Required lookups throw when a view with the id is missing or has the wrong type, so the
    // layout and the fields must stay in step.
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.ratingArriveScore = Utils.findRequiredViewAsType(source, R.id.rating_arrive_score, "field 'ratingArriveScore'", MaterialRatingBar.class);
    target.llArriveScore = Utils.findRequiredViewAsType(source, R.id.ll_arrive_score, "field 'llArriveScore'", LinearLayout.class);
    target.ratingAttitudeScore = Utils.findRequiredViewAsType(source, R.id.rating_attitude_score, "field 'ratingAttitudeScore'", MaterialRatingBar.class);
    target.llAttitudeScore = Utils.findRequiredViewAsType(source, R.id.ll_attitude_score, "field 'llAttitudeScore'", LinearLayout.class);
    target.ratingServiceCore = Utils.findRequiredViewAsType(source, R.id.rating_service_core, "field 'ratingServiceCore'", MaterialRatingBar.class);
    target.llServiceCore = Utils.findRequiredViewAsType(source, R.id.ll_service_core, "field 'llServiceCore'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "field 'tvEvaluate' and method 'onViewClicked'");
    target.tvEvaluate = Utils.castView(view, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    // Kept so unbind can remove the click listener after the target's field has been cleared.
    viewTvEvaluate = view;
    // The debouncing listener drops rapid repeat clicks, on top of the activity's own fast-click
    // check.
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
    CarOrderEvaluateActivity target = this.target;
    // A second unbind call fails here because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemark = null;
    target.ratingArriveScore = null;
    target.llArriveScore = null;
    target.ratingAttitudeScore = null;
    target.llAttitudeScore = null;
    target.ratingServiceCore = null;
    target.llServiceCore = null;
    target.tvEvaluate = null;

    viewTvEvaluate.setOnClickListener(null);
    viewTvEvaluate = null;
  }
}
