/*
 * Stores a promotion's combined media string and a cover, splits the media string into an image
 * link and a video link on demand, and parcels both raw strings.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PromotionEntity implements Parcelable {

    // video holds the image link and the video link, separated by a comma
    private String video;
    private String cover;

    /**
     * Takes the part before the first comma, so "a.jpg,b.mp4" and "a.jpg" both give "a.jpg", while
     * a null or empty string gives null.
     */
    public String getImageLink() {
        String[] ss = TextUtils.isEmpty(video) ? null : video.split(",");
        return ss != null && ss.length > 0 ? ss[0] : null;
    }

    public String getVideoLink() {
        // Returns the second comma-separated part only if there is one, so "a.jpg,b.mp4" gives
        // "b.mp4" while "a.jpg" gives null.
        return TextUtils.isEmpty(video) ? null : video.split(",").length > 1 ? video.split(",")[1] : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the raw strings are parcelled; the image and video links are recomputed from video
        // after the object is restored.
        dest.writeString(this.video);
        dest.writeString(this.cover);
    }

    public PromotionEntity() {
    }

    protected PromotionEntity(Parcel in) {
        this.video = in.readString();
        this.cover = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PromotionEntity> CREATOR = new Parcelable.Creator<PromotionEntity>() {
        @Override
        public PromotionEntity createFromParcel(Parcel source) {
            return new PromotionEntity(source);
        }

        @Override
        public PromotionEntity[] newArray(int size) {
            return new PromotionEntity[size];
        }
    };
}
