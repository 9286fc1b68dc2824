/*
 * Connects WechatUnbindActivity's four view fields to their layout views and routes clicks on
 * tv_code and tv_sure to its onViewClicked. Every lookup is required, so the layout must hold all
 * four ids before the constructor runs. unbind undoes this exactly once and detaches the two
 * listeners it attached.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class WechatUnbindActivity_ViewBinding implements Unbinder {
    private WechatUnbindActivity target;

    private View view2131296964;
    private View view2131297114;

    @UiThread
    public WechatUnbindActivity_ViewBinding(WechatUnbindActivity target) {
        // With no explicit root, the window's decor view is searched, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WechatUnbindActivity_ViewBinding(final WechatUnbindActivity target, View source) {
        this.target = target;

        View view;
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        // The clickable view is kept in a field so unbind can later remove the listener set on it.
        view2131296964 = view;
        // The debouncing listener drops clicks that come too close together and forwards the rest
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        view2131297114 = view;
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
        WechatUnbindActivity target = this.target;
        // A second call to unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.tvCode = null;
        target.etCode = null;
        target.tvSure = null;

        // Listeners are cleared because each one captures the activity, so the views would
        // otherwise keep referring to it.
        view2131296964.setOnClickListener(null);
        view2131296964 = null;
        view2131297114.setOnClickListener(null);
        view2131297114 = null;
    }
}
