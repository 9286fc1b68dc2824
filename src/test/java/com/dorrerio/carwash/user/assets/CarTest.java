/*
 * Checks the car list, its choose mode and the car form, including photo picking and upload,
 * against the user/carList records on the server. Cars are seeded through user/carAdd with type
 * SALOON, which the screen shows as 轿车, and the form's picker saves 商务车 as MPV. In the list, a tap
 * opens a dialog with edit and delete entries, and a long press opens one with set default. Photo
 * tests make files available with picture(), pick them with pickPictures, and compare the
 * uploaded() names of the saved image URLs.
 */
package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.uis.activities.user.CarEditActivity;
import com.dorrerio.carwash.user.uis.activities.user.CarManageActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingManageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** My cars: the list (from "我的", or choosing for the car order) and the car form with photos. */
public class CarTest extends TestSupport {
    /**
     * User made in setUp; add and car act as this user.
     */
    private String user;

    @Before
    public void setUp() {
        user = newUserWithPermissions();
    }

    private void add(String plate, boolean beDefault, String images) {
        // An empty images string seeds a car with no photo, and a URL seeds one photo.
        server().call(user, "user/carAdd", "type", "SALOON", "licencePlate", plate, "images", images, "beDefault", "" + beDefault);
    }

    private JsonObject car(int index) {
        return list(user, "user/carList").get(index).getAsJsonObject();
    }

    private CarManageActivity open(boolean choose) {
        // Choose mode sets "value_1" true; otherwise no extras are passed.
        return start(CarManageActivity.class, choose ? extras("value_1", true) : null);
    }

    private CarEditActivity editFirst(CarManageActivity screen) {
        // A tap on the row opens a dialog whose edit entry starts the form.
        tap(row(screen, 0));
        clickInDialog(R.id.tv_edit);
        return child(screen, CarEditActivity.class);
    }

