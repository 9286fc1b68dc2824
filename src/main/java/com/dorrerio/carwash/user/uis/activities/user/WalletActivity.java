/*
 * Shows the user's wallet balance and links to recharge and to the income and expense records.
 * onRefresh fetches balanceInfo and writes the formatted balance, switching the state layout to
 * content or to error. onResume skips its first call and triggers autoRefresh on each later one.
 * Returning from the screens opened in onViewClicked therefore reloads the balance.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.WalletEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * 我的钱包: balance, with recharge and the income/expense records.
 */
public class WalletActivity extends BaseStateRefreshingActivity {
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    /**
     * False until the first onResume runs; it is never reset afterwards.
     */
    private boolean notFirstIn;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected String getTitleText() {
        return "我的钱包";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance changes after a recharge, so every later resume reloads it.
        if (notFirstIn) {
            autoRefresh();
        } else {
            notFirstIn = true;
        }
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().balanceInfo()
                .compose(this.<WalletEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<WalletEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(WalletEntity walletEntity) {
                        if (walletEntity == null) {
                            // A null body is thrown as a ResultException rather than shown as a
                            // balance.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        tvBalance.setText(CommonUtil.getTwoMoney(walletEntity.getBalance()));
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    @OnClick({R.id.tv_recharge, R.id.ll_records})
    public void onViewClicked(View view) {
        // Fast repeat taps are ignored, on top of the binding's debouncing.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Both taps only open another screen; the balance is picked up again through onResume
            // on return.
            case R.id.tv_recharge:
                startActivity(RechargeMealActivity.class);
                break;
            case R.id.ll_records:
                startActivity(IncomeOutActivity.class);
                break;
            default:
                break;
        }
    }
}
