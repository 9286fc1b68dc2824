/*
 * Holds a picked address text with longitude, latitude and ad code. It is Parcelable for passing
 * between Android components, and offers isEmpty to test whether an instance carries any address.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MapAddressEntity implements Parcelable {
    private String address;
    private double longitude;
    private double latitude;
    private String adCode;

    public MapAddressEntity(String address, double longitude, double latitude, String adCode) {
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * True for a null entity or one whose address is null or "". Coordinates are ignored, so an
     * address of "" at 30.5, 120.1 still counts as empty.
     */
    public static boolean isEmpty(MapAddressEntity entity) {
        return entity == null || TextUtils.isEmpty(entity.address);
    }

    /**
     * Reads string, double, double, string in the order writeToParcel writes them.
     */
    protected MapAddressEntity(Parcel in) {
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        adCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(adCode);
    }

    /**
     * Static factory Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Creator<MapAddressEntity> CREATOR = new Creator<MapAddressEntity>() {
        @Override
        public MapAddressEntity createFromParcel(Parcel source) {
            return new MapAddressEntity(source);
        }

        @Override
        public MapAddressEntity[] newArray(int size) {
            return new MapAddressEntity[size];
        }
    };
}
