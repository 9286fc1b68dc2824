/*
 * Bundles a car order detail with an estimate into one value; both are stored as passed and
 * exposed through getters and setters.
 */
package com.dorrerio.carwash.user.entities;

public class UserPaySuccessData {
    private CarOrderDetailEntity carOrderDetailEntity;
    private EstimateEntity estimateEntity;

    /**
     * Either argument may be null, and nothing here checks it, so readers must handle a missing
     * part.
     */
    public UserPaySuccessData(CarOrderDetailEntity carOrderDetailEntity, EstimateEntity estimateEntity) {
        this.carOrderDetailEntity = carOrderDetailEntity;
        this.estimateEntity = estimateEntity;
    }

    public CarOrderDetailEntity getCarOrderDetailEntity() {
        return carOrderDetailEntity;
    }

    public void setCarOrderDetailEntity(CarOrderDetailEntity carOrderDetailEntity) {
        this.carOrderDetailEntity = carOrderDetailEntity;
    }

    public EstimateEntity getEstimateEntity() {
        return estimateEntity;
    }

    public void setEstimateEntity(EstimateEntity estimateEntity) {
        this.estimateEntity = estimateEntity;
    }
}
