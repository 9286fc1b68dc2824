/*
 * Holds the full details of one commodity: id, name, cover, price as a long, image and tag string
 * lists, and intro text. The lists stay null until filled, so callers should check them before
 * iterating.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class CommodityDetailsEntity {
    private long commodityId;
    private String name;
    private String cover;
    private long price;
    private List<String> images;
    private List<String> tags;
    private String intro;

    public long getCommodityId() {
        return commodityId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public long getPrice() {
        return price;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getIntro() {
        return intro;
    }
}
