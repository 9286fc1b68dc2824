/*
 * Holds a locker's full details: id, name, address, intro, image list, door count and usable
 * count, service phone and coordinates. Unlike LockerEntity, it adds images and a service phone
 * and is not Parcelable.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class LockerDetailsEntity {
    private long lockerId;
    private String name;
    private String address;
    private String intro;
    private List<String> images;
    private int doorCount;
    /**
     * A separate int from doorCount; this class does not enforce that it stays within doorCount.
     */
    private int usableCount;
    private String serviceTel;
    private double longitude;
    private double latitude;

    public long getLockerId() {
        return lockerId;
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

    public List<String> getImages() {
        return images;
    }

    public int getDoorCount() {
        return doorCount;
    }

    public int getUsableCount() {
        return usableCount;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
