/*
 * Binds UserPaySuccessActivity's views and click handlers. The constructor looks up each required
 * view in the source view, assigns the activity's fields and attaches listeners that forward to
 * onViewClicked. unbind reverses all of this. The two stored views are kept only so that unbind
 * can detach their listeners.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class UserPaySuccessActivity_ViewBinding implements Unbinder {
    private UserPaySuccessActivity target;

    private View view2131296902;
    private View view2131297036;

    @UiThread
    public UserPaySuccessActivity_ViewBinding(UserPaySuccessActivity target) {
        // Given only an activity, the window's decor view is the root that is searched for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPaySuccessActivity_ViewBinding(final UserPaySuccessActivity target, View source) {
        this.target = target;

        View view;
        target.tvWaitNumber = Utils.findRequiredViewAsType(source, R.id.tv_wait_number, "field 'tvWaitNumber'", TextView.class);
        target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_apply_send_service, "field 'tvService' and method 'onViewClicked'");
        target.tvService = Utils.castView(view, R.id.tv_apply_send_service, "field 'tvService'", TextView.class);
        view2131296902 = view;
        // tv_apply_send_service is both the tvService field and a click source; the debouncing
        // listener suppresses rapid repeat clicks before forwarding them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_navigation gets only a click handler, not a field.
        view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onViewClicked'");
        view2131297036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UserPaySuccessActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWaitNumber = null;
        target.tvWaitTime = null;
        target.tvService = null;

        view2131296902.setOnClickListener(null);
        view2131296902 = null;
        view2131297036.setOnClickListener(null);
        view2131297036 = null;
    }
}
