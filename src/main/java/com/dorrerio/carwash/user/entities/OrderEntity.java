/*
 * Describes one order: its ids, state, three money amounts, timestamps, payment and receive way,
 * the commodities bought, and the store and address involved. With no constructor and setters only
 * for orderType and payTime, the other fields can be filled only by code that writes private
 * fields directly, such as a JSON parser.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class OrderEntity {
    private long orderId;
    private String orderType;
    private String orderSn;
    private String state;
    private long payMoney;
    private long totalMoney;
    private long remainPay;
    private String payment;
    private long payTime;
    private long createTime;
    private String receiveWay;
    private List<CommodityEntity> commodity;
    private StoreEntity store;
    private AddressEntity address;

    public long getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * orderType and payTime are the only values that can change after filling; both setters
     * overwrite without any check.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getState() {
        return state;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    public long getRemainPay() {
        return remainPay;
    }

    public String getPayment() {
        return payment;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReceiveWay() {
        return receiveWay;
    }

    public List<CommodityEntity> getCommodity() {
        return commodity;
    }

    public StoreEntity getStore() {
        return store;
    }

    public AddressEntity getAddress() {
        return address;
    }
}
