package com.dorrerio.carwash.user.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Sets up a list that sits inside a scrolling parent: the parent scrolls, the list does not.
 */
public class DealScrollRecyclerView {
    private static final DealScrollRecyclerView INSTANCE = new DealScrollRecyclerView();

    public static DealScrollRecyclerView getInstance() {
        return INSTANCE;
    }

    public void dealAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }
}
