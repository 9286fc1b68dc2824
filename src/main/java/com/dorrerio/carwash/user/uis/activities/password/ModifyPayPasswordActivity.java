/*
 * Sets or changes the six-digit pay password after SMS verification. initViews fills the mobile
 * box from the stored user, masked for display, and keeps the full number in the box's tag.
 * Without a stored mobile, it opens the password login and closes. The code button asks
 * CheckCodePresenter for a payment code. Confirm validates the code, the password format and the
 * repeat before calling resetPayment with the tagged mobile, and the confirm button stays disabled
 * during the request.
 */
package com.dorrerio.carwash.user.uis.activities.password;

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
import com.dorrerio.carwash.user.utils.CheckCodePresenter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

/**
 * 设置 / 修改支付密码 ("value_1" true: a pay password exists). The SMS code goes to the stored
 * user's mobile. Finishes without result data: pay screens feed any returned data to the
 * UnionPay result check.
 */
public class ModifyPayPasswordActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_repeat)
    EditText etPasswordRepeat;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private CheckCodePresenter checkCodePresenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_pay_password;
    }

    @Override
    protected String getTitleText() {
        // The extra only changes the title; both modes send the same request.
        return getIntent().getBooleanExtra("value_1", false) ? "修改支付密码" : "设置支付密码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
        UserEntity userEntity = DataSharedPreferences.getUserBean();
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getMobile())) {
            // The box shows the masked number, so the real one travels in the tag. Reading the box
            // text instead would send the masked number.
            etMobile.setText(CommonUtil.getHideMobile(userEntity.getMobile()));
            etMobile.setTag(userEntity.getMobile());
            // Disabled so that the shown number cannot drift away from the tagged one.
            etMobile.setEnabled(false);
        } else {
            Bundle bundle = new Bundle();
            // value_1 true makes PwdLoginActivity return to the screen below it after login,
            // instead of restarting MainActivity.
            bundle.putBoolean("value_1", true);
            startActivity(PwdLoginActivity.class, bundle);
            // This screen closes at once, so after logging in the user must open it again.
            finish();
        }
    }

    @OnClick({R.id.tv_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_code:
                // The tag holds the full mobile that initViews set, not the masked text shown in
                // the box.
                checkCodePresenter.getCode((String) etMobile.getTag(), CheckCodePresenter.VerifyCodeType.PAYMENT);
                break;
            case R.id.tv_sure:
                savePayPassword();
                break;
            default:
                break;
        }
    }

    private void savePayPassword() {
        String password = CommonUtil.getEditText(etPassword);
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
            showToast("请输入验证码");
            return;
        }
        // Example: "12345" fails on length, "12a456" fails on digits, and "123456" passes.
        if (password.length() != 6 || !TextUtils.isDigitsOnly(password)) {
            showToast("请输入6位数字支付密码");
            return;
        }
        // This comes after the format check, so a repeat that does not match a valid password is
        // the last error that can show.
        if (!TextUtils.equals(password, CommonUtil.getEditText(etPasswordRepeat))) {
            showToast("两次输入的密码不一致");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // Disabled while the request runs and re-enabled only in onResultError.
        tvSure.setEnabled(false);
        // In NetApi order: mobile, code, payment.
        NetService.getInstance().resetPayment((String) etMobile.getTag(), CommonUtil.getEditText(etCode), password)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvSure.setEnabled(true);
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        showToast("支付密码设置成功");
                        finish();
                    }
                });
    }
}
