/*
 * Describes one preview image for the preview library through IThumbViewInfo: a url and a Rect of
 * bounds, both given at construction. It crosses a Parcel through writeToParcel, the Parcel
 * constructor and CREATOR.
 */
package com.dorrerio.carwash.user.entities;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

public class PreviewInfoEntity implements IThumbViewInfo {
    private String url;
    private Rect bounds;

    public PreviewInfoEntity(String url, Rect bounds) {
        this.url = url;
        this.bounds = bounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    /**
     * Always null, so no entry carries a video url.
     */
    @Override
    public String getVideoUrl() {
        return null;
    }

    /**
     * Reads url and then bounds, the order writeToParcel writes them. Rect's class loader lets
     * readParcelable rebuild the Rect.
     */
    protected PreviewInfoEntity(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<PreviewInfoEntity> CREATOR = new Creator<PreviewInfoEntity>() {
        @Override
        public PreviewInfoEntity createFromParcel(Parcel source) {
            return new PreviewInfoEntity(source);
        }

        @Override
        public PreviewInfoEntity[] newArray(int size) {
            return new PreviewInfoEntity[size];
        }
    };
}
