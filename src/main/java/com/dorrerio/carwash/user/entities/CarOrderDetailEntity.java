/*
 * Plain mutable holder for one car order's details: ids, type and state strings, the linked cell,
 * store, car, parking and locker objects, money amounts, timestamps, a bill and a list of service
 * options. Every member is a bare getter or setter with no checks and no derived values. Unlike
 * CarEntity and AddressEntity it implements neither Parcelable nor Serializable, so it cannot go
 * into an Intent extra as it is.
 */
package com.dorrerio.carwash.user.entities;

import java.util.List;

public class CarOrderDetailEntity {

    /**
     * A primitive long, so an order built without an id reads 0.
     */
    private long orderId;
    /**
     * All boolean flags in this class read false until they are set.
     */
    private boolean allowApplyGoback;
    private String orderSn;
    private String orderType;
    private String arrivalType;
    /**
     * The nested objects are kept by reference. A getter returns the same instance it was given,
     * so edits to it change what this order holds. Each one is null until set.
     */
    private CellEntity cell;
    private StoreEntity store;
    private CarEntity car;
    private ParkingEntity parking;
    private LockerEntity locker;
    /**
     * The money fields (totalMoney, payMoney, remainPay, balanceDiscount) are plain longs. Nothing
     * here checks them against each other or rejects negative values.
     */
    private long totalMoney;
    private long payMoney;
    private String payment;
    /**
     * All timestamps are longs that read 0 when never set. The setters do not enforce any order,
     * such as a start before its matching end.
     */
    private long payTime;
    private boolean evaluate;
    private String state;
    private long createTime;
    private long remainPay;
    private String gobackType;
    private boolean forceGoback;
    /**
     * Arrival and go-back share the RouteInfoEntity type but are held in separate fields, each
     * null until set.
     */
    private RouteInfoEntity arrivalInfo;
    private RouteInfoEntity gobackInfo;
    private long lockSaveTime;
    private long arriveStartTime;
    private long arriveEndTime;
    private long gobackStartTime;
    private long gobackEndTime;
    private long completedTime;
    private boolean hasUnlock;
    private long cancelTime;
    private BillEntity bill;
    private long balanceDiscount;
    private String deliverType;
    private String gobackDeliverType;
    private String deliverAddress;
    private String remark;
    /**
     * The list is stored by reference: the setter keeps the caller's list and the getter hands
     * back that same list, or null if none was set.
     */
    private List<ServiceOptionEntity> option;

    public BillEntity getBill() {
        return bill;
    }

    public void setBill(BillEntity bill) {
        this.bill = bill;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public boolean isAllowApplyGoback() {
        return allowApplyGoback;
    }

    public void setAllowApplyGoback(boolean allowApplyGoback) {
        this.allowApplyGoback = allowApplyGoback;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getArrivalType() {
        return arrivalType;
    }

    public void setArrivalType(String arrivalType) {
        this.arrivalType = arrivalType;
    }

    public CellEntity getCell() {
        return cell;
    }

    public void setCell(CellEntity cell) {
        this.cell = cell;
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

    public long getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public boolean isEvaluate() {
        return evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        this.evaluate = evaluate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRemainPay() {
        return remainPay;
    }

    public void setRemainPay(long remainPay) {
        this.remainPay = remainPay;
    }

    public String getGobackType() {
        return gobackType;
    }

    public void setGobackType(String gobackType) {
        this.gobackType = gobackType;
    }

    public boolean isForceGoback() {
        return forceGoback;
    }

    public void setForceGoback(boolean forceGoback) {
        this.forceGoback = forceGoback;
    }

    public RouteInfoEntity getArrivalInfo() {
        return arrivalInfo;
    }

    public void setArrivalInfo(RouteInfoEntity arrivalInfo) {
        this.arrivalInfo = arrivalInfo;
    }

    public RouteInfoEntity getGobackInfo() {
        return gobackInfo;
    }

    public void setGobackInfo(RouteInfoEntity gobackInfo) {
        this.gobackInfo = gobackInfo;
    }

    public long getLockSaveTime() {
        return lockSaveTime;
    }

    public void setLockSaveTime(long lockSaveTime) {
        this.lockSaveTime = lockSaveTime;
    }

    public long getArriveStartTime() {
        return arriveStartTime;
    }

    public void setArriveStartTime(long arriveStartTime) {
        this.arriveStartTime = arriveStartTime;
    }

    public long getArriveEndTime() {
        return arriveEndTime;
    }

    public void setArriveEndTime(long arriveEndTime) {
        this.arriveEndTime = arriveEndTime;
    }

    public long getGobackStartTime() {
        return gobackStartTime;
    }

    public void setGobackStartTime(long gobackStartTime) {
        this.gobackStartTime = gobackStartTime;
    }

    public long getGobackEndTime() {
        return gobackEndTime;
    }

    public void setGobackEndTime(long gobackEndTime) {
        this.gobackEndTime = gobackEndTime;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public boolean isHasUnlock() {
        return hasUnlock;
    }

    public void setHasUnlock(boolean hasUnlock) {
        this.hasUnlock = hasUnlock;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public List<ServiceOptionEntity> getOption() {
        return option;
    }

    public void setOption(List<ServiceOptionEntity> option) {
        this.option = option;
    }

    public long getBalanceDiscount() {
        return balanceDiscount;
    }

    public void setBalanceDiscount(long balanceDiscount) {
        this.balanceDiscount = balanceDiscount;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getGobackDeliverType() {
        return gobackDeliverType;
    }

    public void setGobackDeliverType(String gobackDeliverType) {
        this.gobackDeliverType = gobackDeliverType;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
