/*
 * Summarises one bill by id, state, amount and create time, a smaller view of the fields that
 * BillDetailsEntity also carries.
 */
package com.dorrerio.carwash.user.entities;

public class BillEntity {
    private long billId;
    private String state;
    private long amount;
    private long createTime;

    public long getBillId() {
        return billId;
    }

    public String getState() {
        return state;
    }

    public long getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }
}
