/*
 * Holds one navigation target: an id, a longitude and latitude, a destination text and an
 * AFUtil.NavigationType, all fixed at construction and read through getters. Through Parcelable
 * the target can be written to a Parcel and rebuilt by CREATOR. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.leo.afbaselibrary.utils.AFUtil;

public class NavigationCache implements Parcelable {
    private long targetId;
    private double longitude;
    private double latitude;
    private String destination;
    private AFUtil.NavigationType navigationType;

    public NavigationCache(long targetId, double longitude, double latitude, String destination, AFUtil.NavigationType navigationType) {
        this.targetId = targetId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.destination = destination;
        this.navigationType = navigationType;
    }

    public long getTargetId() {
        return targetId;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getDestination() {
        return destination;
    }

    public AFUtil.NavigationType getNavigationType() {
        return navigationType;
    }

    /**
     * Reads in the exact order writeToParcel wrote: a long, two doubles, then two strings.
     * Swapping longitude and latitude on only one side would silently exchange them.
     */
    protected NavigationCache(Parcel in) {
        targetId = in.readLong();
        longitude = in.readDouble();
        latitude = in.readDouble();
        destination = in.readString();
        String type = in.readString();
        // A null string means no type. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        navigationType = type == null ? null : AFUtil.NavigationType.valueOf(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(destination);
        // Writes the constant's name, not its ordinal, and null when there is no type.
        dest.writeString(navigationType == null ? null : navigationType.name());
    }

    public static final Creator<NavigationCache> CREATOR = new Creator<NavigationCache>() {
        @Override
        public NavigationCache createFromParcel(Parcel source) {
            return new NavigationCache(source);
        }

        @Override
        public NavigationCache[] newArray(int size) {
            return new NavigationCache[size];
        }
    };
}
