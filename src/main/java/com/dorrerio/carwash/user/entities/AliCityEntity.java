/*
 * Pairs an adcode string with a name, both exposed through getters.
 */
package com.dorrerio.carwash.user.entities;

public class AliCityEntity {
    private String adcode;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }
}
