/*
 * Connects SetNewPasswordActivity's view fields to its layout and routes taps on tv_next to
 * onViewClicked. The constructor looks up each view by id and casts it, failing if the view is
 * absent or of the wrong type. unbind reverses the work and may run only once per binding object.
 */
package com.dorrerio.carwash.user.uis.activities.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
    private SetNewPasswordActivity target;

    private View tvEnsureView;

    @UiThread
    public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content
        // view can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetNewPasswordActivity_ViewBinding(final SetNewPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
        // tv_next serves both as the tvEnsure field and as the click source; the description text
        // names both so a missing view can be reported.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_next, "field 'tvEnsure'", TextView.class);
        // Kept so unbind can detach the listener after the activity's fields have been cleared.
        tvEnsureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_password_repeat, "field 'etPasswordRepeat'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetNewPasswordActivity target = this.target;
        // target is set to null below, so a second call throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preTvTitle = null;
        target.tvEnsure = null;
        target.etPassword = null;
        target.etPasswordRepeat = null;

        tvEnsureView.setOnClickListener(null);
        tvEnsureView = null;
    }
}
