/*
 * Creates an account from a mobile number, SMS code and password. When opened for a third-party
 * login, it also sends that login's way, id, nickname and avatar. getTitleText reads all the
 * extras and falls back to a password-type registration when no way is given. On success the reply
 * is stored as a login would be, the registration event is posted, the other screens are closed
 * and CompleteProfileActivity opens.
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
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.LoginResultEntity;
import com.dorrerio.carwash.user.entities.RegisterIdEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.user.CompleteProfileActivity;
import com.dorrerio.carwash.user.utils.CheckCodePresenter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册 / 绑定手机号. With "value_1" true it binds a third-party login ("value_2" way, "value_3"
 * thirdId, "value_4" avatar, "value_5" nick) to a new account.
 */
public class RegisterActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private CheckCodePresenter checkCodePresenter;
    private String way, thirdId, avatar, nick;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getTitleText() {
        // This flag only changes the title; the way extra decides the request type.
        boolean bindGuide = getIntent().getBooleanExtra("value_1", false);
        way = getIntent().getStringExtra("value_2");
        thirdId = getIntent().getStringExtra("value_3");
        avatar = getIntent().getStringExtra("value_4");
        nick = getIntent().getStringExtra("value_5");
        // Example: a plain registration with no extras gets way PASSWORD, with thirdId, nick and
        // avatar left null.
        if (TextUtils.isEmpty(way)) {
            way = Constants.LoginType.PASSWORD;
        }
        return bindGuide ? "绑定手机号" : "注册";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
    }

    @OnClick({R.id.tv_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_code:
                // Unlike ModifyPayPasswordActivity, this takes the mobile from the editable box as
                // typed, not from a tag.
                checkCodePresenter.getCode(CommonUtil.getEditText(etMobile), CheckCodePresenter.VerifyCodeType.REGISTER);
                break;
            case R.id.tv_sure:
                register();
                break;
            default:
                break;
        }
    }

    private void register() {
        final String mobile = CommonUtil.getEditText(etMobile);
        // Checked in order mobile, code, password; the first empty one stops the method with its
        // toast.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etPassword))) {
            showToast("请输入密码");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        KeyBoardUtils.closeKeybord(this);
        // Disabled until the request ends, and re-enabled on both outcomes.
        tvSure.setEnabled(false);
        // NetService.register passes its arguments on in NetApi order: type, mobile, code,
        // password, thirdId, nick, avatar.
        NetService.getInstance()
                .register(way, mobile, CommonUtil.getEditText(etCode), CommonUtil.getEditText(etPassword),
                        thirdId, nick, avatar)
                .compose(this.<LoginResultEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvSure.setEnabled(true);
                    }

                    @Override
                    public void onNext(LoginResultEntity resultEntity) {
                        // A reply without a user throws before anything is saved, so no partial
                        // login is stored.
                        if (resultEntity == null || resultEntity.getUser() == null) {
                            throw new ResultException(9000, "空指针");
                        }
                        // These are the same three saves as in PwdLoginActivity, so the new
                        // account counts as logged in from here on.
                        DataSharedPreferences.saveLoginName(mobile);
                        DataSharedPreferences.saveUserBean(resultEntity.getUser());
                        DataSharedPreferences.saveToken(resultEntity.getToken());
                        hideProgress();
                        tvSure.setEnabled(true);
                        showToast("注册成功");
                        // Posted after the token is saved, as after a password login.
                        EventBus.getDefault().post(new RegisterIdEntity());
                        // The login screens behind are closed; CompleteProfileActivity goes on to
                        // MainActivity.
                        ActivityUtil.finishAllNotThis("RegisterActivity");
                        startActivity(CompleteProfileActivity.class);
                        finish();
                    }
                });
    }
}
