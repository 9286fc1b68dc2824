/*
 * Describes one locker by id, name, address, intro, door and usable counts and coordinates. It is
 * Parcelable so it can move between Android components. The Parcel constructor mirrors
 * writeToParcel field by field, which is what lets CREATOR rebuild a copy with the same values.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LockerEntity implements Parcelable {
    private long lockerId;
    private String name;
    private String address;
    private String intro;
    private int doorCount;
    private int usableCount;
    private double longitude;
    private double latitude;

    /**
     * The no-argument constructor leaves ids and counts at 0 and strings null.
     */
    public LockerEntity() {
    }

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

    public int getDoorCount() {
        return doorCount;
    }

    public int getUsableCount() {
        return usableCount;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Order matters: one long, three strings, two ints and two doubles, read exactly as written
     * below.
     */
    protected LockerEntity(Parcel in) {
        lockerId = in.readLong();
        name = in.readString();
        address = in.readString();
        intro = in.readString();
        doorCount = in.readInt();
        usableCount = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lockerId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(intro);
        dest.writeInt(doorCount);
        dest.writeInt(usableCount);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    /**
     * Static factory Android looks up by name to turn a parcel back into LockerEntity objects or
     * arrays.
     */
    public static final Creator<LockerEntity> CREATOR = new Creator<LockerEntity>() {
        @Override
        public LockerEntity createFromParcel(Parcel source) {
            return new LockerEntity(source);
        }

        @Override
        public LockerEntity[] newArray(int size) {
            return new LockerEntity[size];
        }
    };
}
