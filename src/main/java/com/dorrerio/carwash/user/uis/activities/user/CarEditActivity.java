/*
 * Form for adding or editing a car, with a plate number, a type picked from three fixed options, a
 * default switch and up to four images. It runs in edit mode when a CarEntity is passed under
 * "value_1". Saving validates the form and uploads any local image files through
 * NetService.uploadFiles. That upload calls back uploadSuccess or uploadFailed on this activity,
 * and uploadSuccess then sends carAdd with the joined image string. The image adapter holds
 * existing remote URLs and new local paths together in display order. A successful save sets
 * RESULT_OK and finishes.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.entities.NormalParamEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.nets.NetUpload;
import com.dorrerio.carwash.user.uis.adapters.BaseAdapterWithHF;
import com.dorrerio.carwash.user.uis.adapters.UploadImageAdapter;
import com.dorrerio.carwash.user.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DealScrollRecyclerView;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.GridSpacingItemDecoration;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.dorrerio.carwash.user.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarEditActivity extends BaseSwipeBackActivity implements BaseAdapterWithHF.OnItemClickListener<Object>, NetUpload.OnUploadCompletedListener {
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.et_car_number)
    EditText etCarNumber;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_img_number)
    TextView tvImgNumber;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.sb_play_button)
    SwitchButton sbDefault;
    private UploadImageAdapter uploadAdapter;
    private CarEntity carEntity;
    private OptionsPickerView carTypePicker;
    private ArrayList<NormalParamEntity> carTypeOptions;
    /**
     * Holds the selected type code, such as "SALOON"; an empty string means no type has been
     * chosen yet, and save refuses to proceed in that case.
     */
    private String selectType = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_add;
    }

    @Override
    protected String getTitleText() {
        // carEntity is assigned here from the intent, and initViews relies on it to choose edit
        // mode and fill in the form.
        carEntity = getIntent().getParcelableExtra("value_1");
        return carEntity == null ? "新增车辆" : "编辑车辆";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before the prefill below, because it creates uploadAdapter.
        initRecycle();
        KeyBoardUtils.closeKeybord(this);
        if (carEntity != null) {
            sbDefault.setChecked(carEntity.isBeDefault());
            selectType = carEntity.getType();
            // The stored type code is kept in selectType, and its display name comes from
            // FormatUtils.
            tvCarType.setText(FormatUtils.getInstance().getCarTypeByType(selectType));
            etCarNumber.setText(carEntity.getLicencePlate());
            uploadAdapter.addDatas(carEntity.getImages());
            updateImgNumberUI(carEntity.getImages().size());
        }
    }

    private void initRecycle() {
        // Four columns match the four-image limit set on the adapter.
        rvImages.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.spacing_small), false));
        uploadAdapter = new UploadImageAdapter(this);
        uploadAdapter.setMaxCount(4);
        DealScrollRecyclerView.getInstance().dealAdapter(uploadAdapter, rvImages, new FullyGridLayoutManager(this, 4));
        uploadAdapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.tv_car_type, R.id.tv_sure})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_sure:
                save();
                break;
            case R.id.tv_car_type:
                showCarTypePicker(selectType);
                break;
            default:
                break;
        }
    }

    private void save() {
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCarNumber))) {
            showToast("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(selectType)) {
            showToast("请选择车辆类型");
            return;
        }
        // If there are no images, null is sent. If all images are already remote, their joined
        // string is sent directly. If any image is local, it is uploaded first and carAdd
        // continues from uploadSuccess.
        if (uploadAdapter.getItemRealCount() > 0) {
            List<File> uploadDatas = uploadAdapter.getUploadDatas();
            if (uploadDatas.size() > 0) {
                showProgressDialog(getString(R.string.wait));
                NetService.getInstance().uploadFiles(this, uploadDatas, this);
            } else {
                publishSaveCarInfoRequest(NetService.getInstance().getUploadResultString(uploadAdapter.getAllDatas()));
            }
        } else {
            publishSaveCarInfoRequest(null);
        }
    }

    private void publishSaveCarInfoRequest(String images) {
        showProgressDialog(getString(R.string.wait));
        // The save button stays disabled until the request answers; both callbacks enable it again
        // so the form can be retried.
        tvSure.setEnabled(false);
        // A null car id creates a new car; an existing id updates that car.
        Long carId = carEntity == null ? null : carEntity.getCarId();
        String licencePlate = etCarNumber.getText().toString();
        NetService.getInstance().carAdd(carId, selectType, licencePlate,
                images, sbDefault.isChecked())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        tvSure.setEnabled(true);
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String results) {
                        tvSure.setEnabled(true);
                        showToast("操作成功");
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int i, Object o, BaseAdapterWithHF<Object> baseAdapterWithHF) {
        if (beFastClick()) {
            return;
        }
        if (view.getId() == R.id.img_delete) {
            uploadAdapter.deleteItemData(o);
            updateImgNumberUI(uploadAdapter.getItemRealCount());
        } else {
            // Only taps at or past the footer position, which is the add slot, open the selector,
            // and they allow just the remaining capacity; for example, with 1 of 4 images present,
            // up to 3 more can be picked.
            if (i >= uploadAdapter.getItemCount() - uploadAdapter.getFooterCount()) {
                showPictureSelector(uploadAdapter.getMaxCount() - uploadAdapter.getItemRealCount());
            }
        }
    }

    private void showPictureSelector(int maxSelectNumber) {
        PictureSelectorUtil.showPictureSelectorMultiple(this, maxSelectNumber, true, new RxBusResultSubscriber<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                // Selected images are added as local paths and uploaded only when the form is
                // saved.
                ArrayList<String> images = PictureSelectorUtil.convertMultipleResultToPath(imageMultipleResultEvent);
                if (images.size() > 0) {
                    uploadAdapter.addDatas(images);
                    updateImgNumberUI(uploadAdapter.getItemRealCount());
                }
            }
        });
    }

    private void updateImgNumberUI(int size) {
        tvImgNumber.setText(String.format("上传车辆图片(%s/4)", size));
    }

    @Override
    public void uploadSuccess(List<String> imgUrl) {
        List<String> datas = new ArrayList<>();
        // Index into imgUrl, which advances once for each local path replaced.
        int i = 0;
        for (Object obj : uploadAdapter.getDatas()) {
            String object = obj.toString();
            // Empty entries and entries starting with "http" are kept as they are; each other
            // entry takes the next uploaded URL in order. For example, [remote R, local x, local
            // y] with imgUrl [u1, u2] becomes [R, u1, u2]. This relies on imgUrl following the
            // same order as the local entries.
            if (TextUtils.isEmpty(object) || object.startsWith("http")) {
                datas.add(object);
            } else {
                datas.add(imgUrl.get(i++));
            }
        }
        publishSaveCarInfoRequest(NetService.getInstance().getUploadResultString(datas));
    }

    public void showCarTypePicker(String type) {
        // The option list and the picker are built once and reused on later calls.
        if (carTypePicker == null || carTypeOptions == null) {
            carTypeOptions = new ArrayList<>();
            carTypeOptions.add(new NormalParamEntity("ORV","越野车"));
            carTypeOptions.add(new NormalParamEntity("SALOON","轿车"));
            carTypeOptions.add(new NormalParamEntity("MPV","商务车"));
            carTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Guards against an index outside the three built options before reading the
                    // selection.
                    if (carTypeOptions == null || carTypeOptions.size() <= options1) {
                        return;
                    }
                    NormalParamEntity selectedCarType = carTypeOptions.get(options1);
                    tvCarType.setText(selectedCarType.getName());
                   selectType=selectedCarType.getType();
                }
            }).setCyclic(false, false, false)
                    .setCancelColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .build();
            carTypePicker.setPicker(carTypeOptions);
        }
        KeyBoardUtils.closeKeybord(this);
        // The current type is preselected only when FormatUtils finds an index for it; with an
        // empty type, the picker keeps its default position.
        if (FormatUtils.getInstance().getTypeIndex(type)>=0) {
            carTypePicker.setSelectOptions(FormatUtils.getInstance().getTypeIndex(type));
        }
        carTypePicker.show();
    }

    @Override
    public void uploadFailed(ApiException ex) {
        // Only the progress dialog is dismissed here; carAdd is never reached, so the form stays
        // as it was for another try.
        hideProgress();
        showToast(ex.getDisplayMessage());
    }
}
