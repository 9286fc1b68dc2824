/*
 * UI tests for the home and map screens: store and locker details, the nearby store list, the
 * promotion video, the store, locker and cell maps, the address picker and the place search with
 * its history. Each test starts one activity with extras keyed "value_1", "value_2", "value_3". It
 * waits for the load or for map markers via tapMarker and mapMarker. It then checks either the
 * next started intent or the result the screen returns. Map movement is checked by measuring the
 * camera target against a place with AMapUtils.calculateLineDistance. waitForWithClock is used
 * there, where the camera has to settle.
 */
package com.dorrerio.carwash.user.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.*;

import com.amap.api.maps.*;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.*;
import com.dorrerio.carwash.user.uis.activities.home.*;
import com.dorrerio.carwash.user.uis.activities.map.*;
import com.dorrerio.carwash.user.uis.dialogs.MapChooseDialog;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs of the store and locker details, the store list, the video, the map screens and the place search. */
public class HomeMapTest extends TestSupport {

    /**
     * Store and locker details share tv_store_name, so one helper serves both. The name is
     * non-empty only after the details request has answered.
     */
    private static <T extends Activity> T open(Class<T> cls, long id) {
        T a = start(cls, extras("value_1", id));
        waitFor(() -> text(a, R.id.tv_store_name).length() > 0);
        return a;
    }

    private static void assertDials(Activity a, String number) {
        click(a, R.id.ll_cell);
        Intent dial = shadowOf(a).getNextStartedActivity();
        // Action and data are joined into one string, so a single assert reports both when either
        // differs.
        assertEquals(Intent.ACTION_DIAL + " tel:" + number, dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void viewStore() {
        StoreDetailsActivity a = open(StoreDetailsActivity.class, 21);
        assertEquals("快洁洗车·人民南路店", text(a, R.id.tv_store_name));
        assertTrue(text(a, R.id.tv_distance).startsWith("距离当前位置："));
    }

    @Test
    public void callStore() {
        assertDials(open(StoreDetailsActivity.class, 21), "13700000021");
    }

    /** With Gaode's map app installed, the sheet offers it and starts its route planning. */
    @Test
    public void navigateToStore() {
        PackageInfo gaode = new PackageInfo();
        // Once this package is installed, the navigation dialog offers that app. The route intent
        // is then addressed to it.
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        StoreDetailsActivity a = open(StoreDetailsActivity.class, 21);
        click(a, R.id.img_navigation);
        clickInDialog(R.id.tv_gaode_map);
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route query carries the store's name as dname, which ties the route to the store
        // shown.
        assertEquals("快洁洗车·人民南路店", route.getData().getQueryParameter("dname"));
    }

    @Test
    public void viewLocker() {
        LockerDetailsActivity a = open(LockerDetailsActivity.class, 11);
        assertEquals("柜门数量：12", text(a, R.id.tv_door_number));
        // The free-door count is read from the same endpoint at test time instead of a fixed
        // number, so the assert follows the server's current usableCount.
        assertEquals("空闲柜门：" + dataObject(null, "homepage/lockerDetails", "lockerId", "11").get("usableCount"),
                text(a, R.id.tv_available_door_number));
    }

    @Test
    public void callLockerService() {
        assertDials(open(LockerDetailsActivity.class, 11), "028-80000000");
    }

    @Test
    public void browseNearbyStoresAndOpenOne() {
        // "value_1" lists the store types, comma separated. "value_2" false makes a row open the
        // store details rather than return the store.
        StoreListOrChangeActivity a = start(StoreListOrChangeActivity.class, extras("value_1", "WASH,BEAUTY", "value_2", false));
        waitForRows(a, 3);
        String name = text(row(a, 0), R.id.tv_name);
        click(row(a, 0));
        long id = started(a, StoreDetailsActivity.class).getLongExtra("value_1", 0);
        // The row order is not fixed, so the id the first row opened is checked against the name
        // that row showed.
        assertEquals(name, dataObject(null, "homepage/storeDetails", "storeId", "" + id).get("name").getAsString());
    }

    @Test
    public void searchAndChangeStore() {
        // With "value_2" true, picking a row returns the store as the screen's result instead of
        // opening details.
        StoreListOrChangeActivity a = start(StoreListOrChangeActivity.class, extras("value_1", "WASH", "value_2", true));
        waitForRows(a, 3);
        type(a, R.id.et_search, "春熙");
        waitForRows(a, 1);
        click(row(a, 0));
        assertEquals(22, ((StoreEntity) result(a)).getStoreId());
    }

    @Test
    public void watchPromotionVideo() {
        PromotionEntity promotion = entity(dataObject(null, "homepage/info").get("promotion"), PromotionEntity.class);
        VideoPlayActivity a = start(VideoPlayActivity.class, extras("value_1", promotion));
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.video_view));
        assertTrue(video.getVideoURIString().endsWith("promotion.mp4"));
        // START means playback was requested as the screen opened.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The prepared callback is fired by hand, because the shadow VideoView never prepares
        // media itself.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(a.findViewById(R.id.img_cover).isShown());
    }

