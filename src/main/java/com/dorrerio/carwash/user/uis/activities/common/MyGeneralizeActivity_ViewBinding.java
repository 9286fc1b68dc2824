/*
 * Butter Knife binding for MyGeneralizeActivity. It fills the balance text and QR image fields,
 * and gives each of three views a debouncing click listener that forwards to onViewClicked. Those
 * three views are kept in fields so that unbind can detach their listeners. unbind clears the
 * activity's fields and these references, and throws IllegalStateException if it is called a
 * second time.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class MyGeneralizeActivity_ViewBinding implements Unbinder {
    private MyGeneralizeActivity target;

    /**
     * These hold, in order, the tv_withdraw, ll_generalize_list and ll_reture views, so unbind can
     * remove their listeners.
     */
    private View view2131297152;
    private View view2131296583;
    private View view2131296609;

    @UiThread
    public MyGeneralizeActivity_ViewBinding(MyGeneralizeActivity target) {
        // Binds against the decor view of the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyGeneralizeActivity_ViewBinding(final MyGeneralizeActivity target, View source) {
        this.target = target;

        View view;
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_generalize, "field 'imgQrCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
        view2131297152 = view;
        // The debouncing listener ignores a click that follows another before its reset, and
        // passes the clicked view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_generalize_list, "method 'onViewClicked'");
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_reture, "method 'onViewClicked'");
        view2131296609 = view;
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
        MyGeneralizeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBalance = null;
        target.imgQrCode = null;

        // Listeners are detached before the references are dropped, so the views no longer reach
        // back into the activity.
        view2131297152.setOnClickListener(null);
        view2131297152 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
        view2131296609.setOnClickListener(null);
        view2131296609 = null;
    }
}
