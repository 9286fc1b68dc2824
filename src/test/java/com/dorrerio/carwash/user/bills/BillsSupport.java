package com.dorrerio.carwash.user.bills;

import static com.dorrerio.carwash.user.TestSupport.*;

import android.os.Bundle;

import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.google.gson.JsonObject;

/** Steps the bill, push and jump tests share: bills as the app receives them, a car order. */
final class BillsSupport {

    private BillsSupport() {
    }

    static JsonObject bill(String mobile, long billId) {
        return dataObject(mobile, "user/parkingFeeDetails", "billId", String.valueOf(billId));
    }

    /** The extras BillDetailsActivity passes to BillPayActivity. */
    static Bundle payExtras(String mobile, long billId, boolean fromOrder) {
        return extras("value_1", entity(bill(mobile, billId), BillDetailsEntity.class), "value_2", fromOrder);
    }

    /** A car-wash order of a new car at store 21, returns its id. */
    static long carOrder(String mobile) {
        data(mobile, "user/carAdd", "type", "SALOON", "licencePlate", "川A12345", "beDefault", "true");
        String carId = data(mobile, "user/carList").getAsJsonArray().get(0).getAsJsonObject().get("carId").getAsString();
        return dataObject(mobile, "order/car/create", "orderType", "WASH", "arrivalType", "USER", "storeId", "21",
                "carId", carId, "optionIds", "31").get("orderId").getAsLong();
    }
}