    private static LatLng centre(Activity a) {
        // The camera target is the point the map is centred on.
        return ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition().target;
    }

    /** Opens the place search as the screen does and hands back its first tip for the keyword. */
    private static LatLng searchPlace(Activity a, String keyword) {
        ((TextView) a.findViewById(R.id.et_search_jump)).setText(keyword);
        // The keyword is set first because the search screen is opened with it. Only the started
        // intent is recorded, so the search screen is started from its extras.
        tap(a, R.id.et_search_jump);
        Intent request = started(a, ChoosePointActivity.class);
        ChoosePointActivity search = start(ChoosePointActivity.class, request.getExtras());
        waitFor(() -> recyclerView(search).getAdapter().getItemCount() > 0);
        click(row(search, 0));
        // The search screen's real result intent is handed back, so the map reacts as it would to
        // a genuine pick.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Tip tip = result(search);
        // The tip's point is turned into a LatLng so callers can measure the map centre against
        // it.
        return new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
    }

    @Test
    public void findStoreOnMapAndOpenIt() {
        MapChooseStoreActivity a = start(MapChooseStoreActivity.class, null);
        // tapMarker selects store 22, which fills the card that tv_choose acts on.
        tapMarker(a, "22");
        assertEquals("快洁洗车·春熙路店", text(a, R.id.tv_store_name));
        click(a, R.id.tv_choose);
        assertEquals(22, started(a, StoreDetailsActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void searchPlaceRecentresMap() {
        MapChooseStoreActivity a = start(MapChooseStoreActivity.class, null);
        LatLng place = searchPlace(a, "九眼桥");
        // calculateLineDistance is in metres, so the map must be centred within 1 m of the tip.
        waitForWithClock(() -> AMapUtils.calculateLineDistance(centre(a), place) < 1);
        assertEquals("九眼桥", text(a, R.id.et_search_jump));
    }

    @Test
    public void findLockersAndOpenOne() {
        MapChooseLockerActivity a = start(MapChooseLockerActivity.class, null);
        tapMarker(a, "13");
        click(a, R.id.tv_choose);
        assertEquals(13, started(a, LockerDetailsActivity.class).getLongExtra("value_1", 0));
    }

    /** The locker map in choose mode for the nearest cell (1), as the order screen opens it. */
    private static MapChooseLockerActivity chooseLockerOfCellOne() {
        CellEntity cell = entity(dataObject(null, "homepage/nearCell", "longitude", "104.0672", "latitude", "30.6652",
                "page", "1").getAsJsonArray("content").get(0), CellEntity.class);
        // "value_1" true is choose mode, and "value_2" limits the screen to that cell.
        return start(MapChooseLockerActivity.class, extras("value_1", true, "value_2", cell));
    }

    @Test
    public void chooseLockerOfCell() {
        MapChooseLockerActivity a = chooseLockerOfCellOne();
        tapMarker(a, "11");
        // Locker 13, which the unfiltered map shows, has no marker when the map is limited to cell
        // one.
        assertNull(mapMarker(a, "13"));
        click(a, R.id.tv_choose);
        assertEquals(11, ((LockerEntity) result(a)).getLockerId());
    }

    @Test
    public void navigateToTheChosenLocker() {
        MapChooseLockerActivity a = chooseLockerOfCellOne();
        tapMarker(a, "11");
        tap(a, R.id.img_navigation);
        // The navigation tap starts no activity directly. It shows MapChooseDialog for picking a
        // map app.
        assertNull(shadowOf(a).getNextStartedActivity());
        dialog(MapChooseDialog.class);
    }

    @Test
    public void recentreOnMe() {
        MapChooseLockerActivity a = start(MapChooseLockerActivity.class, null);
        // The first marker appearing marks that the map has loaded around the current location.
        // Only then is the centre recorded as "me".
        waitFor(() -> mapMarker(a, "11") != null);
        LatLng me = centre(a);
        searchPlace(a, "武侯祠");
        // Moving more than 500 m away first ensures the later return to within 1 m is caused by
        // btn_location.
        waitForWithClock(() -> AMapUtils.calculateLineDistance(centre(a), me) > 500);
        tap(a, R.id.btn_location);
        waitForWithClock(() -> AMapUtils.calculateLineDistance(centre(a), me) < 1);
    }

    @Test
    public void chooseCellToStartOrder() {
        MapChooseCellActivity a = start(MapChooseCellActivity.class, extras("value_1", "STORE", "value_2", "WASH"));
        tapMarker(a, "1");
        click(a, R.id.tv_sure_choose);
        Intent next = started(a, SureCarOrderActivity.class);
        // The order and service types given as "value_1" and "value_2" are passed on unchanged to
        // the order screen, with the chosen cell as "value_3".
        assertEquals("STORE WASH", next.getStringExtra("value_1") + " " + next.getStringExtra("value_2"));
        assertEquals(1, ((CellEntity) next.getParcelableExtra("value_3")).getCellId());
    }

    @Test
    public void chooseCellForParking() {
        // With "value_3" true, the screen returns the chosen cell as its result instead of opening
        // an order.
        MapChooseCellActivity a = start(MapChooseCellActivity.class, extras("value_3", true));
        tapMarker(a, "2");
        click(a, R.id.tv_sure_choose);
        assertEquals(2, ((CellEntity) result(a)).getCellId());
    }

    @Test
    public void pickMapAddress() {
        MapChooseActivity a = start(MapChooseActivity.class, null);
        AutoCompleteTextView search = a.findViewById(R.id.et_search);
        search.setText("春熙");
        // The suggestion adapter is filled asynchronously, so the wait covers both its creation
        // and its first item.
        waitFor(() -> search.getAdapter() != null && "春熙路".equals(search.getAdapter().getItem(0)));
        // The item click is fired directly at position 0 because no popup is shown in the test.
        // The screen only reads the position.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The confirm button shows only once the picked point's place text has loaded.
        waitFor(() -> text(a, R.id.tv_poi).contains("春熙路") && a.findViewById(R.id.tv_sure).isShown());
        click(a, R.id.tv_sure);
        MapAddressEntity address = result(a);
        // Only the latitude is compared, within 1e-5 degrees.
        assertEquals(30.655339, address.getLatitude(), 1e-5);
    }

    private static ChoosePointActivity choosePoint(String keyword) {
        return start(ChoosePointActivity.class, extras("value_1", keyword));
    }

    @Test
    public void searchPlaceAndReturnIt() {
        // An empty keyword opens the screen without searching. The search here comes from typing.
        ChoosePointActivity a = choosePoint("");
        type(a, R.id.et_search, "文殊");
        waitFor(() -> recyclerView(a).getAdapter().getItemCount() == 1 && recyclerView(a).isShown());
        click(row(a, 0));
        assertEquals("文殊院", ((Tip) result(a)).getName());
    }

    /** Picking a tip for the keyword records it; a new search screen shows the history. */
    private static ViewGroup historyAfter(String keyword) {
        // Opening with a keyword searches at once. Picking the first tip stores the keyword in the
        // history.
        ChoosePointActivity a = choosePoint(keyword);
        waitFor(() -> recyclerView(a).getAdapter().getItemCount() > 0);
        click(row(a, 0));
        // The returned container belongs to this second screen. Callers reach that activity
        // through its context.
        ViewGroup history = choosePoint("").findViewById(R.id.cfl_history);
        waitFor(() -> history.getChildCount() > 0 && history.isShown());
        return history;
    }

    @Test
    public void reuseSearchHistory() {
        ViewGroup history = historyAfter("太古里");
        // Clicking a history chip puts its keyword back in the search box and searches again.
        history.getChildAt(0).performClick();
        ChoosePointActivity a = (ChoosePointActivity) history.getContext();
        assertEquals("太古里", text(a, R.id.et_search));
        waitFor(() -> recyclerView(a).getAdapter().getItemCount() > 0 && recyclerView(a).isShown());
    }

    @Test
    public void clearSearchHistory() {
        ChoosePointActivity a = (ChoosePointActivity) historyAfter("宽窄巷子").getContext();
        click(a, R.id.img_delete);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !a.findViewById(R.id.ll_history_search).isShown());
        ChoosePointActivity again = choosePoint("");
        // A fresh screen is idled before the check, so a history that had survived would have had
        // time to show.
        idleMainLooper();
        assertFalse(again.findViewById(R.id.ll_history_search).isShown());
    }
}
