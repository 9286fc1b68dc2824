/*
 * Holds one postal address (region codes, detail text, consignee, mobile, default flag) with plain
 * getters and setters. It implements Parcelable so it can travel in Intents and Bundles.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor must read them back
 * in exactly that order. Adding, removing or reordering a field therefore means changing both
 * methods together.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressEntity implements Parcelable {

    /**
     * A boxed Long, so an address can have no id. A null id survives the parcel round trip because
     * it is written with writeValue rather than writeLong.
     */
    private Long addressId;
    private String provinceAD;
    private String cityAD;
    private String countyAD;
    private String detailAddress;
    private String regionName;
    private String consignee;
    private String mobile;
    private boolean beDefault;

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getProvinceAD() {
        return provinceAD;
    }

    public void setProvinceAD(String provinceAD) {
        this.provinceAD = provinceAD;
    }

    public String getCityAD() {
        return cityAD;
    }

    public void setCityAD(String cityAD) {
        this.cityAD = cityAD;
    }

    public String getCountyAD() {
        return countyAD;
    }

    public void setCountyAD(String countyAD) {
        this.countyAD = countyAD;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isBeDefault() {
        return beDefault;
    }

    public void setBeDefault(boolean beDefault) {
        this.beDefault = beDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor one for one; a mismatch shifts
        // every later field.
        dest.writeValue(this.addressId);
        dest.writeString(this.provinceAD);
        dest.writeString(this.cityAD);
        dest.writeString(this.countyAD);
        dest.writeString(this.detailAddress);
        dest.writeString(this.regionName);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        // The boolean is stored as a byte: 1 for true, 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.beDefault ? (byte) 1 : (byte) 0);
    }

    public AddressEntity() {
    }

    protected AddressEntity(Parcel in) {
        // The class loader passed here is the one readValue uses to rebuild the boxed value, which
        // is then cast back to Long.
        this.addressId = (Long) in.readValue(Long.class.getClassLoader());
        this.provinceAD = in.readString();
        this.cityAD = in.readString();
        this.countyAD = in.readString();
        this.detailAddress = in.readString();
        this.regionName = in.readString();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.beDefault = in.readByte() != 0;
    }

    /**
     * Parcelable needs a public static CREATOR; Android finds it by this exact name when it
     * rebuilds the object from a Parcel.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel source) {
            return new AddressEntity(source);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
