/*
 * Runs the first step of a password reset. initViews builds a CheckCodePresenter on the code
 * button and fills in the mobile from the saved login name. Tapping tv_code asks the presenter for
 * a RESET-type code, and tapping tv_next runs verifyCode. verifyCode checks both inputs locally,
 * sends them to resetPassword and, on success, hands them to the next screen. tv_next stays
 * disabled while the request is in flight.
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
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CheckCodePresenter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

/**
 * 找回密码, first step: checks the SMS code, then SetNewPasswordActivity sets the password with
 * "value_1" code and "value_2" mobile. Its simple name is looked up by SetNewPasswordActivity.
 */
public class ResetPasswordActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Created in initViews, so onViewClicked must not run before it exists; it receives tvCode.
     */
    private CheckCodePresenter checkCodePresenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
        String loginName = DataSharedPreferences.getLoginName();
        // An empty saved name leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(loginName)) {
            etMobile.setText(loginName);
        }
    }

    @OnClick({R.id.tv_code, R.id.tv_next})
    public void onViewClicked(View view) {
        // beFastClick is a second guard on top of the binding's debouncing listener; a fast repeat
        // tap does nothing.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_code:
                // The mobile is passed as typed, possibly empty; this method does not check it
                // first.
                checkCodePresenter.getCode(CommonUtil.getEditText(etMobile), CheckCodePresenter.VerifyCodeType.RESET);
                break;
            case R.id.tv_next:
                verifyCode();
                break;
            default:
                break;
        }
    }

    private void verifyCode() {
        // Both values are read once into finals, so the request and the bundle carry what was
        // checked, even if the user edits the fields while waiting.
        final String mobile = CommonUtil.getEditText(etMobile);
        final String code = CommonUtil.getEditText(etCode);
        // Mobile is checked before code: with both fields empty, only the mobile prompt is shown.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // Re-enabled in both callbacks; without this a second tap could send a second verify
        // request.
        tvNext.setEnabled(false);
        // verify = true only checks the code; no new password is sent yet.
        NetService.getInstance()
                .resetPassword(mobile, code, true, null)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvNext.setEnabled(true);
                    }

                    @Override
                    public void onNext(String s) {
                        // The string result is not used; reaching onNext is taken as a passed
                        // check.
                        hideProgress();
                        tvNext.setEnabled(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("value_1", code);
                        bundle.putString("value_2", mobile);
                        startActivity(SetNewPasswordActivity.class, bundle);
                    }
                });
    }
}
