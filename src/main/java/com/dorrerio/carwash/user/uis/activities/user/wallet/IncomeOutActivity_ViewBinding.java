/*
 * Wires IncomeOutActivity's single bound view and its click handler. The view is found in the
 * window's decor view unless a root is passed in. unbind clears both the field and the listener,
 * and fails if it is called a second time.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds pre_v_right into preVRight and sends its clicks to onViewClicked.
 */
public class IncomeOutActivity_ViewBinding implements Unbinder {
    private IncomeOutActivity target;

    private View preVRightView;

    @UiThread
    public IncomeOutActivity_ViewBinding(IncomeOutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeOutActivity_ViewBinding(final IncomeOutActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
        target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
        // Kept so unbind can remove the listener attached just below.
        preVRightView = view;
        // Clicks that come too close together are dropped before they reach onViewClicked, which
        // also filters fast clicks itself.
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
        IncomeOutActivity target = this.target;
        // A repeated unbind throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVRight = null;

        preVRightView.setOnClickListener(null);
        preVRightView = null;
    }
}
