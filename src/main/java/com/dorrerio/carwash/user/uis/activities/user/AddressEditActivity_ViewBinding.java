/*
 * Connects AddressEditActivity's fields to its layout. Each of the five clickable views (save,
 * area, delete and the two clear icons) gets a debouncing listener that passes the tapped view to
 * onViewClicked, which switches on its id. The other four views (the name, mobile and address
 * fields and the default switch) are only looked up and cast. The clickable views are also kept in
 * this object so unbind can remove their listeners; unbind clears all nine target fields and
 * throws if called a second time.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;
import com.suke.widget.SwitchButton;

public class AddressEditActivity_ViewBinding implements Unbinder {
    private AddressEditActivity target;

    /**
     * One reference per view that got a click listener, needed by unbind after the activity's
     * fields are nulled.
     */
    private View tvSaveView;
    private View tvAreaView;
    private View tvDeleteView;
    private View imgClearNameView;
    private View imgClearMobileView;

    @UiThread
    public AddressEditActivity_ViewBinding(AddressEditActivity target) {
        // The decor view is the search root, so any id in the activity's content view can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing; the description names both the field and
        // the click method bound here.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        // The debouncing listener drops taps that follow too closely on the previous one; the
        // activity adds its own beFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through so the single onViewClicked can tell the five
                // sources apart by id.
                target.onViewClicked(p0);
            }
        });
        // Plain field bindings: looked up and cast to the requested type in one call, with no
        // listener attached.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        tvAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The delete view is bound and listened to even in add mode; the activity only hides it.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_name, "field 'imgClearName' and method 'onViewClicked'");
        target.imgClearName = Utils.castView(view, R.id.img_clear_name, "field 'imgClearName'", ImageView.class);
        imgClearNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clear_mobile, "field 'imgClearMobile' and method 'onViewClicked'");
        target.imgClearMobile = Utils.castView(view, R.id.img_clear_mobile, "field 'imgClearMobile'", ImageView.class);
        imgClearMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The switch under id sb_play_button fills sbDefault, whose checked state save sends as
        // the last argument to addressAdd.
        target.sbDefault = Utils.findRequiredViewAsType(source, R.id.sb_play_button, "field 'sbDefault'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressEditActivity target = this.target;
        // target is set to null just below, so a repeated call throws here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.tvSave = null;
        target.etName = null;
        target.etMobile = null;
        target.tvArea = null;
        target.tvDelete = null;
        target.etAddress = null;
        target.imgClearName = null;
        target.imgClearMobile = null;
        target.sbDefault = null;

        // Each listener is removed before the stored reference is dropped; the listeners
        // themselves keep a reference to the activity.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        tvAreaView.setOnClickListener(null);
        tvAreaView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        imgClearNameView.setOnClickListener(null);
        imgClearNameView = null;
        imgClearMobileView.setOnClickListener(null);
        imgClearMobileView = null;
    }
}
