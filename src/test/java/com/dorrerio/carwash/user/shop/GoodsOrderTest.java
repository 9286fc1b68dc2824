package com.dorrerio.carwash.user.shop;

import static com.dorrerio.carwash.user.TestSupport.USER;
import static com.dorrerio.carwash.user.TestSupport.click;
import static com.dorrerio.carwash.user.TestSupport.start;
import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.shop.ShopSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.uis.activities.order.shop.ChooseCounponActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.CommodityWaitPayActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.SureGoodsOrderActivity;
import com.dorrerio.carwash.user.uis.activities.home.StoreListOrChangeActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs of the order confirmation screen (send type, address, store, quantity, coupon, submit). */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {

    /** The confirmation screen as goods details or the cart open it: `count` bottles of commodity 42. */
    private static SureGoodsOrderActivity confirm(long commodityId, long price, int count, boolean fromCart) {
        CommodityEntity goods = new CommodityEntity();
        goods.setCommodityId(commodityId);
        goods.setName("商品" + commodityId);
        goods.setPrice(price);
        goods.setBoughtNum(count);
        ArrayList<CommodityEntity> list = new ArrayList<>();
        list.add(goods);
        Bundle b = new Bundle();
        b.putParcelableArrayList("value_1", list);
        b.putBoolean("value_2", fromCart);
        return start(SureGoodsOrderActivity.class, b);
    }

    private static void chooseSendType(Activity a, int id) {
        click(a, R.id.ll_choose_send_type);
        clickInDialog(id);
        clickInDialog(R.id.tv_sure);
    }

    private static void answer(Activity a, Intent request, String key, android.os.Parcelable value) {
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(key, value));
        idle();
    }

    @Test
    public void submitDispatchOrderFromCart() {
        String m = freshUser();
        addAddress(m);
        data(m, "user/addToCart", "commodityId", "42");
        SureGoodsOrderActivity a = confirm(42, 1500, 2, true);
        chooseSendType(a, R.id.tv_dispatch);
        waitFor(() -> "王五".equals(text(a, R.id.tv_user_name)));
        assertEquals("同城配送", text(a, R.id.tv_send_type));
        assertFalse(a.findViewById(R.id.ll_store).isShown());
        assertEquals("30.00", text(a, R.id.tv_total_price));
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        JsonObject order = data(m, "order/commodity/list", "state", "WAIT_PAY", "page", "1").getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals(3000, order.get("payMoney").getAsLong());
        assertEquals("DISPATCH", order.get("receiveWay").getAsString());
        Intent next = nextIntent(a);
        assertEquals(CommodityWaitPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("orderId").getAsLong(), next.getLongExtra("value_1", 0));
        assertTrue(next.getBooleanExtra("value_2", false));
        assertEquals(0, data(m, "user/cartComodities", "page", "1").getAsJsonObject().getAsJsonArray("content").size());
    }

    @Test
    public void submitAsksForSendTypeAndAddress() {
        freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        click(a, R.id.tv_commit_order);
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
        chooseSendType(a, R.id.tv_dispatch);
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("返回参数异常"));
        click(a, R.id.tv_commit_order);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void chooseDeliveryAddress() {
        String m = freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        chooseSendType(a, R.id.tv_dispatch);
        click(a, R.id.ll_send_address);
        Intent request = nextIntent(a);
        assertEquals(AddressManageActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("value_1", false));
        addAddress(m);
        AddressEntity address = GSON.fromJson(data(m, "user/addressList").getAsJsonArray().get(0), AddressEntity.class);
        answer(a, request, "value_1", address);
        assertEquals("王五", text(a, R.id.tv_user_name));
        assertEquals("四川省 成都市 青羊区 少城路1号", text(a, R.id.tv_address));
    }

    @Test
    public void pickupSuggestsNearestStoreAndMayChangeIt() {
        String m = freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        chooseSendType(a, R.id.tv_pickup);
        LatLng at = LocationUtils.getInstance(RuntimeEnvironment.getApplication()).getLocationLatLng();
        String nearest = data(m, "order/commodity/match", "receiveWay", "PICKUP", "longitude", String.valueOf(at.longitude),
                "latitude", String.valueOf(at.latitude)).getAsJsonObject().getAsJsonObject("store").get("name").getAsString();
        waitFor(() -> nearest.equals(text(a, R.id.tv_store_name)));
        assertFalse(a.findViewById(R.id.ll_send_address).isShown());
        clickLater(a, R.id.ll_store);
        Intent request = nextIntent(a);
        assertEquals(StoreListOrChangeActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("WASH", request.getStringExtra("value_1"));
        assertTrue(request.getBooleanExtra("value_2", false));
        StoreEntity store = GSON.fromJson(data(m, "homepage/storeDetails", "storeId", "22"), StoreEntity.class);
        answer(a, request, "value_1", store);
        assertEquals(store.getName(), text(a, R.id.tv_store_name));
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        assertEquals(22, data(m, "order/commodity/list", "state", "WAIT_PAY", "page", "1").getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonObject("store").get("storeId").getAsLong());
    }

    @Test
    public void changeQuantity() {
        freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        waitFor(() -> "可用0张".equals(String.valueOf(((android.widget.TextView) a.findViewById(R.id.tv_coupon)).getHint())));
        ((ViewGroup) row((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recycler_goods), 0)
                .findViewById(R.id.ecv_count)).getChildAt(2).performClick();
        assertEquals("30.00", text(a, R.id.tv_total_price));
        assertEquals("共1件，合计:", text(a, R.id.tv_goods_total_num));
    }

    /** Reads the seeded user's coupons only (nothing is ordered), so it may share that user. */
    @Test
    public void pickCoupon() {
        TestSupport.login(USER);
        SureGoodsOrderActivity a = confirm(41, 3900, 1, false);
        click(a, R.id.ll_coupon);
        Intent request = nextIntent(a);
        assertEquals(ChooseCounponActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(0, request.getLongExtra("value_2", -1));
        ChooseCounponActivity choose = start(ChooseCounponActivity.class, request.getExtras());
        android.support.v7.widget.RecyclerView rv = choose.findViewById(R.id.pre_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        int pos = 0;
        while (!rowText(choose, pos, R.id.tv_money).equals("¥3.00")) {
            pos++;
        }
        clickRow(choose, pos);
        assertTrue(choose.isFinishing());
        CouponEntity coupon = result(choose).getParcelableExtra("value_1");
        assertEquals(300, coupon.getMoney());
        answer(a, request, "value_1", coupon);
        assertEquals("3.00元代金券", text(a, R.id.tv_coupon));
        assertEquals("36.00", text(a, R.id.tv_total_price));
    }
}
