/*
 * Describes one cell by id, name, address, coordinates and whether it has a locker. It is
 * Parcelable so it can travel between Android components. Reads in the Parcel constructor follow
 * the exact write order in writeToParcel.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CellEntity implements Parcelable {
    private long cellId;
    private String name;
    private String address;
    private double longitude;
    private double latitude;
    private boolean hasLocker;

    public CellEntity() {
    }

    public long getCellId() {
        return cellId;
    }

    public String getName() {
        return name;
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

    public boolean isHasLocker() {
        return hasLocker;
    }

    protected CellEntity(Parcel in) {
        cellId = in.readLong();
        name = in.readString();
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        // The boolean travels as one byte: writeToParcel sends 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        hasLocker = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cellId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeByte(hasLocker ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this static field by name to rebuild CellEntity objects and arrays from a
     * parcel.
     */
    public static final Creator<CellEntity> CREATOR = new Creator<CellEntity>() {
        @Override
        public CellEntity createFromParcel(Parcel source) {
            return new CellEntity(source);
        }

        @Override
        public CellEntity[] newArray(int size) {
            return new CellEntity[size];
        }
    };
}
