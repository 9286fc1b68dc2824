/*
 * Connects CarOrderFeedbackActivity's fields to its layout views. Clicks on both the type row and
 * the submit view go to the same onViewClicked method, which receives the clicked view so the
 * activity can branch on its id. unbind clears every field and both click listeners, and it throws
 * if called a second time.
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

public class CarOrderFeedbackActivity_ViewBinding implements Unbinder {
  private CarOrderFeedbackActivity target;

  private View viewLlType;

  private View viewTvSubmit;

  @UiThread
  public CarOrderFeedbackActivity_ViewBinding(CarOrderFeedbackActivity target) {
    // Binds against the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarOrderFeedbackActivity_ViewBinding(final CarOrderFeedbackActivity target,
      View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    View view;
    // Looked up as a plain view first, so the same reference serves both the field, after a
    // type-checked cast, and the click listener.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    viewLlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvRemarkLength = Utils.findRequiredViewAsType(source, R.id.tv_remark_length, "field 'tvRemarkLength'", TextView.class);
    View view2;
    view2 = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view2, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // Both listener views are kept so unbind can detach them after the activity fields are
    // cleared.
    viewTvSubmit = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarOrderFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.llType = null;
    target.etRemark = null;
    target.tvRemarkLength = null;
    target.tvSubmit = null;

    viewLlType.setOnClickListener(null);
    viewLlType = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
