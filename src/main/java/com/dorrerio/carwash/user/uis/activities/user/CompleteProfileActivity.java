/*
 * Collects a user name, plate number and car type, sends them with NetService.completeProfile,
 * then opens MainActivity and closes. The car type comes from a picker built on first use, which
 * writes the chosen name as tvCarType's text and its code as that view's tag; onCompleteAction
 * later reads the tag back. The city row asks for location permissions and then starts
 * MapChooseActivity, whose result fills tvCity, longitude and latitude. The title-bar button and
 * the back key both go straight to MainActivity.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.MapAddressEntity;
import com.dorrerio.carwash.user.entities.NormalParamEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.map.MapChooseActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import java.util.ArrayList;

/**
 * 完善信息
 */
public class CompleteProfileActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_right)
    TextView preVRight;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_car_number)
    EditText etCarNumber;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_cartype_tag)
    TextView tvCartypeTag;
    @BindView(R.id.ll_choose_car_type)
    LinearLayout llChooseCarType;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_city_tag)
    TextView tvCityTag;
    @BindView(R.id.ll_choose_city_type)
    LinearLayout llChooseCityType;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_space_number)
    EditText etSpaceNumber;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * The three car types the picker offers, each a type code paired with a display name.
     */
    private ArrayList<NormalParamEntity> carTypeOptions;
    /**
     * Stay null until a non-empty map result arrives in onActivityResult.
     */
    private Double longitude, latitude;
    /**
     * Built together with carTypeOptions on the first showCarTypePicker call.
     */
    private OptionsPickerView carTypePicker;

    @Override
    public int getContentViewId() {
        return R.layout.activity_complete_profile;
    }

    @Override
    protected String getTitleText() {
        return "完善信息";
    }

    /**
     * No setup is done here; the picker is built only when the car-type row is clicked.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @OnClick({R.id.pre_v_right, R.id.ll_choose_car_type, R.id.ll_choose_city_type, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_right:
                startMainAct();
                break;
            case R.id.ll_choose_car_type:
                showCarTypePicker();
                break;
            case R.id.ll_choose_city_type:
                checkLocation();
                break;
            case R.id.tv_sure:
                onCompleteAction();
                break;
        }
    }

    private void startMainAct() {
        startActivity(MainActivity.class);
        finish();
    }

    public void showCarTypePicker() {
        // Rebuilds both the list and the picker if either is missing; otherwise the existing
        // picker is shown again.
        if (carTypePicker == null || carTypeOptions == null) {
            carTypeOptions = new ArrayList<>();
            carTypeOptions.add(new NormalParamEntity("ORV", "越野车"));
            carTypeOptions.add(new NormalParamEntity("SALOON", "轿车"));
            carTypeOptions.add(new NormalParamEntity("MPV", "商务车"));
            carTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (carTypeOptions == null || carTypeOptions.size() <= options1) {
                        // Guards against a selected index beyond the end of the option list.
                        return;
                    }
                    // For example, index 1 shows the saloon name and stores "SALOON" as the tag,
                    // which onCompleteAction sends as the type.
                    NormalParamEntity item = carTypeOptions.get(options1);
                    tvCarType.setText(item.getName());
                    tvCarType.setTag(item.getType());
                }
            }).setCyclic(false, false, false)
                    .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .build();
            carTypePicker.setPicker(carTypeOptions);
            // tvCartypeTag is selected while the picker is open and deselected here when the
            // picker is dismissed.
            carTypePicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    tvCartypeTag.setSelected(false);
                }
            });
        }
        KeyBoardUtils.closeKeybord(this);
        carTypePicker.show();
        tvCartypeTag.setSelected(true);
    }

    public void checkLocation() {
        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // MapChooseActivity is started from agreeAllPermission, the callback for when all the
        // listed location permissions are granted.
        checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                startActivityForResult(MapChooseActivity.class, 4001);
            }
        }, "请授予定位相关权限", permissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires RESULT_OK, request code 4001 and non-null data. A map result for which
        // MapAddressEntity.isEmpty is true leaves the previous city and coordinates in place.
        if (RESULT_OK == resultCode && 4001 == requestCode && data != null) {
            MapAddressEntity mapAddressEntity = data.getParcelableExtra("value_1");
            if (!MapAddressEntity.isEmpty(mapAddressEntity)) {
                longitude = mapAddressEntity.getLongitude();
                latitude = mapAddressEntity.getLatitude();
                tvCity.setText(mapAddressEntity.getAddress());
            }
        }
    }

    /**
     * Checks name, plate and type in that order and stops with a toast at the first one missing.
     * tvSure is disabled for the duration of the request and enabled again on both success and
     * error, so a second submission cannot start while one is pending.
     */
    private void onCompleteAction() {
        if (TextUtils.isEmpty(CommonUtil.getEditText(etUserName))) {
            showToast("请设置你的用户名");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCarNumber))) {
            showToast("请输入车牌号");
            return;
        }
        // The tag is null until a type has been picked, and TextUtils.isEmpty treats null as
        // empty.
        String type = (String) tvCarType.getTag();
        if (TextUtils.isEmpty(type)) {
            showToast("请选择车辆类型");
            return;
        }
        tvSure.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        // The name is read directly from etUserName, while the plate goes through
        // CommonUtil.getEditText as in the check above.
        NetService.getInstance().completeProfile(etUserName.getText().toString(), type, CommonUtil.getEditText(etCarNumber))
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {

                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        hideProgress();
                        tvSure.setEnabled(true);
                    }

                    @Override
                    public void onNext(String result) {
                        tvSure.setEnabled(true);
                        hideProgress();
                        startActivity(MainActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        startMainAct();
    }
}
