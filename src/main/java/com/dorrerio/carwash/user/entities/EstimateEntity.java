/*
 * Holds a car count and three long predictions, for visit, give-back and wait, each exposed
 * through a getter without a setter.
 */
package com.dorrerio.carwash.user.entities;

public class EstimateEntity {
    private int carCount;
    private long predictVisit;
    private long predictGiveBack;
    private long predictWait;

    public int getCarCount() {
        return carCount;
    }

    public long getPredictVisit() {
        return predictVisit;
    }

    public long getPredictGiveBack() {
        return predictGiveBack;
    }

    public long getPredictWait() {
        return predictWait;
    }
}
