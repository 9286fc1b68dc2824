/*
 * Attaches IncomeOutDetailsActivity's four view fields to their layout views, searching the
 * window's decor view when no root is given. No click handlers are bound here. unbind nulls the
 * fields once and throws if it is called again.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

public class IncomeOutDetailsActivity_ViewBinding implements Unbinder {
    private IncomeOutDetailsActivity target;

    @UiThread
    public IncomeOutDetailsActivity_ViewBinding(IncomeOutDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeOutDetailsActivity_ViewBinding(IncomeOutDetailsActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails here rather than
        // when the view is first used.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.rvDatas = Utils.findRequiredViewAsType(source, R.id.rv_datas, "field 'rvDatas'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeOutDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvName = null;
        target.tvAmount = null;
        target.rvDatas = null;
    }
}
