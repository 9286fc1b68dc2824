/*
 * Holds a single virtual telephone string, which stays null until a setter assigns it.
 */
package com.dorrerio.carwash.user.entities;

public class VirtualTelEntity {
    private String virtualTel;

    public String getVirtualTel() {
        return virtualTel;
    }

    public void setVirtualTel(String virtualTel) {
        this.virtualTel = virtualTel;
    }
}
