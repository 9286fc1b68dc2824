/*
 * Connects CompleteProfileActivity to its layout. It finds every annotated view inside a root view
 * and assigns it to the matching activity field. For four of those views it also sends clicks to
 * onViewClicked through DebouncingOnClickListener. The one-argument constructor uses the window's
 * decor view as the root. unbind clears all thirteen activity fields and the four listeners, and a
 * repeated call throws IllegalStateException.
 */
package com.dorrerio.carwash.user.uis.activities.user;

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

public class CompleteProfileActivity_ViewBinding implements Unbinder {
  private CompleteProfileActivity target;

  /**
   * This field and the three below hold the clickable views in the order they are bound: the
   * title-bar button, the car-type row, the city row and the submit button.
   */
  private View view2131296729;

  private View view2131296564;

  private View view2131296567;

  private View view2131297114;

  @UiThread
  public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteProfileActivity_ViewBinding(final CompleteProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, and
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
    target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
    view2131296729 = view;
    // Every listener forwards the clicked view itself, which lets onViewClicked tell the four
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that take no clicks are looked up and type-checked in one step with
    // findRequiredViewAsType.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'etCarNumber'", EditText.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvCartypeTag = Utils.findRequiredViewAsType(source, R.id.tv_cartype_tag, "field 'tvCartypeTag'", TextView.class);
    // The car-type row is bound both as a field and as a click source, so it follows the same
    // find, cast and listen steps as the title-bar button.
    view = Utils.findRequiredView(source, R.id.ll_choose_car_type, "field 'llChooseCarType' and method 'onViewClicked'");
    target.llChooseCarType = Utils.castView(view, R.id.ll_choose_car_type, "field 'llChooseCarType'", LinearLayout.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvCityTag = Utils.findRequiredViewAsType(source, R.id.tv_city_tag, "field 'tvCityTag'", TextView.class);
    // The city row is bound in the same way; its clicks lead to the permission check in the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_choose_city_type, "field 'llChooseCityType' and method 'onViewClicked'");
    target.llChooseCityType = Utils.castView(view, R.id.ll_choose_city_type, "field 'llChooseCityType'", LinearLayout.class);
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etSpaceNumber = Utils.findRequiredViewAsType(source, R.id.et_space_number, "field 'etSpaceNumber'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The submit button is stored as a field as well, because the activity enables and disables it
    // around the profile request.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131297114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteProfileActivity target = this.target;
    // Checking target before anything else makes a second unbind fail at once, before it reaches
    // the view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields keeps it from holding on to views from the layout after
    // unbinding.
    target.preVRight = null;
    target.etUserName = null;
    target.etCarNumber = null;
    target.tvCarType = null;
    target.tvCartypeTag = null;
    target.llChooseCarType = null;
    target.tvCity = null;
    target.tvCityTag = null;
    target.llChooseCityType = null;
    target.etAddress = null;
    target.etSpaceNumber = null;
    target.etRemark = null;
    target.tvSure = null;

    // Detaching the listeners stops these views from calling onViewClicked on an activity whose
    // view fields are now null.
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
  }
}
