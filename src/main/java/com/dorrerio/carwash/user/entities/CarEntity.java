/*
 * Holds one car (id, type string, licence plate, default flag, list of image strings) with getters
 * and setters. It implements Parcelable, with writeToParcel and the Parcel constructor using the
 * same field order.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarEntity implements Parcelable {

    /**
     * A primitive long, so an unset id reads 0, unlike the nullable Long id in AddressEntity.
     */
    private long carId;
    private String type;
    private String licencePlate;
    private boolean beDefault;
    private List<String> images;

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }

    public boolean isBeDefault() {
        return beDefault;
    }

    public void setBeDefault(boolean beDefault) {
        this.beDefault = beDefault;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.carId);
        dest.writeString(this.type);
        dest.writeString(this.licencePlate);
        dest.writeByte(this.beDefault ? (byte) 1 : (byte) 0);
        // Read back with createStringArrayList, which builds a new ArrayList. The rebuilt object
        // never shares the original List instance.
        dest.writeStringList(this.images);
    }

    public CarEntity() {
    }

    /**
     * The reads mirror writeToParcel one for one; changing either side alone breaks every field
     * after the change.
     */
    protected CarEntity(Parcel in) {
        this.carId = in.readLong();
        this.type = in.readString();
        this.licencePlate = in.readString();
        this.beDefault = in.readByte() != 0;
        this.images = in.createStringArrayList();
    }

    public static final Creator<CarEntity> CREATOR = new Creator<CarEntity>() {
        @Override
        public CarEntity createFromParcel(Parcel source) {
            return new CarEntity(source);
        }

        @Override
        public CarEntity[] newArray(int size) {
            return new CarEntity[size];
        }
    };
}
