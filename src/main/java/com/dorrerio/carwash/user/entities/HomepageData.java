/*
 * Bundles a GeoDistrictEntity, a HomePageInfo, a list of CommodityEntity and a page count into one
 * holder with no setters. Each value is stored as passed and returned unchanged by its getter.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class HomepageData {
    private GeoDistrictEntity geoDistrictEntity;
    private HomePageInfo homePageInfo;
    private List<CommodityEntity> shoppingEntities;
    /**
     * Page count as given to the constructor; nothing here checks it against the list size.
     */
    private int totolPage;

    public HomepageData(GeoDistrictEntity geoDistrictEntity, HomePageInfo homePageInfo, List<CommodityEntity> shoppingEntities, int totolPage) {
        this.geoDistrictEntity = geoDistrictEntity;
        this.homePageInfo = homePageInfo;
        this.shoppingEntities = shoppingEntities;
        this.totolPage = totolPage;
    }

    public GeoDistrictEntity getGeoDistrictEntity() {
        return geoDistrictEntity;
    }

    public HomePageInfo getHomePageInfo() {
        return homePageInfo;
    }

    public List<CommodityEntity> getShoppingEntities() {
        return shoppingEntities;
    }

    public int getTotolPage() {
        return totolPage;
    }
}
