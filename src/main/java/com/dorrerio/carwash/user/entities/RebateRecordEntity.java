/*
 * Records one rebate: its amount, its time as a long, and the UserSimpleInfo it came from.
 */
package com.dorrerio.carwash.user.entities;

public class RebateRecordEntity {
    private long amount;
    private long time;
    private UserSimpleInfo fromUser;

    public long getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    public UserSimpleInfo getFromUser() {
        return fromUser;
    }
}
