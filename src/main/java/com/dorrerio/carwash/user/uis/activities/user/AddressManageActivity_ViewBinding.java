/*
 * Butter Knife view binding that connects taps on the add-new button to onViewClicked through a
 * debouncing listener. It keeps the found view so that unbind can detach the listener again.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class AddressManageActivity_ViewBinding implements Unbinder {
    private AddressManageActivity target;

    private View view2131296894;

    @UiThread
    public AddressManageActivity_ViewBinding(AddressManageActivity target) {
        // With no root view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressManageActivity_ViewBinding(final AddressManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no tv_add_new view.
        view = Utils.findRequiredView(source, R.id.tv_add_new, "method 'onViewClicked'");
        view2131296894 = view;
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
        // A second unbind fails fast instead of clearing already cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296894.setOnClickListener(null);
        view2131296894 = null;
    }
}
