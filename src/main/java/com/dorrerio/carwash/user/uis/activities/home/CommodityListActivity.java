/*
 * Shows a paged, pull-to-refresh list of commodities filtered by a keyword typed into etSearch.
 * init subscribes to text changes and, once typing pauses for 600 ms, stores the text in keyword
 * and calls autoRefresh. The base class then calls loadData with a page number. loadData fetches
 * that page with the current keyword and replaces mItems on page 1 or appends to it on later
 * pages. Each row shows the cover, name and price, and tapping a row opens
 * CommodityDetailsActivity with that commodity's id.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class CommodityListActivity extends BaseStateRefreshingLoadingActivity<CommodityEntity> {
    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;

    /**
     * Search text sent with every page request; it stays null until the first text-change event
     * has passed the debounce.
     */
    private String keyword;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // textChanges also emits the current text when subscribed, so a refresh follows 600 ms
        // after init even without typing; typing "a", "ab", "abc" within 600 ms yields one refresh
        // for "abc". debounce emits on RxJava's computation scheduler, so the second observeOn is
        // what brings etSearch access and autoRefresh back onto the main thread.
        RxTextView.textChanges(etSearch)
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindLifeCycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<CharSequence>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // keyword is updated before autoRefresh so the loadData call that follows
                        // sends the new text.
                        keyword = etSearch.getText().toString();
                        autoRefresh();
                    }
                });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, CommodityEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        Bundle bundle = new Bundle();
        // The id travels as a long under "value_1"; the receiving screen has to read that same key
        // and type.
        bundle.putLong("value_1", item.getCommodityId());
        startActivity(CommodityDetailsActivity.class, bundle);
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_commodity;
    }

    @Override
    protected String getTitleText() {
        return "全部商品";
    }

    @Override
    protected MultiItemTypeAdapter<CommodityEntity> getAdapter() {
        return new BaseAdapter<CommodityEntity>(this, R.layout.item_commodity_list, mItems) {
            @Override
            protected void convert(CommonHolder holder, CommodityEntity item, int position) {
                GlideUtils.loadRoundImage(mContext, item.getCover(), holder.getView(R.id.img_cover), 4);
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_price, CommonUtil.getTwoMoney(item.getPrice()));
            }
        };
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().commoditiesList(page, keyword).compose(this.<PageListEntity<CommodityEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<CommodityEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On a failed request the load is reported as unsuccessful, after the
                        // error message has been shown.
                        loadingComplete(false, 1000000);
                    }

                    @Override
                    public void onNext(PageListEntity<CommodityEntity> entity) {
                        // A null body throws here, so neither mItems nor the adapter is touched.
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Page 1 clears the old items first so results for a new keyword never mix
                        // with earlier ones; for example, page 1 with 10 items followed by page 2
                        // with 10 gives 20 rows.
                        if (page == 1) {
                            mItems.clear();
                            mItems.addAll(entity.getContent());
                        } else {
                            mItems.addAll(entity.getContent());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Success is reported together with the server's total page count.
                        loadingComplete(true, entity.getTotalPages());
                    }
                });
    }
}
