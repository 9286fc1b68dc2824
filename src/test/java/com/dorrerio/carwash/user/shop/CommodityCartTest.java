package com.dorrerio.carwash.user.shop;

import static com.dorrerio.carwash.user.TestSupport.click;
import static com.dorrerio.carwash.user.TestSupport.start;
import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.shop.ShopSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.home.CommodityListActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.ShoppingCartActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.SureGoodsOrderActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Jobs of the goods list, goods details and the shopping cart. */
@RunWith(RobolectricTestRunner.class)
public class CommodityCartTest {

    private static Bundle id(long id) {
        Bundle b = new Bundle();
        b.putLong("value_1", id);
        return b;
    }

    private static long cartCount(String m, long commodityId) {
        JsonArray content = data(m, "user/cartComodities", "page", "1").getAsJsonObject().getAsJsonArray("content");
        for (int i = 0; i < content.size(); i++) {
            if (content.get(i).getAsJsonObject().get("commodityId").getAsLong() == commodityId) {
                return content.get(i).getAsJsonObject().get("boughtNum").getAsLong();
            }
        }
        return 0;
    }

    @Test
    public void searchGoodsAndOpenOne() {
        TestSupport.server();
        CommodityListActivity a = start(CommodityListActivity.class, null);
        waitRows(a, 5);
        ((EditText) a.findViewById(R.id.et_search)).setText("玻璃水");
        waitRows(a, 1);
        assertEquals("防冻玻璃水", rowText(a, 0, R.id.tv_name));
        assertEquals("15.00", rowText(a, 0, R.id.tv_price));
        clickRow(a, 0);
        Intent next = nextIntent(a);
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra("value_1", 0));
    }

    @Test
    public void viewDetailsWithCartCount() {
        String m = freshUser();
        data(m, "user/addToCart", "commodityId", "43");
        data(m, "user/addToCart", "commodityId", "43");
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, id(41));
        waitFor(() -> text(a, R.id.tv_shop_name).length() > 0);
        assertEquals("高泡洗车液", text(a, R.id.tv_shop_name));
        assertEquals("39.00", text(a, R.id.tv_price));
        assertEquals("2", text(a, R.id.v_trolley_number));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.cfl_tags)).getChildCount());
    }

    @Test
    public void addToCart() {
        String m = freshUser();
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, id(44));
        waitFor(() -> text(a, R.id.tv_shop_name).length() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.v_trolley_number).getVisibility());
        click(a, R.id.tv_join_trolley);
        waitFor(() -> "1".equals(text(a, R.id.v_trolley_number)) && a.findViewById(R.id.v_trolley_number).isShown());
        assertEquals(1, cartCount(m, 44));
    }

    @Test
    public void buyNowOrdersOneUnit() {
        freshUser();
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, id(43));
        waitFor(() -> text(a, R.id.tv_shop_name).length() > 0);
        click(a, R.id.tv_buy_now);
        Intent next = nextIntent(a);
        assertEquals(SureGoodsOrderActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CommodityEntity> goods = next.getParcelableArrayListExtra("value_1");
        assertEquals(1, goods.size());
        assertEquals(43, goods.get(0).getCommodityId());
        assertEquals(1, goods.get(0).getBoughtNum());
        assertEquals(6800, goods.get(0).getPrice());
        assertFalse(next.getBooleanExtra("value_2", true));
    }

    @Test
    public void openCartOrLoginFirst() {
        freshUser();
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, id(41));
        click(a, R.id.ll_cart);
        assertEquals(ShoppingCartActivity.class.getName(), nextIntent(a).getComponent().getClassName());
        DataSharedPreferences.saveToken("");
        clickLater(a, R.id.tv_join_trolley);
        Intent login = nextIntent(a);
        assertEquals(PwdLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("value_1", false));
    }

    /** A cart of 41 x1 (39.00) and 42 x2 (15.00 each). */
    private static ShoppingCartActivity cart(String m) {
        data(m, "user/addToCart", "commodityId", "41");
        data(m, "user/addToCart", "commodityId", "42");
        data(m, "user/addToCart", "commodityId", "42");
        ShoppingCartActivity a = start(ShoppingCartActivity.class, null);
        waitRows(a, 2);
        return a;
    }

    private static int rowOf(ShoppingCartActivity a, String name) {
        return rowText(a, 0, R.id.tv_name).equals(name) ? 0 : 1;
    }

    @Test
    public void viewCartAndSelectAll() {
        String m = freshUser();
        ShoppingCartActivity a = cart(m);
        int glass = rowOf(a, "防冻玻璃水");
        assertEquals("2", ((EditText) ((ViewGroup) row(a, glass).findViewById(R.id.ecv_count)).getChildAt(1)).getText().toString());
        assertEquals("0.00", text(a, R.id.tv_total_price));
        click(a, R.id.tv_choose_all);
        assertEquals("69.00", text(a, R.id.tv_total_price));
        assertTrue(a.findViewById(R.id.tv_choose_all).isSelected());
        clickRow(a, glass);
        assertEquals("39.00", text(a, R.id.tv_total_price));
        assertFalse(a.findViewById(R.id.tv_choose_all).isSelected());
    }

    @Test
    public void changeCartQuantity() {
        String m = freshUser();
        ShoppingCartActivity a = cart(m);
        click(a, R.id.tv_choose_all);
        ((ViewGroup) row(a, rowOf(a, "高泡洗车液")).findViewById(R.id.ecv_count)).getChildAt(2).performClick();
        assertEquals("108.00", text(a, R.id.tv_total_price));
        waitFor(() -> cartCount(m, 41) == 2);
    }

    @Test
    public void deleteCartItems() {
        String m = freshUser();
        ShoppingCartActivity a = cart(m);
        click(a, R.id.pre_v_right);
        assertEquals("删除", text(a, R.id.tv_commit_order));
        clickRow(a, rowOf(a, "防冻玻璃水"));
        click(a, R.id.tv_commit_order);
        clickInDialog(R.id.tv_ensure);
        waitRows(a, 1);
        assertEquals("高泡洗车液", rowText(a, 0, R.id.tv_name));
        assertEquals(0, cartCount(m, 42));
        assertEquals("去结算", text(a, R.id.tv_commit_order));
    }

    @Test
    public void checkOutSelectedItems() {
        String m = freshUser();
        ShoppingCartActivity a = cart(m);
        click(a, R.id.tv_commit_order);
        assertEquals(null, nextIntent(a));
        clickRow(a, rowOf(a, "防冻玻璃水"));
        click(a, R.id.tv_commit_order);
        Intent next = nextIntent(a);
        assertEquals(SureGoodsOrderActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CommodityEntity> goods = next.getParcelableArrayListExtra("value_1");
        assertEquals(1, goods.size());
        assertEquals(42, goods.get(0).getCommodityId());
        assertEquals(2, goods.get(0).getBoughtNum());
        assertTrue(next.getBooleanExtra("value_2", false));
    }
}
