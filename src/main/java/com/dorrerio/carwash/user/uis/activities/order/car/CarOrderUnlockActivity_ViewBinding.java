/*
 * Connects CarOrderUnlockActivity's view fields to views found by id under a root view, and sends
 * clicks on four of those views to its onViewClicked through debouncing listeners. The constructor
 * must run before the activity uses these fields. unbind clears the fields and listeners, and
 * works only once: a second call throws IllegalStateException.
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

public class CarOrderUnlockActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks bindings that are already cleared.
     */
    private CarOrderUnlockActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners; the visibility icon
     * exists only here, because the activity has no field for it.
     */
    private View preVRightView;
    private View tvMapLocationView;
    private View tvFeedbackView;
    private View imgCodeVisibeleView;

    @UiThread
    public CarOrderUnlockActivity_ViewBinding(CarOrderUnlockActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarOrderUnlockActivity_ViewBinding(final CarOrderUnlockActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing, the description text names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
        // castView checks that the found view has the declared type before assigning it.
        target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
        preVRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views only need field binding, so they are found and typed in one call.
        target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", UnlockCodeTextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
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
        // This one binds only the click method, with no field.
        view = Utils.findRequiredView(source, R.id.img_code_visibele, "method 'onViewClicked'");
        imgCodeVisibeleView = view;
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
        CarOrderUnlockActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else so a repeated unbind is detected by the check
        // above.
        this.target = null;

        target.preVRight = null;
        target.tvCodeName = null;
        target.tvCode = null;
        target.imgQrCode = null;
        target.tvLockerName = null;
        target.tvMapLocation = null;
        target.tvFeedback = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listeners that capture it.
        preVRightView.setOnClickListener(null);
        preVRightView = null;
        tvMapLocationView.setOnClickListener(null);
        tvMapLocationView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
        imgCodeVisibeleView.setOnClickListener(null);
        imgCodeVisibeleView = null;
    }
}
