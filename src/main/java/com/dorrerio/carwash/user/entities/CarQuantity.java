/*
 * Holds a single int quantity, zero until set, readable only through getQuantity.
 */
package com.dorrerio.carwash.user.entities;

public class CarQuantity {
    private int quantity;

    public int getQuantity() {
        return quantity;
    }
}
