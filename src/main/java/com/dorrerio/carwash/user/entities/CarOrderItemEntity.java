/*
 * Represents one car order as an OrderItemEntity, holding its id, type and state, several type
 * strings for arrival, go-back and delivery, create time, paid money and a nested StoreEntity.
 */
package com.dorrerio.carwash.user.entities;

public class CarOrderItemEntity implements OrderItemEntity {
    private long orderId;
    private String orderType;
    private String state;
    private String arrivalType;
    private String gobackType;
    private String deliverType;
    private String gobackDeliverType;
    private long createTime;
    private long payMoney;
    /**
     * A reference field that stays null when not supplied, so callers should check it before
     * reading store fields.
     */
    private StoreEntity store;

    public long getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getState() {
        return state;
    }

    public String getArrivalType() {
        return arrivalType;
    }

    public String getGobackType() {
        return gobackType;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getGobackDeliverType() {
        return gobackDeliverType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public StoreEntity getStore() {
        return store;
    }
}
