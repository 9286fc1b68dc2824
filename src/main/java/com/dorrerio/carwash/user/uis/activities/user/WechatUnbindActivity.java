/*
 * Lets a logged-in user remove the WeChat link from their account after confirming with a
 * verification code. initViews fills the phone field from the stored user. If there is no stored
 * mobile, it sends the user to the password login screen and closes this one. The field shows a
 * masked number while the real one is kept in the field's tag, and the code request reads the tag.
 * The confirm button sends the entered code to thirdOperate with the WECHAT type and closes the
 * screen on success.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.utils.CheckCodePresenter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

/**
 * 微信解绑
 */

public class WechatUnbindActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private CheckCodePresenter checkCodePresenter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
        UserEntity userEntity = DataSharedPreferences.getUserBean();
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getMobile())) {
            etMobile.setText(CommonUtil.getHideMobile(userEntity.getMobile()));
            // The unmasked number goes in the tag because the text holds the masked form, and
            // onViewClicked reads the tag when it asks for a code.
            etMobile.setTag(userEntity.getMobile());
            etMobile.setEnabled(false);
        } else {
            // With no stored user or an empty mobile the screen cannot request a code, so it opens
            // PwdLoginActivity with value_1 set to true and finishes at once.
            Bundle bundle = new Bundle();
            bundle.putBoolean("value_1", true);
            startActivity(PwdLoginActivity.class, bundle);
            finish();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wechat_unbind;
    }

    @Override
    protected String getTitleText() {
        return "解除绑定";
    }

    @OnClick({R.id.tv_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener attached by the
        // binding class.
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_code:
                checkCodePresenter.getCode(((String) etMobile.getTag()), CheckCodePresenter.VerifyCodeType.WECHAT);
                break;
            case R.id.tv_sure:
                unbindWechat();
                break;
            default:
                break;
        }
    }

    private void unbindWechat() {
        // An empty code is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
            showToast("请输入验证码");
            return;
        }
        // The confirm button stays disabled while the request is in flight so it cannot be sent
        // twice, and both callbacks turn it back on.
        tvSure.setEnabled(false);
        NetService.getInstance().thirdOperate("WECHAT", false, "", CommonUtil.getEditText(etCode))
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
                tvSure.setEnabled(true);
            }

            @Override
            public void onNext(String response) {
                hideProgress();
                showToast("解绑成功");
                tvSure.setEnabled(true);
                finish();
            }
        });
    }
}
