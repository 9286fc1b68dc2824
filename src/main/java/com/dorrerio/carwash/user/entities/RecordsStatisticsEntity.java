/*
 * Holds two long totals for records, one for expenditure and one for income, through plain getters
 * and setters.
 */
package com.dorrerio.carwash.user.entities;

public class RecordsStatisticsEntity {
    /**
     * Both totals stay 0 until a setter assigns them.
     */
    private long totalExpend;
    private long totalIncome;

    public long getTotalExpend() {
        return totalExpend;
    }

    public void setTotalExpend(long totalExpend) {
        this.totalExpend = totalExpend;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }
}
