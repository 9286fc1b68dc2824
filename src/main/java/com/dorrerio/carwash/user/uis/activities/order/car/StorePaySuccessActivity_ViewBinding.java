/*
 * Connects StorePaySuccessActivity's ten view fields to views in a layout and sends clicks on four
 * views to the activity's onViewClicked. The constructor finds each view by id in the source tree
 * and casts it to the field's type. For the clickable ones it keeps a private reference so unbind
 * can detach the listener. The code-visibility image is bound only for its click and has no field
 * on the activity. unbind clears target first, so a second call throws.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.widgets.UnlockCodeTextView;

public class StorePaySuccessActivity_ViewBinding implements Unbinder {
    private StorePaySuccessActivity target;

    /**
     * These references exist only so unbind can remove the listeners; the activity's fields are
     * cleared separately.
     */
    private View preVRightView;
    private View tvMapLocationView;
    private View tvFeedbackView;
    /**
     * The visibility toggle has no activity field, so this is the only reference the binding keeps
     * to it.
     */
    private View imgCodeVisibleView;

    @UiThread
    public StorePaySuccessActivity_ViewBinding(StorePaySuccessActivity target) {
        // The window's decor view is used as the root, so any view in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StorePaySuccessActivity_ViewBinding(final StorePaySuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the description string appears only in
        // that error message.
        view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
        target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
        preVRightView = view;
        // Each of the four listeners calls the same onViewClicked, which tells them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cast fails if the layout does not declare tv_code as an UnlockCodeTextView.
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", UnlockCodeTextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
        target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
        target.tvLockerName = Utils.findRequiredViewAsType(source, R.id.tv_locker_name, "field 'tvLockerName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_map_location, "field 'tvMapLocation' and method 'onViewClicked'");
        target.tvMapLocation = Utils.castView(view, R.id.tv_map_location, "field 'tvMapLocation'", TextView.class);
        tvMapLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onViewClicked'");
        target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        tvFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvWiatNumber = Utils.findRequiredViewAsType(source, R.id.tv_wait_number, "field 'tvWiatNumber'", TextView.class);
        target.tvPickCarTiem = Utils.findRequiredViewAsType(source, R.id.tv_pick_car_time, "field 'tvPickCarTiem'", TextView.class);
        target.tvReturnTime = Utils.findRequiredViewAsType(source, R.id.tv_return_time, "field 'tvReturnTime'", TextView.class);
        // The description names only the method, since no field receives this view.
        view = Utils.findRequiredView(source, R.id.img_code_visibele, "method 'onViewClicked'");
        imgCodeVisibleView = view;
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
        StorePaySuccessActivity target = this.target;
        // Guards against a second unbind, which would otherwise hit the views that have already
        // been set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVRight = null;
        target.tvCode = null;
        target.imgQrCode = null;
        target.tvCodeName = null;
        target.tvLockerName = null;
        target.tvMapLocation = null;
        target.tvFeedback = null;
        target.tvWiatNumber = null;
        target.tvPickCarTiem = null;
        target.tvReturnTime = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        preVRightView.setOnClickListener(null);
        preVRightView = null;
        tvMapLocationView.setOnClickListener(null);
        tvMapLocationView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
        imgCodeVisibleView.setOnClickListener(null);
        imgCodeVisibleView = null;
    }
}
