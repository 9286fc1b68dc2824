/*
 * Summarises one record for a list: an id, a title, an amount and a time, each read-only through a
 * getter.
 */
package com.dorrerio.carwash.user.entities;

public class RecordsEntity {
    private long recordId;
    private String title;
    private long amount;
    private long time;

    public long getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public long getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }
}
