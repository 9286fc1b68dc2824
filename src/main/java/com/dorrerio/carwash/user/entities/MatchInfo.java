/*
 * Pairs an AddressEntity with a StoreEntity, both exposed through getters.
 */
package com.dorrerio.carwash.user.entities;

public class MatchInfo {
    private AddressEntity address;
    private StoreEntity store;

    public AddressEntity getAddress() {
        return address;
    }

    public StoreEntity getStore() {
        return store;
    }
}
