/*
 * Stores one search keyword, with its latest time and owner id, as a LitePal row through
 * LitePalSupport. toString returns the keyword, so lists show the words.
 */
package com.dorrerio.carwash.user.entities;

import org.litepal.crud.LitePalSupport;

public class SearchPointHistoryEntity extends LitePalSupport {
    private String keyWord;
    private long latestTime;
    private long ownerId;

    /**
     * LitePal needs this no-argument constructor to create instances when it reads rows back.
     */
    public SearchPointHistoryEntity() {
    }

    public SearchPointHistoryEntity(String keyWord, long latestTime, long ownerId) {
        this.keyWord = keyWord;
        this.latestTime = latestTime;
        this.ownerId = ownerId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    @Override
    public String toString() {
        return keyWord;
    }
}
