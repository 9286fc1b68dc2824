/*
 * Wraps a list of BannerEntity items passed to the constructor and returned as the same reference.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class BannerData {
    private List<BannerEntity> bannerEntities;

    public BannerData(List<BannerEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public List<BannerEntity> getBannerEntities() {
        return bannerEntities;
    }
}
