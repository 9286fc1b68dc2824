/*
 * Checks the home tab against data fetched straight from the test server: info comes from
 * homepage/info and goods from homepage/commodities, and the names, counts and intent extras on
 * screen are compared with them. The tests cover the full feed, and a failed first load followed
 * by a pull to refresh. They also cover the cached feed shown while the server is down, the
 * car-arrival dialog in front of wash and beauty, and the target screen of each entry.
 */
package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseCellActivity;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The home tab: the feed from homepageInfo and commodities, refresh, and each entry opening its screen. */
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTabTest extends TestSupport {
    /**
     * Read with no user and the fixed coordinates that MainScreenTest also uses; only names, ids,
     * counts and URLs are taken from it.
     */
    private final JsonObject info = dataObject(null, "homepage/info", "longitude", "104.06", "latitude", "30.66");
    private final JsonArray goods = dataObject(null, "homepage/commodities", "pageNumber", "1").getAsJsonArray("content");

    /**
     * Store i of the info's store array; an index past the array's end throws.
     */
    private JsonObject store(int i) {
        return info.getAsJsonArray("store").get(i).getAsJsonObject();
    }

    private JsonObject good(int i) {
        return goods.get(i).getAsJsonObject();
    }

    /**
     * Points the base URL at port 1 on localhost, where the connection fails, and then calls clear
     * on the Net instance, the same order NetLayerTest uses after a URL change.
     */
    private static void serverDown() {
        System.setProperty("carwash.baseUrl", "http://127.0.0.1:1/app/");
        Net.getInstance().clear();
    }

    @Test
    public void feedShowsBannersEntriesVideoStoresAndGoods() {
        MainActivity main = start(MainActivity.class, null);
        // Waiting for the first good's name means the goods have been bound before the banner and
        // store checks run.
        waitForView(main, R.id.tv_name, good(0).get("name").getAsString());
        ViewPager banners = main.findViewById(R.id.asvp_banner);
        assertEquals(info.getAsJsonArray("banner").size(), banners.getAdapter().getCount());
        assertNotNull(find(main, 0, "寄存柜"));
        assertNotNull(main.findViewById(R.id.img_cover));
        for (int i = 0; i < info.getAsJsonArray("store").size(); i++) {
            assertNotNull(find(main, R.id.tv_name, store(i).get("name").getAsString()));
        }
        // The last good is checked too, so the whole list is bound and not just its first row; the
        // 2400dp-high qualifier leaves room for every row to be laid out.
        assertNotNull(find(main, R.id.tv_name, good(goods.size() - 1).get("name").getAsString()));
    }

    @Test
    public void failedLoadShowsErrorThenPullRefreshLoadsAndLaterFailuresShowTheCachedFeed() {
        serverDown();
        MainActivity main = start(MainActivity.class, null);
        // With the server unreachable the first load ends in a toast, and the traffic line stays
        // empty.
        waitFor(() -> toast() != null);
        assertEquals("", text(main, R.id.tv_traffic));

        // A plain server() call comes before the pull that succeeds; pull calls the refresh
        // layout's listener directly.
        server();
        pull(main.findViewById(R.id.pre_refresh));
        String limitLine = info.get("limitLine").getAsString();
        waitForView(main, R.id.tv_traffic, limitLine);

        serverDown();
        // A new MainActivity shows the limit line even with the server down again, so the feed
        // from the successful load was kept and reused.
        waitForView(start(MainActivity.class, null), R.id.tv_traffic, limitLine);
    }

    @Test
    public void washAndBeautyAskHowTheCarArrivesOnceThenOpenTheCellMap() {
        MainActivity main = start(MainActivity.class, null);
        View wash = waitForView(main, R.id.ll_wash, null);
        // The first tap opens no screen (open returns null) because the arrival dialog comes
        // first.
        assertNull(open(main, wash));
        RecviedCarDialog<?> dialog = dialog(RecviedCarDialog.class);
        dialog.findViewById(R.id.tv_ensure).performClick();
        Intent map = started(main, MapChooseCellActivity.class);
        // Confirming gives STORE in value_1, while cancelling, below, gives USER; value_2 carries
        // the service, WASH or BEAUTY.
        assertEquals("STORE", map.getStringExtra("value_1"));
        assertEquals("WASH", map.getStringExtra("value_2"));
        // A second tap on wash goes straight to the map without a dialog, which is the "once" of
        // the test name.
        assertEquals("MapChooseCellActivity", screen(open(main, wash)));
        assertFalse(dialog.isShowing());

        assertNull(open(main, main.findViewById(R.id.ll_beauty)));
        dialog(RecviedCarDialog.class).findViewById(R.id.tv_cancel).performClick();
        map = started(main, MapChooseCellActivity.class);
        assertEquals("USER", map.getStringExtra("value_1"));
        assertEquals("BEAUTY", map.getStringExtra("value_2"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = start(MainActivity.class, null);
        waitForView(main, R.id.tv_name, good(0).get("name").getAsString());
        assertEquals("MapChooseStoreActivity", screen(open(main, main.findViewById(R.id.ll_store))));
        assertEquals("MapChooseLockerActivity", screen(open(main, main.findViewById(R.id.ll_locker))));
        Intent more = open(main, main.findViewById(R.id.tv_store_more));
        assertEquals("StoreListOrChangeActivity", screen(more));
        // The store list gets both service types joined by a comma as value_1.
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
        // The banner click just before would fall inside the repeat-click guard, so the message
        // entry is clicked only after the guard has passed.
        waitOutClickGuard();
        assertEquals("MessagesActivity", screen(open(main, main.findViewById(R.id.rl_message))));
    }
}
