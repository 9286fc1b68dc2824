/*
 * Holds an unlock code, a locker object and a service telephone string through plain getters and
 * setters.
 */
package com.dorrerio.carwash.user.entities;

public class UnlockInfoEntity {
    private String unlockCode;
    /**
     * Nested LockerEntity reference; it stays null until it is set.
     */
    private LockerEntity locker;
    private String serviceTel;

    public String getUnlockCode() {
        return unlockCode;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    public LockerEntity getLocker() {
        return locker;
    }

    public void setLocker(LockerEntity locker) {
        this.locker = locker;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
