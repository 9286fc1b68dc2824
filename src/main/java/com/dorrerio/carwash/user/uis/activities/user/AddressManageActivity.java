/*
 * Shows the user's saved addresses and lets them set a default, edit or delete each one. When
 * started with the boolean extra "value_1" set to true, it also returns a tapped address to the
 * caller. The three row buttons share one listener that forwards to onItemClick, which dispatches
 * by view id. Editing and adding both open AddressEditActivity with request code 4001. Any
 * RESULT_OK coming back triggers autoRefresh, and so does every resume after the first. Each
 * network call is bound to the lifecycle and shows a progress dialog, which both its success and
 * its error callbacks hide.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.EditDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class AddressManageActivity extends BaseStateRefreshingLoadingActivity<AddressEntity> {
    private boolean isChooseAddress;
    /**
     * Lets the first onResume pass without reloading, so only later returns to this screen call
     * autoRefresh.
     */
    private boolean first = true;
    @Override
    protected String getTitleText() {
        // The choose-mode flag is read from the intent as a side effect of building the title; the
        // default branch of onItemClick depends on it being set.
        isChooseAddress = getIntent().getBooleanExtra("value_1", false);
        return isChooseAddress ? "选择地址" : "我的地址";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (first) {
            first = false;
        } else {
            autoRefresh();
        }
    }

    @Override
    protected MultiItemTypeAdapter<AddressEntity> getAdapter() {
        return new BaseAdapter<AddressEntity>(this, R.layout.activity_address_manage_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, AddressEntity item, int position) {
                holder.setTextNotHide(R.id.tv_name, item.getConsignee());
                // The phone number is shown masked through CommonUtil.getHideMobile rather than in
                // full.
                holder.setTextNotHide(R.id.tv_phone, CommonUtil.getHideMobile(item.getMobile()));
                holder.setTextNotHide(R.id.tv_address, String.format("%s  %s", item.getRegionName(), item.getDetailAddress()));
                // The "default" badge is shown and the set-default button is selected only for the
                // entity whose beDefault flag is true.
                holder.setVisible(R.id.tv_default, item.isBeDefault());
                holder.setSelected(R.id.tv_set_default, item.isBeDefault());
                // One listener serves the set-default, edit and delete buttons; it passes the
                // clicked view to the shared item listener so onItemClick can branch on its id.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, holder, item, position);
                    }
                };
                holder.setOnClickListener(R.id.tv_set_default, clickListener);
                holder.setOnClickListener(R.id.tv_edit, clickListener);
                holder.setOnClickListener(R.id.tv_delete, clickListener);
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, AddressEntity o, int position) {
        super.onItemClick(view, viewHolder, o, position);
        // Button ids go to their own actions; a tap anywhere else on the row falls to the default
        // branch.
        switch (view.getId()) {
            case R.id.tv_delete:
                showDeleteAddressDialog(o);
                break;
            case R.id.tv_edit:
                onAddressEditClick(o);
                break;
            case R.id.tv_set_default:
                addressDefault(o);
                break;
            default:
                // Only in choose mode does a row tap return the entity under "value_1" with
                // RESULT_OK and close; otherwise the tap does nothing.
                if (isChooseAddress) {
                    Intent data = new Intent();
                    data.putExtra("value_1", o);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, AddressEntity o, int position) {
        return super.onItemLongClick(view, viewHolder, o, position);
    }

    private EditDialog<AddressEntity> editDialog;

    private void showOperDialog(AddressEntity data) {
        // The operation dialog and its listener are created once and then reused for later calls.
        if (editDialog == null) {
            editDialog = new EditDialog<>(this);
            editDialog.setOnOperateClickListener(new EditDialog.OnOperateClickListener<AddressEntity>() {
                @Override
                public void onEditClick(AddressEntity data) {
                    onAddressEditClick(data);
                }

                @Override
                public void onSetCommonClick(AddressEntity data) {
                    addressDefault(data);
                }

                @Override
                public void OnDeletClick(AddressEntity data) {
                    showDeleteAddressDialog(data);
                }

                @Override
                public void onCancelClick(AddressEntity data) {

                }
            });
        }
        editDialog.show("可设为常用地址，设置后下单时自动选择设置地址", "编辑地址", "设为默认地址", "删除地址", "取消", data);
    }

    private void showDeleteAddressDialog(AddressEntity data) {
        // Entities that are null or have address id 0 never reach the confirmation dialog.
        if (data == null || data.getAddressId() == 0) {
            return;
        }
        // A new confirmation dialog is built for each delete, and the entity is handed back
        // through onEnsureClick.
        TipDialog tipDialog = new TipDialog<>(this);
        tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<AddressEntity>() {
            @Override
            public void onEnsureClick(AddressEntity data) {
                deleteAddress(data);
            }

            @Override
            public void onCancelClick(AddressEntity data) {

            }
        });
        tipDialog.show("确认删除地址？", data);
    }

    private void addressDefault(AddressEntity data) {
        // An address that is already the default returns early, without a request or a progress
        // dialog.
        if (data.isBeDefault()) {
            return;
        }
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .addressDefault(data.getAddressId(), true)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(String results) {
                        // After the server accepts, every local item is cleared and only the
                        // chosen one is flagged, so at most one row shows as default without a
                        // reload.
                        for (AddressEntity entity : mItems) {
                            entity.setBeDefault(false);
                        }
                        data.setBeDefault(true);
                        mAdapter.notifyDataSetChanged();
                        hideProgress();
                    }
                });
    }

    private void deleteAddress(AddressEntity addressEntity) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .addressRemove(addressEntity.getAddressId())
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(String results) {
                        // The deleted entity is removed from the local list by
                        // List.remove(Object), which matches by equals, and the adapter is redrawn
                        // without fetching again.
                        mItems.remove(addressEntity);
                        mAdapter.notifyDataSetChanged();
                        hideProgress();
                        showToast("删除成功");
                    }
                });
    }

    private void onAddressEditClick(AddressEntity entity) {
        // A null entity is ignored; otherwise it is passed as a Parcelable under "value_1" with
        // the same request code 4001 used for adding.
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("value_1", entity);
            startActivityForResult(AddressEditActivity.class, 4001, bundle);
        }
    }

    @Override
    protected void loadData(final int page) {
        // The whole address list is fetched in one call, and the page number is not sent to the
        // server.
        NetService.getInstance()
                .addressList()
                .compose(this.<List<AddressEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<AddressEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false,1);
                    }

                    @Override
                    public void onNext(List<AddressEntity> results) {
                        // A null list is rejected by throwing a ResultException with code 9001
                        // instead of being shown as an empty list.
                        if (results == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Only page 1 clears the current items before the results are added.
                        if (1 == page) {
                            mItems.clear();
                        }
                        mItems.addAll(results);
                        loadingComplete(true,1);
                    }
                });
    }


    @Override
    protected void setDivider() {
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background).size(ScreenUtil.dp2px(10)).build());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_address_manage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whatever the request code was.
        if (resultCode == RESULT_OK) {
            autoRefresh();
        }
    }

    @OnClick(R.id.tv_add_new)
    public void onViewClicked() {
        // beFastClick drops repeated taps so that the edit screen is opened only once.
        if (beFastClick()) {
            return;
        }
        startActivityForResult(AddressEditActivity.class, 4001);
    }
}
