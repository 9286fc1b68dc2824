/*
 * Shows the user's parking spaces in a refreshable list, in one of two modes chosen by the launch
 * extras: managing the spaces, or picking one to hand back to the caller. In choose mode a tap
 * returns the tapped space as the result. Otherwise taps and long taps open a reused edit dialog
 * whose buttons lead to the editor screen, a set-default request or a delete confirmation. Network
 * calls go through NetService, update mItems in place and redraw the adapter. The editor is
 * started with request code 4001 for both edits and new spaces, and its result either finishes
 * this screen with the returned space or reloads the list.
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
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.EditDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

/**
 * 我的车位和选择停车位
 */
public class ParkingManageActivity extends BaseStateRefreshingLoadingActivity<ParkingEntity> {

    @BindView(R.id.tv_temporary)
    TextView tvTemporary;
    @BindView(R.id.tv_forever)
    TextView tvForever;
    @BindView(R.id.pre_v_right)
    TextView vRight;
    /**
     * True when launched to pick a space; it switches the title, the header buttons and what a tap
     * does.
     */
    private boolean isChoosePark;
    /**
     * Optional area from the launch intent; when set it filters the list request and is passed on
     * when adding a space.
     */
    private CellEntity cell;
    /**
     * Created on first use and then reused for every later item.
     */
    private EditDialog<ParkingEntity> editDialog;

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // The launch extras are read here, so the mode fields are set when the title is fetched;
        // initViews, item clicks and loadData all read them.
        isChoosePark = getIntent().getBooleanExtra("value_1", false);
        cell = getIntent().getParcelableExtra("value_2");
        return isChoosePark ? "选择停车位" : "我的车位";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        vRight.setText("新增车位");
        // The add button shows only in manage mode, while tvTemporary and tvForever show only in
        // choose mode.
        vRight.setVisibility(isChoosePark ? View.GONE : View.VISIBLE);
        tvTemporary.setVisibility(isChoosePark ? View.VISIBLE : View.GONE);
        tvForever.setVisibility(!isChoosePark ? View.GONE : View.VISIBLE);
    }

    @Override
    protected MultiItemTypeAdapter<ParkingEntity> getAdapter() {
        return new BaseAdapter<ParkingEntity>(this, R.layout.activity_park_manage_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, ParkingEntity item, int position) {
                // A space without a cell shows an empty address instead of failing on null.
                holder.setTextNotHide(R.id.tv_park_address, item.getCell() != null ? item.getCell().getName() : "");
                holder.setTextNotHide(R.id.tv_park_number, item.getSerial());
                //显示备注
                holder.setTextNotHide(R.id.tv_remark, item.getRemark());
                //是否默认
                holder.setVisible(R.id.tv_default, item.isBeDefault());
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, ParkingEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // Choose mode returns the tapped space to the caller; manage mode opens the edit options.
        if (isChoosePark) {
            returnChooseByResult(item);
        } else {
            showEditDialog(item);
        }
    }

    /**
     * Hands the space back under value_1 with RESULT_OK and closes this screen; a space returned
     * by the editor takes the same path.
     */
    private void returnChooseByResult(ParkingEntity item) {
        Intent intent = new Intent();
        intent.putExtra("value_1", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, ParkingEntity item, int position) {
        showEditDialog(item);
        // Returning true consumes the long press, which opens the edit options in either mode.
        return true;
    }

    private void showEditDialog(ParkingEntity item) {
        // The listener is set only once; its callbacks act on the item argument they receive
        // rather than a captured one, so one listener serves every item.
        if (editDialog == null) {
            editDialog = new EditDialog<>(this);
            editDialog.setOnOperateClickListener(new EditDialog.OnOperateClickListener<ParkingEntity>() {
                @Override
                public void onEditClick(ParkingEntity item) {
                    onParkEditClick(item);
                }

                @Override
                public void onSetCommonClick(ParkingEntity item) {
                    parkDefault(item);
                }

                @Override
                public void OnDeletClick(ParkingEntity entity) {
                    showDeleteParkDialog(entity);
                }

                @Override
                public void onCancelClick(ParkingEntity item) {

                }
            });
        }
        editDialog.show("可设为常用车位，设置后下单时自动选择设置车位", "编辑车位", "设为常用车位", "删除车位", "取消", item);
    }


    //删除车位提示框
    private void showDeleteParkDialog(ParkingEntity entity) {
        // An item that is null or has id 0 is skipped without asking.
        if (entity == null || entity.getParkingId() == 0) {
            return;
        }
        TipDialog dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<ParkingEntity>() {
            @Override
            public void onEnsureClick(ParkingEntity entity) {
                deletePark(entity);
            }

            @Override
            public void onCancelClick(ParkingEntity entity) {

            }
        });
        dialog.show("确认删除车位？", entity);
    }

    /**
     * 设置默认车位
     *
     * @param entity 车位属性
     */
    private void parkDefault(ParkingEntity entity) {
        // If the space is already the default, no request is sent and no progress is shown.
        if (!entity.isBeDefault()) {
            showProgressDialog(getString(R.string.wait));
            NetService.getInstance().parkingDefault(entity.getParkingId(), true)
                    .compose(this.<String>bindLifeCycle())
                    .subscribe(new CustomApiCallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            hideProgress();
                        }

                        @Override
                        public void onNext(String s) {
                            // Only one space may be the default, so every flag is cleared locally
                            // before this one is marked, which avoids a reload.
                            for (ParkingEntity item : mItems) {
                                item.setBeDefault(false);
                            }
                            entity.setBeDefault(true);
                            mAdapter.notifyDataSetChanged();

                            hideProgress();
                        }
                    });
        }
    }

    private void deletePark(ParkingEntity entity) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().parkingRemove(entity.getParkingId())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        // Removes the item locally instead of reloading; remove matches by equals,
                        // so the entity must match the one held in the list.
                        mItems.remove(entity);
                        mAdapter.notifyDataSetChanged();
                        hideProgress();
                        showToast("删除成功");
                    }
                });
    }

    /**
     * 编辑车位
     */
    private void onParkEditClick(ParkingEntity item) {
        // Opens the editor with request code 4001, the same code used for new spaces, so
        // onActivityResult handles both.
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("value_1", item);
            startActivityForResult(ParkingEditActivity.class, 4001, bundle);
        }
    }

    @Override
    protected void loadData(final int page) {

        // The whole list arrives in one response, filtered by cell id when an area was given; page
        // only decides whether old items are cleared, and loadingComplete is always told there is
        // one page.
        NetService.getInstance().parkingList(cell != null ? cell.getCellId() : null)
                .compose(this.<List<ParkingEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<ParkingEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 1);
                    }

                    @Override
                    public void onNext(List<ParkingEntity> list) {
                        // A null body is reported as an error rather than shown as an empty list.
                        if (list == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (1 == page) {
                            mItems.clear();
                        }
                        mItems.addAll(list);
                        loadingComplete(true, 1);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the editor finished with RESULT_OK and data. Example: the editor returns
        // a space, so this screen finishes with it even in manage mode; it returns none, so the
        // list reloads.
        if (RESULT_OK == resultCode && 4001 == requestCode && data != null) {
            ParkingEntity parkingEntity = data.getParcelableExtra("value_1");
            if (parkingEntity != null) {
                returnChooseByResult(parkingEntity);
            } else {
                autoRefresh();
            }
        }
    }

    @OnClick({R.id.pre_v_right, R.id.tv_temporary, R.id.tv_forever})
    public void onViewClicked(View view) {
        // Drops rapid repeat taps so the editor is not opened twice.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The add button and tvForever both open the editor with value_2 false; tvTemporary
            // passes true.
            case R.id.pre_v_right:
            case R.id.tv_forever:
                startParkActivity(false);
                break;
            case R.id.tv_temporary:
                startParkActivity(true);
                break;
            default:
                break;
        }
    }

    /**
     * The area goes under value_3 only when one was given, so the editor gets nothing for that key
     * otherwise.
     */
    private void startParkActivity(boolean isQuick) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_2", isQuick);
        if (cell != null) {
            bundle.putParcelable("value_3", cell);
        }
        startActivityForResult(ParkingEditActivity.class, 4001, bundle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_park_manage;
    }

}
