/*
 * Describes one commodity by id, name, cover, price and bought count, and adds two independent
 * selection flags, one for normal mode and one for delete mode. It implements
 * CommonUtil.IntervalFormatInterface by exposing the id as text. It is also Parcelable so it can
 * move between Android components, but only the five data fields are parcelled.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrerio.carwash.user.utils.CommonUtil;

public class CommodityEntity implements CommonUtil.IntervalFormatInterface, Parcelable {
    private long commodityId;
    private String name;
    private String cover;
    private long price;
    private long boughtNum;
    /**
     * Selection state kept apart from deleteSelected, so entering or leaving delete mode does not
     * disturb the normal choice.
     */
    private boolean selected;
    private boolean deleteSelected;

    public CommodityEntity() {
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getBoughtNum() {
        return boughtNum;
    }

    public void setBoughtNum(long boughtNum) {
        this.boughtNum = boughtNum;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Picks the flag by mode: isChoosed(true) reads deleteSelected, and isChoosed(false) reads
     * selected.
     */
    public boolean isChoosed(boolean deleteMode) {
        return deleteMode ? deleteSelected : selected;
    }

    public void setChoosed(boolean deleteMode, boolean choosed) {
        if (deleteMode) {
            deleteSelected = choosed;
        } else {
            selected = choosed;
        }
    }

    @Override
    public String getFormatContent() {
        // Decimal text of the id, so an id of 42 yields "42".
        return String.valueOf(commodityId);
    }

    /**
     * Neither selection flag is read, so an unparcelled copy starts with both flags false,
     * whatever the sender held.
     */
    protected CommodityEntity(Parcel in) {
        commodityId = in.readLong();
        name = in.readString();
        cover = in.readString();
        price = in.readLong();
        boughtNum = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commodityId);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeLong(price);
        dest.writeLong(boughtNum);
    }

    public static final Creator<CommodityEntity> CREATOR = new Creator<CommodityEntity>() {
        @Override
        public CommodityEntity createFromParcel(Parcel source) {
            return new CommodityEntity(source);
        }

        @Override
        public CommodityEntity[] newArray(int size) {
            return new CommodityEntity[size];
        }
    };
}
