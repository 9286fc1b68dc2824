/*
 * Checks the parking-space list and form against user/parkingList records, in manage mode and in
 * the choose mode that car-order screens use for one cell. add() seeds permanent spaces tied to a
 * cell id; open() passes "value_1" and "value_2" for choose mode and its cell, and form() passes
 * "value_2" and "value_3" for the temporary flag and the preset cell. Permanent spaces are saved
 * to the server and show in the list after back(), while the temporary space returns as the
 * ParkingEntity result and leaves the server list empty. Map steps go from the form through
 * MapChooseActivity and ChoosePointActivity, or through MapChooseCellActivity to pick a cell.
 */
package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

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

/** Parking spaces: the list (from the car list, or choosing for a cell's car order) and the form. */
public class ParkingTest extends TestSupport {
    /**
     * User made in setUp; add and parking act as this user.
     */
    private String user;

    @Before
    public void setUp() {
        user = newUserWithPermissions();
    }

    private void add(long cellId, String serial, boolean beDefault, String images) {
        // Sends temporary as "false", and every seeded space shares address 人民中路, remark 地下一层 and
        // coordinates 104.0672/30.6652; cellId ties the space to a cell from the nearby listing.
        server().call(user, "user/parkingAdd", "temporary", "false", "address", "人民中路", "serial", serial, "remark", "地下一层",
                "images", images, "longitude", "104.0672", "latitude", "30.6652", "beDefault", "" + beDefault, "cellId", "" + cellId);
    }

    private JsonObject parking(int index) {
        return list(user, "user/parkingList").get(index).getAsJsonObject();
    }

    /** Manage mode (no extras), or choose mode as the order screens open it for a cell. */
    private ParkingManageActivity open(CellEntity chooseFor) {
        return start(ParkingManageActivity.class, chooseFor == null ? null : extras("value_1", true, "value_2", chooseFor));
    }

    private ParkingEditActivity form(boolean temporary, CellEntity cell) {
        // value_2 is the temporary flag and value_3 the preset cell, which may be null.
        return start(ParkingEditActivity.class, extras("value_2", temporary, "value_3", cell));
    }

    private ParkingEditActivity editFirst(ParkingManageActivity screen) {
        // A tap opens the menu dialog, whose edit entry starts the form.
        tap(row(screen, 0));
        clickInDialog(R.id.tv_edit);
        return child(screen, ParkingEditActivity.class);
    }

    private static void save(ParkingEditActivity form) {
        tap(form, R.id.tv_sure);
        // Waits for the form to finish, so a save that fails validation leaves the test stuck here
        // until waitFor gives up.
        waitFor(form::isFinishing);
    }

