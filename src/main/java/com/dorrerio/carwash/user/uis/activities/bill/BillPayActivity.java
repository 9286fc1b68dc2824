/*
 * Lets the user pay one bill through WeChat Pay, Alipay, UnionPay or account balance, then opens
 * BillPaySuccessActivity with the outcome. A button tap calls pay, which disables the four pay
 * buttons and sends parkingFeePay to the server. The reply either hands the server's payment data
 * to the matching SDK helper or, for any other pay type, goes straight to the success screen. SDK
 * results come back three ways: Alipay through handleMessage on a WeakHandler, UnionPay through
 * onActivityResult, and WeChat as an EventBus WxPayStatusEntity event. All three react to success,
 * failure, cancel and pending in the same way, and a two-second timer re-enables the buttons as a
 * fallback.
 */
package com.dorrerio.carwash.user.uis.activities.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.dorrerio.carwash.user.uis.dialogs.PayPassDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.listeners.IWeakHandler;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.PayApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.WeakHandler;
import com.product.paylibrary.PayListener;
import com.product.paylibrary.alipay.AliPayUtils;
import com.product.paylibrary.entitys.PayWay;
import com.product.paylibrary.unionpay.UPPayUtils;
import com.product.paylibrary.wechatpay.WxPayStatusEntity;
import com.product.paylibrary.wechatpay.WxPayUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing IWeakHandler lets the WeakHandler given to the Alipay helper deliver its result
 * message to handleMessage.
 */
public class BillPayActivity extends BaseSwipeBackActivity implements IWeakHandler {

    /**
     * Bill being paid, read in getTitleText; a missing extra is replaced by an empty
     * BillDetailsEntity, so later code never sees null here.
     */
    private BillDetailsEntity bill;
    private AliPayUtils aliPayUtils;
    private WxPayUtils wxPayUtils;
    private UPPayUtils unionPayUtils;
    private PayPassDialog payPassDialog;
    private TipDialog<String> tipDialog;
    /**
     * Pending two-second re-enable timer from setPayEnableDelay; setPayEnable cancels it when a
     * result arrives first.
     */
    private Subscription delaySubscribe;
    /**
     * Taken from extra value_2 and forwarded as value_3 to the success screen, where it decides
     * whether the order detail is opened.
     */
    private boolean fromOrder;

