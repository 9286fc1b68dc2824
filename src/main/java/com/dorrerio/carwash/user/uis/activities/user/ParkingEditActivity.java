/*
 * Lets the user add or edit a parking spot tied to a chosen cell, or record a temporary spot at a
 * free map address; the intent extras pick which mode applies. Two map screens return an address
 * or a cell through onActivityResult. save checks the form, uploads any new local images, then
 * sends one parkingAdd request whose success result closes the screen. The fields are filled by
 * getTitleText and initViews, changed by onActivityResult, and read by save and
 * publishSaveParkingRequest. The image grid mixes existing URLs with newly picked local paths, and
 * uploadSuccess puts the returned URLs back into that order before the request is sent.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.MapAddressEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.nets.NetUpload;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseCellActivity;
import com.dorrerio.carwash.user.uis.activities.map.MapChooseActivity;
import com.dorrerio.carwash.user.uis.adapters.BaseAdapterWithHF;
import com.dorrerio.carwash.user.uis.adapters.UploadImageAdapter;
import com.dorrerio.carwash.user.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DealScrollRecyclerView;
import com.dorrerio.carwash.user.utils.GridSpacingItemDecoration;
import com.dorrerio.carwash.user.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParkingEditActivity extends BaseSwipeBackActivity implements BaseAdapterWithHF.OnItemClickListener<Object>, NetUpload.OnUploadCompletedListener {

    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_choose_cell)
    TextView tvChooseCell;
    @BindView(R.id.et_address_details)
    EditText etAddressDetails;
    @BindView(R.id.img_clear_address)
    ImageView imgClearAddress;
    @BindView(R.id.et_park_number)
    EditText etParkNumber;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.sb_play_button)
    SwitchButton sbDefault;
    @BindView(R.id.ll_choose_cell)
    LinearLayout llChooseCell;
    @BindView(R.id.ll_choose_address)
    LinearLayout llChooseAddress;
    @BindView(R.id.ll_switch_button)
    LinearLayout llSwitchButton;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.tv_img_number)
    TextView tvImgNumber;

    /**
     * Grid adapter for the images; its entries are existing URL strings or local paths added by
     * the picker, capped at four by initRecycle.
     */
    private UploadImageAdapter uploadAdapter;
    /**
     * Coordinates sent with the request; set from the intent cell, the edited entity or a map
     * pick, and overwritten from cell in save outside temporary mode.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Temporary mode uses a free map address instead of a cell and hides the default switch.
     */
    private boolean temporary;
    /**
     * Passed as the first argument of parkingAdd; stays null for a new spot and holds the entity's
     * id when editing.
     */
    private Long parkId;
    private ParkingEntity entity;
    /**
     * Chosen cell: comes from the intent extra, is replaced by the entity's cell in initViews, and
     * by a cell-picker result in onActivityResult.
     */
    private CellEntity cell;
    /**
     * When true, initViews disables the cell row and removes its arrow, so a cell passed in by the
     * caller cannot be changed here.
     */
    private boolean notAllowCell;

    /**
     * Besides the title, this reads the intent extras into fields that initViews, save and
     * publishSaveParkingRequest use, and sets which rows the mode shows.
     */
    @Override
    protected String getTitleText() {
        entity = getIntent().getParcelableExtra("value_1");
        temporary = getIntent().getBooleanExtra("value_2", false);
        cell = getIntent().getParcelableExtra("value_3");
        // A cell whose id is 0 does not lock the row, so the user can still pick one.
        notAllowCell = cell != null && cell.getCellId() != 0;
        if (temporary) {
            if (cell != null) {
                longitude = cell.getLongitude();
                latitude = cell.getLatitude();
                tvAddress.setText(cell.getName());
            }
            llChooseAddress.setVisibility(View.VISIBLE);
            llChooseCell.setVisibility(View.GONE);
            llSwitchButton.setVisibility(View.GONE);
        } else {
            llChooseAddress.setVisibility(View.GONE);
            llChooseCell.setVisibility(View.VISIBLE);
            llSwitchButton.setVisibility(View.VISIBLE);
        }
        // Temporary mode takes priority for the title; otherwise a null entity means a new spot
        // and a non-null one means editing.
        return temporary ? "临时停车位" : entity == null ? "新增车位" : "编辑车位";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initRecycle();
        // Edit mode fills the form from the entity; its cell replaces any intent cell, while
        // notAllowCell keeps the value computed from the intent.
        if (entity != null) {
            this.parkId = entity.getParkingId();
            sbDefault.setChecked(entity.isBeDefault());
            longitude = entity.getLongitude();
            latitude = entity.getLatitude();
            tvAddress.setText(entity.getAddress());
            etAddressDetails.setText(entity.getAddress());
            etParkNumber.setText(entity.getSerial());
            etRemark.setText(entity.getRemark());
            cell = entity.getCell();
            uploadAdapter.addDatas(entity.getImages());
            // The counter shows the adapter's real item count, e.g. two stored images give
            // "(2/4)".
            tvImgNumber.setText(String.format("上传图片         (选填)上传车辆照片(%s/4)", uploadAdapter.getItemRealCount()));
        }
        // Runs in every mode, so the label is empty when no cell is known.
        tvChooseCell.setText(cell != null ? cell.getName() : "");
        tvChooseCell.setEnabled(!notAllowCell);
        tvChooseCell.setCompoundDrawablesWithIntrinsicBounds(0, 0, notAllowCell ? 0 : R.drawable.ic_user_arrow_right, 0);
    }

    private void initRecycle() {
        // Four columns, matching the four-image cap set just below.
        rvImages.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.spacing_small), false));
        uploadAdapter = new UploadImageAdapter(this);
        uploadAdapter.setMaxCount(4);
        DealScrollRecyclerView.getInstance().dealAdapter(uploadAdapter, rvImages, new FullyGridLayoutManager(this, 4));
        uploadAdapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.img_clear_park_number, R.id.img_clear_address, R.id.tv_sure, R.id.tv_address, R.id.tv_choose_cell})
    public void onViewClicked(View view) {
        // Returns early when beFastClick reports a rapid repeat tap, so a double tap cannot start
        // save twice.
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_sure:
                save();
                break;
            case R.id.img_clear_address:
                etAddressDetails.setText("");
                break;
            case R.id.img_clear_park_number:
                etParkNumber.setText("");
                break;
            case R.id.tv_address:
                checkLocation();
                break;
            case R.id.tv_choose_cell:
                chooseCell();
                break;
            default:
                break;
        }
    }

    private void chooseCell() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // The cell picker opens only after both location permissions are granted; request code
        // 4002 matches the cell branch in onActivityResult.
        checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("value_3", true);
                startActivityForResult(MapChooseCellActivity.class, 4002, bundle);
            }
        }, "请授予定位相关权限", permissions);
    }

    public void checkLocation() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Request code 4001 matches the address branch in onActivityResult.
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
        // Only successful results that carry data are applied; a cancelled pick keeps the current
        // address and coordinates.
        if (RESULT_OK == resultCode && 4001 == requestCode && data != null) {
            MapAddressEntity addressEntity = data.getParcelableExtra("value_1");
            // The old coordinates are kept when the map returns an empty address.
            if (!MapAddressEntity.isEmpty(addressEntity)) {
                this.longitude = addressEntity.getLongitude();
                this.latitude = addressEntity.getLatitude();
                tvAddress.setText(addressEntity.getAddress());
            }
        }
        // Only the cell is stored here; its coordinates are copied later, in save.
        if (RESULT_OK == resultCode && 4002 == requestCode && data != null) {
            CellEntity result = data.getParcelableExtra("value_1");
            if (result != null) {
                this.cell = result;
                tvChooseCell.setText(result.getName());
            }
        }
    }

    private void save() {
        // 参数校验和设置
        if (!temporary) {
            // Each check shows a toast and stops at the first failure, without disabling the
            // button.
            if (cell == null) {
                showToast("选择小区");
                return;
            }
            if (TextUtils.isEmpty(CommonUtil.getEditText(etParkNumber))) {
                showToast("请输入车位号");
                return;
            }
            // Outside temporary mode the cell's coordinates are always sent, replacing any loaded
            // from the entity.
            longitude = cell.getLongitude();
            latitude = cell.getLatitude();
        } else {
            if (TextUtils.isEmpty(CommonUtil.getEditText(tvAddress))) {
                showToast("选择地区");
                return;
            }
            if (TextUtils.isEmpty(CommonUtil.getEditText(etAddressDetails))) {
                showToast("请填写详细地址");
                return;
            }
            // The detail text needs at least five characters; "Rm 1" (four) is rejected.
            if (CommonUtil.getEditText(etAddressDetails).length() < 5) {
                showToast("详细地址内容过短");
                return;
            }
        }

        // The button stays disabled until the request or upload ends; each failure path re-enables
        // it.
        tvSure.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        // New local files are uploaded first and the save continues in uploadSuccess; URL-only
        // lists are joined directly; no images sends null.
        if (uploadAdapter.getItemRealCount() > 0) {
            List<File> datas = uploadAdapter.getUploadDatas();
            if (datas.size() > 0) {
                showProgressDialog(getString(R.string.wait));
                NetService.getInstance().uploadFiles(this, datas, this);
            } else {
                publishSaveParkingRequest(NetService.getInstance().getUploadResultString(uploadAdapter.getAllDatas()));
            }
        } else {
            publishSaveParkingRequest(null);
        }

    }

    private void publishSaveParkingRequest(String imgs) {
        // The address sent is the typed detail in temporary mode and the cell's address otherwise;
        // a cell id is sent only outside temporary mode when a cell exists.
        NetService.getInstance()
                .parkingAdd(parkId, temporary, temporary ? CommonUtil.getEditText(etAddressDetails) : cell.getAddress(),
                        CommonUtil.getEditText(etParkNumber), CommonUtil.getEditText(etRemark), imgs, longitude,
                        latitude, sbDefault.isChecked(), temporary || cell == null ? null : cell.getCellId())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<ParkingEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Re-enables the button and hides progress so the user can retry.
                        showToast(ex.getDisplayMessage());
                        tvSure.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onNext(ParkingEntity response) {
                        showToast("操作成功");
                        tvSure.setEnabled(true);
                        hideProgress();
                        Intent intent = new Intent();
                        // Only temporary mode hands the saved entity back to the caller; the other
                        // modes return RESULT_OK with an empty intent.
                        if (temporary) {
                            intent.putExtra("value_1", response);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, Object data, BaseAdapterWithHF<Object> adapter) {
        if (beFastClick()) return;
        // The delete icon removes that entry and refreshes the counter.
        if (view.getId() == R.id.img_delete) {
            uploadAdapter.deleteItemData(data);
            tvImgNumber.setText(String.format("上传图片         (选填)上传车辆照片(%s/4)", uploadAdapter.getItemRealCount()));
        } else if (position >= uploadAdapter.getItemCount() - uploadAdapter.getFooterCount()) {
            showPictureSelector(uploadAdapter.getMaxCount() - uploadAdapter.getItemRealCount());
        }
    }

    private void showPictureSelector(int max) {
        PictureSelectorUtil.showPictureSelectorMultiple(this, max, true, new RxBusResultSubscriber<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                ArrayList<String> datas = PictureSelectorUtil.convertMultipleResultToPath(imageMultipleResultEvent);
                // An empty selection leaves the adapter and counter unchanged.
                if (datas.size() > 0) {
                    uploadAdapter.addDatas(datas);
                    tvImgNumber.setText(String.format("上传图片         (选填)上传车辆照片(%s/4)", uploadAdapter.getItemRealCount()));
                }
            }
        });

    }


    @Override
    public void uploadSuccess(List<String> result) {
        // Rebuilds the full list in adapter order: empty or http entries are kept, and each local
        // entry takes the next upload result in turn. This assumes result holds one URL per local
        // entry, in the same order.
        List<String> imgList = new ArrayList<>();
        int i = 0;
        // E.g. entries [U, /p/b.jpg, /p/c.jpg] with result [r1, r2] give [U, r1, r2].
        for (Object data : uploadAdapter.getDatas()) {
            String tmp = data.toString();
            if (TextUtils.isEmpty(tmp) || tmp.startsWith("http")) {
                imgList.add(tmp);
            } else {
                imgList.add(result.get(i));
                i++;
            }
        }
        publishSaveParkingRequest(NetService.getInstance().getUploadResultString(imgList));
    }

    @Override
    public void uploadFailed(ApiException throwable) {
        // Nothing is sent after a failed upload; the button is re-enabled so the user can retry.
        hideProgress();
        tvSure.setEnabled(true);
        showToast(throwable.getDisplayMessage());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_park_edit;
    }
}
