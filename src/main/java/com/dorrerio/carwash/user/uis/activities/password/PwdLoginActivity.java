/*
 * Logs in with a mobile number and password. initViews clears the saved login info as soon as the
 * screen opens, and onResume pre-fills an empty mobile box from the last saved login name. login
 * checks the inputs and sends a password-type login with a device id. On success it saves the
 * name, user and token, then either closes the non-login screens and starts MainActivity, or just
 * returns to the caller, depending on backToCaller. onViewClicked also leads to code login,
 * registration and password reset, and clears the mobile box.
 */
package com.dorrerio.carwash.user.uis.activities.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.LoginResultEntity;
import com.dorrerio.carwash.user.entities.RegisterIdEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DeviceIdCreate;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码登录
 */
public class PwdLoginActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * "value_1" true: opened where a token was missing, so a successful login returns to that
     * screen; otherwise it restarts MainActivity like CodeLoginActivity.
     */
    private boolean backToCaller;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected String getTitleText() {
        // Defaults to false when the extra is absent, so a plain launch restarts MainActivity
        // after login.
        backToCaller = getIntent().getBooleanExtra("value_1", false);
        return "密码登录";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This runs when the screen opens, before any login attempt, so whatever it clears stays
        // cleared even if the user backs out.
        DataSharedPreferences.clearLoginInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an empty box is filled, so text typed before leaving and coming back is kept.
        if (TextUtils.isEmpty(CommonUtil.getEditText(etName))) {
            String loginName = DataSharedPreferences.getLoginName();
            if (!TextUtils.isEmpty(loginName)) {
                etName.setText(loginName);
                etName.setSelection(loginName.length());
            }
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_login_code, R.id.tv_register, R.id.tv_forget_pwd, R.id.img_clear_mobile})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_login_code:
                // Code login replaces this screen; finish removes this screen from the stack, so
                // back does not return to it.
                startActivity(new Intent(this, CodeLoginActivity.class));
                // (0, 0) turns off both transition animations, so the swap looks like an in-place
                // switch.
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                startActivity(ResetPasswordActivity.class);
                break;
            case R.id.img_clear_mobile:
                // Only the mobile box is cleared; the password stays.
                etName.setText("");
                break;
            default:
                break;
        }
    }

    private void login() {
        final String mobile = CommonUtil.getEditText(etName);
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etPassword))) {
            showToast("请输入密码");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        KeyBoardUtils.closeKeybord(this);
        // Disabled during the request, then re-enabled on error and also on success before the
        // screen closes.
        tvLogin.setEnabled(false);
        NetService.getInstance()
                .login(Constants.LoginType.PASSWORD, mobile, CommonUtil.getEditText(etPassword), null,
                        DeviceIdCreate.getSoleID(), null)
                .compose(this.<LoginResultEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvLogin.setEnabled(true);
                    }

                    @Override
                    public void onNext(LoginResultEntity resultEntity) {
                        // A reply without a user is treated as failed, and the throw happens
                        // before anything is saved.
                        if (resultEntity == null || resultEntity.getUser() == null) {
                            throw new ResultException(9000, "空指针");
                        }
                        UserEntity userEntity = resultEntity.getUser();
                        // The mobile is saved as typed, so onResume can pre-fill it next time.
                        DataSharedPreferences.saveLoginName(mobile);
                        DataSharedPreferences.saveUserBean(userEntity);
                        DataSharedPreferences.saveToken(resultEntity.getToken());
                        hideProgress();
                        tvLogin.setEnabled(true);
                        // Example: opened with value_1 true from ModifyPayPasswordActivity, this
                        // skips the restart, and finish() returns to the screen below.
                        if (!backToCaller) {
                            // finishAllNotLogin runs before MainActivity starts, so the new
                            // MainActivity is not among the screens it closes.
                            ActivityUtil.finishAllNotLogin();
                            startActivity(MainActivity.class);
                        }
                        // Posted on every successful login, whichever branch ran above.
                        EventBus.getDefault().post(new RegisterIdEntity());
                        // Reports the signed-in user's id to Umeng analytics.
                        MobclickAgent.onProfileSignIn(String.valueOf(userEntity.getUserId()));
                        finish();
                    }
                });
    }
}
