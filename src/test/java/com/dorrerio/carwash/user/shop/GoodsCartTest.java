/*
 * UI tests for the shop flow: the goods list and details screens, the cart, and the order
 * confirmation screen. Each test seeds server state through data(...) for a user from newUser(),
 * then starts one activity and drives its views. It waits for the screen's loads to finish and
 * asserts on view text, on the next started intent, or on the server's cart and order records read
 * back through dataObject. Started activities are only recorded, not launched, so a test that
 * needs the next screen starts it from the recorded intent's extras. Results are fed back through
 * answer.
 */
package com.dorrerio.carwash.user.shop;

import static com.dorrerio.carwash.user.shop.ShopSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.*;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.*;
import com.dorrerio.carwash.user.uis.activities.home.*;
import com.dorrerio.carwash.user.uis.activities.order.shop.*;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.google.gson.JsonElement;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.robolectric.*;

import java.util.ArrayList;

/** Jobs of the goods list and details, the shopping cart and the order confirmation. */
public class GoodsCartTest extends TestSupport {

    /**
     * Returns how many of commodity id the user's cart holds, or 0 when the id is absent. Only
     * page 1 of the cart is read, which covers the few items these tests add. deleteCartItems
     * relies on the 0 to prove a removal.
     */
    private static long inCart(String m, long id) {
        for (JsonElement e : dataObject(m, "user/cartComodities", "page", "1").getAsJsonArray("content")) {
            // boughtNum is the quantity. Adding the same commodity twice raises it, as
            // viewDetailsWithCartCountAndPreviewPhotos shows with a count of 2.
            if (e.getAsJsonObject().get("commodityId").getAsLong() == id) return e.getAsJsonObject().get("boughtNum").getAsLong();
        }
        return 0;
    }

