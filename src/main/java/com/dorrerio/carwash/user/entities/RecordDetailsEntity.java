/*
 * Details one balance record: type, title, amount and given amount, payment, time, order type, and
 * separate serials for recharge, order and rebate. The class ties no serial to the type, so which
 * serials are set depends on the filled data.
 */
package com.dorrerio.carwash.user.entities;

public class RecordDetailsEntity {
    private String type;
    private String title;
    private long amount;
    private long givenAmount;
    private String payment;
    private long time;
    private String rechargeSn;
    private String orderSn;
    private String rebateSn;
    private String orderType;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public long getAmount() {
        return amount;
    }

    public long getGivenAmount() {
        return givenAmount;
    }

    public String getPayment() {
        return payment;
    }

    public long getTime() {
        return time;
    }

    public String getRechargeSn() {
        return rechargeSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getRebateSn() {
        return rebateSn;
    }

    public String getOrderType() {
        return orderType;
    }
}
