/*
 * Describes an input by max length, input type, title, text, hint and number of lines shown, all
 * set in the constructor. It is Parcelable so the settings can be passed between Android
 * components and rebuilt on arrival.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class InputEntity implements Parcelable {
    private int maxLength;
    private int inputType;
    private String title;
    private String text;
    private String hint;
    private int showLines;

    /**
     * No no-argument constructor exists, so every field must be supplied at once.
     */
    public InputEntity(int maxLength, int inputType, String title, String text, String hint, int showLines) {
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.showLines = showLines;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public int getShowLines() {
        return showLines;
    }

    /**
     * Reads three ints and three strings in the exact order writeToParcel writes them. Ints and
     * strings interleave, so a swap would misread the stream.
     */
    protected InputEntity(Parcel in) {
        maxLength = in.readInt();
        inputType = in.readInt();
        title = in.readString();
        text = in.readString();
        hint = in.readString();
        showLines = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxLength);
        dest.writeInt(inputType);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(hint);
        dest.writeInt(showLines);
    }

    /**
     * Static factory that Android finds by name to rebuild InputEntity objects and arrays from a
     * parcel.
     */
    public static final Creator<InputEntity> CREATOR = new Creator<InputEntity>() {
        @Override
        public InputEntity createFromParcel(Parcel source) {
            return new InputEntity(source);
        }

        @Override
        public InputEntity[] newArray(int size) {
            return new InputEntity[size];
        }
    };
}
