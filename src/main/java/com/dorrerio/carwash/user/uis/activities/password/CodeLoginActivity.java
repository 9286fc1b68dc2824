/*
 * Sign-in screen that logs a user in with a name plus a verification code, or through WeChat, QQ
 * or Sina authorization. Every tap goes through onViewClicked: the code button hands the typed
 * name to CheckCodePresenter, the login button checks both fields and calls requestLogin with way
 * "CODE", and the social icons start AuthorizeUtils, whose result comes back through onComplete or
 * onError. requestLogin sends the request through NetService and either opens RegisterActivity
 * with the third-party details or stores the user and token and moves on to MainActivity. The
 * login button and social icons are disabled before each request or authorization, and the
 * callbacks enable them again.
 */
package com.dorrerio.carwash.user.uis.activities.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorrerio.carwash.user.uis.activities.AgreementActivity;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.utils.CheckCodePresenter;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DeviceIdCreate;
import com.dorrerio.carwash.user.utils.KeyBoardUtils;
import com.dorrerio.carwash.user.utils.SoftKeyboardUtils;
import com.dorrerio.carwash.user.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.product.library.social.AuthorizeUser;
import com.product.library.social.AuthorizeUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 验证码登录
 */

public class CodeLoginActivity extends BaseSwipeBackActivity implements AuthorizeUtils.AuthorizeListener {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_other_login)
    LinearLayout llotherLogin;
    @BindView(R.id.img_wx)
    ImageView imgWx;
    @BindView(R.id.img_qq)
    ImageView imgQq;
    @BindView(R.id.img_sina)
    ImageView imgSina;
    @BindView(R.id.img_clear_mobile)
    ImageView imgClearMobile;
    @BindView(R.id.img_clear_code)
    ImageView imgClearCode;
    @BindView(R.id.tv_agreement_nor)
    TextView tvAgreementNor;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Built in initViews around tvCode, so requesting a code drives that view.
     */
    private CheckCodePresenter checkCodePresenter;
    /**
     * Created on the first social icon tap and then reused, with this activity as its listener, so
     * onComplete and onError arrive here.
     */
    private AuthorizeUtils authorizeUtils;
    /**
     * Created in initViews and disabled again in onDestroy.
     */
    private SoftKeyboardUtils softKeyboardUtils;


    @Override
    public int getContentViewId() {
        // The status bar is made transparent here, before the layout id is returned; initViews
        // then pads llContent to sit below it.
        StatusBarUtil.setTransparent(this, false);
        return R.layout.activity_login_code;
    }

    @Override
    protected String getTitleText() {
        return "验证码登录";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Saved login info is cleared each time the screen is built, before any field is filled
        // in.
        DataSharedPreferences.clearLoginInfo();
        StatusBarUtil.setHeadViewPadding(this,llContent);
        // The agreement toggle starts selected, and each tap on it flips the state.
        tvAgreementNor.setSelected(true);
        softKeyboardUtils = new SoftKeyboardUtils(this, root);
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
        // The clear icon is shown only while the field has text; this runs after every change,
        // including setText("") from the clear buttons and the refill in onResume.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(CommonUtil.getEditText(etName))) {
                    imgClearMobile.setVisibility(View.GONE);
                } else {
                    imgClearMobile.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same rule as for the name field, here for the code field and its clear icon.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
                    imgClearCode.setVisibility(View.GONE);
                } else {
                    imgClearCode.setVisibility(View.VISIBLE);
                }
            }
        });
        softKeyboardUtils.setOnKeyboardChangeListener(new SoftKeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                //软键盘状态改变的时候会执行的，在这里可以获取到软键盘高度

            }
        });
    }


    @OnClick({R.id.tv_forget_pwd, R.id.tv_register, R.id.tv_login, R.id.img_wx, R.id.img_qq
            , R.id.img_sina, R.id.tv_code, R.id.img_clear_mobile, R.id.img_clear_code
            , R.id.tv_agreement_nor, R.id.tv_privacy, R.id.tv_agreement, R.id.tv_other_login, R.id.tv_login_pwd})
    public void onViewClicked(View view) {
        // A tap is dropped when beFastClick reports true, so a quick repeat does not start a
        // second login or authorization.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_forget_pwd:
                startActivity(ResetPasswordActivity.class);
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.img_wx:
                // The three social branches run the same steps: lock the buttons, close the
                // keyboard, show progress, then start authorization. The result then arrives in
                // onComplete or onError.
                if (authorizeUtils == null) {
                    authorizeUtils = new AuthorizeUtils(this, null);
                    authorizeUtils.setAuthorizeListener(this);
                }
                setLoginEnabled(false);
                KeyBoardUtils.closeKeybord(CodeLoginActivity.this);
                showProgressDialog(getString(R.string.wait));
                authorizeUtils.authWechat();
                break;
            case R.id.img_qq:
                if (authorizeUtils == null) {
                    authorizeUtils = new AuthorizeUtils(this, null);
                    authorizeUtils.setAuthorizeListener(this);
                }
                setLoginEnabled(false);
                KeyBoardUtils.closeKeybord(CodeLoginActivity.this);
                showProgressDialog(getString(R.string.wait));
                authorizeUtils.authQQ();
                break;
            case R.id.img_sina:
                if (authorizeUtils == null) {
                    authorizeUtils = new AuthorizeUtils(this, null);
                    authorizeUtils.setAuthorizeListener(this);
                }
                setLoginEnabled(false);
                KeyBoardUtils.closeKeybord(CodeLoginActivity.this);
                showProgressDialog(getString(R.string.wait));
                authorizeUtils.authSina();
                break;
            case R.id.img_clear_mobile:
                etName.setText("");
                break;
            case R.id.img_clear_code:
                etCode.setText("");
                break;
            case R.id.tv_code:
                // Requests a LOGIN-type code for whatever etName holds at that moment, which may
                // be empty.
                checkCodePresenter.getCode(CommonUtil.getEditText(etName), CheckCodePresenter.VerifyCodeType.LOGIN);
                break;
            case R.id.tv_agreement:
                AgreementActivity.start(this, Constants.AgreementType.AGREEMENT);
                break;
            case R.id.tv_privacy:
                AgreementActivity.start(this, Constants.AgreementType.PRIVACY);
                break;
            case R.id.tv_agreement_nor:
                tvAgreementNor.setSelected(!tvAgreementNor.isSelected());
                break;
            case R.id.tv_login_pwd:
                // Switches to password login with no transition animation and closes this screen.
                startActivity(new Intent(CodeLoginActivity.this, PwdLoginActivity.class));
                overridePendingTransition(0, 0);
                finish();
                finish();
                break;
        }
    }

    /**
     * The name is checked before the code, so only the first empty field gets a toast and no
     * request is sent.
     */
    private void login() {
        if (TextUtils.isEmpty(CommonUtil.getEditText(etName))) {
            showToast("请输用户名");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
            showToast("请输入验证码");
            return;
        }
        // Code login has no third-party id, avatar or nickname, so all three are null.
        requestLogin("CODE", null, null, null);
    }

    /**
     * way is "CODE" or "WECHAT" here. The name and code are read from the fields when the request
     * is made, even for a WeChat login, the fourth login argument is always null, and the device
     * id comes from DeviceIdCreate. The request is composed with bindLifeCycle so that it follows
     * this activity's lifecycle.
     */
    private void requestLogin(final String way, final String thirdId, final String avatar, final String nick) {
        showProgressDialog(getString(R.string.wait));
        KeyBoardUtils.closeKeybord(this);
        setLoginEnabled(false);

        NetService.getInstance()
                .login(way, CommonUtil.getEditText(etName), null, thirdId, DeviceIdCreate.getSoleID(),
                        CommonUtil.getEditText(etCode))
                .compose(this.<LoginResultEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the progress dialog is hidden, the server's display message
                        // is shown, and the buttons are unlocked for another try.
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        setLoginEnabled(true);

                    }

                    @Override
                    public void onNext(LoginResultEntity resultEntity) {
                        // A null result, or a result with no user and no fill flag, makes onNext
                        // throw ResultException with code 9000.
                        if (resultEntity != null) {
                            setLoginEnabled(true);
                            // When needFill is set, RegisterActivity opens with value_1 to value_5
                            // (a bind flag, the way, the third-party id, avatar and nickname).
                            // This screen stays open. For a code login the last three are null.
                            if (resultEntity.isNeedFill()) {
                                hideProgress();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("value_1", true);//绑定引导
                                bundle.putString("value_2", way);//登录方式
                                bundle.putString("value_3", thirdId);//三方ID
                                bundle.putString("value_4", avatar);//头像地址
                                bundle.putString("value_5", nick);//昵称
                                startActivity(RegisterActivity.class, bundle);
                            } else {
                                if (resultEntity.getUser() != null) {
                                    UserEntity userEntity = resultEntity.getUser();
                                    // The login name is saved only when the field has text. A
                                    // WeChat login with an empty field does not overwrite it.
                                    if (!CommonUtil.editTextIsEmpty(etName)) {
                                        DataSharedPreferences.saveLoginName(CommonUtil.getEditText(etName));
                                    }
                                    DataSharedPreferences.saveUserBean(userEntity);
                                    DataSharedPreferences.saveToken(resultEntity.getToken());
                                    hideProgress();

                                    // Order on success: close the other activities, open
                                    // MainActivity, post RegisterIdEntity, report the sign-in with
                                    // the user id, then close this screen.
                                    ActivityUtil.finishAllNotLogin();
                                    startActivity(MainActivity.class);
                                    EventBus.getDefault().post(new RegisterIdEntity());
                                    MobclickAgent.onProfileSignIn(String.valueOf(userEntity.getUserId()));
                                    finish();
                                } else {
                                    throw new ResultException(9000, "空指针");
                                }
                            }
                        } else {
                            throw new ResultException(9000, "空指针");
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved name is filled in only when the field is empty, with the cursor at its end, so
        // text the user typed is kept when the screen resumes.
        if (TextUtils.isEmpty(CommonUtil.getEditText(etName))) {
            String loginName = DataSharedPreferences.getLoginName();
            if (!TextUtils.isEmpty(loginName)) {
                etName.setText(loginName);
                etName.setSelection(loginName.length());
            }
        }
    }

    @Override
    public void onComplete(final AuthorizeUser user) {
        // A null user or a null username is handled as a failed authorization.
        if (user != null && user.getUsername() != null) {
            // Passing the user through Observable.just with observeOn(mainThread) runs the UI work
            // below on the Android main thread, whatever thread called onComplete.
            Observable.just(user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomApiCallback<AuthorizeUser>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            setLoginEnabled(true);
                        }

                        @Override
                        public void onNext(AuthorizeUser user) {
                            // only WeChat authorization leads to a login request
                            switch (user.getPlat_form()) {
                                case "TENCENT_WEI_XIN":
                                    requestLogin("WECHAT", user.getUsername(), user.getHeadimgurl()
                                            , user.getNickname());
                                    break;
                                // QQ, Sina and any other platform only clear the progress dialog
                                // and unlock the buttons. No login request is sent.
                                default:
                                    hideProgress();
                                    setLoginEnabled(true);
                                    break;
                            }
                        }
                    });
        } else {
            onError();
        }
    }

    @Override
    public void onError() {
        // Emits a dummy 0 on the main thread so the toast and button changes run there. Both
        // branches do the same reset.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Integer>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("授权失败");
                        hideProgress();
                        setLoginEnabled(true);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showToast("授权失败");
                        hideProgress();
                        setLoginEnabled(true);
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // The null check lets onDestroy work even if initViews never created the keyboard helper.
        if (softKeyboardUtils != null) {
            softKeyboardUtils.disable();
        }
        super.onDestroy();
    }

    /**
     * The login button and the three social icons are locked or unlocked together. tvCode is not
     * among them, so a code can still be requested while a login is pending.
     */
    private void setLoginEnabled(boolean enabled) {
        tvLogin.setEnabled(enabled);
        imgWx.setEnabled(enabled);
        imgQq.setEnabled(enabled);
        imgSina.setEnabled(enabled);
    }
}
