package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.uis.activities.user.CarEditActivity;
import com.dorrerio.carwash.user.uis.activities.user.CarManageActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingManageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My cars: the list (manage and choose mode) and the car form with its photos. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {
    private String user;

    @Before
    public void setUp() {
        user = newUser();
    }

    private void add(String plate, boolean beDefault, String images) {
        TestSupport.server().call(user, "user/carAdd", "type", "SALOON", "licencePlate", plate, "images", images,
                "beDefault", String.valueOf(beDefault));
    }

    private JsonObject car(int index) {
        return list(user, "user/carList").get(index).getAsJsonObject();
    }

    private CarManageActivity open(boolean choose) {
        Bundle extras = new Bundle();
        extras.putBoolean("value_1", true);
        return TestSupport.start(CarManageActivity.class, choose ? extras : null);
    }

    private String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listMyCars() {
        add("川A11111", true, "");
        CarManageActivity screen = open(false);
        assertEquals("我的车辆", TestSupport.text(screen, R.id.pre_tv_title));
        assertEquals("川A11111", text(row(screen, 0), R.id.tv_number));
        assertEquals("轿车", text(row(screen, 0), R.id.tv_type));
        assertTrue(row(screen, 0).findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void chooseCarForOrder() {
        add("川A11111", false, "");
        add("川A22222", false, "");
        CarManageActivity screen = open(true);
        assertEquals("选择车辆", TestSupport.text(screen, R.id.pre_tv_title));
        assertFalse(screen.findViewById(R.id.pre_v_right).isShown());
        tap(row(screen, 1));
        CarEntity chosen = result(screen);
        assertEquals("川A22222", chosen.getLicencePlate());
        assertEquals(car(1).get("carId").getAsLong(), chosen.getCarId());
    }

    @Test
    public void openCarForEditing() {
        add("川A11111", false, "");
        CarManageActivity screen = open(false);
        tap(row(screen, 0));
        tapDialog(R.id.tv_edit);
        CarEditActivity form = child(screen, CarEditActivity.class);
        assertEquals("编辑车辆", TestSupport.text(form, R.id.pre_tv_title));
        assertEquals("川A11111", TestSupport.text(form, R.id.et_car_number));
        assertEquals("轿车", TestSupport.text(form, R.id.tv_car_type));
    }

    @Test
    public void setDefaultCar() {
        add("川A11111", true, "");
        add("川A22222", false, "");
        CarManageActivity screen = open(false);
        row(screen, 1).performLongClick();
        tapDialog(R.id.tv_set_default);
        TestSupport.waitFor(() -> car(1).get("beDefault").getAsBoolean());
        assertFalse(car(0).get("beDefault").getAsBoolean());
        TestSupport.waitFor(() -> row(screen, 1).findViewById(R.id.tv_default).isShown());
        assertFalse(row(screen, 0).findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void deleteCar() {
        add("川A11111", false, "");
        CarManageActivity screen = open(false);
        tap(row(screen, 0));
        tapDialog(R.id.tv_delete);
        tapDialog(R.id.tv_ensure);
        TestSupport.waitFor(() -> rows(screen) == 0);
        assertEquals(0, list(user, "user/carList").size());
    }

    @Test
    public void openNewCarForm() {
        CarManageActivity screen = open(false);
        tap(screen, R.id.tv_car_space_manager);
        CarEditActivity form = child(screen, CarEditActivity.class);
        assertEquals("新增车辆", TestSupport.text(form, R.id.pre_tv_title));
        ((EditText) form.findViewById(R.id.et_car_number)).setText("川A33333");
        tap(form, R.id.tv_car_type);
        pick("越野车");
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        back(screen, form);
        TestSupport.waitFor(() -> rows(screen) == 1);
        assertEquals("川A33333", text(row(screen, 0), R.id.tv_number));
    }

    @Test
    public void openParkingManagement() {
        CarManageActivity screen = open(false);
        assertEquals("车位管理", TestSupport.text(screen, R.id.pre_v_right));
        tap(screen, R.id.pre_v_right);
        ParkingManageActivity parking = child(screen, ParkingManageActivity.class);
        assertEquals("我的车位", TestSupport.text(parking, R.id.pre_tv_title));
    }

    @Test
    public void saveCar() throws Exception {
        picture("car1.png", "car photo 1");
        CarEditActivity form = TestSupport.start(CarEditActivity.class, null);
        ((EditText) form.findViewById(R.id.et_car_number)).setText("川A44444");
        tap(form, R.id.tv_car_type);
        pick("轿车");
        RecyclerView images = form.findViewById(R.id.rv_images);
        tap(row(images, 0));
        pickPictures("car1.png");
        assertEquals("上传车辆图片(1/4)", TestSupport.text(form, R.id.tv_img_number));
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        JsonObject car = car(0);
        assertEquals("川A44444", car.get("licencePlate").getAsString());
        assertEquals("SALOON", car.get("type").getAsString());
        assertEquals("car photo 1", uploaded(car.getAsJsonArray("images").get(0).getAsString()));
    }

    @Test
    public void chooseCarType() {
        CarEditActivity form = TestSupport.start(CarEditActivity.class, null);
        ((EditText) form.findViewById(R.id.et_car_number)).setText("川A55555");
        tap(form, R.id.tv_sure);
        assertEquals("请选择车辆类型", toast());
        tap(form, R.id.tv_car_type);
        pick("商务车");
        assertEquals("商务车", TestSupport.text(form, R.id.tv_car_type));
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        assertEquals("MPV", car(0).get("type").getAsString());
    }

    @Test
    public void addOrRemoveCarPhotos() throws Exception {
        picture("car2.png", "car photo 2");
        picture("car3.png", "car photo 3");
        add("川A66666", false, TestSupport.server().baseUrl() + "files/seed/car.png");
        CarManageActivity screen = open(false);
        tap(row(screen, 0));
        tapDialog(R.id.tv_edit);
        CarEditActivity form = child(screen, CarEditActivity.class);
        RecyclerView images = form.findViewById(R.id.rv_images);
        assertEquals("上传车辆图片(1/4)", TestSupport.text(form, R.id.tv_img_number));
        tap(row(images, 0).findViewById(R.id.img_delete));
        assertEquals("上传车辆图片(0/4)", TestSupport.text(form, R.id.tv_img_number));
        tap(row(images, 0));
        pickPictures("car2.png", "car3.png");
        assertEquals("上传车辆图片(2/4)", TestSupport.text(form, R.id.tv_img_number));
        tap(form, R.id.tv_sure);
        TestSupport.waitFor(form::isFinishing);
        JsonArray saved = car(0).getAsJsonArray("images");
        assertEquals(2, saved.size());
        assertEquals(new HashSet<>(Arrays.asList("car photo 2", "car photo 3")),
                new HashSet<>(Arrays.asList(uploaded(saved.get(0).getAsString()), uploaded(saved.get(1).getAsString()))));
    }
}
