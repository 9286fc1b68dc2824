/*
 * Describes one coupon by id, type, money, threshold, range string, a start and end time, and an
 * interval start and end. It is Parcelable so it can be sent between Android components. Callers
 * cannot change the values, since the class offers getters only.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponEntity implements Parcelable {
    private long couponId;
    private String couponType;
    private long money;
    private long threshold;
    private String range;
    private long startTime;
    private long endTime;
    /**
     * A second pair of long bounds held separately from startTime and endTime; this class does not
     * relate the two pairs.
     */
    private long intervalStart;
    private long intervalEnd;

    public CouponEntity() {
    }

    public long getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public long getMoney() {
        return money;
    }

    public long getThreshold() {
        return threshold;
    }

    public String getRange() {
        return range;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getIntervalStart() {
        return intervalStart;
    }

    public long getIntervalEnd() {
        return intervalEnd;
    }

    /**
     * Reads nine values in the same order and with the same types that writeToParcel writes them.
     * A mismatch in either would assign bytes to the wrong field.
     */
    protected CouponEntity(Parcel in) {
        couponId = in.readLong();
        couponType = in.readString();
        money = in.readLong();
        threshold = in.readLong();
        range = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        intervalStart = in.readLong();
        intervalEnd = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(couponId);
        dest.writeString(couponType);
        dest.writeLong(money);
        dest.writeLong(threshold);
        dest.writeString(range);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(intervalStart);
        dest.writeLong(intervalEnd);
    }

    /**
     * Static factory Android looks up by name when rebuilding CouponEntity objects and arrays from
     * a parcel.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel source) {
            return new CouponEntity(source);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };
}
