/*
 * Describes one message by id, type, title, content, time, unread flag, and a related type and id.
 * It is Parcelable so it can be passed between Android components. Only the unread flag can be
 * changed after creation, through setUnread.
 */
package com.dorrerio.carwash.user.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntity implements Parcelable {
    private long messageId;
    private String messageType;
    private String title;
    private String content;
    private long time;
    private boolean unread;
    private String relatedType;
    private long relatedId;

    public MessageEntity() {
    }

    public long getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public long getRelatedId() {
        return relatedId;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. relatedType and relatedId follow
     * the unread byte, so both sides must keep that position.
     */
    protected MessageEntity(Parcel in) {
        messageId = in.readLong();
        messageType = in.readString();
        title = in.readString();
        content = in.readString();
        time = in.readLong();
        // unread is sent as one byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        unread = in.readByte() != 0;
        relatedType = in.readString();
        relatedId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeString(messageType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeByte(unread ? (byte) 1 : (byte) 0);
        dest.writeString(relatedType);
        dest.writeLong(relatedId);
    }

    /**
     * Static factory Android finds by name to rebuild MessageEntity objects and arrays from a
     * parcel.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };
}