    private static CommodityDetailsActivity details(long id) {
        // The commodity id goes in as "value_1", the same key the list and cart screens put on the
        // intents they start.
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, extras("value_1", id));
        // The shop name is filled only once the details request has answered, so this wait keeps
        // the asserts from reading an empty layout.
        waitFor(() -> text(a, R.id.tv_shop_name).length() > 0);
        return a;
    }

    @Test
    public void searchGoodsAndOpenOne() {
        CommodityListActivity a = start(CommodityListActivity.class, null);
        // The search is typed only after the unfiltered list has shown five rows. That way the
        // later one-row wait can only pass once the search result has replaced it.
        waitForRows(a, 5);
        type(a, R.id.et_search, "玻璃水");
        waitForRows(a, 1);
        click(row(a, 0));
        assertEquals(42L, started(a, CommodityDetailsActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void viewDetailsWithCartCountAndPreviewPhotos() {
        String m = newUser();
        // Two adds of commodity 43 leave a cart count of 2. The badge on the details of 41 shows
        // that count, so the badge counts the whole cart, not the viewed commodity.
        data(m, "user/addToCart", "commodityId", "43");
        data(m, "user/addToCart", "commodityId", "43");
        CommodityDetailsActivity a = details(41);
        assertEquals("39.00", text(a, R.id.tv_price));
        assertEquals("2", text(a, R.id.v_trolley_number));
        // The banner click opens the preview only once these storage permissions are granted.
        grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.img_banner_nor).performClick();
        started(a, GPreviewActivity.class);
    }

    @Test
    public void addToCart() {
        String m = newUser();
        CommodityDetailsActivity a = details(44);
        click(a, R.id.tv_join_trolley);
        // The badge is hidden while the cart is empty, so waiting for it to show marks the add
        // request's answer.
        waitFor(() -> a.findViewById(R.id.v_trolley_number).isShown());
        assertEquals("1", text(a, R.id.v_trolley_number));
        assertEquals(1, inCart(m, 44));
    }

    @Test
    public void buyNowOrdersOneUnit() {
        newUser();
        CommodityDetailsActivity a = details(43);
        click(a, R.id.tv_buy_now);
        Intent next = started(a, SureGoodsOrderActivity.class);
        // Buy now sends a one-element list under "value_1", like the cart's checkout does. Here
        // boughtNum is fixed at 1 regardless of any count shown.
        CommodityEntity goods = next.<CommodityEntity>getParcelableArrayListExtra("value_1").get(0);
        assertEquals(43, goods.getCommodityId());
        assertEquals(1, goods.getBoughtNum());
    }

    @Test
    public void openCartOrLoginFirst() {
        newUser();
        CommodityDetailsActivity a = details(41);
        click(a, R.id.ll_cart);
        started(a, ShoppingCartActivity.class);
        // With the saved token overwritten, the same screen treats the user as logged out. The add
        // button then opens login instead of calling the cart.
        DataSharedPreferences.saveToken("");
        tap(a, R.id.tv_join_trolley);
        started(a, PwdLoginActivity.class);
    }

    /** The cart screen over a cart of 41 x1 (39.00) and 42 x2 (15.00 each). */
    private static ShoppingCartActivity cart(String m) {
        // "42" appears twice so its row has boughtNum 2. That gives the 69.00 total: 39.00 + 2 ×
        // 15.00.
        for (String id : new String[]{"41", "42", "42"}) {
            data(m, "user/addToCart", "commodityId", id);
        }
        ShoppingCartActivity a = start(ShoppingCartActivity.class, null);
        waitForRows(a, 2);
        return a;
    }

    private static int rowOf42(ShoppingCartActivity a) {
        // The cart has exactly two rows in unknown order. The row whose name matches commodity 42
        // is picked by name, and 1 minus this index is the row of 41.
        return text(row(a, 0), R.id.tv_name).equals("防冻玻璃水") ? 0 : 1;
    }

    @Test
    public void viewCartAndSelect() {
        ShoppingCartActivity a = cart(newUser());
        click(a, R.id.tv_choose_all);
        // Choose-all selects both rows: 39.00 + 2 × 15.00 = 69.00.
        assertEquals("69.00", text(a, R.id.tv_total_price));
        // Clicking a row toggles its selection. Deselecting 42 leaves 69.00 − 30.00 = 39.00.
        click(row(a, rowOf42(a)));
        assertEquals("39.00", text(a, R.id.tv_total_price));
    }

    @Test
    public void changeCartQuantity() {
        String m = newUser();
        ShoppingCartActivity a = cart(m);
        ((ViewGroup) row(recyclerView(a), 1 - rowOf42(a)).findViewById(R.id.ecv_count)).getChildAt(2).performClick();
        waitFor(() -> inCart(m, 41) == 2);
    }

    @Test
    public void deleteCartItems() {
        String m = newUser();
        ShoppingCartActivity a = cart(m);
        // pre_v_right switches the bottom button to removing the selected rows. The removal
        // happens only after the dialog's tv_ensure is clicked.
        click(a, R.id.pre_v_right);
        click(row(a, rowOf42(a)));
        click(a, R.id.tv_commit_order);
        clickInDialog(R.id.tv_ensure);
        // One row is left after the delete, and the server no longer lists 42 in the cart.
        waitForRows(a, 1);
        assertEquals(0, inCart(m, 42));
    }

    @Test
    public void checkOutSelectedItems() {
        ShoppingCartActivity a = cart(newUser());
        // Without choose-all, this click selects only 42, so the order screen gets its two units.
        click(row(a, rowOf42(a)));
        click(a, R.id.tv_commit_order);
        Intent next = started(a, SureGoodsOrderActivity.class);
        assertEquals(2, next.<CommodityEntity>getParcelableArrayListExtra("value_1").get(0).getBoughtNum());
        // "value_2" true marks the order as coming from the cart.
        // deliverySuggestsAddressAndSubmitFromCart shows this empties the cart and finishes the
        // cart screen after submitting.
        assertTrue(next.getBooleanExtra("value_2", false));
    }

    /** The screen as goods details or the cart open it, with `count` of one commodity. */
    private static SureGoodsOrderActivity confirm(long id, long price, int count, boolean fromCart) {
        // price uses the same units as the server's payMoney. 1500 is shown as 15.00, and two
        // units give payMoney 3000.
        CommodityEntity goods = new CommodityEntity();
        goods.setCommodityId(id);
        goods.setPrice(price);
        goods.setBoughtNum(count);
        ArrayList<CommodityEntity> list = new ArrayList<>();
        list.add(goods);
        return start(SureGoodsOrderActivity.class, extras("value_1", list, "value_2", fromCart));
    }

    private static void sendType(Activity a, int id) {
        // The send type is chosen in a dialog: open it, pick the option view id, then confirm with
        // tv_sure.
        click(a, R.id.ll_choose_send_type);
        clickInDialog(id);
        clickInDialog(R.id.tv_sure);
    }

    private static void answer(Activity a, Intent request, Parcelable value) {
        // The result reaches the activity only if request is the exact intent it started. The main
        // looper is then idled so its result handling runs before the caller asserts.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("value_1", value));
        idleMainLooper();
    }

    @Test
    public void deliverySuggestsAddressAndSubmitFromCart() {
        String m = newUser();
        // The address is added before the screen opens, so choosing delivery can fill it in
        // without visiting the address list.
        addAddress(m);
        data(m, "user/addToCart", "commodityId", "42");
        // The cart screen is started here only so the test can later check that submitting from
        // the cart finishes it.
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, null);
        SureGoodsOrderActivity a = confirm(42, 1500, 2, true);
        sendType(a, R.id.tv_dispatch);
        waitFor(() -> "王五".equals(text(a, R.id.tv_user_name)));
        // With delivery chosen, the store block stays hidden. pickupSuggestsStoreAndMayChangeIt
        // checks the reverse for the address block.
        assertFalse(a.findViewById(R.id.ll_store).isShown());
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        long id = started(a, CommodityWaitPayActivity.class).getLongExtra("value_1", 0);
        // 2 units × 1500 = 3000, so the server priced the order from the quantity the screen sent.
        assertEquals(3000, dataObject(m, "order/commodity/detail", "orderId", "" + id).get("payMoney").getAsLong());
        assertEquals(0, dataObject(m, "user/cartComodities", "page", "1").getAsJsonArray("content").size());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void chooseDeliveryAddress() {
        String m = newUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        sendType(a, R.id.tv_dispatch);
        click(a, R.id.ll_send_address);
        Intent request = started(a, AddressManageActivity.class);
        // The address is created only after the request intent has been captured, so the list
        // returned through answer holds it.
        addAddress(m);
        answer(a, request, entity(data(m, "user/addressList").getAsJsonArray().get(0), AddressEntity.class));
        assertEquals("成都 少城路1号", text(a, R.id.tv_address));
    }

    @Test
    public void pickupSuggestsStoreAndMayChangeIt() {
        String m = newUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        sendType(a, R.id.tv_pickup);
        // The store name filling in shows that pickup proposed a store without the user choosing
        // one.
        waitFor(() -> text(a, R.id.tv_store_name).length() > 0);
        assertFalse(a.findViewById(R.id.ll_send_address).isShown());
        tap(a, R.id.ll_store);
        Intent request = started(a, StoreListOrChangeActivity.class);
        // Store 22 comes back as the chosen store. The submitted order must carry it rather than
        // the proposed one.
        answer(a, request, entity(data(m, "homepage/storeDetails", "storeId", "22"), StoreEntity.class));
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        long id = started(a, CommodityWaitPayActivity.class).getLongExtra("value_1", 0);
        assertEquals(22, dataObject(m, "order/commodity/detail", "orderId", "" + id).getAsJsonObject("store").get("storeId").getAsLong());
    }

    @Test
    public void changeQuantity() {
        newUser();
        SureGoodsOrderActivity a = confirm(42, 1500, 1, false);
        // The tap waits until the coupon hint has been filled, so the coupon request has answered
        // before the count changes.
        waitFor(() -> "可用0张".equals(String.valueOf(((TextView) a.findViewById(R.id.tv_coupon)).getHint())));
        ((ViewGroup) row(a.findViewById(R.id.recycler_goods), 0).findViewById(R.id.ecv_count)).getChildAt(2).performClick();
        // The count rises from 1 to 2 at 1500 each: 2 × 15.00 = 30.00.
        assertEquals("30.00", text(a, R.id.tv_total_price));
    }

    /** Only reads the seeded user's coupons (nothing is ordered), so it may share that user. */
    @Test
    public void pickCoupon() {
        login(USER);
        SureGoodsOrderActivity a = confirm(41, 3900, 1, false);
        click(a, R.id.ll_coupon);
        Intent request = started(a, ChooseCounponActivity.class);
        // The coupon screen is started from the request's extras, so it sees the same order data
        // the confirmation sent.
        ChooseCounponActivity choose = start(ChooseCounponActivity.class, request.getExtras());
        waitFor(() -> recyclerView(choose).getAdapter().getItemCount() > 0);
        int pos = 0;
        // Rows are scanned for the ¥3.00 coupon because the seeded user's coupon order is not
        // fixed.
        while (!text(row(choose, pos), R.id.tv_money).equals("¥3.00")) {
            pos++;
        }
        click(row(choose, pos));
        answer(a, request, result(choose));
        assertEquals("3.00元代金券", text(a, R.id.tv_coupon));
        // 39.00 minus the 3.00 coupon leaves 36.00.
        assertEquals("36.00", text(a, R.id.tv_total_price));
    }
}
