/*
 * Describes a store: its id, name, address, cover, contact name and mobile, and coordinates.
 * writeToParcel writes a long, five strings and two doubles; the Parcel constructor reads them
 * back in that same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreEntity implements Parcelable {
    private long storeId;
    private String name;
    private String address;
    private String cover;
    private String contactName;
    private String contactMobile;
    private double longitude;
    private double latitude;

    /**
     * This is the only public constructor and there are no setters, so the fields keep their
     * defaults unless something writes them directly, such as a JSON parser.
     */
    public StoreEntity() {
    }

    public long getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCover() {
        return cover;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * A field added here must be added at the same position in writeToParcel. Otherwise every
     * field after it reads the wrong bytes.
     */
    protected StoreEntity(Parcel in) {
        storeId = in.readLong();
        name = in.readString();
        address = in.readString();
        cover = in.readString();
        contactName = in.readString();
        contactMobile = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(storeId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cover);
        dest.writeString(contactName);
        dest.writeString(contactMobile);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    public static final Creator<StoreEntity> CREATOR = new Creator<StoreEntity>() {
        @Override
        public StoreEntity createFromParcel(Parcel source) {
            return new StoreEntity(source);
        }

        @Override
        public StoreEntity[] newArray(int size) {
            return new StoreEntity[size];
        }
    };
}
