/*
 * Holds one shop order row: its id, state, receive way, paid amount and commodities. Implementing
 * OrderItemEntity lets it share an order list with other row types.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class ShopOrderItemEntity implements OrderItemEntity {
    private long orderId;
    private String state;
    private String receiveWay;
    private long payMoney;
    private List<CommodityEntity> commodity;

    public long getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public String getReceiveWay() {
        return receiveWay;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public List<CommodityEntity> getCommodity() {
        return commodity;
    }
}