    @Test
    public void listMyCars() {
        add("川A11111", true, "");
        CarManageActivity screen = open(false);
        assertEquals("川A11111", text(row(screen, 0), R.id.tv_number));
        assertEquals("轿车", text(row(screen, 0), R.id.tv_type));
        assertTrue(row(screen, 0).findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void chooseCarForOrder() {
        add("川A11111", false, "");
        add("川A22222", false, "");
        CarManageActivity screen = open(true);
        assertEquals("选择车辆", text(screen, R.id.pre_tv_title));
        // In choose mode the title bar's right view, which opens parking in manage mode, is
        // hidden.
        assertFalse(screen.findViewById(R.id.pre_v_right).isShown());
        tap(row(screen, 1));
        // Row 1 on screen matches record 1 on the server, so both lists share one order.
        assertEquals(car(1).get("carId").getAsLong(), ((CarEntity) result(screen)).getCarId());
    }

    @Test
    public void openCarForEditing() {
        add("川A11111", false, "");
        CarEditActivity form = editFirst(open(false));
        assertEquals("编辑车辆", text(form, R.id.pre_tv_title));
        assertEquals("川A11111", text(form, R.id.et_car_number));
        assertEquals("轿车", text(form, R.id.tv_car_type));
    }

    @Test
    public void setDefaultCar() {
        add("川A11111", true, "");
        add("川A22222", false, "");
        CarManageActivity screen = open(false);
        // Set default sits in the long-press dialog, not in the tap dialog.
        row(screen, 1).performLongClick();
        clickInDialog(R.id.tv_set_default);
        waitFor(() -> car(1).get("beDefault").getAsBoolean() && row(screen, 1).findViewById(R.id.tv_default).isShown());
        // The former default loses its flag on the server.
        assertFalse(car(0).get("beDefault").getAsBoolean());
    }

    @Test
    public void deleteCar() {
        add("川A11111", false, "");
        CarManageActivity screen = open(false);
        tap(row(screen, 0));
        clickInDialog(R.id.tv_delete);
        // Deleting takes two steps: the menu entry, then the confirm button.
        clickInDialog(R.id.tv_ensure);
        waitFor(() -> rowCount(screen) == 0);
        assertEquals(0, list(user, "user/carList").size());
    }

    @Test
    public void openNewCarForm() {
        CarManageActivity screen = open(false);
        tap(screen, R.id.tv_car_space_manager);
        CarEditActivity form = child(screen, CarEditActivity.class);
        assertEquals("新增车辆", text(form, R.id.pre_tv_title));
        type(form, R.id.et_car_number, "川A33333");
        tap(form, R.id.tv_car_type);
        // A one-label pick turns only the first wheel, the car type.
        pick("越野车");
        tap(form, R.id.tv_sure);
        waitFor(form::isFinishing);
        // After back() hands over the result, the list loads again and shows the new car.
        back(screen, form);
        waitFor(() -> rowCount(screen) == 1);
        assertEquals("川A33333", text(row(screen, 0), R.id.tv_number));
    }

    @Test
    public void openParkingManagement() {
        CarManageActivity screen = open(false);
        // In manage mode the right title view reads 车位管理 and opens the parking list.
        assertEquals("车位管理", text(screen, R.id.pre_v_right));
        tap(screen, R.id.pre_v_right);
        assertEquals("我的车位", text(child(screen, ParkingManageActivity.class), R.id.pre_tv_title));
    }

    @Test
    public void saveCar() throws Exception {
        // Makes car1.png available to the gallery picker used below.
        picture("car1.png");
        CarEditActivity form = start(CarEditActivity.class, null);
        type(form, R.id.et_car_number, "川A44444");
        tap(form, R.id.tv_car_type);
        pick("轿车");
        // The first image cell, with no photo yet, opens the gallery.
        tap(row((RecyclerView) form.findViewById(R.id.rv_images), 0));
        pickPictures("car1.png");
        // The counter shows chosen photos out of the maximum of 4.
        assertEquals("上传车辆图片(1/4)", text(form, R.id.tv_img_number));
        tap(form, R.id.tv_sure);
        waitFor(form::isFinishing);
        assertEquals("川A44444", car(0).get("licencePlate").getAsString());
        // The saved URL maps back to car1.png through uploaded().
        assertEquals("car1.png", uploaded(car(0).getAsJsonArray("images").get(0).getAsString()));
    }

    @Test
    public void chooseCarType() {
        CarEditActivity form = start(CarEditActivity.class, null);
        type(form, R.id.et_car_number, "川A55555");
        tap(form, R.id.tv_sure);
        // Saving without a type is refused with this toast.
        assertEquals("请选择车辆类型", toast());
        tap(form, R.id.tv_car_type);
        pick("商务车");
        assertEquals("商务车", text(form, R.id.tv_car_type));
        tap(form, R.id.tv_sure);
        waitFor(form::isFinishing);
        // The shown 商务车 is stored as type MPV.
        assertEquals("MPV", car(0).get("type").getAsString());
    }

    @Test
    public void addOrRemoveCarPhotos() throws Exception {
        picture("car2.png");
        picture("car3.png");
        // Seeds one photo hosted on the test server, so the form opens with one image.
        add("川A66666", false, server().baseUrl() + "files/seed/car.png");
        CarEditActivity form = editFirst(open(false));
        RecyclerView images = form.findViewById(R.id.rv_images);
        // Deleting it drops the count to 0/4, and row 0 becomes the add cell tapped next.
        tap(row(images, 0).findViewById(R.id.img_delete));
        assertEquals("上传车辆图片(0/4)", text(form, R.id.tv_img_number));
        tap(row(images, 0));
        pickPictures("car2.png", "car3.png");
        assertEquals("上传车辆图片(2/4)", text(form, R.id.tv_img_number));
        tap(form, R.id.tv_sure);
        waitFor(form::isFinishing);
        JsonArray saved = car(0).getAsJsonArray("images");
        assertEquals(2, saved.size());
        // Compared as sets, so the order of the two saved images is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("car2.png", "car3.png")), new HashSet<>(Arrays.asList(uploaded(saved.get(0).getAsString()), uploaded(saved.get(1).getAsString()))));
    }
}
