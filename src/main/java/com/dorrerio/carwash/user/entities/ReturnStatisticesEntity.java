/*
 * Holds two long summary figures, a user total and an income total, through plain getters and
 * setters.
 */
package com.dorrerio.carwash.user.entities;

public class ReturnStatisticesEntity {
    /**
     * Both totals default to 0 until they are set.
     */
    private long totalUser;
    private long totalIncome;

    public long getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(long totalUser) {
        this.totalUser = totalUser;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }
}
