/*
 * Screen that takes a new password twice and submits it together with the mobile number and
 * verification code handed over by the previous screen. getTitleText pulls those two values from
 * the intent, and a tap on the next button runs resetPassword, which checks its inputs in order
 * and then calls NetService.resetPassword. The button is disabled while the request runs and is
 * re-enabled in both the error and the success callback. On success the screen opens
 * PwdLoginActivity and finishes itself.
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
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;

public class SetNewPasswordActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.tv_next)
    TextView tvEnsure;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_repeat)
    EditText etPasswordRepeat;

    /**
     * mobile comes from extra "value_2" and code from "value_1", both read in getTitleText; until
     * then they are null, which resetPassword rejects with a toast.
     */
    private String mobile;
    private String code;

    @Override
    protected String getTitleText() {
        code = getIntent().getStringExtra("value_1");
        mobile = getIntent().getStringExtra("value_2");
        return "重置密码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The extra title view from the shared layout is not used on this screen.
        preTvTitle.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        resetPassword();
    }

    private void resetPassword() {
        // Checks stop at the first failure, so only one toast shows per tap; for example, an empty
        // mobile is reported even when the passwords also differ.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etPassword))) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etPasswordRepeat))) {
            showToast("请再次输入密码");
            return;
        }
        // Compares the two entries as strings, so "abc1" against "abc2" stops here with a mismatch
        // toast.
        if (!TextUtils.equals(CommonUtil.getEditText(etPasswordRepeat), CommonUtil.getEditText(etPassword))) {
            showToast("两次输入的密码不一致");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // Disabled so a second tap cannot send a duplicate request while the first is still
        // pending.
        tvEnsure.setEnabled(false);
        NetService.getInstance()
                .resetPassword(mobile, code, false, CommonUtil.getEditText(etPassword))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        tvEnsure.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        tvEnsure.setEnabled(true);
                        hideProgress();
                        showToast("重置密码成功");
                        // Called with the name ResetPasswordActivity before PwdLoginActivity is
                        // started and this screen finishes.
                        ActivityUtil.finishAllNotThis("ResetPasswordActivity");
                        startActivity(PwdLoginActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_new_pwd;
    }
}
