/*
 * Carries one bill's details, including amount, state, create and pay times, payment, linked order
 * id, sn and type, and image strings. It is Parcelable, so it can cross Android components. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR is
 * what rebuilds instances on the receiving side.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BillDetailsEntity implements Parcelable {
    private long billId;
    private String billSn;
    private long amount;
    private String state;
    private long createTime;
    private long payTime;
    private String payment;
    private long orderId;
    private String orderSn;
    private String orderType;
    private List<String> images;

    public BillDetailsEntity() {
    }

    public long getBillId() {
        return billId;
    }

    public String getBillSn() {
        return billSn;
    }

    public long getAmount() {
        return amount;
    }

    public String getState() {
        return state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getPayment() {
        return payment;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Rebuilds an instance from a parcel. Each read must mirror writeToParcel's write order and
     * types, since adding, removing or reordering a field on one side only shifts every later
     * value.
     */
    protected BillDetailsEntity(Parcel in) {
        billId = in.readLong();
        billSn = in.readString();
        amount = in.readLong();
        state = in.readString();
        createTime = in.readLong();
        payTime = in.readLong();
        payment = in.readString();
        orderId = in.readLong();
        orderSn = in.readString();
        orderType = in.readString();
        // Paired with writeStringList below: a null list written there comes back as null here,
        // otherwise as a new list of the same strings.
        images = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(billId);
        dest.writeString(billSn);
        dest.writeLong(amount);
        dest.writeString(state);
        dest.writeLong(createTime);
        dest.writeLong(payTime);
        dest.writeString(payment);
        dest.writeLong(orderId);
        dest.writeString(orderSn);
        dest.writeString(orderType);
        dest.writeStringList(images);
    }

    /**
     * Static field Android looks up by name to create instances from a parcel and arrays for bulk
     * reads.
     */
    public static final Creator<BillDetailsEntity> CREATOR = new Creator<BillDetailsEntity>() {
        @Override
        public BillDetailsEntity createFromParcel(Parcel source) {
            return new BillDetailsEntity(source);
        }

        @Override
        public BillDetailsEntity[] newArray(int size) {
            return new BillDetailsEntity[size];
        }
    };
}
