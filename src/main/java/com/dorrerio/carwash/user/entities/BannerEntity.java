/*
 * Describes one banner by cover, type, web string and related id, with a color that alone among
 * the fields can be changed after creation.
 */
package com.dorrerio.carwash.user.entities;

public class BannerEntity {
    private Integer color;
    private String cover;
    private String type;
    private String web;
    private long relatedId;

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public String getWeb() {
        return web;
    }

    public long getRelatedId() {
        return relatedId;
    }
}
