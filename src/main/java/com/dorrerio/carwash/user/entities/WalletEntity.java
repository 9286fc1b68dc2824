/*
 * Carries a wallet balance as a single long read through getBalance.
 */
package com.dorrerio.carwash.user.entities;

public class WalletEntity {
    private long balance;

    public long getBalance() {
        return balance;
    }
}
