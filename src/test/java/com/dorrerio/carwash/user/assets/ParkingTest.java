package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseCellActivity;
import com.dorrerio.carwash.user.uis.activities.map.ChoosePointActivity;
import com.dorrerio.carwash.user.uis.activities.map.MapChooseActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingEditActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingManageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My parking spaces: the list (manage mode, and choose mode as the order screens open it) and the form. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
    private String user;

    @Before
    public void setUp() {
        user = newUser();
    }

    private void add(long cellId, String serial, boolean beDefault) {
        TestSupport.server().call(user, "user/parkingAdd", "temporary", "false", "address", "人民中路", "serial", serial,
                "remark", "地下一层", "images", "", "longitude", "104.0672", "latitude", "30.6652",
                "beDefault", String.valueOf(beDefault), "cellId", String.valueOf(cellId));
    }

    private JsonObject parking(int index) {
        return list(user, "user/parkingList").get(index).getAsJsonObject();
    }

    /** Manage mode as the car list opens it, or choose mode as an order screen does for a cell. */
    private ParkingManageActivity open(CellEntity chooseFor) {
        Bundle extras = new Bundle();
        extras.putBoolean("value_1", true);
        extras.putParcelable("value_2", chooseFor);
        return TestSupport.start(ParkingManageActivity.class, chooseFor == null ? null : extras);
    }

    private ParkingEditActivity form(boolean temporary, CellEntity cell) {
        Bundle extras = new Bundle();
        extras.putBoolean("value_2", temporary);
        extras.putParcelable("value_3", cell);
        return TestSupport.start(ParkingEditActivity.class, extras);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listMyParkingSpaces() {
        add(1, "A-001", true);
        ParkingManageActivity screen = open(null);
        assertEquals("我的车位", TestSupport.text(screen, R.id.pre_tv_title));
        assertEquals("锦城花园", text(row(screen, 0), R.id.tv_park_address));
        assertEquals("A-001", text(row(screen, 0), R.id.tv_park_number));
        assertEquals("地下一层", text(row(screen, 0), R.id.tv_remark));
        assertTrue(row(screen, 0).findViewById(R.id.tv_default).isShown());
        assertFalse(screen.findViewById(R.id.tv_temporary).isShown());
    }

    @Test
    public void chooseParkingSpaceForOrder() {
        add(2, "B-002", false);
        add(1, "A-001", false);
        ParkingManageActivity screen = open(cell(1));
        assertEquals("选择停车位", TestSupport.text(screen, R.id.pre_tv_title));
        assertFalse(screen.findViewById(R.id.pre_v_right).isShown());
        TestSupport.waitFor(() -> rows(screen) == 1);
        tap(row(screen, 0));
        ParkingEntity chosen = result(screen);
        assertEquals("A-001", chosen.getSerial());
        assertEquals(parking(1).get("parkingId").getAsLong(), chosen.getParkingId());
    }

    @Test
    public void openParkingSpaceForEditing() {
        add(1, "A-001", false);
        ParkingManageActivity screen = open(null);
        tap(row(screen, 0));
        tapDialog(R.id.tv_edit);
        ParkingEditActivity form = child(screen, ParkingEditActivity.class);
        assertEquals("编辑车位", TestSupport.text(form, R.id.pre_tv_title));
        assertEquals("A-001", TestSupport.text(form, R.id.et_park_number));
        assertEquals("锦城花园", TestSupport.text(form, R.id.tv_choose_cell));
        type(form, R.id.et_park_number, "A-009");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        back(screen, form);
        TestSupport.waitFor(() -> "A-009".equals(text(row(screen, 0), R.id.tv_park_number)));
        assertEquals(1, list(user, "user/parkingList").size());
    }

    @Test
    public void setDefaultParkingSpace() {
        add(1, "A-001", true);
        add(1, "A-002", false);
        ParkingManageActivity screen = open(null);
        row(screen, 1).performLongClick();
        tapDialog(R.id.tv_set_default);
        TestSupport.waitFor(() -> parking(1).get("beDefault").getAsBoolean());
        assertFalse(parking(0).get("beDefault").getAsBoolean());
        TestSupport.waitFor(() -> row(screen, 1).findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void deleteParkingSpace() {
        add(1, "A-001", false);
        ParkingManageActivity screen = open(null);
        tap(row(screen, 0));
        tapDialog(R.id.tv_delete);
        tapDialog(R.id.tv_ensure);
        TestSupport.waitFor(() -> rows(screen) == 0);
        assertEquals(0, list(user, "user/parkingList").size());
    }

    @Test
    public void openNewPermanentParkingSpaceForm() {
        ParkingManageActivity manage = open(null);
        tap(manage, R.id.pre_v_right);
        Intent started = started(manage, ParkingEditActivity.class);
        assertFalse(started.getBooleanExtra("value_2", true));
        assertFalse(started.hasExtra("value_3"));
        ParkingManageActivity screen = open(cell(1));
        tap(screen, R.id.tv_forever);
        ParkingEditActivity form = child(screen, ParkingEditActivity.class);
        assertEquals("新增车位", TestSupport.text(form, R.id.pre_tv_title));
        assertEquals("锦城花园", TestSupport.text(form, R.id.tv_choose_cell));
        assertFalse(form.findViewById(R.id.tv_choose_cell).isEnabled());
        type(form, R.id.et_park_number, "A-101");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        back(screen, form);
        TestSupport.waitFor(() -> rows(screen) == 1);
        assertEquals("A-101", text(row(screen, 0), R.id.tv_park_number));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void openNewTemporaryParkingSpaceForm() {
        ParkingManageActivity screen = open(cell(1));
        tap(screen, R.id.tv_temporary);
        ParkingEditActivity form = child(screen, ParkingEditActivity.class);
        assertEquals("临时停车位", TestSupport.text(form, R.id.pre_tv_title));
        assertEquals("锦城花园", TestSupport.text(form, R.id.tv_address));
        type(form, R.id.et_address_details, "锦城花园北门外路边");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        back(screen, form);
        ParkingEntity chosen = result(screen);
        assertEquals(0, list(user, "user/parkingList").size());
        assertEquals("锦城花园北门外路边", chosen.getAddress());
        assertEquals(104.0672, chosen.getLongitude(), 1e-6);
    }

    @Test
    public void saveParkingSpace() throws Exception {
        picture("park1.png", "park photo 1");
        ParkingEditActivity form = form(false, cell(1));
        tap(form, R.id.tv_sure);
        assertEquals("请输入车位号", toast());
        type(form, R.id.et_park_number, "A-201");
        type(form, R.id.et_remark, "靠近电梯");
        tap(row((RecyclerView) form.findViewById(R.id.rv_images), 0));
        pickPictures("park1.png");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        JsonObject saved = parking(0);
        assertEquals("A-201", saved.get("serial").getAsString());
        assertEquals("靠近电梯", saved.get("remark").getAsString());
        assertEquals(1, saved.getAsJsonObject("cell").get("cellId").getAsLong());
        assertEquals("青羊区人民中路二段10号", saved.get("address").getAsString());
        assertEquals("park photo 1", uploaded(saved.getAsJsonArray("images").get(0).getAsString()));
    }

    @Test
    public void pickMapAddressForTemporarySpace() {
        ParkingEditActivity form = form(true, null);
        tap(form, R.id.tv_address);
        MapChooseActivity map = child(form, MapChooseActivity.class);
        tap(map, R.id.et_search_jump);
        ChoosePointActivity search = child(map, ChoosePointActivity.class);
        type(search, R.id.et_search, "春熙路");
        tap(row(shownList(search), 0));
        back(map, search);
        later(1000);
        TestSupport.waitFor(() -> map.findViewById(R.id.tv_sure).isShown() && TestSupport.text(map, R.id.tv_poi).contains("春熙路"));
        tap(map, R.id.tv_sure);
        back(form, map);
        assertTrue(TestSupport.text(form, R.id.tv_address).contains("春熙路"));
        type(form, R.id.et_address_details, "春熙路步行街东口");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        ParkingEntity saved = result(form);
        assertEquals(104.078529, saved.getLongitude(), 1e-6);
        assertEquals(30.655339, saved.getLatitude(), 1e-6);
    }

    @Test
    public void pickResidentialCellOfSpace() {
        ParkingEditActivity form = form(false, null);
        tap(form, R.id.tv_sure);
        assertEquals("选择小区", toast());
        tap(form, R.id.tv_choose_cell);
        Intent started = started(form, MapChooseCellActivity.class);
        assertTrue(started.getBooleanExtra("value_3", false));
        MapChooseCellActivity map = child(form, MapChooseCellActivity.class);
        tapMarker(map, "2");
        tap(map, R.id.tv_sure_choose);
        back(form, map);
        assertEquals("天府新城", TestSupport.text(form, R.id.tv_choose_cell));
        type(form, R.id.et_park_number, "C-301");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        assertEquals(2, parking(0).getAsJsonObject("cell").get("cellId").getAsLong());
    }

    @Test
    public void addOrRemoveParkingSpacePhotos() throws Exception {
        picture("park2.png", "park photo 2");
        TestSupport.server().call(user, "user/parkingAdd", "temporary", "false", "serial", "A-301", "images",
                TestSupport.server().baseUrl() + "files/seed/car.png", "longitude", "104.0672", "latitude", "30.6652",
                "beDefault", "false", "cellId", "1");
        ParkingManageActivity screen = open(null);
        tap(row(screen, 0));
        tapDialog(R.id.tv_edit);
        ParkingEditActivity form = child(screen, ParkingEditActivity.class);
        RecyclerView images = form.findViewById(R.id.rv_images);
        assertTrue(TestSupport.text(form, R.id.tv_img_number).endsWith("(1/4)"));
        tap(row(images, 0).findViewById(R.id.img_delete));
        tap(row(images, 0));
        pickPictures("park2.png");
        assertTrue(TestSupport.text(form, R.id.tv_img_number).endsWith("(1/4)"));
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        assertEquals(1, parking(0).getAsJsonArray("images").size());
        assertEquals("park photo 2", uploaded(parking(0).getAsJsonArray("images").get(0).getAsString()));
    }
}
