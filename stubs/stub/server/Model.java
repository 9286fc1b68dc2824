// Stands in for the app's backend (with StandInServer): the server's state records. Field names are the JSON names
// of the app's entities; fields marked @Hide are server-side only and never sent.
package stub.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.*;

final class Model {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Hide {
    }

    static class Owned { @Hide long userId; }

    static class Defaultable extends Owned { boolean beDefault; }

    static class Place { double longitude, latitude; }

    static class User {
        long userId, birthdate;
        String nick, avatar, mobile, sex;
        boolean hasPayment, hasWechat;
        @Hide String password, payPassword, wechatId, pushId;
        @Hide long inviterId, balance, rebateBalance, createTime;

        User view() {
            hasPayment = payPassword != null;
            hasWechat = wechatId != null;
            return this;
        }
    }

    static class Staff { long userId; String nick, avatar; }

    static class Cell extends Place { long cellId; String name, address; boolean hasLocker; }

    static class Locker extends Place {
        long lockerId;
        String name, address, intro, serviceTel;
        int doorCount, usableCount;
        List<String> images = new ArrayList<>();
        @Hide long cellId;
    }

    static class Store extends Place {
        long storeId;
        String name, address, cover, intro, contactName, contactMobile;
        List<String> images = new ArrayList<>();
        @Hide String types;
    }

    static class Option {
        long optionId, price;
        String name, intro;
        List<String> images = new ArrayList<>();
        @Hide String orderType;
        @Hide Map<String, Long> prices = new HashMap<>();
    }

    static class Commodity {
        long commodityId, price, boughtNum;
        String name, cover, intro;
        List<String> images = new ArrayList<>(), tags = new ArrayList<>();
    }

    static class Car extends Defaultable { long carId; String type, licencePlate; List<String> images = new ArrayList<>(); }

    static class Parking extends Defaultable {
        long parkingId;
        String address, serial, remark;
        double longitude, latitude;
        Cell cell;
        List<String> images = new ArrayList<>();
        @Hide long cellId;
        @Hide boolean temporary;
    }

    static class Address extends Defaultable {
        Long addressId;
        String provinceAD, cityAD, countyAD, detailAddress, regionName, consignee, mobile;
    }

    static class Coupon extends Owned {
        long couponId, money, threshold, startTime, endTime, intervalStart, intervalEnd;
        String couponType, range;
        @Hide String state = "NORMAL";
        @Hide long days;
    }

    static class Point { double longitude, latitude; float bearing, speed; long time; }

    static class Route {
        long routeId, routeCreateTime;
        String remark;
        List<String> images = new ArrayList<>();
        Staff staff;
        @Hide List<Point> points = new ArrayList<>();
    }

    static class Bill extends Owned {
        long billId, amount, createTime, payTime, orderId;
        String billSn, state = "UNPAID", payment, orderSn, orderType;
        List<String> images = new ArrayList<>();
    }

    static class CarOrder extends Owned {
        long orderId, createTime, payTime, totalMoney, payMoney, remainPay, balanceDiscount;
        long lockSaveTime, arriveStartTime, arriveEndTime, gobackStartTime, gobackEndTime, completedTime, cancelTime;
        String orderSn, orderType, arrivalType, state, payment, gobackType, deliverType, gobackDeliverType, deliverAddress, remark;
        boolean evaluate, allowApplyGoback, forceGoback, hasUnlock;
        Cell cell;
        Store store;
        Car car;
        Parking parking;
        Locker locker;
        List<Option> option = new ArrayList<>();
        Bill bill;
        Route arrivalInfo, gobackInfo;
        @Hide long couponId, deadline;
        @Hide String unlockCode;
        @Hide Map<String, String> gobackRequest;
    }

    static class ShopOrder extends Owned {
        long orderId, createTime, payTime, totalMoney, payMoney, remainPay;
        String orderType = "COMMODITY", orderSn, state, receiveWay, payment;
        Store store;
        Address address;
        List<Commodity> commodity = new ArrayList<>();
        @Hide long couponId, deadline;
    }

    static class Record extends Owned {
        long recordId, amount, givenAmount, time;
        String type, title, payment, rechargeSn, orderSn, orderType, rebateSn;
        @Hide boolean pending;
    }

    static class Message extends Owned {
        long messageId, time, relatedId;
        String messageType, title, content, relatedType;
        boolean unread;
        @Hide Set<Long> readBy = new HashSet<>();
    }

    static class Rebate extends Owned { long amount, time; Staff fromUser; }

    static class Meal { long mealId, price, givenAmount; String givenCoupons, givenMaterials, discount; }

    static class Banner { String cover, type, web; long relatedId; }

    static class Unusual { long unusualId; String name; boolean needRemark; }

    static class Version { String versionCode, versionName, downloadUrl, content; boolean force; }

    static class Seed {
        List<User> users;
        List<Staff> staff;
        List<Cell> cells;
        List<Locker> lockers;
        List<Store> stores;
        List<Option> options;
        List<Commodity> commodities;
        List<Car> cars;
        List<Parking> parkings;
        List<Address> addresses;
        List<Coupon> couponTemplates;
        List<Message> messages;
        List<Rebate> rebates;
        List<Meal> meals;
        List<Banner> banners;
        List<Unusual> unusualTypes;
        Map<Long, List<Long>> grants;
        Map<String, List<Long>> redeemCodes;
        Map<String, String> promotion, richTexts, shareInfo;
        Version version;
        String limitLine, serviceTel, generalizeLink;
        long maxDistance, washSeconds, minWithdraw, rebateRate, balanceDiscount;
        double driveSpeed;
    }
}
