/*
 * Shows the promotion wallet balance and submits a withdrawal to either the in-app balance or an
 * Alipay account. onRefresh loads the wallet info into myGenInfo, and until that succeeds every
 * button is ignored. The confirm button goes through the 800 ms tap guard in dealDoubleClick, then
 * requestWithdraw validates the amount against the loaded balance and minimum before calling the
 * server. On later resumes, with a token present, the info is reloaded, so the limits follow the
 * server.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.GeneralizeInfo;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.widgets.MyDecimalDigitsInputFilter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.widgets.StateLayout;

public class WithdrawActivity extends BaseStateRefreshingActivity {
    @BindView(R.id.et_alipay)
    EditText etAlipay;
    @BindView(R.id.et_balance)
    EditText etBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_to_balance_type)
    TextView tvToBalbanceType;
    @BindView(R.id.tv_to_alipay_type)
    TextView tvToAlipayType;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Balance mode is the default, which also sets withDrawType to BALANCE unless the user
        // switches.
        tvToBalbanceType.setSelected(true);
        // Restricts the amount field to MyDecimalDigitsInputFilter's format and at most 12
        // characters.
        etBalance.setFilters(new InputFilter[]{new MyDecimalDigitsInputFilter(), new InputFilter.LengthFilter(12)});
    }

    @OnClick({R.id.ll_to_alipay, R.id.ll_to_balance, R.id.tv_all_withdraw, R.id.tv_sure})
    public void onViewClicked(View view) {
        if (beFastClick()) return;
        // Without loaded wallet info there is no balance to fill in or check against, so taps are
        // dropped.
        if (myGenInfo == null) return;
        switch (view.getId()) {
            case R.id.tv_all_withdraw:
                // Fills in the whole balance and moves the cursor to the end of the text.
                etBalance.setText(CommonUtil.getMayTwoMoney(myGenInfo.getBalance()));
                etBalance.setSelection(etBalance.getText().length());
                break;
            case R.id.tv_sure:
                dealDoubleClick();
                break;
            case R.id.ll_to_alipay:
                // The guard keeps repeated taps on the active mode from resetting the fields.
                if (!tvToAlipayType.isSelected()) {
                    tvToBalbanceType.setSelected(false);
                    tvToAlipayType.setSelected(true);
                    etAlipay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_to_balance:
                if (!tvToBalbanceType.isSelected()) {
                    tvToBalbanceType.setSelected(true);
                    tvToAlipayType.setSelected(false);
                    etAlipay.setVisibility(View.GONE);
                    // Clearing the account means a later switch back to Alipay starts empty.
                    etAlipay.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 0, so the first tap always passes the check in dealDoubleClick.
     */
    private long lastClickTime;

    // ignores repeated taps within 800 ms
    private synchronized void dealDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 800) {
            lastClickTime = now;
            requestWithdraw();
        }
    }

    private synchronized void requestWithdraw() {
        // Checks run in order: empty text, unparsable or non-positive amount, over balance, under
        // minimum, then a missing Alipay account; the first failure shows a toast and stops.
        if (TextUtils.isEmpty(CommonUtil.getEditText(etBalance))) {
            showToast("请输入提现金额");
            return;
        }
        Long moneyWithdraw = null;
        try {
            // two-decimal amount with the point removed, i.e. in hundredths
            moneyWithdraw = Long.parseLong(CommonUtil.getTwoFloat(Double.parseDouble(CommonUtil.getEditText(etBalance))).replace(".", ""));
        } catch (NumberFormatException e) {
        }
        // The empty catch leaves moneyWithdraw null when the text does not parse, and that case
        // shares the "invalid amount" message with zero or negative values.
        if (moneyWithdraw == null || moneyWithdraw <= 0) {
            showToast("请输入正确的提现金额");
            return;
        }
        // The hundredths value is compared directly with getBalance and getMinWithdraw, so e.g.
        // 1250 passes only if the balance is at least 1250 and the minimum at most 1250.
        if (moneyWithdraw > myGenInfo.getBalance()) {
            showToast("余额不足，请重新输入");
            return;
        }
        if (moneyWithdraw < myGenInfo.getMinWithdraw()) {
            showToast(String.format("提现金额需大于等于%s元", CommonUtil.getTwoMoney(myGenInfo.getMinWithdraw())));
            return;
        }
        if (tvToAlipayType.isSelected() && TextUtils.isEmpty(CommonUtil.getEditText(etAlipay))) {
            showToast("请先输入支付宝账号");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // Disabling the button blocks a second submission while the request is in flight; only the
        // error path enables it again, because success closes the screen.
        tvSure.setEnabled(false);
        String withDrawType = tvToBalbanceType.isSelected() ? "BALANCE" : "ALI_PAY";
        // The Alipay text is sent in both modes; in balance mode it was cleared and is hidden.
        NetService.getInstance().generalizeWithdraw(withDrawType, moneyWithdraw, CommonUtil.getEditText(etAlipay))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvSure.setEnabled(true);
                    }

                    @Override
                    public void onNext(String data) {
                        showToast("提现申请已发送");
                        finish();
                    }
                });
    }

    private boolean notFirstIn;

    /**
     * The first resume only sets the flag; each later resume reloads the info, but only when a
     * token exists.
     */
    @Override
    protected void onResume() {
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                autoRefresh();
            }
        } else {
            notFirstIn = true;
        }
        super.onResume();
    }

    private GeneralizeInfo myGenInfo;

    @Override
    public void onRefresh() {
        NetService.getInstance().generalizeInfo().compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<GeneralizeInfo>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(GeneralizeInfo data) {
                        // Throwing keeps a null payload from replacing myGenInfo, so the buttons
                        // keep their earlier state.
                        if (data == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        myGenInfo = data;
                        // Setting myGenInfo here is what enables the buttons in onViewClicked.
                        tvBalance.setText(String.format("推广钱包余额:%s", CommonUtil.getTwoMoney(data.getBalance())));
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected String getTitleText() {
        return "提现";
    }
}
