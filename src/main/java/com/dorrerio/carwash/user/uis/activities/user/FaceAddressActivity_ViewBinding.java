/*
 * Connects the add-new view in FaceAddressActivity's layout to its onViewClicked method and
 * removes that listener again in unbind.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class FaceAddressActivity_ViewBinding implements Unbinder {
    private FaceAddressActivity target;

    private View view2131296894;

    @UiThread
    public FaceAddressActivity_ViewBinding(FaceAddressActivity target) {
        // Searches from the window's decor view, so the whole activity layout is covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAddressActivity_ViewBinding(final FaceAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if tv_add_new is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_add_new, "method 'onViewClicked'");
        view2131296894 = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after the previous one.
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
        FaceAddressActivity target = this.target;
        // A second unbind call throws, because target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131296894.setOnClickListener(null);
        view2131296894 = null;
    }
}
