/*
 * Groups a FeatureInfoEntity, one CarOrderDetailEntity and a list of CarOrderItemEntity items. All
 * three are set once in the constructor and returned as the same references, and any of them may
 * be null if passed so.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class FeatureEntity {
    private FeatureInfoEntity featureInfo;
    private CarOrderDetailEntity latestCarOrder;
    private List<CarOrderItemEntity> latestCarOrders;

    public FeatureEntity(FeatureInfoEntity featureInfo, CarOrderDetailEntity latestCarOrder, List<CarOrderItemEntity> latestCarOrders) {
        this.featureInfo = featureInfo;
        this.latestCarOrder = latestCarOrder;
        this.latestCarOrders = latestCarOrders;
    }

    public FeatureInfoEntity getFeatureInfo() {
        return featureInfo;
    }

    public CarOrderDetailEntity getLatestCarOrder() {
        return latestCarOrder;
    }

    public List<CarOrderItemEntity> getLatestCarOrders() {
        return latestCarOrders;
    }
}
