/*
 * Records one sampled point with longitude, latitude, a float bearing and speed, and a long time
 * value, all read-only through getters.
 */
package com.dorrerio.carwash.user.entities;

public class DrivePointEntity {
    private double longitude;
    private double latitude;
    private float bearing;
    private float speed;
    private long time;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }
}
