/*
 * Plain holder for one car-order match: a cached cell id, the store, car, parking and locker
 * objects, a maximum distance and a delivery address. Access is only through bare getters and
 * setters with no logic; nested objects are kept by reference and read null until set.
 */
package com.dorrerio.carwash.user.entities;

public class CarOrderMatchEntity {

    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long cacheCellId;
    private StoreEntity store;
    private CarEntity car;
    private ParkingEntity parking;
    private LockerEntity locker;
    /**
     * A float with no unit given in the code; it reads 0.0f until set.
     */
    private float maxDistance;
    private String deliverAddress;

    public long getCacheCellId() {
        return cacheCellId;
    }

    public void setCacheCellId(long cacheCellId) {
        this.cacheCellId = cacheCellId;
    }

    public StoreEntity getStore() {
        return store;
    }

    public void setStore(StoreEntity store) {
        this.store = store;
    }

    public CarEntity getCar() {
        return car;
    }

    public void setCar(CarEntity car) {
        this.car = car;
    }

    public ParkingEntity getParking() {
        return parking;
    }

    public void setParking(ParkingEntity parking) {
        this.parking = parking;
    }

    public LockerEntity getLocker() {
        return locker;
    }

    public void setLocker(LockerEntity locker) {
        this.locker = locker;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }
}
