/*
 * Form for adding or editing a delivery address, opened with an optional AddressEntity in extra
 * "value_1". With no entity it starts a blank one and hides delete; otherwise it fills the fields
 * from the entity and shows delete. The area picker writes province, city and county adcodes plus
 * a joined region name into the same entity, and save validates and sends them with the text
 * fields through NetService.addressAdd. Delete goes through a confirm dialog to
 * NetService.addressRemove. Both network calls set RESULT_OK and finish on success.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.entities.AliCityEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.AddressPickerUtil;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.suke.widget.SwitchButton;

public class AddressEditActivity extends BaseSwipeBackActivity implements AddressPickerUtil.OnAreaSelectedListener {
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.img_clear_name)
    ImageView imgClearName;
    @BindView(R.id.img_clear_mobile)
    ImageView imgClearMobile;
    @BindView(R.id.sb_play_button)
    SwitchButton sbDefault;

    private AddressPickerUtil addressUtil;
    /**
     * The address being edited. It is assigned in getTitleText, replaced with a blank instance in
     * initViews when no extra was given, and afterwards updated by onAreaSelect and read by save.
     */
    private AddressEntity entity;

    @Override
    protected String getTitleText() {
        entity = getIntent().getParcelableExtra("value_1");
        // A null extra selects add mode ("新增地址"); otherwise the title is "编辑地址".
        return entity == null ? "新增地址" : "编辑地址";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initAddressUtil();
        if (entity != null) {
            sbDefault.setChecked(entity.isBeDefault());
            etAddress.setText(entity.getDetailAddress());
            // Each setSelection moves the cursor to the end of the text just filled in.
            etAddress.setSelection(etAddress.getText().length());
            etMobile.setText(entity.getMobile());
            etMobile.setSelection(etMobile.getText().length());
            etName.setText(entity.getConsignee());
            etName.setSelection(etName.getText().length());
            tvArea.setText(entity.getRegionName());
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            // A blank entity lets onAreaSelect and save write to and read from it without null
            // checks.
            entity = new AddressEntity();
            tvDelete.setVisibility(View.GONE);
        }
    }

    private void initAddressUtil() {
        // The picker loads its area data from the asset name "gd_district.json" and reports the
        // chosen area back through onAreaSelect.
        addressUtil = new AddressPickerUtil(this, true, true, true, "gd_district.json");
        addressUtil.setSelectListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_address_edit;
    }

    @OnClick({R.id.tv_save, R.id.tv_area, R.id.tv_delete, R.id.img_clear_name, R.id.img_clear_mobile})
    public void onViewClicked(View view) {
        // Returns early when the base class's beFastClick reports a tap as too quick.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_area:
                KeyBoardUtils.closeKeybord(this);
                // The picker opens 100 ms after the keyboard close request, not in the same step.
                tvArea.postDelayed(() -> addressUtil.showPicker(), 100);
                break;
            case R.id.tv_delete:
                showDeleteAddressDialog(entity);
                break;
            case R.id.img_clear_name:
                etName.setText("");
                etName.setSelection(etName.getText().length());
                break;
            case R.id.img_clear_mobile:
                etMobile.setText("");
                etMobile.setSelection(etMobile.getText().length());
                break;
            default:
                break;
        }
    }

    private void showDeleteAddressDialog(AddressEntity entity) {
        // Nothing happens without an entity or when its id is 0; in add mode the delete button is
        // already hidden.
        if (entity == null || entity.getAddressId() == 0) {
            return;
        }
        TipDialog dialog = new TipDialog<AddressEntity>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<AddressEntity>() {
            @Override
            public void onEnsureClick(AddressEntity data) {
                // data is the entity given to dialog.show below, handed back on confirm.
                deleteAddress(data);
            }

            @Override
            public void onCancelClick(AddressEntity data) {

            }
        });
        dialog.show("确认删除地址？", entity);
    }

    private void deleteAddress(AddressEntity entity) {
        if (entity == null) {
            return;
        }
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .addressRemove(entity.getAddressId())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(String resultData) {
                        hideProgress();
                        showToast("删除成功");
                        // RESULT_OK tells the calling screen that the address list changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void save() {
        if (TextUtils.isEmpty(CommonUtil.getEditText(etName))) {
            showToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etMobile))) {
            showToast("请输入手机号码");
            return;
        }
        // Only onAreaSelect or an edited entity sets these three adcodes, so a new address fails
        // here until an area is picked.
        if (TextUtils.isEmpty(entity.getProvinceAD()) || TextUtils.isEmpty(entity.getCityAD()) || TextUtils.isEmpty(entity.getCountyAD())) {
            showToast("请选择所在区域");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etAddress))) {
            showToast("请输入详细地址");
            return;
        }
        // Detail text shorter than five characters is rejected; "abcd" (4) stops here, while
        // "abcde" passes.
        if (CommonUtil.getEditText(etAddress).length() < 5) {
            showToast("详细地址内容过短");
            return;
        }
        // Disabled to block repeat submissions; both callbacks re-enable it.
        tvSave.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .addressAdd(entity.getAddressId(), entity.getProvinceAD(), entity.getCityAD(), entity.getCountyAD() ,
                        entity.getRegionName(), etAddress.getText().toString(), etName.getText().toString(),
                        etMobile.getText().toString(), sbDefault.isChecked())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        tvSave.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onNext(String resultData) {
                        showToast("操作成功");
                        tvSave.setEnabled(true);
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onAreaSelect(AliCityEntity province, AliCityEntity city, AliCityEntity area, int proId, int cityId, int aId, View view) {
        // If any of the three levels is missing, the entity is left unchanged and the previous
        // area stays shown.
        if (province == null || city == null || area == null) {
            showToast("地址选择出现错误");
            return;
        }
        entity.setProvinceAD(province.getAdcode());
        entity.setCityAD(city.getAdcode());
        entity.setCountyAD(area.getAdcode());
        // Names are joined with no separator, so "A", "B" and "C" become "ABC", which is stored on
        // the entity and shown in tvArea.
        String regionName = String.format("%s%s%s", province.getName(), city.getName(), area.getName());
        entity.setRegionName(regionName);
        tvArea.setText(regionName);
    }

    @Override
    protected void onDestroy() {
        // The picker is released before the base class tears the activity down.
        if (addressUtil != null) {
            addressUtil.onDestroy();
        }
        super.onDestroy();
    }
}
