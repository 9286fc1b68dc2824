/*
 * Changes the login password. onViewClicked checks the three inputs in order, then sends the old
 * and new passwords to the server. The confirm button stays disabled while the request runs and is
 * re-enabled only on error; success closes the screen. The request is tied to the activity's
 * lifecycle through bindLifeCycle.
 */
package com.dorrerio.carwash.user.uis.activities.password;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 修改登录密码
 */
public class ModifyPasswordActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_repeat)
    EditText etPasswordRepeat;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected String getTitleText() {
        return "修改登录密码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
        String oldPassword = CommonUtil.getEditText(etOldPassword);
        String password = CommonUtil.getEditText(etPassword);
        // The checks stop at the first failure, so only one toast shows: the old password is
        // checked first, then the new one, then the match.
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
            return;
        }
        // Only the new password is compared with the repeat. Because the new password is not empty
        // at this point, an empty repeat always fails here.
        if (!TextUtils.equals(password, CommonUtil.getEditText(etPasswordRepeat))) {
            showToast("两次输入的密码不一致");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // Disabled so that a second request cannot start while this one runs.
        tvSure.setEnabled(false);
        NetService.getInstance().changePassword(oldPassword, password)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        // The button is re-enabled only on error so the user can try again; on
                        // success the screen closes instead.
                        tvSure.setEnabled(true);
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        showToast("修改密码成功");
                        finish();
                    }
                });
    }
}
