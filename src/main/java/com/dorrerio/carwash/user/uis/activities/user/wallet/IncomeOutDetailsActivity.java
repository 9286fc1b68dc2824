/*
 * Shows one wallet record in full, loading the record whose id came in the intent extra value_1.
 * It writes the title and the unsigned amount into the header, then fills a list of label–value
 * rows chosen by the record's type. onRefresh sends the request: on success showRecordDetails
 * picks the rows, and on failure the state layout switches to its error state. The base title is
 * left empty because the title view is filled from the response instead.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.IncomeOutDetailsItem;
import com.dorrerio.carwash.user.entities.RecordDetailsEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.adapters.IncomeOutDetailsAdapter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class IncomeOutDetailsActivity extends BaseStateRefreshingActivity {
    @BindView(R.id.pre_tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.rv_datas)
    RecyclerView rvDatas;
    /**
     * Id of the record to fetch, or 0 when the extra is missing.
     */
    private long recordId;
    private IncomeOutDetailsAdapter detailsAdapter;

    @Override
    protected String getTitleText() {
        // The id is read here, inside the title callback, and onRefresh depends on it having been
        // stored before the request is sent.
        recordId = getIntent().getLongExtra("value_1", 0L);
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        rvDatas.setLayoutManager(new LinearLayoutManager(this));
        detailsAdapter = new IncomeOutDetailsAdapter(this);
        // This adapter is the one showRecordDetails later refills or clears for each response.
        rvDatas.setAdapter(detailsAdapter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_income_details;
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().recordDetails(recordId).compose(this.<RecordDetailsEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<RecordDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(RecordDetailsEntity response) {
                        // A null body is thrown as a ResultException with code 90001 instead of
                        // being shown.
                        if (response == null) {
                            throw new ResultException(90001, "返回参数异常");
                        } else {
                            // The server title is shown first. showRecordDetails overwrites it for
                            // the four known types, and unknown types keep it.
                            tvTitle.setText(response.getTitle());
                            // The header shows the amount without its sign, so -25 is shown as
                            // getTwoMoney(25).
                            tvAmount.setText(CommonUtil.getTwoMoney(Math.abs(response.getAmount())));
                            showRecordDetails(response);
                            loadingComplete(StateLayout.STATE_CONTENT);
                        }
                    }
                });
    }

    private void showRecordDetails(RecordDetailsEntity response) {
        // A null type becomes the empty string because a switch on a null String throws; the empty
        // string then falls to the default branch.
        String type = "";
        if (response.getType() != null)
            type = response.getType();
        switch (type) {
            case "RECHARGE":
                tvTitle.setText("充值详情");
                List<IncomeOutDetailsItem> list = new ArrayList<>();
                list.add(new IncomeOutDetailsItem("支付方式", FormatUtils.getInstance().getPayNameByType(response.getPayment())));
                // The recharge row is the total minus the gift: amount 120 with givenAmount 20
                // shows 100 here and 20 in the next row.
                list.add(new IncomeOutDetailsItem("充值金额", String.format("%s元", CommonUtil.getTwoMoney(response.getAmount() - response.getGivenAmount()))));
                list.add(new IncomeOutDetailsItem("赠送金额", String.format("%s元", CommonUtil.getTwoMoney(response.getGivenAmount()))));
                list.add(new IncomeOutDetailsItem("支付时间", TimeUtil.getAllTime(response.getTime())));
                list.add(new IncomeOutDetailsItem("支付订单编号", response.getRechargeSn()));
                detailsAdapter.refreshDatas(list);
                break;
            case "PAY":
                tvTitle.setText("支付详情");
                List<IncomeOutDetailsItem> list2 = new ArrayList<>();
                list2.add(new IncomeOutDetailsItem("支付订单编号", response.getOrderSn()));
                list2.add(new IncomeOutDetailsItem("订单类型", FormatUtils.getInstance().getCarOrderName(response.getOrderType())));
                // The PAY, REBATE and REFUND rows use the absolute amount, so no sign from the
                // response is shown, while the RECHARGE rows use the raw values.
                list2.add(new IncomeOutDetailsItem("支付金额", String.format("%s元", CommonUtil.getTwoMoney(Math.abs(response.getAmount())))));
                list2.add(new IncomeOutDetailsItem("支付时间", TimeUtil.getAllTime(response.getTime())));
                detailsAdapter.refreshDatas(list2);
                break;
            case "REBATE":
                tvTitle.setText("返利详情");
                List<IncomeOutDetailsItem> list3 = new ArrayList<>();
                list3.add(new IncomeOutDetailsItem("返利编号", response.getRebateSn()));
                list3.add(new IncomeOutDetailsItem("返利金额", String.format("%s元", CommonUtil.getTwoMoney(Math.abs(response.getAmount())))));
                list3.add(new IncomeOutDetailsItem("返利时间", TimeUtil.getAllTime(response.getTime())));
                detailsAdapter.refreshDatas(list3);
                break;
            case "REFUND":
                tvTitle.setText("退单详情");
                List<IncomeOutDetailsItem> list4 = new ArrayList<>();
                list4.add(new IncomeOutDetailsItem("订单编号", response.getOrderSn()));
                list4.add(new IncomeOutDetailsItem("订单类型", FormatUtils.getInstance().getCarOrderName(response.getOrderType())));
                list4.add(new IncomeOutDetailsItem("退回金额", String.format("%s元", CommonUtil.getTwoMoney(Math.abs(response.getAmount())))));
                list4.add(new IncomeOutDetailsItem("退单时间", TimeUtil.getAllTime(response.getTime())));
                detailsAdapter.refreshDatas(list4);
                break;
            default:
                // Any other type empties the list, leaving only the header with the server's title
                // and amount.
                detailsAdapter.clearDatas();
                break;

        }
    }
}
