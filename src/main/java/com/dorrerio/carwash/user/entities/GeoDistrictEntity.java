/*
 * Holds an ad code, district and city, all set once in the constructor; adCode and city are
 * exposed through getters.
 */
package com.dorrerio.carwash.user.entities;

public class GeoDistrictEntity {
    private String adCode;
    private String district;
    private String city;

    public GeoDistrictEntity(String adCode, String district, String city) {
        this.adCode = adCode;
        this.district = district;
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }
}
