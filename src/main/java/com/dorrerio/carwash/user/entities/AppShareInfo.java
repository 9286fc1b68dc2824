/*
 * Share payload for the social library's ShareEntity interface, also Parcelable. The ShareEntity
 * getters add fallbacks: a fixed default title and text when the stored ones are empty, and the
 * launcher icon as image data. The plain getters and the parcel code use the raw fields as stored.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorrerio.carwash.user.R;
import com.product.library.social.ShareEntity;

public class AppShareInfo implements Parcelable, ShareEntity {
    private String shareTitle;
    private String shareContent;
    private String shareLink;
    private String serviceTel;

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    @Override
    public String getShareTitle() {
        // TextUtils.isEmpty is true for both null and "", so either case returns the fixed default
        // title.
        return !TextUtils.isEmpty(shareTitle) ? shareTitle : "回家洗";
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Returns the raw field, which may be null. getShareText is the variant that applies the
     * default text.
     */
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    @Override
    public String getShareText() {
        return !TextUtils.isEmpty(shareContent) ? shareContent : "欢迎加入回家洗";
    }

    @Override
    public String getShareImageUrl() {
        // No image URL or image array is ever supplied. The only image accessor that returns a
        // value is getShareImageData.
        return null;
    }

    @Override
    public String getShareTitleUrl() {
        // The title URL and site URL both return the same shareLink value.
        return shareLink;
    }

    @Override
    public String getShareSiteUrl() {
        return shareLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, not the fallback values, so a null title stays null after a
        // parcel round trip. The order must match the Parcel constructor.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareLink);
        dest.writeString(this.serviceTel);
    }

    public AppShareInfo() {
    }

    protected AppShareInfo(Parcel in) {
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareLink = in.readString();
        this.serviceTel = in.readString();
    }

    public static final Creator<AppShareInfo> CREATOR = new Creator<AppShareInfo>() {
        @Override
        public AppShareInfo createFromParcel(Parcel source) {
            return new AppShareInfo(source);
        }

        @Override
        public AppShareInfo[] newArray(int size) {
            return new AppShareInfo[size];
        }
    };

    @Override
    public String[] getShareImageArray() {
        return null;
    }

    @Override
    public Integer getShareImageData() {
        // Returns the app launcher icon's resource id, not an image URL.
        return R.mipmap.ic_launcher;
    }
}
