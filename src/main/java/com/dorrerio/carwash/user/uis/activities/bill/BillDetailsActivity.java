/*
 * Shows a single parking-fee bill and lets the user open its photos or move on to paying it. The
 * bill id and the fromOrder flag come from the intent extras, and onRefresh uses the id to fetch
 * the details. The loaded entity is kept in billDetails, which both fills the views and is handed
 * to the payment screen. Later resumes reload the bill, and a BillPaySuccessFinish event or a back
 * press closes the screen, first posting a tab switch when fromOrder is set.
 */
package com.dorrerio.carwash.user.uis.activities.bill;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.dorrerio.carwash.user.entities.BillPaySuccessFinish;
import com.dorrerio.carwash.user.entities.PreviewInfoEntity;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillDetailsActivity extends BaseStateRefreshingActivity {

    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_bill_sn)
    TextView tvBillSn;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_sn_name)
    TextView tvSnName;
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_bill_payment)
    TextView tvBillPayment;
    @BindView(R.id.ll_pay_info)
    LinearLayout llPayInfo;
    @BindView(R.id.fl_operate)
    FrameLayout flOperate;
    /**
     * Read from extra "value_1". The default is 0 when the extra is absent, and that 0 is then
     * sent as the id in the detail request.
     */
    private long billId;
    /**
     * Stays null until the first successful load, and onViewClicked ignores taps until then.
     */
    private BillDetailsEntity billDetails;
    /**
     * Read from extra "value_2" and forwarded to BillPayActivity under the same key.
     */
    private boolean fromOrder;
    /**
     * False only during the first onResume, so that first resume does not trigger a second load.
     */
    private boolean notFirstIn;

    @Override
    protected String getTitleText() {
        // billId and fromOrder are set only here, so onRefresh and the click handler depend on
        // this method having run.
        billId = getIntent().getLongExtra("value_1", 0);
        fromOrder = getIntent().getBooleanExtra("value_2", false);
        return "停车费详情";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().parkingFeeDetails(billId)
                .compose(this.<BillDetailsEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<BillDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(BillDetailsEntity response) {
                        if (response == null) {
                            // Rejects a null body instead of writing blanks into the views;
                            // billDetails keeps its previous value.
                            throw new ResultException(9001, "返回参数异常");
                        } else {
                            billDetails = response;
                            tvAmount.setText(String.format("￥%s", CommonUtil.getMayTwoMoney(response.getAmount())));
                            // TextUtils.equals is null-safe, so any state other than exactly
                            // "UNPAID", null included, is shown as paid.
                            boolean isUnpaid = TextUtils.equals(response.getState(), "UNPAID");
                            tvState.setText(isUnpaid ? "待支付" : "已支付");
                            // Red for unpaid and dark grey otherwise, as opaque ARGB colours.
                            tvState.setTextColor(isUnpaid ? 0xFFFF3824 : 0xFF4A4A4A);
                            tvBillSn.setText(response.getBillSn());
                            tvCreateTime.setText(TimeUtil.getAllTime(response.getCreateTime()));
                            tvSnName.setText(String.format("%s订单编号", FormatUtils.getInstance().getCarOrderName(response.getOrderType())));
                            tvOrderSn.setText(response.getOrderSn());
                            // The operate area holding the pay button is shown only while the bill
                            // is unpaid.
                            flOperate.setVisibility(isUnpaid ? View.VISIBLE : View.GONE);
                            // Pay time and payment method are filled only for paid bills, since
                            // their info block is hidden otherwise.
                            if (!isUnpaid) {
                                tvPayTime.setText(TimeUtil.getAllTime(response.getPayTime()));
                                tvBillPayment.setText(FormatUtils.getInstance().getPayNameByType(response.getPayment()));
                            }
                            llPayInfo.setVisibility(isUnpaid ? View.GONE : View.VISIBLE);
                            loadingComplete(StateLayout.STATE_CONTENT);
                        }
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bill_details;
    }

    @OnClick({R.id.tv_images, R.id.tv_pay})
    public void onViewClicked(View view) {
        // Ignores taps until a bill has loaded, because both actions need billDetails.
        if (billDetails == null) {
            return;
        }
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_images:
                showPhotoes(view, billDetails.getImages());
                break;
            case R.id.tv_pay:
                Bundle bundle = new Bundle();
                // Passes the whole loaded entity to the payment screen, so that screen needs no
                // second fetch.
                bundle.putParcelable("value_1", billDetails);
                bundle.putBoolean("value_2", fromOrder);
                startActivity(BillPayActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from BillPayActivity, reload the bill so a changed
        // state shows. They do so only while a login token is present.
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                autoRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }

    private void showPhotoes(View view, List<String> images) {
        // A null or empty list shows a toast and opens no preview.
        if (images == null || images.size() < 1) {
            showToast("没有任何照片");
            return;
        }
        List<PreviewInfoEntity> picPaths = new ArrayList<>();
        Rect rect = new Rect();
        // The tapped view's on-screen bounds are used as the origin rect; with a null view the
        // rect stays empty.
        if (view != null) {
            view.getGlobalVisibleRect(rect);
        }
        for (String url : images) {
            // Every image gets the same rect, because all of them open from the one button.
            picPaths.add(new PreviewInfoEntity(url, rect));
        }
        // The preview always starts at the first image.
        PictureSelectorUtil.showPicturePreview(this, picPaths, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillPaySuccess(BillPaySuccessFinish success) {
        // Posts the tab switch before finishing, but only when this screen was opened with
        // fromOrder set.
        if (fromOrder) {
            EventBus.getDefault().post(new TabEntity(1));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Mirrors onBillPaySuccess, so leaving by back also posts the tab switch when fromOrder is
        // set.
        if (fromOrder) {
            EventBus.getDefault().post(new TabEntity(1));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
