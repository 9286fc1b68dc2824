/*
 * Shows a finished recharge: the amount, an icon for the pay channel, and buttons to go home or
 * open the details screen. getTitleText reads the three extras set by RechargeMealActivity (pay
 * way, order id, amount). initViews renders them, and onViewClicked passes the order id on as
 * "value_1".
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

public class RechargeSuccessActivity extends BaseSwipeBackActivity {
    @BindView(R.id.img_pay_way)
    ImageView imgPayWay;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private String payWay;
    private long relativeId, money;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected String getTitleText() {
        // The extras are read here. The two longs default to 0 when absent.
        payWay = getIntent().getStringExtra("value_1");
        relativeId = getIntent().getLongExtra("value_2", 0);
        money = getIntent().getLongExtra("value_3", 0);
        return "充值成功";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvPrice.setText(CommonUtil.getTwoMoney(money));
        // Only the three channel names set an icon; any other string leaves the image unchanged.
        switch (payWay) {
            case "ALI_PAY":
                imgPayWay.setImageResource(R.drawable.ic_alipy_round);
                break;
            case "WECHAT_PAY":
                imgPayWay.setImageResource(R.drawable.ic_wechat_round);
                break;
            case "UNION_PAY":
                imgPayWay.setImageResource(R.drawable.ic_union_round);
                break;
        }
    }

    @OnClick({R.id.tv_back_home, R.id.tv_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_home:
                startActivity(MainActivity.class);
                break;
            case R.id.tv_details:
                Bundle bundle = new Bundle();
                // relativeId is the orderId that RechargeMealActivity passed as "value_2".
                bundle.putLong("value_1", relativeId);
                startActivity(IncomeOutDetailsActivity.class, bundle);
                break;
        }
    }
}
