/*
 * Reduces the multi-type adapter to a single row type. The constructor registers a delegate under
 * view type 0 that matches every item, inflates the given layout and forwards binding to the
 * subclass's convert.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.content.Context;

import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

/**
 * Adapter with a single row layout for every item.
 */
public abstract class BaseAdapter<T> extends MultiItemTypeAdapter<T> {

    public BaseAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);
        addItemViewDelegate(0, new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because this delegate matches every item, any delegate added under a key above 0
                // is never chosen.
                return true;
            }

            @Override
            public void convert(CommonHolder holder, T item, int position) {
                BaseAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(CommonHolder holder, T item, int position);
}