    @Test
    public void listMyParkingSpaces() {
        add(1, "A-001", true, "");
        ParkingManageActivity screen = open(null);
        // The row shows the cell's name, not the seeded street address.
        assertEquals("锦城花园", text(row(screen, 0), R.id.tv_park_address));
        assertEquals("A-001", text(row(screen, 0), R.id.tv_park_number));
        assertEquals("地下一层", text(row(screen, 0), R.id.tv_remark));
        assertTrue(row(screen, 0).findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void chooseParkingSpaceForOrder() {
        add(2, "B-002", false, "");
        add(1, "A-001", false, "");
        ParkingManageActivity screen = open(cell(1));
        assertEquals("选择停车位", text(screen, R.id.pre_tv_title));
        // Only the cell-1 space is listed, so choose mode filters by cell.
        waitFor(() -> rowCount(screen) == 1);
        tap(row(screen, 0));
        // Screen row 0 is server record 1, the cell-1 space added second.
        assertEquals(parking(1).get("parkingId").getAsLong(), ((ParkingEntity) result(screen)).getParkingId());
    }

    @Test
    public void openParkingSpaceForEditing() {
        add(1, "A-001", false, "");
        ParkingManageActivity screen = open(null);
        ParkingEditActivity form = editFirst(screen);
        assertEquals("编辑车位", text(form, R.id.pre_tv_title));
        assertEquals("锦城花园", text(form, R.id.tv_choose_cell));
        tap(form, R.id.img_clear_park_number);
        assertEquals("", text(form, R.id.et_park_number));
        type(form, R.id.et_park_number, "A-009");
        save(form);
        back(screen, form);
        waitFor(() -> "A-009".equals(text(row(screen, 0), R.id.tv_park_number)));
        // One record remains, so editing updates the space in place.
        assertEquals(1, list(user, "user/parkingList").size());
    }

    @Test
    public void setDefaultParkingSpace() {
        add(1, "A-001", true, "");
        add(1, "A-002", false, "");
        ParkingManageActivity screen = open(null);
        // Set default sits in the long-press dialog.
        row(screen, 1).performLongClick();
        clickInDialog(R.id.tv_set_default);
        waitFor(() -> parking(1).get("beDefault").getAsBoolean() && row(screen, 1).findViewById(R.id.tv_default).isShown());
        assertFalse(parking(0).get("beDefault").getAsBoolean());
    }

    @Test
    public void deleteParkingSpace() {
        add(1, "A-001", false, "");
        ParkingManageActivity screen = open(null);
        tap(row(screen, 0));
        clickInDialog(R.id.tv_delete);
        clickInDialog(R.id.tv_ensure);
        waitFor(() -> rowCount(screen) == 0);
        assertEquals(0, list(user, "user/parkingList").size());
    }

    @Test
    public void openNewPermanentParkingSpaceForm() {
        ParkingManageActivity manage = open(null);
        tap(manage, R.id.pre_v_right);
        // In manage mode the right title view opens the form with "value_2" false, a permanent
        // space.
        assertFalse(started(manage, ParkingEditActivity.class).getBooleanExtra("value_2", true));
        ParkingManageActivity screen = open(cell(1));
        // In choose mode tv_forever opens a permanent-space form.
        tap(screen, R.id.tv_forever);
        ParkingEditActivity form = child(screen, ParkingEditActivity.class);
        assertEquals("新增车位", text(form, R.id.pre_tv_title));
        assertEquals("锦城花园", text(form, R.id.tv_choose_cell));
        // The cell is preset from choose mode and cannot be changed.
        assertFalse(form.findViewById(R.id.tv_choose_cell).isEnabled());
        type(form, R.id.et_park_number, "A-101");
        save(form);
        back(screen, form);
        waitFor(() -> rowCount(screen) == 1);
        // After saving, the choose list shows the new space and stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void openNewTemporaryParkingSpaceForm() {
        ParkingManageActivity screen = open(cell(1));
        // tv_temporary opens the temporary-space form, whose address starts as the cell name.
        tap(screen, R.id.tv_temporary);
        ParkingEditActivity form = child(screen, ParkingEditActivity.class);
        assertEquals("临时停车位", text(form, R.id.pre_tv_title));
        assertEquals("锦城花园", text(form, R.id.tv_address));
        type(form, R.id.et_address_details, "锦城花园北门外");
        save(form);
        back(screen, form);
        // The temporary space comes back as the result with the typed detail as its address and
        // longitude 104.0672; nothing is written to the server list.
        ParkingEntity chosen = result(screen);
        assertEquals("锦城花园北门外", chosen.getAddress());
        assertEquals(104.0672, chosen.getLongitude(), 1e-6);
        assertEquals(0, list(user, "user/parkingList").size());
    }

    @Test
    public void saveParkingSpace() throws Exception {
        picture("park1.png");
        ParkingEditActivity form = form(false, cell(1));
        tap(form, R.id.tv_sure);
        // Saving with no space number is refused with this toast.
        assertEquals("请输入车位号", toast());
        type(form, R.id.et_park_number, "A-201");
        tap(row((RecyclerView) form.findViewById(R.id.rv_images), 0));
        pickPictures("park1.png");
        save(form);
        JsonObject saved = parking(0);
        assertEquals("A-201", saved.get("serial").getAsString());
        assertEquals(1, saved.getAsJsonObject("cell").get("cellId").getAsLong());
        // No address is typed in this test, so the form filled this one in for cell 1.
        assertEquals("青羊区人民中路二段10号", saved.get("address").getAsString());
        assertEquals("park1.png", uploaded(saved.getAsJsonArray("images").get(0).getAsString()));
    }

    @Test
    public void pickMapAddressForTemporarySpace() {
        ParkingEditActivity form = form(true, null);
        tap(form, R.id.tv_address);
        MapChooseActivity map = child(form, MapChooseActivity.class);
        tap(map, R.id.et_search_jump);
        ChoosePointActivity search = child(map, ChoosePointActivity.class);
        type(search, R.id.et_search, "春熙路");
        // shownList waits for a visible search result list with rows, and row 0 is picked.
        tap(row(shownList(search), 0));
        back(map, search);
        // Advances the clock 1000 ms so delayed map updates run before the confirm button and POI
        // text are checked.
        advanceClock(1000);
        waitFor(() -> map.findViewById(R.id.tv_sure).isShown() && text(map, R.id.tv_poi).contains("春熙路"));
        tap(map, R.id.tv_sure);
        back(form, map);
        assertTrue(text(form, R.id.tv_address).contains("春熙路"));
        type(form, R.id.et_address_details, "春熙路步行街东口");
        save(form);
        ParkingEntity saved = result(form);
        assertEquals(104.078529, saved.getLongitude(), 1e-6);
        // The coordinates of the chosen search result come back on the result entity.
        assertEquals(30.655339, saved.getLatitude(), 1e-6);
    }

    @Test
    public void pickResidentialCellOfSpace() {
        ParkingEditActivity form = form(false, null);
        tap(form, R.id.tv_sure);
        // Without a cell, saving is refused with this toast.
        assertEquals("选择小区", toast());
        tap(form, R.id.tv_choose_cell);
        // The cell picker opens with "value_3" true.
        assertTrue(started(form, MapChooseCellActivity.class).getBooleanExtra("value_3", false));
        MapChooseCellActivity map = child(form, MapChooseCellActivity.class);
        // Tapping marker "2" and confirming picks cell 2, shown as 天府新城 and saved with cellId 2.
        tapMarker(map, "2");
        tap(map, R.id.tv_sure_choose);
        back(form, map);
        assertEquals("天府新城", text(form, R.id.tv_choose_cell));
        type(form, R.id.et_park_number, "C-301");
        save(form);
        assertEquals(2, parking(0).getAsJsonObject("cell").get("cellId").getAsLong());
    }

    @Test
    public void addOrRemoveParkingSpacePhotos() throws Exception {
        picture("park2.png");
        // Seeds one photo, so the form opens with one image.
        add(1, "A-301", false, server().baseUrl() + "files/seed/car.png");
        ParkingEditActivity form = editFirst(open(null));
        RecyclerView images = form.findViewById(R.id.rv_images);
        tap(row(images, 0).findViewById(R.id.img_delete));
        // After the delete the counter ends in (0/4).
        assertTrue(text(form, R.id.tv_img_number).endsWith("(0/4)"));
        tap(row(images, 0));
        pickPictures("park2.png");
        assertTrue(text(form, R.id.tv_img_number).endsWith("(1/4)"));
        save(form);
        assertEquals(1, parking(0).getAsJsonArray("images").size());
        // Only the new photo is saved, and the seeded one is gone.
        assertEquals("park2.png", uploaded(parking(0).getAsJsonArray("images").get(0).getAsString()));
    }
}
