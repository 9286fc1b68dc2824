/*
 * Carries a push message's title, content, specialType string and nested MessageEntity; it has
 * getters only, so the fields are filled directly.
 */
package com.dorrerio.carwash.user.entities;

public class PushMessageEntity {
    private String title;
    private String content;
    private String specialType;
    private MessageEntity message;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSpecialType() {
        return specialType;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
