/*
 * Bundles an unlock-info object and an estimate object into one value; both are stored as passed
 * and can be read or replaced through getters and setters.
 */
package com.dorrerio.carwash.user.entities;

public class StorePaySuccessInfoData {
    private UnlockInfoEntity unlockInfoEntity;
    private EstimateEntity estimateEntity;

    /**
     * Neither argument is checked, so callers reading either part should expect null if null was
     * passed.
     */
    public StorePaySuccessInfoData(UnlockInfoEntity unlockInfoEntity, EstimateEntity estimateEntity) {
        this.unlockInfoEntity = unlockInfoEntity;
        this.estimateEntity = estimateEntity;
    }

    public UnlockInfoEntity getUnlockInfoEntity() {
        return unlockInfoEntity;
    }

    public void setUnlockInfoEntity(UnlockInfoEntity unlockInfoEntity) {
        this.unlockInfoEntity = unlockInfoEntity;
    }

    public EstimateEntity getEstimateEntity() {
        return estimateEntity;
    }

    public void setEstimateEntity(EstimateEntity estimateEntity) {
        this.estimateEntity = estimateEntity;
    }

}
