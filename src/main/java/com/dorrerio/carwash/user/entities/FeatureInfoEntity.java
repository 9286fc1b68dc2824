/*
 * Wraps an OrderInfoBean that carries the latest order's id and type plus an order count.
 */
package com.dorrerio.carwash.user.entities;

public class FeatureInfoEntity {
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Nested static class, so it can be created without an outer FeatureInfoEntity instance.
     */
    public static class OrderInfoBean {
        private long latestOrderId;
        private String latestOrderType;
        private int orderCount;

        public long getLatestOrderId() {
            return latestOrderId;
        }

        public String getLatestOrderType() {
            return latestOrderType;
        }

        public int getOrderCount() {
            return orderCount;
        }
    }
}
