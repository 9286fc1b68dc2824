package com.dorrerio.carwash.user.shop;

import static com.dorrerio.carwash.user.TestSupport.*;

/** Shop-area steps: addresses and commodity orders on the stand-in. */
final class ShopSupport {

    private ShopSupport() {
    }

    static long addAddress(String m) {
        data(m, "user/addressAdd", "regionName", "成都", "detailAddress", "少城路1号", "consignee", "王五", "mobile", m);
        return data(m, "user/addressList").getAsJsonArray().get(0).getAsJsonObject().get("addressId").getAsLong();
    }

    /** An order of two of commodity 42 (15 yuan each) made on the stand-in; returns its id. */
    static long shopOrder(String m, String way) {
        boolean send = "DISPATCH".equals(way);
        return dataObject(m, "order/commodity/create", "commodityInfo", "[{\"commodityId\":42,\"boughtNum\":2}]", "receiveWay", way,
                send ? "addressId" : "storeId", send ? "" + addAddress(m) : "21").get("orderId").getAsLong();
    }

    static String state(String m, long id) {
        return dataObject(m, "order/commodity/detail", "orderId", "" + id).get("state").getAsString();
    }
}