    @BindView(R.id.tv_wxchat)
    TextView tvWxchatPay;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.tv_balance)
    TextView tvBalancePay;
    @BindView(R.id.tv_union)
    TextView tvUnionPay;
    @BindView(R.id.tv_should_pay)
    TextView tvShouldPay;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;

    @Override
    protected String getTitleText() {
        // Both bill and fromOrder are set here and are read later by initViews, pay and
        // startPaySuccessAct.
        bill = getIntent().getParcelableExtra("value_1");
        if (bill == null) {
            bill = new BillDetailsEntity();
        }
        fromOrder = getIntent().getBooleanExtra("value_2", false);
        return "支付订单";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bill_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration is what lets onWxPayResult receive WeChat results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Messages the Alipay helper posts through this handler arrive in handleMessage below.
        WeakHandler handler = new WeakHandler(this);
        aliPayUtils = new AliPayUtils(this, handler);
        wxPayUtils = new WxPayUtils(this);
        unionPayUtils = new UPPayUtils(this);
        // The amount text from CommonUtil.getTwoMoney is wrapped as 金额:¥…元.
        tvShouldPay.setText(String.format("金额:¥%s元", CommonUtil.getTwoMoney(bill.getAmount())));
    }

    @OnClick({R.id.tv_wxchat, R.id.tv_alipay, R.id.tv_balance, R.id.tv_union})
    public void onViewClicked(View view) {
        // A tap that beFastClick rejects is dropped before any request or dialog starts.
        if (beFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_wxchat:
                pay("WECHAT_PAY",null);
                break;
            case R.id.tv_alipay:
                pay("ALI_PAY",null);
                break;
            case R.id.tv_balance:
                // Balance does not call pay directly: the profile is checked for a pay password
                // first, and openPass later calls pay with BALANCE and the entered password.
                checkHasPayPass();
                break;
            case R.id.tv_union:
                pay("UNION_PAY",null);
                break;
            default:break;
        }
    }

    /**
     * Sends the pay request for this bill with the chosen channel; payPassword is non-null only on
     * the BALANCE path from openPass. The buttons are disabled before the request and the delayed
     * re-enable is armed, so they come back after two seconds even if no result callback fires.
     */
    private void pay(String payWay,String payPassword) {
        setPayUnable();
        showProgressDialog(getString(R.string.wait));
        setPayEnableDelay();
        NetService.getInstance()
                .parkingFeePay(bill.getBillId(), payWay, payPassword)
                .compose(this.<PayResultEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<PayResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // A PayApiException carries a PayResultEntity, and its code picks the next
                        // step: 8002 gives the sign to Alipay, 8001 gives the entity as Gson JSON
                        // to WeChat, 8003 gives the UnionPay tn and environment to UnionPay, 9001
                        // opens the pay-password prompt. Any other code, or a missing entity,
                        // shows an error and re-enables the buttons. After an SDK launch the
                        // buttons stay disabled until a result callback or the timer.
                        if (ex instanceof PayApiException) {
                            PayResultEntity payEntity = ((PayApiException) ex).getPayEntity();
                            if (payEntity != null) {
                                hideProgress();
                                switch (ex.getCode()) {
                                    case 8002:
                                        aliPayUtils.pay(payEntity.getSign());
                                        break;
                                    case 8001:
                                        wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(payEntity));
                                        break;
                                    case 8003:
                                        unionPayUtils.pay(payEntity.getUnionTn(), payEntity.getUnionEnvironment());
                                        break;
                                    case 9001://未设置支付密码
                                        openPayPwdSetting();
                                        break;
                                    default:
                                        showToast("返回参数异常");
                                        setPayEnable();
                                        break;
                                }
                            } else {
                                showToast("返回参数异常");
                                hideProgress();
                                setPayEnable();
                            }
                        } else {
                            // Any other error re-enables the buttons at once; code 9000 shows the
                            // top-up dialog and anything else shows the server's display message.
                            setPayEnable();
                            hideProgress();
                            if (ex.getCode() == 9000) {
                                showBalanceDialog();
                            } else {
                                showToast(ex.getDisplayMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(PayResultEntity data) {
                        // A null body throws a ResultException instead of reaching the switch
                        // below.
                        if (data == null) {
                            throw new ResultException(10000, "返回参数异常");
                        }
                        hideProgress();
                        // payType picks the SDK exactly as the error codes above do; any other
                        // value is treated as already paid, so the success screen opens marked
                        // confirmed and this screen closes.
                        switch (data.getPayType()) {
                            case "ALI_PAY":
                                aliPayUtils.pay(data.getSign());
                                break;
                            case "WECHAT_PAY":
                                wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(data));
                                break;
                            case "UNION_PAY":
                                unionPayUtils.pay(data.getUnionTn(), data.getUnionEnvironment());
                                break;
                            default:
                                showToast(getString(R.string.pay_Success));
                                startPaySuccessAct(true);
                                setPayEnable();
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * The TipDialog is built once and reused on later calls; confirming opens RechargeMealActivity
     * with value_1 set to true, and cancelling does nothing.
     */
    private void showBalanceDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog<>(this);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String value) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("value_1",true);
                    startActivity(RechargeMealActivity.class, bundle);
                }

                @Override
                public void onCancelClick(String value) {

                }
            });
        }
        tipDialog.show("余额不足！", "去充值", "取消", null);
    }

    /**
     * Passes the bill, whether payment is confirmed (true) or still pending (false), and fromOrder
     * as value_1, value_2 and value_3.
     */
    private void startPaySuccessAct(boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", bill);
        bundle.putBoolean("value_2", isSuccess);
        bundle.putBoolean("value_3", fromOrder);
        startActivity(BillPaySuccessActivity.class, bundle);
    }

    /**
     * Fetches the profile to learn whether a pay password exists: if so the password dialog opens,
     * otherwise the set-password prompt. Unlike pay, it leaves the buttons enabled.
     */
    private void checkHasPayPass() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .profile()
                .compose(this.<UserEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(UserEntity data) {
                        hideProgress();
                        if (data == null) {
                            throw new ResultException(10000, "返回参数异常");
                        }
                        if (data.isHasPayment()) {
                            openPass();
                        } else {
                            openPayPwdSetting();
                        }
                    }
                });
    }

    /**
     * 打开设置支付密码的提示弹窗
     */
    public void openPayPwdSetting() {
        // A new dialog is built on every call, unlike tipDialog; confirming starts
        // ModifyPayPasswordActivity with request code 4001.
        final TipDialog dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<Object>() {
            @Override
            public void onEnsureClick(Object value) {
                startActivityForResult(ModifyPayPasswordActivity.class, 4001);
            }

            @Override
            public void onCancelClick(Object value) {
            }
        });
        dialog.show("暂未设置支付密码，是否前往设置？", "前往", "取消", null);
    }

    /**
     * The dialog is created once and reused; only the entered password is used, and the map
     * argument is ignored.
     */
    private void openPass() {
        if (payPassDialog == null) {
            payPassDialog = new PayPassDialog(this);
            payPassDialog.setOnPassResultListener(new PayPassDialog.OnPassResultListener() {
                @Override
                public void onPassResult(HashMap<String, String> maps, String pass) {
                    pay("BALANCE",pass);
                }
            });
        }
        payPassDialog.show();
    }

    /**
     * Disabling all four buttons prevents a second payment from starting while one is in progress.
     */
    private void setPayUnable() {
        tvAlipay.setEnabled(false);
        tvWxchatPay.setEnabled(false);
        tvBalancePay.setEnabled(false);
        tvUnionPay.setEnabled(false);
    }

    private void setPayEnable() {
        // Cancelling the timer stops it from firing later, after a result has already re-enabled
        // the buttons.
        if (delaySubscribe != null && !delaySubscribe.isUnsubscribed()) {
            delaySubscribe.unsubscribe();
        }
        tvAlipay.setEnabled(true);
        tvWxchatPay.setEnabled(true);
        tvBalancePay.setEnabled(true);
        tvUnionPay.setEnabled(true);
    }

    /**
     * Emits once after 2000 ms; the delay runs on a new thread and the result is observed on the
     * main thread so setPayEnable may touch the views. The subscription is kept in delaySubscribe
     * so it can be cancelled.
     */
    private void setPayEnableDelay() {
        delaySubscribe = Observable.just("")
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(String data) {
                        setPayEnable();
                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled; its obj is the Alipay result map, which
        // aliPayUtils.checkResult turns into one of four listener calls.
        switch (msg.what) {
            case 1:
                Map<String, String> map = (Map<String, String>) msg.obj;
                aliPayUtils.checkResult(map, new PayListener() {
                    @Override
                    public void onPaySuccess(PayWay payWay) {
                        // Confirmed success posts FreshOrderEntity, opens the success screen with
                        // true and closes this screen.
                        showToast(getString(R.string.pay_Success));
                        EventBus.getDefault().post(new FreshOrderEntity());
                        startPaySuccessAct(true);
                        setPayEnable();
                        finish();
                    }

                    @Override
                    public void onPayFailure(PayWay payWay, String message) {
                        // An empty failure message falls back to the pay_failed string; the
                        // buttons are re-enabled so the user can retry.
                        showToast(TextUtils.isEmpty(message) ? getString(R.string.pay_failed) : message);
                        setPayEnable();
                    }

                    @Override
                    public void onPayCancel(PayWay payWay) {
                        showToast(getString(R.string.pay_canceled));
                        setPayEnable();
                    }

                    @Override
                    public void onPayConfirm(PayWay payWay) {
                        // Pending confirmation mirrors success, except that the success screen
                        // gets false and shows the result as awaiting confirmation.
                        showToast(getString(R.string.pay_on_ensure));
                        EventBus.getDefault().post(new FreshOrderEntity());
                        startPaySuccessAct(false);
                        setPayEnable();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-null result intent goes to the UnionPay helper, and the outcomes are handled
        // as in handleMessage.
        if (data != null) {
            unionPayUtils.checkResult(data, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct(true);
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String message) {
                    showToast(TextUtils.isEmpty(message) ? getString(R.string.pay_failed) : message);
                    setPayEnable();
                }

                @Override
                public void onPayCancel(PayWay payWay) {
                    showToast(getString(R.string.pay_canceled));
                    setPayEnable();
                }

                @Override
                public void onPayConfirm(PayWay payWay) {
                    showToast(getString(R.string.pay_on_ensure));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct(false);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayStatusEntity event) {
        // WeChat results arrive on the main thread as an EventBus event; checkResult maps them to
        // the same four outcomes as Alipay and UnionPay.
        if (event != null) {
            wxPayUtils.checkResult(event, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct(true);
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String message) {
                    showToast(TextUtils.isEmpty(message) ? getString(R.string.pay_failed) : message);
                    setPayEnable();
                }

                @Override
                public void onPayCancel(PayWay payWay) {
                    showToast(getString(R.string.pay_canceled));
                    setPayEnable();
                }

                @Override
                public void onPayConfirm(PayWay payWay) {
                    showToast(getString(R.string.pay_on_ensure));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct(false);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super ensures this destroyed screen no longer receives WeChat
        // result events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
