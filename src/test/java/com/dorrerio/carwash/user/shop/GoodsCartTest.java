package com.dorrerio.carwash.user.shop;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.shop.ShopSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.*;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.*;
import com.dorrerio.carwash.user.uis.activities.home.*;
import com.dorrerio.carwash.user.uis.activities.order.shop.*;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.google.gson.JsonElement;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;

/** Jobs of the goods list and details, the shopping cart and the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartTest {

    private static long inCart(String m, long id) {
        for (JsonElement e : obj(m, "user/cartComodities", "page", "1").getAsJsonArray("content")) {
            if (e.getAsJsonObject().get("commodityId").getAsLong() == id) return e.getAsJsonObject().get("boughtNum").getAsLong();
        }
        return 0;
    }

    private static CommodityDetailsActivity details(long id) {
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, extras("value_1", id));
        waitFor(() -> text(a, R.id.tv_shop_name).length() > 0);
        return a;
    }

    @Test
    public void searchGoodsAndOpenOne() {
        server();
        CommodityListActivity a = start(CommodityListActivity.class, null);
        waitRows(a, 5);
        ((EditText) a.findViewById(R.id.et_search)).setText("玻璃水");
        waitRows(a, 1);
        clickRow(a, 0);
        assertEquals(42L, next(a, CommodityDetailsActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void viewDetailsWithCartCountAndPreviewPhotos() {
        String m = freshUser();
        get(m, "user/addToCart", "commodityId", "43");
        get(m, "user/addToCart", "commodityId", "43");
        CommodityDetailsActivity a = details(41);
        assertEquals("39.00", text(a, R.id.tv_price));
        assertEquals("2", text(a, R.id.v_trolley_number));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.img_banner_nor).performClick();
        next(a, GPreviewActivity.class);
    }

    @Test
    public void addToCart() {
        String m = freshUser();
        CommodityDetailsActivity a = details(44);
        click(a, R.id.tv_join_trolley);
        waitFor(() -> a.findViewById(R.id.v_trolley_number).isShown());
        assertEquals("1", text(a, R.id.v_trolley_number));
        assertEquals(1, inCart(m, 44));
    }

    @Test
    public void buyNowOrdersOneUnit() {
        freshUser();
        CommodityDetailsActivity a = details(43);
        click(a, R.id.tv_buy_now);
        Intent next = next(a, SureGoodsOrderActivity.class);
        CommodityEntity goods = next.<CommodityEntity>getParcelableArrayListExtra("value_1").get(0);
        assertEquals(43, goods.getCommodityId());
        assertEquals(1, goods.getBoughtNum());
    }

    @Test
    public void openCartOrLoginFirst() {
        freshUser();
        CommodityDetailsActivity a = details(41);
        click(a, R.id.ll_cart);
        next(a, ShoppingCartActivity.class);
        DataSharedPreferences.saveToken("");
        clickLater(a, R.id.tv_join_trolley);
        next(a, PwdLoginActivity.class);
    }

    /** The cart screen over a cart of 41 x1 (39.00) and 42 x2 (15.00 each). */
    private static ShoppingCartActivity cart(String m) {
        for (String id : new String[]{"41", "42", "42"}) {
            get(m, "user/addToCart", "commodityId", id);
        }
        ShoppingCartActivity a = start(ShoppingCartActivity.class, null);
        waitRows(a, 2);
        return a;
    }

    private static int rowOf42(ShoppingCartActivity a) {
        return rowText(a, 0, R.id.tv_name).equals("防冻玻璃水") ? 0 : 1;
    }

    @Test
    public void viewCartAndSelect() {
        ShoppingCartActivity a = cart(freshUser());
        click(a, R.id.tv_choose_all);
        assertEquals("69.00", text(a, R.id.tv_total_price));
        clickRow(a, rowOf42(a));
        assertEquals("39.00", text(a, R.id.tv_total_price));
    }

    @Test
    public void changeCartQuantity() {
        String m = freshUser();
        ShoppingCartActivity a = cart(m);
        ((ViewGroup) row(list(a), 1 - rowOf42(a)).findViewById(R.id.ecv_count)).getChildAt(2).performClick();
        waitFor(() -> inCart(m, 41) == 2);
    }

    @Test
    public void deleteCartItems() {
        String m = freshUser();
        ShoppingCartActivity a = cart(m);
        click(a, R.id.pre_v_right);
        clickRow(a, rowOf42(a));
        click(a, R.id.tv_commit_order);
        clickInDialog(R.id.tv_ensure);
        waitRows(a, 1);
        assertEquals(0, inCart(m, 42));
    }

    @Test
    public void checkOutSelectedItems() {
        ShoppingCartActivity a = cart(freshUser());
        clickRow(a, rowOf42(a));
        click(a, R.id.tv_commit_order);
        Intent next = next(a, SureGoodsOrderActivity.class);
        assertEquals(2, next.<CommodityEntity>getParcelableArrayListExtra("value_1").get(0).getBoughtNum());
        assertTrue(next.getBooleanExtra("value_2", false));
    }

    /** The screen as goods details or the cart open it, with `count` of one commodity. */
    private static SureGoodsOrderActivity confirm(long id, long price, int count, boolean fromCart) {
        CommodityEntity goods = new CommodityEntity();
        goods.setCommodityId(id);
        goods.setPrice(price);
        goods.setBoughtNum(count);
        ArrayList<CommodityEntity> list = new ArrayList<>();
        list.add(goods);
        return start(SureGoodsOrderActivity.class, extras("value_1", list, "value_2", fromCart));
    }

    private static void sendType(Activity a, int id) {
        click(a, R.id.ll_choose_send_type);
        clickInDialog(id);
        clickInDialog(R.id.tv_sure);
    }

    private static void answer(Activity a, Intent request, Parcelable value) {
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("value_1", value));
        idle();
    }

    @Test
    public void deliverySuggestsAddressAndSubmitFromCart() {
        String m = freshUser();
        addAddress(m);
        get(m, "user/addToCart", "commodityId", "42");
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, null);
        SureGoodsOrderActivity a = confirm(42, 1500, 2, true);
        sendType(a, R.id.tv_dispatch);
        waitFor(() -> "王五".equals(text(a, R.id.tv_user_name)));
        assertFalse(a.findViewById(R.id.ll_store).isShown());
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        long id = next(a, CommodityWaitPayActivity.class).getLongExtra("value_1", 0);
        assertEquals(3000, obj(m, "order/commodity/detail", "orderId", "" + id).get("payMoney").getAsLong());
        assertEquals(0, obj(m, "user/cartComodities", "page", "1").getAsJsonArray("content").size());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void chooseDeliveryAddress() {
        String m = freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        sendType(a, R.id.tv_dispatch);
        click(a, R.id.ll_send_address);
        Intent request = next(a, AddressManageActivity.class);
        addAddress(m);
        answer(a, request, GSON.fromJson(get(m, "user/addressList").getAsJsonArray().get(0), AddressEntity.class));
        assertEquals("成都 少城路1号", text(a, R.id.tv_address));
    }

    @Test
    public void pickupSuggestsStoreAndMayChangeIt() {
        String m = freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        sendType(a, R.id.tv_pickup);
        waitFor(() -> text(a, R.id.tv_store_name).length() > 0);
        assertFalse(a.findViewById(R.id.ll_send_address).isShown());
        clickLater(a, R.id.ll_store);
        Intent request = next(a, StoreListOrChangeActivity.class);
        answer(a, request, GSON.fromJson(get(m, "homepage/storeDetails", "storeId", "22"), StoreEntity.class));
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        long id = next(a, CommodityWaitPayActivity.class).getLongExtra("value_1", 0);
        assertEquals(22, obj(m, "order/commodity/detail", "orderId", "" + id).getAsJsonObject("store").get("storeId").getAsLong());
    }

    @Test
    public void changeQuantity() {
        freshUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        waitFor(() -> "可用0张".equals(String.valueOf(((TextView) a.findViewById(R.id.tv_coupon)).getHint())));
        ((ViewGroup) row(a.findViewById(R.id.recycler_goods), 0).findViewById(R.id.ecv_count)).getChildAt(2).performClick();
        assertEquals("30.00", text(a, R.id.tv_total_price));
    }

    /** Only reads the seeded user's coupons (nothing is ordered), so it may share that user. */
    @Test
    public void pickCoupon() {
        login(USER);
        SureGoodsOrderActivity a = confirm(41, 3900, 1, false);
        click(a, R.id.ll_coupon);
        Intent request = next(a, ChooseCounponActivity.class);
        ChooseCounponActivity choose = start(ChooseCounponActivity.class, request.getExtras());
        waitFor(() -> list(choose).getAdapter().getItemCount() > 0);
        int pos = 0;
        while (!rowText(choose, pos, R.id.tv_money).equals("¥3.00")) {
            pos++;
        }
        clickRow(choose, pos);
        answer(a, request, result(choose).getParcelableExtra("value_1"));
        assertEquals("3.00元代金券", text(a, R.id.tv_coupon));
        assertEquals("36.00", text(a, R.id.tv_total_price));
    }
}
