/*
 * Describes one service option: id, name, intro, price and images, read-only, plus two flags for
 * the list.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class ServiceOptionEntity {
    private long optionId;
    private String name;
    private String intro;
    private long price;
    private List<String> images;
    /**
     * expand and selected are the only fields with setters, so a list can track which options are
     * opened and chosen without changing the option data.
     */
    private boolean expand;
    private boolean selected;

    public long getOptionId() {
        return optionId;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public long getPrice() {
        return price;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
