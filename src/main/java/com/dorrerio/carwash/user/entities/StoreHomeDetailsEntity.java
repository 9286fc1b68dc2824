/*
 * Holds a store's home details: id, name, address, intro, contact name and mobile, a list of image
 * strings, and its longitude and latitude. Unlike StoreEntity it is not Parcelable, and it has an
 * intro and an image list instead of a cover.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class StoreHomeDetailsEntity {
    private long storeId;
    private String name;
    private String address;
    private String intro;
    private String contactName;
    private String contactMobile;
    private List<String> images;
    private double longitude;
    private double latitude;

    public long getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getIntro() {
        return intro;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public List<String> getImages() {
        return images;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
