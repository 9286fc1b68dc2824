/*
 * Shows a paged, refreshable list of users from NetService.generalizeRecords, with one row per
 * user showing avatar, nickname and mobile. loadData gets a page number: page 1 replaces the
 * contents of mItems and later pages append to it. The adapter from getAdapter draws rows straight
 * from that list. Each load ends with loadingComplete, which reports success or failure and a page
 * total to the base class.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.GeneralizeUserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

public class GeneralizeListActivity extends BaseStateRefreshingLoadingActivity<GeneralizeUserEntity> {

    @Override
    public int getContentViewId() {
        return R.layout.activity_generalize_list;
    }

    @Override
    protected String getTitleText() {
        return "推广列表";
    }

    @Override
    protected boolean isShowDivider() {
        // Rows are drawn without divider lines.
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<GeneralizeUserEntity> getAdapter() {
        // The adapter is built over mItems itself, the same list that loadData clears and fills.
        return new BaseAdapter<GeneralizeUserEntity>(this, R.layout.activity_generalize_list_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, GeneralizeUserEntity item, int position) {
                holder.setAvatarImage(R.id.img_avatar, item.getAvatar());
                holder.setTextNotHide(R.id.tv_name, item.getNick());
                holder.setTextNotHide(R.id.tv_mobile, item.getMobile());
            }
        };
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, GeneralizeUserEntity item, int position) {
        super.onItemClick(itemView, holder, item, position);
    }

    @Override
    protected void loadData(final int page) {
        NetService.getInstance()
                .generalizeRecords(page)
                .compose(this.<PageListEntity<GeneralizeUserEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<GeneralizeUserEntity>>() {
                    @Override
                    public void onNext(PageListEntity<GeneralizeUserEntity> data) {
                        // A null page body counts as a failed result: a ResultException with code
                        // 9001 is thrown from onNext, and the list is left untouched.
                        if (data == null)
                            throw new ResultException(9001, "返回参数异常");
                        // Page 1 is a refresh, so old rows are dropped. For page 2 and later, the
                        // new rows are appended after those already shown.
                        if (1 == page)
                            mItems.clear();
                        List<GeneralizeUserEntity> list = data.getContent();
                        // A null content list still completes the load, just with no rows added.
                        if (list != null)
                            mItems.addAll(list);
                        // The server's totalPages is passed along with success.
                        loadingComplete(true, data.getTotalPages());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Failure is reported through the same call, with false and 100000 in the
                        // slot that takes the total page count on success.
                        loadingComplete(false, 100000);
                    }
                });
    }
}
