/*
 * Bundles a CommodityDetailsEntity with a CarQuantity so both can be passed as one value. Both
 * references are stored as given, including null.
 */
package com.dorrerio.carwash.user.entities;

public class CommodityDetailsInfo {
    private CommodityDetailsEntity detailsEntity;
    private CarQuantity carQuantity;

    public CommodityDetailsInfo(CommodityDetailsEntity detailsEntity, CarQuantity carQuantity) {
        this.detailsEntity = detailsEntity;
        this.carQuantity = carQuantity;
    }

    public CommodityDetailsEntity getDetailsEntity() {
        return detailsEntity;
    }

    public CarQuantity getCarQuantity() {
        return carQuantity;
    }
}
