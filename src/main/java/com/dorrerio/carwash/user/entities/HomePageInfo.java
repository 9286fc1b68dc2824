/*
 * Gathers home page content: a list of BannerEntity, one PromotionEntity, a list of StoreEntity
 * and a limitLine string. The lists are null until filled.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class HomePageInfo {
    private List<BannerEntity> banner;
    private PromotionEntity promotion;
    private List<StoreEntity> store;
    private String limitLine;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public PromotionEntity getPromotion() {
        return promotion;
    }

    public List<StoreEntity> getStore() {
        return store;
    }

    public String getLimitLine() {
        return limitLine;
    }
}
