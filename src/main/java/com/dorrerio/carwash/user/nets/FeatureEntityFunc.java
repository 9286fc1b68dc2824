/*
 * Builds a single FeatureEntity from the three results that NetService.featureInfo zips together:
 * the feature info, the latest order list and the latest order detail. Either of the last two may
 * be null, depending on which one featureInfo actually requested.
 */
package com.dorrerio.carwash.user.nets;

import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.FeatureEntity;
import com.dorrerio.carwash.user.entities.FeatureInfoEntity;

import java.util.List;

import rx.functions.Func3;

class FeatureEntityFunc implements Func3<FeatureInfoEntity, List<CarOrderItemEntity>, CarOrderDetailEntity, FeatureEntity> {
    /**
     * Kept from the constructor; call does not read it.
     */
    final NetService netService;

    FeatureEntityFunc(NetService netService) {
        this.netService = netService;
    }

    @Override
    public FeatureEntity call(FeatureInfoEntity featureInfoEntity, List<CarOrderItemEntity> carOrderItemEntities, CarOrderDetailEntity carOrderDetailEntity) {
        // The constructor takes the detail before the item list, which is the reverse of the order
        // in which zip delivers them.
        return new FeatureEntity(featureInfoEntity, carOrderDetailEntity, carOrderItemEntities);
    }
}
