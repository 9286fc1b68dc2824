/*
 * Shows a paged list of parking bills of one type fetched through NetService, and opens a bill's
 * details when a row is tapped. newInstance stores the type in the arguments, and init reads it
 * back so that loadData can send it with each page request. The base class calls loadData with a
 * page number. The callback fills the shared mItems list and then reports the result and the total
 * page count back through loadingComplete. Each row shows the amount, the paid or unpaid state and
 * the creation time.
 */
package com.dorrerio.carwash.user.uis.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.BillEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.utils.TimeUtil;

public class BillListFragment extends BaseStateRefreshLoadingFragment<BillEntity> {
    private String type;//账单类型，传给停车账单接口
    /**
     * The type is stored under "value_1", the same key init reads, so both must change together.
     */
    public static BillListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value_1", type);
        BillListFragment fragment = new BillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without arguments, type stays null and is sent to the request as null.
        if (getArguments() != null) {
            type = getArguments().getString("value_1");
        }
        // The type is read before the base setup runs, so it is already set for any load that
        // setup starts.
        super.init(savedInstanceState);
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected MultiItemTypeAdapter<BillEntity> getAdapter() {
        return new BaseAdapter<BillEntity>(getContext(), R.layout.fragment_bill_list_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, BillEntity item, int position) {
                holder.setTextNotHide(R.id.tv_amount, String.format("￥%s", CommonUtil.getMayTwoMoney(item.getAmount())));
                // Only the exact state "UNPAID" counts as unpaid, and any other value, including
                // null, is shown as paid.
                boolean unpaid = TextUtils.equals(item.getState(), "UNPAID");
                holder.setTextNotHide(R.id.tv_state, unpaid ? "待支付" : "已支付");
                // Two opaque colours are used, the first for unpaid bills and the second for paid
                // ones.
                holder.setTextColor(R.id.tv_state,unpaid?0xffff3824:0xff9c9c9c );
                holder.setTextNotHide(R.id.tv_time, String.format("创建时间：%s", TimeUtil.getAllTime(item.getCreateTime())));
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, BillEntity data, int position) {
        super.onItemClick(view, holder, data, position);
        // The base click handling runs first, and a row without data opens nothing.
        if (data == null) return;
        Bundle bundle = new Bundle();
        // The bill id goes under "value_1" and a fixed false goes under "value_2" for the details
        // screen.
        bundle.putLong("value_1", data.getBillId());
        bundle.putBoolean("value_2", false);
        startActivity(BillDetailsActivity.class, bundle);
    }

    @Override
    protected void loadData(int page) {
        //停车账单
        NetService.getInstance().parkingFeeList(type,page)
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<PageListEntity<BillEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                // An error ends the loading state as failed, with 10000 passed as the page total.
                loadingComplete(false, 10000);
            }

            @Override
            public void onNext(PageListEntity<BillEntity> billEntityPageListEntity) {
                // A null page is raised as a ResultException with code 9001, not treated as an
                // empty result.
                if (billEntityPageListEntity == null) {
                    throw new ResultException(9001, "返回参数异常");
                }
                // Page 1 replaces the list and later pages append to it; for example, after 10
                // rows from page 1, a page 2 with 10 rows leaves 20.
                if (page == 1) {
                    mItems.clear();
                }
                // A page with null content still completes successfully, but it adds no rows.
                if (billEntityPageListEntity.getContent() != null) {
                    mItems.addAll(billEntityPageListEntity.getContent());
                }
                // The base class gets the server's total page count, so it can tell whether
                // further pages exist.
                loadingComplete(true, billEntityPageListEntity.getTotalPages());
            }
        });
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);//监测内存泄漏
    }
}
