/*
 * Wraps one order-list state so it can serve as a tab page whose title is taken from that state's
 * name.
 */
package com.dorrerio.carwash.user.entities;

import com.dorrerio.carwash.user.constants.Constants;
import com.leo.afbaselibrary.listeners.ITabPager;

/**
 * orderlist tab数据
 */
public class OrderListTabPagerEntity implements ITabPager {
    private Constants.OrderListState orderListState;

    public OrderListTabPagerEntity(Constants.OrderListState orderListState) {
        this.orderListState = orderListState;
    }

    public Constants.OrderListState getOrderListState() {
        return orderListState;
    }

    public void setOrderListState(Constants.OrderListState orderListState) {
        this.orderListState = orderListState;
    }

    @Override
    public CharSequence getTitle() {
        // A null state yields an empty title instead of throwing, so a tab built with no state
        // shows a blank label.
        return orderListState != null ? orderListState.getName() : "";
    }
}
