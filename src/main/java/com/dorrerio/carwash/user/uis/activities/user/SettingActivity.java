/*
 * Runs the user settings screen, which shows the cache size, the login or logout action, the
 * WeChat binding state, the pay-password state, and links to the password, feedback, about and
 * agreement pages. onRefresh loads the profile when Net holds a token. updateUI stores the
 * profile's WeChat and pay-password flags in the selected state of tvBindWx and tvSetPayPwd. The
 * click handlers later read those states to choose between unbinding or authorizing, and to tell
 * the pay-password screen which case applies. Starting WeChat authorization leads to onComplete or
 * onError, then to bindOrUnbind, which calls autoRefresh so the flags reload. An empty token sends
 * every account action to the login screen.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.AgreementActivity;
import com.dorrerio.carwash.user.uis.activities.common.FeedBackEditActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.GlideCacheUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.leo.afbaselibrary.widgets.StateLayout;
import com.product.library.social.AuthorizeUser;
import com.product.library.social.AuthorizeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements AuthorizeListener so that the WeChat authorization started in getToBindWx reports
 * back through onComplete and onError.
 */
public class SettingActivity extends BaseStateRefreshingActivity implements AuthorizeUtils.AuthorizeListener {

    @BindView(R.id.tv_log_out)
    TextView tvLogout;
    @BindView(R.id.tv_wx_name)
    TextView tvWxName;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.ll_bing_wx)
    LinearLayout llBingWx;
    @BindView(R.id.ll_change_pwd)
    LinearLayout llChangePwd;
    @BindView(R.id.ll_feed_book)
    LinearLayout llFeedBook;
    @BindView(R.id.tv_bing_wx)
    TextView tvBindWx;
    @BindView(R.id.tv_set_pay_pwd)
    TextView tvSetPayPwd;
    /**
     * Created on the first bind attempt and reused after that, so the listener is registered only
     * once.
     */
    private AuthorizeUtils authorizeUtils;

    /**
     * Starts true and is cleared by the first onResume. Every later resume calls autoRefresh, so
     * the labels that depend on the profile are rebuilt when the user comes back from another
     * screen.
     */
    private boolean first = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Fills the cache label while the views are set up, before any refresh or clear runs.
        showCacheSize();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // skip the first resume, refresh whenever the screen comes back
        if (first) {
            first = false;
        } else {
            autoRefresh();
        }
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }


    /**
     * Platform tag passed to thirdOperate by bindOrUnbind. The only assignment is the WECHAT value
     * set on the bind row's click path, so it holds whatever that path last set.
     */
    private String bindType;

    /**
     * Confirm sends bindOrUnbind an empty union id with isBind false, using the current bindType.
     * Cancel only hides the progress dialog.
     */
    private void showUnBindWxDialog() {
        TipDialog dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
            @Override
            public void onEnsureClick(String data) {
                bindOrUnbind("", false);
            }

            @Override
            public void onCancelClick(String data) {
                hideProgress();
            }
        });
        dialog.show("确定要解绑微信吗？");
    }

    /**
     * Behaves the same as the WeChat dialog but with a different prompt. The request still carries
     * the current bindType.
     */
    private void showUnBindQqDialog() {
        TipDialog dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
            @Override
            public void onEnsureClick(String data) {
                bindOrUnbind("", false);
            }

            @Override
            public void onCancelClick(String data) {
                hideProgress();
            }
        });
        dialog.show("确定要解绑QQ吗？");
    }

    /**
     * beFastClick drops rapid repeat clicks. Every account action checks the token first and opens
     * the login screen when it is empty. The about, agreement and cache rows work without a token.
     */
    @OnClick({R.id.tv_log_out, R.id.ll_bing_wx, R.id.ll_change_pwd, R.id.ll_feed_book, R.id.ll_agreement, R.id.ll_cache, R.id.ll_set_pay_pwd, R.id.ll_about})
    public void onViewClicked(View view) {
        if (beFastClick())
            return;
        switch (view.getId()) {
            case R.id.tv_log_out:
                // With a token, this case reaches the confirm-logout dialog. Without one, the
                // login screen opens.
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    startLoginActivity();
                    break;
                }
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("value_1", true);
                    startActivity(PwdLoginActivity.class, bundle);
                } else {
                    showExitDialog();
                }
                break;
            case R.id.ll_bing_wx:
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    startLoginActivity();
                    break;
                }
                bindType = "WECHAT";
                // Selected means the last profile reported WeChat as bound, so the unbind screen
                // opens. Otherwise a progress dialog appears and authorization starts. onComplete
                // or onError must hide that dialog and re-enable the row.
                if (tvBindWx.isSelected()) {
                    //弹出解绑微信界面
                    startActivity(WechatUnbindActivity.class);
                } else {
                    showProgressDialog(R.string.wait);
                    getToBindWx();
                }
                break;
            case R.id.ll_change_pwd:
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    startLoginActivity();
                    break;
                }
                startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.ll_feed_book:
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    startLoginActivity();
                    break;
                }
                startActivity(FeedBackEditActivity.class);
                break;
            case R.id.ll_set_pay_pwd:
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    startLoginActivity();
                    break;
                }
                // The pay-password screen gets a flag that depends on the last loaded profile, so
                // it needs a refresh after the pay password changes.
                startModifyPayActivity();
                break;
            case R.id.ll_about:
                AgreementActivity.start(this, Constants.AgreementType.ABOUT);
                break;
            case R.id.ll_agreement:
                AgreementActivity.start(this, Constants.AgreementType.AGREEMENT);
                break;
            case R.id.ll_cache:
                clearCache();
                break;
        }
    }

    /**
     * value_1 carries tvSetPayPwd's selected state, which updateUI copies from isHasPayment. After
     * a profile with a pay password it is true, and with no profile it is false.
     */
    private void startModifyPayActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", tvSetPayPwd.isSelected());
        startActivity(ModifyPayPasswordActivity.class, bundle);
    }

    /**
     * Uses the same bundle key and value as the logout path when no token is present.
     */
    private void startLoginActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        startActivity(PwdLoginActivity.class, bundle);
    }

    /**
     * Authorization runs asynchronously. This method returns at once, and the result arrives in
     * onComplete or onError.
     */
    private void getToBindWx() {
        if (authorizeUtils == null) {
            authorizeUtils = new AuthorizeUtils(this, null);
            authorizeUtils.setAuthorizeListener(this);
        }
        authorizeUtils.authWechat();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Disables the logout text and shows progress while the request runs. The success and error
     * paths do the same local cleanup: remove the USER push tag, clear the stored login info, sign
     * off the analytics profile and finish. The local session therefore ends even when the server
     * call fails, and the error path also shows the server message.
     */
    private void logout() {
        showProgressDialog(getString(R.string.wait));
        tvLogout.setEnabled(false);
        NetService.getInstance()
                .logout()
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Set<String> set = new HashSet<>();
                        set.add("USER");
                        // The JPush sequence number is a random int from 0 to 999. For example,
                        // Math.random() of 0.4567 gives 456.
                        JPushInterface.deleteTags(SettingActivity.this, (int) (Math.random() * 1000), set);
                        DataSharedPreferences.clearLoginInfo();
                        showToast(ex.getDisplayMessage());
                        tvLogout.setEnabled(true);
                        hideProgress();
                        MobclickAgent.onProfileSignOff();
                        finish();
                    }

                    @Override
                    public void onNext(String s) {
                        Set<String> set = new HashSet<>();
                        set.add("USER");
                        JPushInterface.deleteTags(SettingActivity.this, (int) (Math.random() * 1000), set);
                        DataSharedPreferences.clearLoginInfo();
                        tvLogout.setEnabled(true);
                        hideProgress();
                        MobclickAgent.onProfileSignOff();
                        finish();
                    }
                });
    }

    /**
     * Disables the row until the clear finishes or fails. Memory is cleared here on the main
     * thread, as Glide requires, and the disk cache is cleared on a new thread because Glide
     * forbids doing that on the main thread.
     */
    private void clearCache() {
        // Disabled until the clear finishes or fails, so clearing cannot overlap itself.
        llCache.setEnabled(false);
        showProgressDialog("正在清除缓存");
        Glide.get(this).clearMemory();
        // The chain clears the disk, waits 500 ms, shows the success text on the main thread,
        // waits another 500 ms, and then re-enables the row and re-reads the size. The dialog
        // therefore stays up for at least one second.
        Observable.just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String o) {
                        Glide.get(SettingActivity.this).clearDiskCache();
                        return o;
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String o) {
                        showProgressDialog("清除缓存成功");
                        return o;
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        llCache.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        llCache.setEnabled(true);
                        showCacheSize();
                        hideProgress();
                    }
                });
    }

    /**
     * Reads the current cache size through GlideCacheUtil and formats it for display. It runs at
     * view setup and after each successful clear.
     */
    private void showCacheSize() {
        tvCache.setText(GlideCacheUtil.getFormatSize(GlideCacheUtil.getInstance().getCacheSize(this)));
    }

    /**
     * With no token, the screen goes straight to the content state and updateUI(null) resets every
     * label to its logged-out form. With a token, the profile request decides between the content
     * and error states.
     */
    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            loadingComplete(StateLayout.STATE_CONTENT);
            updateUI(null);
        } else {
            NetService.getInstance()
                    .profile()
                    .compose(this.<UserEntity>bindLifeCycle())
                    .subscribe(new CustomApiCallback<UserEntity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            loadingComplete(StateLayout.STATE_ERROR);
                        }

                        @Override
                        public void onNext(UserEntity userEntity) {
                            if (userEntity == null) {
                                // A null profile is turned into ResultException code 9001 instead
                                // of being passed on to updateUI.
                                throw new ResultException(9001, "返回参数异常");
                            }
                            updateUI(userEntity);
                            loadingComplete(StateLayout.STATE_CONTENT);
                        }
                    });
        }

    }

    /**
     * A null entity counts as false for both flags. For example, with hasWechat true and
     * hasPayment false, tvBindWx becomes selected with the bound label, and tvSetPayPwd stays
     * unselected with the set-password label. The logout label depends only on the token.
     */
    private void updateUI(UserEntity entity) {
        tvBindWx.setSelected(entity != null ? entity.isHasWechat() : false);
        tvWxName.setText((entity != null ? entity.isHasWechat() : false) ? "已绑定" : "去绑定");
        tvLogout.setText(!TextUtils.isEmpty(Net.getInstance().getToken()) ? "退出登录" : "立即登录");
        tvSetPayPwd.setText((entity != null ? entity.isHasPayment() : false) ? "重置支付密码" : "设置支付密码");
        tvSetPayPwd.setSelected(entity != null ? entity.isHasPayment() : false);
    }

    /**
     * Applies one visibility value to the change-password, feedback and logout views together.
     */
    private void setBtnViewVisible(int viewVisible) {
        llChangePwd.setVisibility(viewVisible);
        llFeedBook.setVisibility(viewVisible);
        tvLogout.setVisibility(viewVisible);
    }

    /**
     * Disables the bind row until the server answers. On success, the returned string is shown as
     * a toast and autoRefresh reloads the profile, so tvBindWx's selected state follows the new
     * binding.
     */
    private void bindOrUnbind(String unionId, boolean isBind) {
        llBingWx.setEnabled(false);
        NetService.getInstance().thirdOperate(bindType, isBind, unionId, "")
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        llBingWx.setEnabled(true);
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        showToast(s);
                        llBingWx.setEnabled(true);
                        autoRefresh();
                    }
                });
    }

    /**
     * A null user or null username is handled as a failure. Otherwise the result moves to the main
     * thread before views change, and the username is sent as the union id with isBind true.
     */
    @Override
    public void onComplete(AuthorizeUser user) {
        if (user == null || user.getUsername() == null) {
            onError();
            return;
        }
        Observable.just(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<AuthorizeUser>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        llBingWx.setEnabled(true);
                    }

                    @Override
                    public void onNext(AuthorizeUser authorizeUser) {
                        llBingWx.setEnabled(true);
                        bindOrUnbind(authorizeUser.getUsername(), true);
                    }
                });
    }

    /**
     * Moves to the main thread, then shows the failure toast, hides the progress dialog opened on
     * click, and re-enables the bind row. Both branches do the same work.
     */
    @Override
    public void onError() {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Integer>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("授权失败");
                        hideProgress();
                        llBingWx.setEnabled(true);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showToast("授权失败");
                        hideProgress();
                        llBingWx.setEnabled(true);
                    }
                });
    }


    /**
     * The layout must contain every id that the view binding looks up, or binding throws.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

}
