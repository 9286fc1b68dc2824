/*
 * Assigns ParkingEditActivity's annotated fields from views found under a root view, and routes
 * clicks on five views to its onViewClicked through debouncing listeners. The one-argument
 * constructor uses the window's decor view as that root. Each clickable view is also kept in its
 * own field so that unbind can detach its listener. unbind reverses all of this and may run only
 * once; a second call throws IllegalStateException.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.suke.widget.SwitchButton;

public class ParkingEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; setting it to null marks the bindings as cleared.
   */
  private ParkingEditActivity target;

  /**
   * Holds the tv_address view so unbind can remove its listener.
   */
  private View view2131296895;

  /**
   * Holds the tv_sure view so unbind can remove its listener.
   */
  private View view2131297114;

  /**
   * Holds the img_clear_address view so unbind can remove its listener.
   */
  private View view2131296485;

  /**
   * Holds the tv_choose_cell view so unbind can remove its listener.
   */
  private View view2131296958;

  /**
   * Holds the img_clear_park_number view, which has no activity field of its own.
   */
  private View view2131296489;

  @UiThread
  public ParkingEditActivity_ViewBinding(ParkingEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingEditActivity_ViewBinding(final ParkingEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131297114 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_cell, "field 'tvChooseCell' and method 'onViewClicked'");
    target.tvChooseCell = Utils.castView(view, R.id.tv_choose_cell, "field 'tvChooseCell'", TextView.class);
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAddressDetails = Utils.findRequiredViewAsType(source, R.id.et_address_details, "field 'etAddressDetails'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear_address, "field 'imgClearAddress' and method 'onViewClicked'");
    target.imgClearAddress = Utils.castView(view, R.id.img_clear_address, "field 'imgClearAddress'", ImageView.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etParkNumber = Utils.findRequiredViewAsType(source, R.id.et_park_number, "field 'etParkNumber'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.sbDefault = Utils.findRequiredViewAsType(source, R.id.sb_play_button, "field 'sbDefault'", SwitchButton.class);
    target.llChooseCell = Utils.findRequiredViewAsType(source, R.id.ll_choose_cell, "field 'llChooseCell'", LinearLayout.class);
    target.llChooseAddress = Utils.findRequiredViewAsType(source, R.id.ll_choose_address, "field 'llChooseAddress'", LinearLayout.class);
    target.llSwitchButton = Utils.findRequiredViewAsType(source, R.id.ll_switch_button, "field 'llSwitchButton'", LinearLayout.class);
    target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'llImg'", LinearLayout.class);
    target.tvImgNumber = Utils.findRequiredViewAsType(source, R.id.tv_img_number, "field 'tvImgNumber'", TextView.class);
    // Only the click method is bound here, so this view is found without a type cast.
    view = Utils.findRequiredView(source, R.id.img_clear_park_number, "method 'onViewClicked'");
    view2131296489 = view;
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
    ParkingEditActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer point to this layout.
    target.rvImages = null;
    target.tvSure = null;
    target.tvAddress = null;
    target.tvChooseCell = null;
    target.etAddressDetails = null;
    target.imgClearAddress = null;
    target.etParkNumber = null;
    target.etRemark = null;
    target.sbDefault = null;
    target.llChooseCell = null;
    target.llChooseAddress = null;
    target.llSwitchButton = null;
    target.llImg = null;
    target.tvImgNumber = null;

    // Listeners are detached so these views no longer call the activity after unbinding.
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
