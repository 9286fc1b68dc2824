/*
 * Holds a long balance, a minimum withdraw amount and a link string, each read through a getter.
 */
package com.dorrerio.carwash.user.entities;

public class GeneralizeInfo {
    private long balance;
    private long minWithdraw;
    private String generalizeLink;

    public long getBalance() {
        return balance;
    }

    public long getMinWithdraw() {
        return minWithdraw;
    }

    public String getGeneralizeLink() {
        return generalizeLink;
    }
}
