package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.uis.activities.user.AddressEditActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shipping addresses: the list (manage and choose mode) and the edit form. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private String user;

    @Before
    public void setUp() {
        user = newUser();
    }

    private void add(String detail, boolean beDefault) {
        TestSupport.server().call(user, "user/addressAdd", "provinceAD", "510000", "cityAD", "510100", "countyAD", "510104",
                "regionName", "四川省成都市锦江区", "detailAddress", detail, "consignee", "张三", "mobile", "13700001111",
                "beDefault", String.valueOf(beDefault));
    }

    private JsonObject address(int index) {
        return list(user, "user/addressList").get(index).getAsJsonObject();
    }

    private AddressManageActivity open(boolean choose) {
        Bundle extras = new Bundle();
        extras.putBoolean("value_1", choose);
        return TestSupport.start(AddressManageActivity.class, choose ? extras : null);
    }

    private void fill(AddressEditActivity form, String name, String mobile, String detail) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_address)).setText(detail);
    }

    @Test
    public void listMyAddresses() {
        add("春熙路1号5栋", true);
        AddressManageActivity screen = open(false);
        View row = row(screen, 0);
        assertEquals("我的地址", TestSupport.text(screen, R.id.pre_tv_title));
        assertEquals("四川省成都市锦江区  春熙路1号5栋", ((android.widget.TextView) row.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("张三", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
    }

    @Test
    public void setDefaultAddress() {
        add("春熙路1号5栋", true);
        add("春熙路2号6栋", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 1).findViewById(R.id.tv_set_default));
        TestSupport.waitFor(() -> address(1).get("beDefault").getAsBoolean());
        assertFalse(address(0).get("beDefault").getAsBoolean());
        TestSupport.waitFor(() -> row(screen, 1).findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
        assertTrue(row(screen, 0).findViewById(R.id.tv_default).getVisibility() != View.VISIBLE);
    }

    @Test
    public void openAddressForEditing() {
        add("春熙路1号5栋", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 0).findViewById(R.id.tv_edit));
        AddressEditActivity form = child(screen, AddressEditActivity.class);
        assertEquals("编辑地址", TestSupport.text(form, R.id.pre_tv_title));
        assertEquals("春熙路1号5栋", TestSupport.text(form, R.id.et_address));
        assertEquals("四川省成都市锦江区", TestSupport.text(form, R.id.tv_area));
        assertTrue(form.findViewById(R.id.tv_delete).isShown());
    }

    @Test
    public void deleteAddressFromList() {
        add("春熙路1号5栋", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 0).findViewById(R.id.tv_delete));
        tapDialog(R.id.tv_ensure);
        TestSupport.waitFor(() -> rows(screen) == 0);
        assertEquals(0, list(user, "user/addressList").size());
        assertEquals("删除成功", toast());
    }

    @Test
    public void openNewAddressForm() {
        AddressManageActivity screen = open(false);
        tap(screen, R.id.tv_add_new);
        AddressEditActivity form = child(screen, AddressEditActivity.class);
        assertEquals("新增地址", TestSupport.text(form, R.id.pre_tv_title));
        assertFalse(form.findViewById(R.id.tv_delete).isShown());
        fill(form, "李四", "13700002222", "天府大道100号");
        tap(form, R.id.tv_area);
        pick("广东省", "深圳市", "南山区");
        tap(form, R.id.tv_save);
        TestSupport.waitFor(form::isFinishing);
        back(screen, form);
        TestSupport.waitFor(() -> rows(screen) == 1);
        assertEquals("广东省深圳市南山区  天府大道100号",
                ((android.widget.TextView) row(screen, 0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void chooseAddressForGoodsOrder() {
        add("春熙路1号5栋", false);
        AddressManageActivity screen = open(true);
        assertEquals("选择地址", TestSupport.text(screen, R.id.pre_tv_title));
        tap(row(screen, 0));
        AddressEntity chosen = result(screen);
        assertEquals("春熙路1号5栋", chosen.getDetailAddress());
        assertEquals(address(0).get("addressId").getAsLong(), (long) chosen.getAddressId());
    }

    @Test
    public void saveNewOrEditedAddress() {
        add("春熙路1号5栋", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 0).findViewById(R.id.tv_edit));
        AddressEditActivity form = child(screen, AddressEditActivity.class);
        fill(form, "王五", "13700003333", "短地址");
        tap(form, R.id.tv_save);
        assertEquals("详细地址内容过短", toast());
        ((EditText) form.findViewById(R.id.et_address)).setText("春熙路9号9栋");
        tap(form, R.id.tv_save);
        TestSupport.waitFor(form::isFinishing);
        JsonArray all = list(user, "user/addressList");
        assertEquals(1, all.size());
        assertEquals("春熙路9号9栋", address(0).get("detailAddress").getAsString());
        assertEquals("王五", address(0).get("consignee").getAsString());
        assertEquals("510104", address(0).get("countyAD").getAsString());
    }

    @Test
    public void pickProvinceCityDistrict() {
        AddressEditActivity form = TestSupport.start(AddressEditActivity.class, null);
        tap(form, R.id.tv_area);
        pick("广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", TestSupport.text(form, R.id.tv_area));
        fill(form, "李四", "13700002222", "科技园路1号");
        tap(form, R.id.tv_save);
        TestSupport.waitFor(form::isFinishing);
        assertEquals("440305", address(0).get("countyAD").getAsString());
        assertEquals("440300", address(0).get("cityAD").getAsString());
    }

    @Test
    public void deleteAddressBeingEdited() {
        add("春熙路1号5栋", false);
        AddressManageActivity screen = open(false);
        tap(row(screen, 0).findViewById(R.id.tv_edit));
        AddressEditActivity form = child(screen, AddressEditActivity.class);
        tap(form, R.id.tv_delete);
        tapDialog(R.id.tv_ensure);
        TestSupport.waitFor(form::isFinishing);
        assertEquals(0, list(user, "user/addressList").size());
        back(screen, form);
        TestSupport.waitFor(() -> rows(screen) == 0);
        assertNull(null);
    }
}
