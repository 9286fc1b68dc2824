/*
 * Shows whether a bill payment is confirmed or still awaiting confirmation and offers a button
 * back to the bill's order. It reads the bill, success flag and fromOrder flag from the value_1 to
 * value_3 extras that BillPayActivity passes. Tapping back opens the order detail only when
 * fromOrder is false, then posts BillPaySuccessFinish and closes.
 */
package com.dorrerio.carwash.user.uis.activities.bill;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.dorrerio.carwash.user.entities.BillPaySuccessFinish;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

public class BillPaySuccessActivity extends BaseSwipeBackActivity {

    private BillDetailsEntity bill;
    private boolean success, fromOrder;

    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected String getTitleText() {
        bill = getIntent().getParcelableExtra("value_1");
        if (bill == null) {
            bill = new BillDetailsEntity();
        }
        // Defaults to true when the extra is absent, so the screen then reads as a confirmed
        // payment.
        success = getIntent().getBooleanExtra("value_2", true);
        fromOrder = getIntent().getBooleanExtra("value_3", false);
        return success ? "支付成功" : "支付结果待确认";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bill_pau_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvInfo.setText(success ? "支付成功" : "支付结果待确认");
        // Button label 返回…订单 uses the order type name that FormatUtils gives for
        // bill.getOrderType().
        tvBack.setText(String.format("返回%s订单",FormatUtils.getInstance().getCarOrderName(bill.getOrderType())));
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        if (!fromOrder) {
            // With an empty bill from a missing extra, the order id and type passed here are
            // whatever the empty entity holds.
            JumpUtils.getInstance().openOrderDetail(this, bill.getOrderId(), bill.getOrderType());
        }
        // Posted whether or not the order detail was opened.
        EventBus.getDefault().post(new BillPaySuccessFinish());
        finish();
    }
}
