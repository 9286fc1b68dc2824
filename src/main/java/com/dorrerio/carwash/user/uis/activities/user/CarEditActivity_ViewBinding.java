/*
 * Butter Knife view binding that fills six view fields on CarEditActivity and attaches debounced
 * click listeners to the save button and the car-type field. Both listeners forward to
 * onViewClicked(View), which chooses the action by view id. The two clickable views are also kept
 * in fields here so that unbind can remove their listeners after clearing the activity's fields.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.suke.widget.SwitchButton;

public class CarEditActivity_ViewBinding implements Unbinder {
    private CarEditActivity target;

    private View view2131297114;
    private View view2131296949;

    @UiThread
    public CarEditActivity_ViewBinding(CarEditActivity target) {
        // With no root view given, the window's decor view is used as the view to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarEditActivity_ViewBinding(final CarEditActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if its id is missing from the layout or has the wrong
        // type, so binding fails at once rather than leaving a null field.
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'etCarNumber'", EditText.class);
        // tv_sure is both a field and a click target, so it is looked up once, then cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        view2131297114 = view;
        // The debouncing listener drops clicks that arrive in quick succession before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvImgNumber = Utils.findRequiredViewAsType(source, R.id.tv_img_number, "field 'tvImgNumber'", TextView.class);
        // The car-type text view is handled the same way: one lookup serves both the field and the
        // click target.
        view = Utils.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType' and method 'onViewClicked'");
        target.tvCarType = Utils.castView(view, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        view2131296949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The default switch is bound as a field only, with no click handling.
        target.sbDefault = Utils.findRequiredViewAsType(source, R.id.sb_play_button, "field 'sbDefault'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so its views can still be
        // nulled below.
        CarEditActivity target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view fields drops its references to the views.
        target.rvImages = null;
        target.etCarNumber = null;
        target.tvSure = null;
        target.tvImgNumber = null;
        target.tvCarType = null;
        target.sbDefault = null;

        // The stored click listeners are removed and the kept views released, so the callbacks no
        // longer point to the activity.
        view2131297114.setOnClickListener(null);
        view2131297114 = null;
        view2131296949.setOnClickListener(null);
        view2131296949 = null;
    }
}
