/*
 * Holds one parking spot's details (id, address texts, default flag, coordinates, a nested cell
 * object and an image list) and carries them across Android Parcels. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order, because a Parcel stores values by
 * position and not by name. CREATOR is the hook Android calls to rebuild instances from that
 * stream.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParkingEntity implements Parcelable {
    private long parkingId;
    private String address;
    private String serial;
    private String remark;
    private boolean beDefault;
    private double longitude;
    private double latitude;
    private CellEntity cell;
    private List<String> images;

    public long getParkingId() {
        return parkingId;
    }

    public void setParkingId(long parkingId) {
        this.parkingId = parkingId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isBeDefault() {
        return beDefault;
    }

    public void setBeDefault(boolean beDefault) {
        this.beDefault = beDefault;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public CellEntity getCell() {
        return cell;
    }

    public void setCell(CellEntity cell) {
        this.cell = cell;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * No-argument constructor leaves every field at its default (0, false or null) for callers
     * that fill it through the setters.
     */
    public ParkingEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.parkingId);
        dest.writeString(this.address);
        dest.writeString(this.serial);
        dest.writeString(this.remark);
        // The flag travels as byte 1 or 0, and the reading side treats any non-zero byte as true.
        dest.writeByte(this.beDefault ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        // The nested cell is written with its class name so it can be rebuilt later, and a null
        // cell is written as a null marker.
        dest.writeParcelable(this.cell, flags);
        // A null list and an empty list are encoded differently, so createStringArrayList on the
        // read side returns null or an empty list to match.
        dest.writeStringList(this.images);
    }

    /**
     * Reads must mirror writeToParcel exactly: swapping two reads of the same type, such as
     * longitude and latitude, would silently exchange their values rather than fail.
     */
    protected ParkingEntity(Parcel in) {
        this.parkingId = in.readLong();
        this.address = in.readString();
        this.serial = in.readString();
        this.remark = in.readString();
        this.beDefault = in.readByte() != 0;
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        // Passing CellEntity's class loader lets the nested Parcelable's class be found when it is
        // unparcelled.
        this.cell = in.readParcelable(CellEntity.class.getClassLoader());
        // Builds a new ArrayList, so the restored list is a separate instance from the one that
        // was written.
        this.images = in.createStringArrayList();
    }

    public static final Creator<ParkingEntity> CREATOR = new Creator<ParkingEntity>() {
        @Override
        public ParkingEntity createFromParcel(Parcel source) {
            return new ParkingEntity(source);
        }

        @Override
        public ParkingEntity[] newArray(int size) {
            return new ParkingEntity[size];
        }
    };
}
