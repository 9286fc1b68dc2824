/*
 * Screen showing the user's balance and a QR code built from a link, both loaded by one request on
 * each refresh, plus three buttons leading to other screens. init applies a font from assets to
 * the balance view. onResume calls autoRefresh on every resume after the first while a token is
 * present. The response fills both views and switches the state layout to content; an API error
 * shows a toast and switches it to error.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.GeneralizeInfo;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.ViewBitmapUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

public class MyGeneralizeActivity extends BaseStateRefreshingActivity {
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.img_generalize)
    ImageView imgQrCode;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // createFromAsset throws a RuntimeException if the font file is not in assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AccidentalPresidency.ttf");
        tvBalance.setTypeface(typeface);
    }

    @Override
    protected String getTitleText() {
        return "我的推广";
    }

    /**
     * False until the first onResume, so only later resumes trigger autoRefresh.
     */
    private boolean notFirstIn;

    @Override
    protected void onResume() {
        // Here super.onResume runs before the check, whereas MessagesActivity calls it after.
        super.onResume();
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                autoRefresh();
            }
        } else
            notFirstIn = true;
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().generalizeInfo()
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<GeneralizeInfo>() {
                    @Override
                    public void onNext(GeneralizeInfo data) {
                        if (data == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // The span draws the last three characters at 20dp; if the string were
                        // "128.50", ".50" would be smaller. The formatted balance must be at least
                        // three characters long, or the start index is negative.
                        String balance = CommonUtil.getTwoMoney(data.getBalance());
                        SpannableString balanceSpan = new SpannableString(balance);
                        balanceSpan.setSpan(new AbsoluteSizeSpan(20, true), balance.length() - 3, balance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvBalance.setText(balanceSpan);
                        // The QR code is 227dp square, converted to pixels; a null result leaves
                        // the previous image in place.
                        Bitmap qrCode = ViewBitmapUtils.createQrCode(MyGeneralizeActivity.this, data.getGeneralizeLink(), ScreenUtil.dp2px(227), ScreenUtil.dp2px(227));
                        if (null != qrCode) {
                            imgQrCode.setImageBitmap(qrCode);
                        }
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }

                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }
                });
    }

    /**
     * One handler serves three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.ll_generalize_list, R.id.ll_reture, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_generalize_list:
                startActivity(GeneralizeListActivity.class);
                break;
            case R.id.ll_reture:
                startActivity(ReturnRebateActivity.class);
                break;
            case R.id.tv_withdraw:
                startActivity(WithdrawActivity.class);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_generalize;
    }
}
