/*
 * Binds InputActivity's views. The constructor finds the EditText and the save TextView, assigns
 * them to the activity's fields and routes clicks on the TextView to onViewClicked. unbind clears
 * the fields and the listener.
 */
package com.dorrerio.carwash.user.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class InputActivity_ViewBinding implements Unbinder {
    private InputActivity target;

    /**
     * Keeps the save view so that unbind can remove its listener.
     */
    private View view7f0902e2;

    @UiThread
    public InputActivity_ViewBinding(InputActivity target) {
        // The decor view is the source, so the activity's content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputActivity_ViewBinding(final InputActivity target, View source) {
        this.target = target;

        View view;
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
        view7f0902e2 = view;
        // Debounced listener, so rapid repeated taps trigger a single save.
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
        InputActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etContent = null;
        target.tvEnsure = null;

        view7f0902e2.setOnClickListener(null);
        view7f0902e2 = null;
    }
}
