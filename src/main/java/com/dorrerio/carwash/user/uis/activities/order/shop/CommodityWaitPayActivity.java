/*
 * Shows a shop-commodity order that is waiting for payment, with a live countdown, and lets the
 * user pay by WeChat, Alipay, UnionPay or account balance. onRefresh loads the order and stores it
 * in order. If the order is still WAIT_PAY with time left, it starts a one-second countdown and
 * shows the amount; otherwise it forwards to the order details screen. pay asks the server to
 * start a payment, then hands the returned data to the matching SDK helper, or treats a non-SDK
 * result as already paid. SDK outcomes come back three ways: Alipay through a WeakHandler message
 * to handleMessage, UnionPay through onActivityResult, and WeChat through an EventBus event to
 * onWxPayResult. Each way shares the same success, failure, cancel and confirm handling.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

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
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.OrderEntity;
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
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.utils.WeakHandler;
import com.leo.afbaselibrary.widgets.StateLayout;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IWeakHandler so the WeakHandler given to AliPayUtils delivers Alipay results to
 * handleMessage on this activity.
 */
public class CommodityWaitPayActivity extends BaseStateRefreshingActivity implements IWeakHandler {
    /**
     * Remaining-time label, rewritten on every countdown tick from countDownTime.
     */
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    /**
     * Amount label, filled once the order loads, with the pay money formatted by
     * CommonUtil.getTwoMoney.
     */
    @BindView(R.id.tv_should_pay)
    TextView tvShouldPay;
    /**
     * The four payment buttons: pay disables only the WeChat and Alipay ones, while setPayEnable
     * re-enables all four.
     */
    @BindView(R.id.tv_wxchat)
    TextView tvWxchatPay;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.tv_balance)
    TextView tvBalancePay;
    @BindView(R.id.tv_union)
    TextView tvUnionPay;

    /**
     * Read from intent extra "value_2", false by default; when true, pressing back also opens the
     * order details screen.
     */
    private boolean fromEdit;
    /**
     * Read from intent extra "value_1", 0 if absent; it is used for every order request and for
     * the details screen.
     */
    private long orderId;
    private AliPayUtils aliPayUtils;
    private WxPayUtils wxPayUtils;
    private UPPayUtils unionPayUtils;
    /**
     * Created on first use in openPass and reused after that, so its listener is attached only
     * once.
     */
    private PayPassDialog payPassDialog;
    /**
     * countDownSubscribe drives the per-second timer; delaySubscribe is the two-second fallback
     * that re-enables the pay buttons.
     */
    private Subscription countDownSubscribe, delaySubscribe;
    /**
     * Milliseconds left to pay; it starts from the order's remainPay and drops by 1000 on each
     * tick.
     */
    private long countDownTime;
    private TipDialog<String> tipDialog;
    /**
     * Order from the last successful onRefresh; it stays null until then, which is why the success
     * paths check it before use.
     */
    private OrderEntity order;

    @Override
    protected String getTitleText() {
        // Both extras are stored here, so orderId and fromEdit are set whenever the base class
        // asks for the title text.
        orderId = getIntent().getLongExtra("value_1", 0);
        fromEdit = getIntent().getBooleanExtra("value_2", false);
        return "支付订单";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wait_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Needed so onWxPayResult receives WeChat results; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The handler wraps this activity, and AliPayUtils posts its result to it, which reaches
        // handleMessage with what == 1.
        WeakHandler handler = new WeakHandler(this);
        aliPayUtils = new AliPayUtils(this, handler);
        wxPayUtils = new WxPayUtils(this);
        unionPayUtils = new UPPayUtils(this);
    }

    @OnClick({R.id.tv_wxchat, R.id.tv_alipay, R.id.tv_union, R.id.tv_balance})
    public void onViewClicked(View view) {
        // beFastClick drops rapid repeat taps, so one tap cannot start two payment requests.
        if (beFastClick())
            return;
        switch (view.getId()) {
            case R.id.tv_wxchat:
                pay("WECHAT_PAY", null);
                break;
            case R.id.tv_alipay:
                pay("ALI_PAY", null);
                break;
            case R.id.tv_balance:
                // Balance payment first checks that a payment password exists, and only then sends
                // a pay request that carries the password.
                checkHasPayPass();
                break;
            case R.id.tv_union:
                pay("UNION_PAY", null);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user profile to read isHasPayment: if it is true, the password dialog opens; if
     * it is false, the user is offered the password setup screen. A progress dialog is shown until
     * either callback runs.
     */
    private void checkHasPayPass() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().profile()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        hideProgress();
                        if (userEntity == null) {
                            // A null profile is raised as a ResultException with code 10000
                            // instead of opening either dialog.
                            throw new ResultException(10000, "返回参数异常");
                        }
                        if (userEntity.isHasPayment()) {
                            openPass();
                        } else {
                            openPayPwdSetting();
                        }
                    }
                });
    }

    /**
     * Opens the balance password dialog. The entered password goes to pay("BALANCE", pass), and
     * the params map from the dialog is not used.
     */
    private void openPass() {
        if (payPassDialog == null) {
            payPassDialog = new PayPassDialog(this);
            payPassDialog.setOnPassResultListener(new PayPassDialog.OnPassResultListener() {
                @Override
                public void onPassResult(HashMap<String, String> params, String pass) {
                    pay("BALANCE", pass);
                }
            });
        }
        payPassDialog.show();
    }

    /**
     * Offers to open ModifyPayPasswordActivity with request code 4001. onActivityResult does not
     * check request codes, so any result carrying data is passed to the UnionPay result check.
     */
    public void openPayPwdSetting() {
        TipDialog dialog = new TipDialog<>(this);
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
     * Loads the order by orderId and picks one of three outcomes: expired (toast and close),
     * payable (countdown, amount, content state) or any other state (forward to details and
     * close). A load error shows the error layout.
     */
    @Override
    public void onRefresh() {
        NetService.getInstance().orderCommodityDetails(orderId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<OrderEntity>() {


                    @Override
                    public void onNext(OrderEntity orderEntity) {
                        if (orderEntity == null) {
                            // A null order is raised as a ResultException with code 9001 before
                            // order is assigned, so order keeps its earlier value.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        order = orderEntity;
                        if (TextUtils.equals("WAIT_PAY", orderEntity.getState())) {
                            // remainPay is in milliseconds. At 0 or below, the order is treated as
                            // timed out and the screen closes without showing content.
                            if (orderEntity.getRemainPay() <= 0) {
                                showToast("订单超时");
                                finish();
                            } else {
                                // For example, remainPay 90000 starts the timer at 90000 ms, and
                                // the first tick shows that value at once.
                                startOrderCountDown(orderEntity.getRemainPay());
                                tvShouldPay.setText(String.format("金额:¥%s元", CommonUtil.getTwoMoney(orderEntity.getPayMoney())));
                                loadingComplete(StateLayout.STATE_CONTENT);
                            }

                        } else {
                            // Any state other than WAIT_PAY, such as an order already paid, sends
                            // the user to the details screen with the same orderId.
                            Bundle bundle = new Bundle();
                            bundle.putLong("value_1", orderId);
                            startActivity(CommodityOrderDetailsActivity.class, bundle);
                            finish();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }
                });
    }


    /**
     * Shown when the pay request fails with code 9000. "去充值" opens RechargeMealActivity with
     * "value_1" set to true. The dialog is created once and reused.
     */
    private void showBalanceDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog<>(this);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String data) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("value_1", true);
                    startActivity(RechargeMealActivity.class, bundle);

                }

                @Override
                public void onCancelClick(String data) {

                }
            });
        }
        tipDialog.show("余额不足！", "去充值", "取消", null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled: the Alipay result map that AliPayUtils sent through the
        // WeakHandler.
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                Map<String, String> aliRlt = (Map<String, String>) msg.obj;
                aliPayUtils.checkResult(aliRlt, new PayListener() {
                    @Override
                    public void onPaySuccess(PayWay payWay) {
                        showToast(getString(R.string.pay_Success));
                        EventBus.getDefault().post(new FreshOrderEntity());
                        // order can still be null if the details never loaded. The success toast
                        // and refresh event are still posted, but no success page opens.
                        if (order != null) {
                            Bundle bundle = new Bundle();
                            order.setPayTime(System.currentTimeMillis());
                            bundle.putLong("value_1", order.getOrderId());
                            startActivity(PaySuccessActivity.class, bundle);
                        }
                        setPayEnable();
                        finish();

                    }

                    @Override
                    public void onPayFailure(PayWay payWay, String errorMsg) {
                        showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.pay_failed) : errorMsg);
                        setPayEnable();
                    }

                    @Override
                    public void onPayCancel(PayWay payWay) {
                        showToast(getString(R.string.pay_canceled));
                        setPayEnable();
                    }

                    // Confirm means the payment still awaits final confirmation, so the user goes
                    // to the order details with orderId rather than to the success page.
                    @Override
                    public void onPayConfirm(PayWay payWay) {
                        showToast(getString(R.string.pay_on_ensure));
                        EventBus.getDefault().post(new FreshOrderEntity());
                        Bundle bundle = new Bundle();
                        bundle.putLong("value_1", orderId);
                        startActivity(CommodityOrderDetailsActivity.class, bundle);
                        setPayEnable();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * pay reads order.getOrderType(), so it relies on onRefresh having stored an order. pwd is
     * null for every method except BALANCE. The server's answer comes either through onNext, keyed
     * by payType, or through onResultError.
     */
    private void pay(String payType, String pwd) {
        tvAlipay.setEnabled(false);
        tvWxchatPay.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        // The fallback timer re-enables the buttons after two seconds even if no result has
        // arrived; setPayEnable cancels it if a result comes first.
        setPayEnableDelay();
        NetService.getInstance().orderPay(orderId, order.getOrderType(), payType, pwd)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PayResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // A PayApiException carries the SDK payment data. Code 8001 goes to
                        // WeChat, 8002 to Alipay and 8003 to UnionPay; any other code, or a
                        // missing payEntity, shows an error and re-enables the buttons.
                        if (ex instanceof PayApiException) {
                            PayResultEntity payEntity = ((PayApiException) ex).getPayEntity();
                            if (payEntity != null) {
                                hideProgress();
                                switch (ex.getCode()) {
                                    case 8001:
                                        // WxPayUtils takes the whole payment entity as a JSON
                                        // string made with the app-wide Gson instance.
                                        wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(payEntity));
                                        break;
                                    case 8002:
                                        aliPayUtils.pay(payEntity.getSign());
                                        break;
                                    case 8003:
                                        unionPayUtils.pay(payEntity.getUnionTn(), payEntity.getUnionEnvironment());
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
                            setPayEnable();
                            hideProgress();
                            // Code 9000 opens the recharge prompt instead of a toast; every other
                            // plain API error shows its display message.
                            if (ex.getCode() == 9000) {
                                showBalanceDialog();
                            } else {
                                showToast(ex.getDisplayMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(PayResultEntity payResultEntity) {
                        if (payResultEntity == null) {
                            throw new ResultException(10000, "返回参数异常");
                        }
                        hideProgress();
                        // An SDK payType hands off to that SDK and waits for its callback. Any
                        // other type, such as a balance payment, counts as already paid and
                        // finishes straight away through the success path.
                        switch (payResultEntity.getPayType()) {
                            case "WECHAT_PAY":
                                wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(payResultEntity));
                                break;
                            case "ALI_PAY":
                                aliPayUtils.pay(payResultEntity.getSign());
                                break;
                            case "UNION_PAY":
                                unionPayUtils.pay(payResultEntity.getUnionTn(), payResultEntity.getUnionEnvironment());
                                break;
                            default:
                                showToast(getString(R.string.pay_Success));
                                EventBus.getDefault().post(new FreshOrderEntity());
                                if (order != null) {
                                    Bundle bundle = new Bundle();
                                    order.setPayTime(System.currentTimeMillis());
                                    bundle.putLong("value_1", order.getOrderId());
                                    startActivity(PaySuccessActivity.class, bundle);
                                }
                                setPayEnable();

                                finish();
                                break;
                        }
                    }
                });
    }

    private void setPayUnable() {
        tvAlipay.setEnabled(false);
        tvWxchatPay.setEnabled(false);
        tvBalancePay.setEnabled(false);
        tvUnionPay.setEnabled(false);
    }

    /**
     * Cancels any pending two-second fallback first, so it cannot fire again after the buttons
     * have already been re-enabled by a real result.
     */
    private void setPayEnable() {
        if (delaySubscribe != null && !delaySubscribe.isUnsubscribed()) {
            delaySubscribe.unsubscribe();
        }
        tvAlipay.setEnabled(true);
        tvWxchatPay.setEnabled(true);
        tvBalancePay.setEnabled(true);
        tvUnionPay.setEnabled(true);
    }

    /**
     * Emits once after 2000 ms on a new thread, and the result is observed on the main thread
     * because setPayEnable touches views.
     */
    private void setPayEnableDelay() {
        delaySubscribe = Observable.just("")
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String integer) {
                        setPayEnable();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
    }

    /**
     * Starts a ticker that fires at once and then every second, showing countDownTime before
     * checking it. With 2000 ms the ticks show 2000, 1000 and 0; on the 0 tick the timer closes
     * and autoRefresh reloads the order, which then takes the expired or non-WAIT_PAY branch.
     */
    private void startOrderCountDown(long countDownTime) {
        // Stops any earlier timer first, so repeated refreshes do not leave two tickers
        // decrementing the same field.
        closeOrderCountDown();
        this.countDownTime = countDownTime;
        // bindLifeCycle ties the ticker to the activity lifecycle, so it stops along with the
        // screen.
        countDownSubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        tvRemindTime.setText(TimeUtil.getRemainingTimeSecond(CommodityWaitPayActivity.this.countDownTime));
                        if (CommodityWaitPayActivity.this.countDownTime <= 0) {
                            closeOrderCountDown();
                            autoRefresh();
                        }
                        // The decrement comes after the check, so the value of 0 is both shown and
                        // acted on in the same tick.
                        CommodityWaitPayActivity.this.countDownTime -= 1000;
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                });
    }

    /**
     * Unsubscribes and clears the field only when a timer is still active; calling it with no
     * timer does nothing.
     */
    protected void closeOrderCountDown() {
        if (countDownSubscribe != null && !countDownSubscribe.isUnsubscribed()) {
            countDownSubscribe.unsubscribe();
            countDownSubscribe = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; any result with data is checked as a UnionPay result.
        if (data != null) {
            unionPayUtils.checkResult(data, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    if (order != null) {
                        Bundle bundle = new Bundle();
                        order.setPayTime(System.currentTimeMillis());
                        bundle.putLong("value_1", order.getOrderId());
                        startActivity(PaySuccessActivity.class, bundle);
                    }
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String errorMsg) {
                    showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.pay_failed) : errorMsg);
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
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", orderId);
                    startActivity(CommodityOrderDetailsActivity.class, bundle);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    /**
     * EventBus subscriber for WeChat payment status. A null event is ignored, and otherwise
     * WxPayUtils turns it into one of the four PayListener outcomes.
     */
    @Subscribe
    public void onWxPayResult(WxPayStatusEntity wxPayStatusEntity) {
        if (wxPayStatusEntity != null) {
            wxPayUtils.checkResult(wxPayStatusEntity, new PayListener() {

                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    if (order != null) {
                        Bundle bundle = new Bundle();
                        order.setPayTime(System.currentTimeMillis());
                        bundle.putLong("value_1", order.getOrderId());
                        startActivity(PaySuccessActivity.class, bundle);
                    }
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String errorMsg) {
                    showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.pay_failed) : errorMsg);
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
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", orderId);
                    startActivity(CommodityOrderDetailsActivity.class, bundle);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with fromEdit set, going back opens the order details before
        // the normal back handling closes this screen.
        if (fromEdit) {
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", orderId);
            startActivity(CommodityOrderDetailsActivity.class, bundle);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so that no WeChat events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
