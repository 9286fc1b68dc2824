/*
 * Carries the counts of unread messages and unread notices as two ints.
 */
package com.dorrerio.carwash.user.entities;

public class UnreadEntity {
    private int messageUnread;
    private int noticeUnread;

    public int getMessageUnread() {
        return messageUnread;
    }

    public int getNoticeUnread() {
        return noticeUnread;
    }
}
