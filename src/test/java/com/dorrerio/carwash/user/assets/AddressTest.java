/*
 * Checks the shipping-address list and form screens against the server's address records. Each
 * test starts with a fresh user who has location, storage and camera granted, seeds addresses
 * through user/addressAdd with add(), then opens AddressManageActivity in manage mode or, with
 * "value_1" true, in choose mode. Results are checked on screen through rows and texts, and on the
 * server through address(index), which reads user/addressList. Child screens are reached with
 * child() and left with back(), and the list is expected to fetch its data again when resumed.
 */
package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.*;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.uis.activities.user.AddressEditActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shipping addresses: the list (from "我的", or choosing for the goods order) and the form. */
public class AddressTest extends TestSupport {
    /**
     * Mobile of the user made in setUp; every server call in these tests acts as this user.
     */
    private String user;

    @Before
    public void setUp() {
        user = newUserWithPermissions();
    }

    private void add(String detail, boolean beDefault) {
        // Seeds one address with fixed Sichuan/Chengdu/Jinjiang area codes and region name, so
        // tests differ only in the detail text and default flag; beDefault is sent as the string
        // "true" or "false".
        server().call(user, "user/addressAdd", "provinceAD", "510000", "cityAD", "510100", "countyAD", "510104", "regionName",
                "四川省成都市锦江区", "detailAddress", detail, "consignee", "张三", "mobile", "13700001111", "beDefault", "" + beDefault);
    }

    private JsonObject address(int index) {
        // Fetched fresh on each call in server list order, so it can poll server state inside
        // waitFor.
        return list(user, "user/addressList").get(index).getAsJsonObject();
    }

    private AddressManageActivity open(boolean choose) {
        // Choose mode passes "value_1" true; manage mode passes no extras at all.
        return start(AddressManageActivity.class, choose ? extras("value_1", true) : null);
    }

    private AddressEditActivity editFirst(AddressManageActivity screen) {
        // The form is reached through the first row's edit button and is the child activity that
        // this tap starts.
        tap(row(screen, 0).findViewById(R.id.tv_edit));
        return child(screen, AddressEditActivity.class);
    }

    @Test
    public void listMyAddresses() {
        add("春熙路1号", true);
        // Built through a controller rather than open(), so the test can pause and resume the same
        // screen later.
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class);
        AddressManageActivity screen = launch(controller);
        assertEquals("我的地址", text(screen, R.id.pre_tv_title));
        // Row text is the region name and the detail joined by two spaces.
        assertEquals("四川省成都市锦江区  春熙路1号", text(row(screen, 0), R.id.tv_address));
        assertTrue(row(screen, 0).findViewById(R.id.tv_default).isShown());
        add("春熙路2号", false);
        // The second address, added while the screen is up, shows only after pause().resume(), so
        // the list must reload on resume.
        controller.pause().resume();
        waitFor(() -> rowCount(screen) == 2);
    }

    @Test
    public void setDefaultAddress() {
        add("春熙路1号", true);
        add("春熙路2号", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 1).findViewById(R.id.tv_set_default));
        // Waits for both the server flag and the row badge; the asserts below then expect the old
        // default to lose both.
        waitFor(() -> address(1).get("beDefault").getAsBoolean() && row(screen, 1).findViewById(R.id.tv_default).isShown());
        assertFalse(address(0).get("beDefault").getAsBoolean());
        assertFalse(row(screen, 0).findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void openAddressForEditing() {
        add("春熙路1号", false);
        AddressEditActivity form = editFirst(open(false));
        assertEquals("编辑地址", text(form, R.id.pre_tv_title));
        assertEquals("春熙路1号", text(form, R.id.et_address));
        assertEquals("四川省成都市锦江区", text(form, R.id.tv_area));
    }

    @Test
    public void deleteAddressFromList() {
        add("春熙路1号", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 0).findViewById(R.id.tv_delete));
        // Deletion asks for confirmation in a dialog, and tv_ensure confirms it.
        clickInDialog(R.id.tv_ensure);
        waitFor(() -> rowCount(screen) == 0);
        assertEquals(0, list(user, "user/addressList").size());
    }

    @Test
    public void openNewAddressForm() {
        AddressManageActivity screen = open(false);
        tap(screen, R.id.tv_add_new);
        AddressEditActivity form = child(screen, AddressEditActivity.class);
        assertEquals("新增地址", text(form, R.id.pre_tv_title));
        // A new form has its delete button hidden, unlike the edit form used in
        // deleteAddressBeingEdited.
        assertFalse(form.findViewById(R.id.tv_delete).isShown());
    }

    @Test
    public void chooseAddressForGoodsOrder() {
        add("春熙路1号", false);
        AddressManageActivity screen = open(true);
        assertEquals("选择地址", text(screen, R.id.pre_tv_title));
        tap(row(screen, 0));
        // In choose mode, tapping a row returns its AddressEntity as the result, with the same
        // addressId as the server record.
        assertEquals(address(0).get("addressId").getAsLong(), (long) ((AddressEntity) result(screen)).getAddressId());
    }

    @Test
    public void saveNewOrEditedAddress() {
        add("春熙路1号", false);
        AddressManageActivity screen = open(false);
        AddressEditActivity form = editFirst(screen);
        tap(form, R.id.img_clear_name);
        assertEquals("", text(form, R.id.et_name));
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_address, "短地址");
        tap(form, R.id.tv_save);
        // The 3-character detail is refused with this toast; the 7-character one typed next is
        // accepted.
        assertEquals("详细地址内容过短", toast());
        type(form, R.id.et_address, "春熙路9号9栋");
        tap(form, R.id.tv_save);
        waitFor(form::isFinishing);
        // back() hands the form's result to the list, which then shows the edited detail at the
        // end of the row text.
        back(screen, form);
        waitFor(() -> text(row(screen, 0), R.id.tv_address).endsWith("春熙路9号9栋"));
        assertEquals("王五", address(0).get("consignee").getAsString());
        // Still one record, so saving an edit updates the address rather than adding one.
        assertEquals(1, list(user, "user/addressList").size());
    }

    @Test
    public void pickProvinceCityDistrict() {
        AddressEditActivity form = start(AddressEditActivity.class, null);
        tap(form, R.id.tv_area);
        // Turns the three wheels of the area picker in order: province, city, district.
        pick("四川省", "成都市", "武侯区");
        assertEquals("四川省成都市武侯区", text(form, R.id.tv_area));
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_mobile, "13700002222");
        type(form, R.id.et_address, "人民南路1号");
        tap(form, R.id.tv_save);
        waitFor(form::isFinishing);
        // Choosing 武侯区 saves county code 510107, unlike the 510104 that add() uses.
        assertEquals("510107", address(0).get("countyAD").getAsString());
    }

    @Test
    public void deleteAddressBeingEdited() {
        add("春熙路1号", false);
        AddressManageActivity screen = open(false);
        AddressEditActivity form = editFirst(screen);
        tap(form, R.id.tv_delete);
        clickInDialog(R.id.tv_ensure);
        // Deleting from the form confirms in a dialog and finishes the form; the list is empty
        // after the return.
        waitFor(form::isFinishing);
        back(screen, form);
        waitFor(() -> rowCount(screen) == 0);
        assertEquals(0, list(user, "user/addressList").size());
    }
}
