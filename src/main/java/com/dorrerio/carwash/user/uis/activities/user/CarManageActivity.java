/*
 * Shows the user's cars in a refreshable list loaded from NetService.carList. The boolean intent
 * extra "value_1" picks one of two modes: in choose mode a tapped car is handed back to the caller
 * as the result, otherwise a tap opens an action dialog. A long press opens that dialog in either
 * mode. From the dialog the user can open CarEditActivity, mark a car as default on the server, or
 * confirm and remove it. Each server call shows a progress dialog and on success edits mItems in
 * place before redrawing through mAdapter. When a started screen returns RESULT_OK, autoRefresh
 * reloads the list.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.EditDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

public class CarManageActivity extends BaseStateRefreshingLoadingActivity<CarEntity> {

    @BindView(R.id.pre_v_right)
    TextView preVRight;
    /**
     * Built on the first showEditDialog call and reused afterwards, so its listener is attached
     * only once.
     */
    private EditDialog<CarEntity> editDialog;
    /**
     * Read from the intent in getTitleText. initViews and the click handlers read it later, so it
     * stays false until getTitleText has been called.
     */
    private boolean isChooseCar;

    @Override
    protected String getTitleText() {
        // The same extra key "value_1" also carries the chosen car back in onItemClick; the title
        // is "choose vehicle" in choose mode and "my vehicles" otherwise.
        isChooseCar = getIntent().getBooleanExtra("value_1", false);
        return isChooseCar ? "选择车辆" : "我的车辆";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_manage;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        preVRight.setText("车位管理");
        // The parking-management shortcut in the title bar is hidden while a car is being chosen.
        preVRight.setVisibility(isChooseCar ? View.GONE : View.VISIBLE);
        KeyBoardUtils.closeKeybord(this);
    }


    @Override
    protected MultiItemTypeAdapter<CarEntity> getAdapter() {
        // Each row shows the type code turned into display text by FormatUtils, then the plate
        // number. The default marker is visible only when isBeDefault is true.
        return new BaseAdapter<CarEntity>(this, R.layout.activity_car_manage_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, CarEntity item, int position) {
                holder.setTextNotHide(R.id.tv_type, FormatUtils.getInstance().getCarTypeByType(item.getType()));
                holder.setTextNotHide(R.id.tv_number, item.getLicencePlate());
                holder.setVisible(R.id.tv_default, item.isBeDefault());
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, CarEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // beFastItemClick reports a tap that follows the previous one too quickly, and such a tap
        // is dropped.
        if (beFastItemClick()) {
            return;
        }
        if (isChooseCar){
            Intent intent = new Intent();
            // The whole CarEntity goes back under "value_1", and the caller reads it from the
            // result intent.
            intent.putExtra("value_1", item);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            showEditDialog(item);
        }
    }

    /**
     * No request is sent for a car that is already the default. On success every loaded car's flag
     * is cleared and this car's flag is set, leaving it the only flagged row without a reload. On
     * error only a toast is shown and the flags are left unchanged.
     */
    private void carDefault(final CarEntity carEntity) {
        if (!carEntity.isBeDefault()){
            showProgressDialog(getString(R.string.wait));
            NetService.getInstance().carDefault(carEntity.getCarId(), true)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {

                        @Override
                        protected void onResultError(ApiException e) {
                            showToast(e.getDisplayMessage());
                            hideProgress();
                        }

                        @Override
                        public void onNext(String result) {
                            for (CarEntity item:mItems){
                                item.setBeDefault(false);
                            }
                            carEntity.setBeDefault(true);
                            mAdapter.notifyDataSetChanged();
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * Removes the car on the server, then drops the object from mItems with List.remove, which
     * matches by equals, and redraws. On error the list is unchanged.
     */
    private void deleteCar(final CarEntity carEntity) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().carRemove(carEntity.getCarId())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {

                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(String result) {
                        mItems.remove(carEntity);
                        mAdapter.notifyDataSetChanged();
                        hideProgress();
                        showToast("删除成功");
                    }
                });
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, CarEntity item, int position) {
        showEditDialog(item);
        return true;
    }

    /**
     * The handlers act on the CarEntity passed to them, not on this call's item, so the single
     * listener created on first use works for later cars. Cancel does nothing, and delete asks for
     * confirmation before calling deleteCar.
     */
    private void showEditDialog(CarEntity item) {
        if (editDialog == null) {
            editDialog = new EditDialog<>(this);
            editDialog.setOnOperateClickListener(new EditDialog.OnOperateClickListener<CarEntity>() {
                @Override
                public void onEditClick(CarEntity item) {
                    onCarEditClick(item);
                }

                @Override
                public void onSetCommonClick(CarEntity item) {
                    carDefault(item);
                }

                @Override
                public void OnDeletClick(CarEntity item) {
                    showDeleteCarDialog(item);
                }

                @Override
                public void onCancelClick(CarEntity item) {

                }
            });
        }
        editDialog.show("可设为常用车辆，设置后下单时自动选择设置车辆", "编辑车辆", "设为常用车辆", "删除车辆", "取消", item);
    }

    private void showDeleteCarDialog(final CarEntity item) {
        // A null car or a carId of 0 gets no confirmation dialog, so deleteCar never sees such an
        // id.
        if (item == null || item.getCarId() == 0) {
            return;
        }
        // A new TipDialog is built on every call. Confirming passes the car the dialog hands back
        // to deleteCar.
        TipDialog dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<CarEntity>() {
            @Override
            public void onEnsureClick(CarEntity item) {
                deleteCar(item);
            }

            @Override
            public void onCancelClick(CarEntity item) {

            }
        });
        dialog.show("确认删除车辆？", item);
    }

    private void onCarEditClick(CarEntity item) {
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("value_1", item);
            // Uses request code 4001. onActivityResult reloads on any RESULT_OK, whatever the
            // request code.
            startActivityForResult(CarEditActivity.class, 4001, bundle);
        }
    }

    @Override
    protected void loadData(final int page) {
        NetService.getInstance().carList()
                .compose(this.<List<CarEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<CarEntity>>() {

                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(false, 1);
                    }

                    @Override
                    public void onNext(List<CarEntity> result) {
                        if (result == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (1 == page) {
                            mItems.clear();
                        }
                        mItems.addAll(result);
                        loadingComplete(true, 1);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so RESULT_OK from either the 4001 or the 4002 screen
        // triggers autoRefresh.
        if (resultCode == RESULT_OK) {
            autoRefresh();
        }
    }

    @OnClick({R.id.pre_v_right, R.id.tv_car_space_manager})
    public void onViewClicked(View view) {
        // Clicks that beFastClick reports as too quick are dropped.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.pre_v_right:
                // The title-bar button opens parking management.
                startActivityForResult(ParkingManageActivity.class, 4002);
                break;
            case R.id.tv_car_space_manager:
                startActivityForResult(CarEditActivity.class, 4001);
                break;
        }
    }

}
