/*
 * Shows the user's profile header and account menu, and opens feature screens, a service-call
 * dialog, a share dialog and an update check. init registers the fragment with EventBus and starts
 * a silent share-info request and a silent version check. setUserVisibleHint calls autoRefresh
 * whenever the fragment becomes visible, and onRefresh either loads the profile or resets the
 * header when there is no token. Every tap goes through onViewClicked, which sends most entries
 * through a token check and sends the service and share entries through requestShareInfo. The
 * fields shareInfo, tipDialog and shareDialog are kept across calls, and onDestroy removes the
 * EventBus registration.
 */
package com.dorrerio.carwash.user.uis.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.AppShareInfo;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.entities.VersionEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.bill.BillListActivity;
import com.dorrerio.carwash.user.uis.activities.common.CouponActivity;
import com.dorrerio.carwash.user.uis.activities.common.MyGeneralizeActivity;
import com.dorrerio.carwash.user.uis.activities.order.MyOrderActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.ShoppingCartActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.dorrerio.carwash.user.uis.activities.user.CarManageActivity;
import com.dorrerio.carwash.user.uis.activities.user.SettingActivity;
import com.dorrerio.carwash.user.uis.activities.user.UserProfileActivity;
import com.dorrerio.carwash.user.uis.activities.user.WalletActivity;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshFragment;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.leo.afbaselibrary.widgets.StateLayout;
import com.product.library.social.BaseSharePramsProvider;
import com.product.library.social.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseStateRefreshFragment {

    /**
     * These view fields are filled in by MineFragment_ViewBinding when the layout is bound, and
     * set back to null by its unbind.
     */
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.v_message)
    TextView vMessage;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_author)
    RelativeLayout rlAuthor;
    /**
     * Holds the last share response fetched with show set to true. onRefresh clears it when no
     * token is found, and onServiceAction and showShareDialog read it.
     */
    private AppShareInfo shareInfo;
    /**
     * Built on the first service tap and reused afterwards; its ensure listener dials whatever
     * string it receives as data.
     */
    private TipDialog<String> tipDialog;
    /**
     * Built once from the shareInfo present at first use. It is not rebuilt when shareInfo is
     * later replaced by a new object.
     */
    private ShareDialog shareDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The isRegistered guard stops a repeated init from registering twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(MineFragment.this);
        // These are silent prefetches. With show set to false, the share response is neither
        // stored nor acted on. With update set to false, a version result only changes the
        // tvVersion label.
        requestShareInfo(false, "");
        requestUpdate(false);
    }

    @Override
    public void onRefresh() {
        // An empty token means the user is signed out. The header switches to its login state and
        // the cached share info is dropped, with no network call.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            upDateAuthorInfo(null);
            shareInfo = null;
            loadingComplete(StateLayout.STATE_CONTENT);
        } else {
            NetService.getInstance().userProfile()
                    .compose(this.<UserEntity>bindLifeCycle())
                    .subscribe(new CustomApiCallback<UserEntity>() {

                        // On failure, the header falls back to the profile saved by the last
                        // successful load. The error state only appears when no profile was ever
                        // saved.
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            UserEntity userEntity = DataSharedPreferences.getUserBean();
                            if (userEntity != null) {
                                upDateAuthorInfo(userEntity);
                                loadingComplete(StateLayout.STATE_CONTENT);
                            } else {
                                loadingComplete(StateLayout.STATE_ERROR);
                            }
                        }

                        @Override
                        public void onNext(UserEntity userEntity) {
                            // A profile that arrives is shown and also saved, so a later failed
                            // refresh can still fill the header.
                            if (userEntity != null) {
                                upDateAuthorInfo(userEntity);
                                DataSharedPreferences.saveUserBean(userEntity);
                                loadingComplete(StateLayout.STATE_CONTENT);
                            } else {
                                // A null body is not treated as success; it is raised as a
                                // ResultException with code 9000.
                                throw new ResultException(9000, "空指针");
                            }
                        }
                    });
        }
    }

    /**
     * Switches the header between two states. A non-null user shows the nick and avatar with
     * rlAuthor visible. Null shows the login prompt, hides rlAuthor and loads the avatar from an
     * empty URL.
     */
    private void upDateAuthorInfo(UserEntity userEntity) {
        if (userEntity != null) {
            tvName.setText(userEntity.getNick());
            GlideUtils.loadAvatarImage(getContext(), userEntity.getAvatar(), imgHead);
            tvLogin.setVisibility(View.GONE);
            rlAuthor.setVisibility(View.VISIBLE);
        } else {
            tvName.setText("登录");
            tvLogin.setVisibility(View.VISIBLE);
            rlAuthor.setVisibility(View.GONE);
            GlideUtils.loadAvatarImage(getActivity(), "", imgHead);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every switch to this tab, so sign-in or profile changes made on other screens
        // show up here.
        if (isVisibleToUser) {
            autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUnread(UnreadEntity unreadEntity) {

    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the bus no longer holds this fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(MineFragment.this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.rl_author, R.id.tv_order, R.id.tv_wallet, R.id.ll_my_car, R.id.ll_generalize, R.id.ll_address,
            R.id.ll_bill, R.id.ll_cart, R.id.ll_service, R.id.ll_share, R.id.ll_setting, R.id.tv_coupon, R.id.ll_version,
            R.id.tv_login, R.id.img_head})
    public void onViewClicked(View view) {
        // Taps that beFastClick reports as too quick are dropped here, in addition to the
        // binding's debouncing listeners.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The header row and the avatar both open the profile, and both go through the token
            // check.
            case R.id.rl_author:
            case R.id.img_head:
                startActivityCheckToken(UserProfileActivity.class);
                break;
            case R.id.tv_order:
                startActivityCheckToken(MyOrderActivity.class);
                break;
            case R.id.tv_wallet:
                startActivityCheckToken(WalletActivity.class);
                break;
            case R.id.ll_my_car:
                startActivityCheckToken(CarManageActivity.class);
                break;
            case R.id.ll_generalize:
                startActivityCheckToken(MyGeneralizeActivity.class);
                break;
            case R.id.ll_address:
                startActivityCheckToken(AddressManageActivity.class);
                break;
            case R.id.ll_bill:
                startActivityCheckToken(BillListActivity.class);
                break;
            case R.id.ll_cart:
                startActivityCheckToken(ShoppingCartActivity.class);
                break;
            // Service and share always fetch share info first. The matching dialog is only opened
            // in the callback, chosen by the type string.
            case R.id.ll_service:
                requestShareInfo(true, "cell");
                break;
            case R.id.ll_share:
                requestShareInfo(true, "share");
                break;
            // Settings is the only screen opened without a token check.
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_coupon:
                startActivityCheckToken(CouponActivity.class);
                break;
            case R.id.ll_version:
                requestUpdate(true);
                break;
            case R.id.tv_login:
                startLoginActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Guards the signed-in screens: an empty token opens the login screen instead of targetClass.
     */
    private void startActivityCheckToken(Class targetClass) {
        if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
            startActivity(targetClass);
        } else {
            startLoginActivity();
        }
    }

    private void onServiceAction() {
        // Requires a non-empty service number from the last share response; otherwise only a toast
        // is shown.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getServiceTel())) {
            if (tipDialog == null) {
                tipDialog = new TipDialog<>(getContext());
                tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String data) {
                        // getContext is checked again at click time, because the fragment may have
                        // been detached while the dialog was open.
                        if (getContext() != null)
                            AFUtil.toCall(getContext(), data);
                    }

                    @Override
                    public void onCancelClick(String data) {

                    }
                });
            }
            // The service number is used both as the dialog text and as the data passed to
            // onEnsureClick for dialing.
            tipDialog.show(shareInfo.getServiceTel(), "呼叫", "取消", shareInfo.getServiceTel());
        } else {
            showToast("返回参数异常");
        }
    }

    private void startLoginActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        startActivity(PwdLoginActivity.class, bundle);
    }

    /**
     * update set to true is the check the user starts: it shows a progress dialog, error toasts
     * and the download prompt. update set to false is the silent startup check, which only
     * relabels tvVersion.
     */
    private void requestUpdate(boolean update) {
        if (update)
            showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .getLatestVersion(getActivity())
                .compose(this.<VersionEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<VersionEntity>() {
                    @Override
                    public void onResultError(ApiException ex) {
                        if (update)
                            showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(VersionEntity versionEntity) {
                        // hideProgress runs on both result paths, including the silent check where
                        // no dialog was shown.
                        hideProgress();
                        if (update) {
                            // A non-null entity is passed to DownloadApkUtil, and the cast
                            // requires the host activity to be a BaseActivity. A null entity
                            // produces the already-latest toast.
                            if (versionEntity != null) {
                                DownloadApkUtil.getInstance(getActivity())
                                        .isDownloadNewVersion((BaseActivity) getActivity(), versionEntity);
                            } else {
                                showToast("已是最新版本");
                            }
                        } else {
                            if (versionEntity == null) {
                                return;
                            }
                            // versionCode arrives as a string, and a null or non-numeric value
                            // leaves serviceCode at 0. For example, server "12" against local 11
                            // gives 12 > 11, so the label shows the new-version text in its
                            // highlight colour. Server "abc" gives 0, which never exceeds a local
                            // code of 0 or more.
                            int serviceCode = 0;
                            try {
                                serviceCode = Integer.valueOf(versionEntity.getVersionCode());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (serviceCode > AFUtil.getVersionCode(getActivity())) {
                                tvVersion.setText("有新版本");
                                tvVersion.setTextColor(0xffffd824);
                            } else {
                                tvVersion.setText("已是最新版本");
                                tvVersion.setTextColor(0xff9c9c9c);
                            }
                        }
                    }
                });
    }

    /**
     * Passes the current shareInfo to the request. With show set to false the response is ignored.
     * With show set to true, a non-null response replaces shareInfo and then runs the action named
     * by type: "cell" or "share". Any other type only stores the response.
     */
    private void requestShareInfo(boolean show, String type) {
        NetService.getInstance()
                .shareInfo(shareInfo)
                .compose(this.<AppShareInfo>bindLifeCycle())
                .subscribe(new CustomApiCallback<AppShareInfo>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Errors are shown as a toast only for requests the user started.
                        if (show)
                            showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AppShareInfo appShareInfo) {
                        if (show) {
                            if (appShareInfo != null) {
                                shareInfo = appShareInfo;
                                switch (type) {
                                    case "cell":
                                        onServiceAction();
                                        break;
                                    case "share":
                                        showShareDialog();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    private void showShareDialog() {
        // Does nothing when there is no share info yet or the fragment has no context.
        if (shareInfo != null && getContext() != null) {
            if (shareDialog == null) {
                BaseSharePramsProvider sharePramsProvider = new BaseSharePramsProvider<>(getContext());
                sharePramsProvider.setShareEntity(shareInfo);
                shareDialog = new ShareDialog(getContext(), sharePramsProvider);
            }
            shareDialog.show();
        }
    }
}
