/*
 * Bundles an UnreadEntity with a PageListEntity of MessageEntity items, both stored as passed to
 * the constructor and returned by getters unchanged.
 */
package com.dorrerio.carwash.user.entities;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

public class MessageCache {
    private UnreadEntity unread;
    private PageListEntity<MessageEntity> pageList;

    public MessageCache(UnreadEntity unread, PageListEntity<MessageEntity> pageList) {
        this.unread = unread;
        this.pageList = pageList;
    }

    public UnreadEntity getUnread() {
        return unread;
    }

    public PageListEntity<MessageEntity> getPageList() {
        return pageList;
    }
}
