/*
 * Shows the user's shopping cart as a paged list loaded from the server. Users can tick items,
 * change quantities and either check out or delete the chosen items. The right header button
 * toggles deleteMode, and every selection read or write goes through isChoosed/setChoosed with
 * that flag, so checkout picks and delete picks are tracked apart. Quantity changes are sent to
 * the server at once. Checkout passes the chosen entities to SureGoodsOrderActivity, and deletion
 * goes through a confirm dialog, a cartRemove request and a reload. The activity registers with
 * EventBus in init and unregisters in onDestroy; a GoodsSubmitSuccessEntity event closes it.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.GoodsSubmitSuccessEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.uis.widgets.EditCountViewIntUpDown;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartActivity extends BaseStateRefreshingLoadingActivity<CommodityEntity> {
    @BindView(R.id.tv_choose_all)
    TextView tvChooseAll;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.pre_refresh)
    SwipeRefreshLayout preRefresh;
    @BindView(R.id.tv_commit_order)
    TextView tvCommit;
    @BindView(R.id.pre_v_right)
    TextView tvRight;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    /**
     * True while the screen is in delete mode. It picks which selection flag rows, choose-all and
     * commit use, and it picks the button labels. The header button toggles it, and a successful
     * delete resets it.
     */
    boolean deleteMode;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvRight.setText(deleteMode ? "删除" : "编辑");
        // Turns off the swipe gesture, so within this class reloads come from autoRefresh() after
        // a failed count update or a delete.
        preRefresh.setEnabled(false);
        // EventBus throws when the same subscriber registers twice, so registration is guarded in
        // case init runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected String getTitleText() {
        return "购物车";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected MultiItemTypeAdapter<CommodityEntity> getAdapter() {
        return new BaseAdapter<CommodityEntity>(this, R.layout.item_cart, mItems) {
            @Override
            protected void convert(CommonHolder viewHolder, CommodityEntity item, int position) {
                // The row's tick shows the flag for the current mode, so toggling deleteMode and
                // redrawing shows the other selection set.
                viewHolder.setSelected(R.id.tv_selected, item.isChoosed(deleteMode));
                viewHolder.setRoundImage(R.id.img_cover, item.getCover(), 4);
                viewHolder.setText(R.id.tv_name, item.getName());
                viewHolder.setText(R.id.tv_intro, item.getName());
                viewHolder.setText(R.id.tv_price, CommonUtil.getTwoMoney(item.getPrice()));
                EditCountViewIntUpDown ecvCount = viewHolder.getView(R.id.ecv_count);
                ecvCount.setCanEdit(true);
                // Quantity stays at 1 or above, so counting down stops at 1 rather than removing
                // the item.
                ecvCount.setMaxCount(Integer.MAX_VALUE);
                ecvCount.setMinCount(1);
                ecvCount.setCurrentCount((int) item.getBoughtNum());
                // Drops any listener left from an earlier bind of this recycled row, then attaches
                // one that is tied to the current position.
                ecvCount.removeOnNumberChange();
                ecvCount.setOnNumberChange((number, position1, oldNumber) -> {
                    // The index is range-checked against mItems, and an unchanged number sends
                    // nothing. For example, raising a count from 2 to 3 calls
                    // requestBoughtNumber(id, 3) and sets boughtNum to 3 without waiting for the
                    // reply.
                    if (position1 >= 0 && position1 < mItems.size() && number != mItems.get(position1).getBoughtNum()) {
                        CommodityEntity entity= mItems.get(position1);
                        requestBoughtNumber(entity.getCommodityId(), number);
                        entity.setBoughtNum(number);
                    }
                    // Recomputes the total on every callback, including those where the count did
                    // not change.
                    updatePriceUI();
                }, position);
            }
        };
    }

    /**
     * The result is ignored. The caller has already updated the local count, so on error the list
     * is reloaded to match the server again.
     */
    final void requestBoughtNumber(long id, int number) {
        NetService.getInstance().cartComodityNumbers(id, number)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        autoRefresh();
                    }
                });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, CommodityEntity entity, int position) {
        super.onItemClick(view, holder, entity, position);
        // A tap flips only the current mode's flag; updateCheckUI() then redraws the rows, the
        // total and the choose-all state.
        entity.setChoosed(deleteMode,!entity.isChoosed(deleteMode));
        updateCheckUI();
    }

    private void checkAllSelected() {
        // Starts as true, so an empty cart shows choose-all as selected; the scan stops at the
        // first unchosen item.
        boolean allSelected = true;
        for (CommodityEntity entity : mItems) {
            if (!entity.isChoosed(deleteMode)) {
                allSelected = false;
                break;
            }
        }
        tvChooseAll.setSelected(allSelected);
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().cartComodities(page)
                .compose(this.<PageListEntity<CommodityEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<CommodityEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // A failure still ends the loading state, passing false and a fixed page
                        // count instead of a server total.
                        loadingComplete(false, 1000000);
                    }

                    @Override
                    public void onNext(PageListEntity<CommodityEntity> entity) {
                        if (null == entity) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            mItems.clear();
                        }
                        mItems.addAll(entity.getContent());
                        loadingComplete(true, entity.getTotalPages());
                        // Rebuilds the total, choose-all state and button labels from the new
                        // items, which also shows a deleteMode reset made by deleteShopping().
                        updateCheckUI();
                    }
                });
    }

    private void updateCheckUI() {
        // The commit button doubles as the delete button: its label, background and text color
        // switch with deleteMode.
        tvCommit.setText(deleteMode ? "删除" : "去结算");
        tvCommit.setBackgroundResource(deleteMode ? R.drawable.bg_cell_red : R.drawable.bg_cell);
        tvCommit.setTextColor(deleteMode ? Color.WHITE : 0xff313131);
        tvRight.setText(deleteMode ? "删除" : "编辑");
        // Hides the price bar in delete mode, since a total means nothing when deleting.
        llPrice.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        updatePriceUI();
        checkAllSelected();
        // A full redraw is needed because every row's tick depends on deleteMode.
        mAdapter.notifyDataSetChanged();
    }

    final void updatePriceUI() {
        // Sums price times count over items whose isSelected() is true, whatever the mode. For
        // example, 1250 × 2 plus 300 × 1 gives 2800 before getTwoMoney formats it.
        long totalPrice = 0;
        for (CommodityEntity entity : mItems) {
            if (!entity.isSelected()) {
                continue;
            }
            totalPrice += entity.getPrice() * entity.getBoughtNum();
        }
        tvTotalPrice.setText(CommonUtil.getTwoMoney(totalPrice));

    }


    @OnClick({R.id.tv_choose_all, R.id.tv_commit_order, R.id.pre_v_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_all:
                onAllSelected();
                break;
            case R.id.tv_commit_order:
                onCommitClick();
                break;
            case R.id.pre_v_right:
                // Switching modes keeps both selection sets; the redraw just shows the other one.
                deleteMode=!deleteMode;
                updateCheckUI();
                break;
        }
    }

    private void onAllSelected() {
        // The choose-all view's own selected state, set by checkAllSelected(), decides the
        // direction. If any item is unchosen, all become chosen; otherwise all are cleared. With 3
        // items and 2 chosen, one tap chooses all 3 and a second tap clears them.
        if (!tvChooseAll.isSelected()) {
            for (CommodityEntity entity : mItems) {
                entity.setChoosed(deleteMode,true);
            }
        } else {
            for (CommodityEntity entity : mItems) {
                entity.setChoosed(deleteMode,false);
            }
        }
        updateCheckUI();
    }

    private void onCommitClick() {
        ArrayList<CommodityEntity> selectItems = new ArrayList<>();
        for (CommodityEntity entity : mItems) {
            if (entity.isChoosed(deleteMode)) {
                selectItems.add(entity);
            }
        }
        // If nothing is chosen in the current mode, a toast shows and the method stops, so neither
        // the dialog nor the order screen opens with an empty list.
        if (selectItems.size() <= 0) {
            showToast("没有选中商品");
            return;
        }
        if (deleteMode) {
            showDeleteCartDialog(selectItems);
        } else {
            Bundle bundle = new Bundle();
            // putParcelableArrayList needs CommodityEntity to be Parcelable. "value_2" is set to
            // true next to the list.
            bundle.putParcelableArrayList("value_1", selectItems);
            bundle.putBoolean("value_2", true);
            startActivity(SureGoodsOrderActivity.class, bundle);
        }
    }

    private void showDeleteCartDialog(ArrayList<CommodityEntity> selectItems) {
        // The chosen list goes into the dialog and comes back in onEnsureClick, so the delete acts
        // on the items chosen when the dialog opened. Cancel does nothing.
        TipDialog tipDialog = new TipDialog<ArrayList<CommodityEntity>>(this);
        tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<ArrayList<CommodityEntity>>() {
            @Override
            public void onEnsureClick(ArrayList<CommodityEntity> orders) {
                deleteShopping(orders);
            }

            @Override
            public void onCancelClick(ArrayList<CommodityEntity> orders) {

            }
        });
        tipDialog.show("确认删除选中的商品？", selectItems);
    }

    private void deleteShopping(List<CommodityEntity> selectItems) {
        showProgressDialog(getString(R.string.wait));
        // The commit button stays disabled until either callback runs, which blocks a second
        // delete of the same items.
        tvCommit.setEnabled(false);
        // CommonUtil builds the ids string from the chosen entities, and all of them are removed
        // with one cartRemove call.
        String ids = CommonUtil.getIntervalFormatString(selectItems);
        NetService.getInstance().cartRemove(ids)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvCommit.setEnabled(true);
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        tvCommit.setEnabled(true);
                        // Leaves delete mode before the reload; the labels switch back the next
                        // time updateCheckUI() runs.
                        deleteMode = false;
                        showToast(s);
                        autoRefresh();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded to match the registration in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsOrderSuccess(GoodsSubmitSuccessEntity entity) {
        // A submitted goods order closes the cart; ThreadMode.MAIN delivers the event on the UI
        // thread, so finish() runs there.
        finish();
    }
}
