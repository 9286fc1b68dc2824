package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.find;
import static com.dorrerio.carwash.user.main.MainSupport.item;
import static com.dorrerio.carwash.user.main.MainSupport.launchMain;
import static com.dorrerio.carwash.user.main.MainSupport.open;
import static com.dorrerio.carwash.user.main.MainSupport.screen;
import static com.dorrerio.carwash.user.main.MainSupport.waitFor;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home tab: the feed from homepageInfo and commodities, refresh, and each entry opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTabTest {
    private final JsonObject info = TestSupport.data(null, "homepage/info", "longitude", "104.06", "latitude", "30.66")
            .getAsJsonObject("data");
    private final JsonArray goods = TestSupport.data(null, "homepage/commodities", "pageNumber", "1")
            .getAsJsonObject("data").getAsJsonArray("content");

    @After
    public void tearDown() {
        TestSupport.server();
        MainSupport.tearDown();
    }

    private JsonObject store(int i) {
        return info.getAsJsonArray("store").get(i).getAsJsonObject();
    }

    private JsonObject good(int i) {
        return goods.get(i).getAsJsonObject();
    }

    private static void serverDown() {
        System.setProperty("carwash.baseUrl", "http://127.0.0.1:1/app/");
        Net.getInstance().clear();
    }

    @Test
    public void feedShowsBannersEntriesVideoStoresAndGoods() {
        MainActivity main = launchMain(null);
        waitFor(main, R.id.tv_name, good(0).get("name").getAsString());
        ViewPager banners = main.findViewById(R.id.asvp_banner);
        assertEquals(info.getAsJsonArray("banner").size(), banners.getAdapter().getCount());
        assertNotNull(find(main, 0, "寄存柜"));
        assertNotNull(main.findViewById(R.id.img_cover));
        for (int i = 0; i < info.getAsJsonArray("store").size(); i++) {
            assertNotNull(find(main, R.id.tv_name, store(i).get("name").getAsString()));
        }
        assertNotNull(find(main, R.id.tv_name, good(goods.size() - 1).get("name").getAsString()));
    }

    @Test
    public void failedLoadShowsErrorThenPullRefreshLoadsAndLaterFailuresShowTheCachedFeed() {
        serverDown();
        MainActivity main = launchMain(null);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", TestSupport.text(main, R.id.tv_traffic));

        TestSupport.server();
        MainSupport.pull(main.findViewById(R.id.pre_refresh));
        String limitLine = info.get("limitLine").getAsString();
        waitFor(main, R.id.tv_traffic, limitLine);

        serverDown();
        waitFor(launchMain(null), R.id.tv_traffic, limitLine);
    }

    @Test
    public void washAndBeautyAskHowTheCarArrivesOnceThenOpenTheCellMap() {
        MainActivity main = launchMain(null);
        View wash = waitFor(main, R.id.ll_wash, null);
        assertNull(open(main, wash));
        RecviedCarDialog<?> dialog = MainSupport.dialog(RecviedCarDialog.class);
        dialog.findViewById(R.id.tv_ensure).performClick();
        Intent map = MainSupport.started(main, "MapChooseCellActivity");
        assertEquals("STORE", map.getStringExtra("value_1"));
        assertEquals("WASH", map.getStringExtra("value_2"));
        assertEquals("MapChooseCellActivity", screen(open(main, wash)));
        assertFalse(dialog.isShowing());

        assertNull(open(main, main.findViewById(R.id.ll_beauty)));
        MainSupport.dialog(RecviedCarDialog.class).findViewById(R.id.tv_cancel).performClick();
        map = MainSupport.started(main, "MapChooseCellActivity");
        assertEquals("USER", map.getStringExtra("value_1"));
        assertEquals("BEAUTY", map.getStringExtra("value_2"));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = launchMain(null);
        waitFor(main, R.id.tv_name, good(0).get("name").getAsString());
        assertEquals("MapChooseStoreActivity", screen(open(main, main.findViewById(R.id.ll_store))));
        assertEquals("MapChooseLockerActivity", screen(open(main, main.findViewById(R.id.ll_locker))));
        Intent more = open(main, main.findViewById(R.id.tv_store_more));
        assertEquals("StoreListOrChangeActivity", screen(more));
        assertEquals("WASH,BEAUTY", more.getStringExtra("value_1"));
        assertEquals("CommodityListActivity", screen(open(main, main.findViewById(R.id.tv_recommend_more))));
        assertEquals("VideoPlayActivity", screen(open(main, item(main.findViewById(R.id.img_cover)))));

        Intent store = open(main, item(find(main, R.id.tv_name, store(0).get("name").getAsString())));
        assertEquals("StoreDetailsActivity", screen(store));
        assertEquals(store(0).get("storeId").getAsLong(), store.getLongExtra("value_1", 0));
        Intent good = open(main, item(find(main, R.id.tv_name, good(0).get("name").getAsString())));
        assertEquals("CommodityDetailsActivity", screen(good));
        assertEquals(good(0).get("commodityId").getAsLong(), good.getLongExtra("value_1", 0));

        ViewPager banners = main.findViewById(R.id.asvp_banner);
        Intent web = open(main, banners.getChildAt(0).findViewById(R.id.img_banner_nor));
        assertEquals("HtmlActivity", screen(web));
        assertEquals(info.getAsJsonArray("banner").get(0).getAsJsonObject().get("web").getAsString(), web.getStringExtra("url"));
        Thread.sleep(410);
        assertEquals("MessagesActivity", screen(open(main, main.findViewById(R.id.rl_message))));
    }
}
