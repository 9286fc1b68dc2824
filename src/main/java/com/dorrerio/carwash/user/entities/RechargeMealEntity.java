/*
 * Describes one recharge option (a price, a bonus amount, gifted coupons and materials, an id, a
 * discount label and a selection flag) and carries it through Android Parcels. All seven fields go
 * through writeToParcel and the Parcel constructor in one fixed, matching order, so the selection
 * state survives parcelling along with the data.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeMealEntity implements Parcelable {
    private long price;
    private long givenAmount;
    private String givenCoupons;
    private String givenMaterials;
    private long mealId;
    /**
     * The selection flag is kept on the entity and parcelled with it, so it is not reset when the
     * object passes through a Parcel.
     */
    private boolean select;
    private String discount;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getGivenAmount() {
        return givenAmount;
    }

    public void setGivenAmount(long givenAmount) {
        this.givenAmount = givenAmount;
    }

    public String getGivenCoupons() {
        return givenCoupons;
    }

    public void setGivenCoupons(String givenCoupons) {
        this.givenCoupons = givenCoupons;
    }

    public String getGivenMaterials() {
        return givenMaterials;
    }

    public void setGivenMaterials(String givenMaterials) {
        this.givenMaterials = givenMaterials;
    }

    public long getMealId() {
        return mealId;
    }

    public void setMealId(long mealId) {
        this.mealId = mealId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public RechargeMealEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.price);
        dest.writeLong(this.givenAmount);
        dest.writeString(this.givenCoupons);
        dest.writeString(this.givenMaterials);
        dest.writeLong(this.mealId);
        // Encoded as byte 1 or 0; the reader maps any non-zero byte back to true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.discount);
    }

    /**
     * Reads must follow writeToParcel's order of long, long, string, string, long, byte, string;
     * reading givenAmount before price would silently swap the two amounts.
     */
    protected RechargeMealEntity(Parcel in) {
        this.price = in.readLong();
        this.givenAmount = in.readLong();
        this.givenCoupons = in.readString();
        this.givenMaterials = in.readString();
        this.mealId = in.readLong();
        this.select = in.readByte() != 0;
        this.discount = in.readString();
    }

    public static final Creator<RechargeMealEntity> CREATOR = new Creator<RechargeMealEntity>() {
        @Override
        public RechargeMealEntity createFromParcel(Parcel source) {
            return new RechargeMealEntity(source);
        }

        @Override
        public RechargeMealEntity[] newArray(int size) {
            return new RechargeMealEntity[size];
        }
    };
}
