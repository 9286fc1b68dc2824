/*
 * Shows the payment screen for a car-wash order and drives it through WeChat, Alipay, UnionPay or
 * wallet-balance payment. onRefresh loads the order, stops the screen if the order is no longer
 * waiting for payment, shows the amount and any balance discount, and starts a per-second
 * countdown. A click on a payment button goes through pay, which asks the server to pay and, based
 * on its answer, finishes directly or starts a third-party SDK. The SDK results come back through
 * three routes, handleMessage for Alipay, onActivityResult for UnionPay and an EventBus event for
 * WeChat, and all three react the same way. The payment buttons are disabled during a request and
 * re-enabled by a result, a failure or a two-second fallback timer.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.dorrerio.carwash.user.uis.dialogs.PayPassDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.JumpUtils;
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

import java.math.BigDecimal;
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

public class CarWaitPayActivity extends BaseStateRefreshingActivity implements IWeakHandler {
    /**
     * Request code used when opening the pay-password settings screen from openPayPwdSetting.
     */
    private final int RC_CHECK_PAY_PASS = 4001;
    @BindView(R.id.tv_discounts_money)
    TextView tvDiscountsMoney;

    @BindView(R.id.tv_should_pay)
    TextView tvShouldPay;

    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;

    @BindView(R.id.tv_wxchat)
    TextView tvWxchatPay;

    @BindView(R.id.tv_alipay)
    TextView tvAlipay;

    @BindView(R.id.ll_balance)
    LinearLayout llBalancePay;

    @BindView(R.id.tv_union)
    TextView tvUnionPay;

    private AliPayUtils aliPayUtils;
    private WxPayUtils wxPayUtils;
    private UPPayUtils unionPayUtils;
    /**
     * delaySubscribe is the two-second fallback that re-enables the payment buttons.
     * countDownSubscribe is the running order countdown. Each is replaced whenever a new one
     * starts.
     */
    private Subscription delaySubscribe, countDownSubscribe;
    private PayPassDialog payPassDialog;
    private long orderId;
    private String orderType;
    private String arriveType;
    /**
     * Filled by onRefresh. pay dereferences it, so a payment can only start after the order
     * details have loaded.
     */
    private CarOrderDetailEntity order;
    private TipDialog<String> tipDialog;
    /**
     * Remaining payment time in milliseconds. It is decreased by 1000 on each countdown tick.
     */
    private long countDownTime;

    private boolean fromEdit;
    private long cellId;
    private long storeId;
    private String optionIds;
    private String deliverType;

    @Override
    protected String getTitleText() {
        // All intent extras are read here, not in initViews. The other methods use these fields as
        // they are: orderId and orderType for server calls, and the rest are forwarded to the
        // success screen.
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        arriveType = getIntent().getStringExtra("value_3");
        fromEdit = getIntent().getBooleanExtra("value_4", false);
        cellId = getIntent().getLongExtra("value_5", 0);
        storeId = getIntent().getLongExtra("value_6", 0);
        optionIds = getIntent().getStringExtra("value_7");
        deliverType = getIntent().getStringExtra("value_8");
        return "支付订单";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_wait_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Registration is needed for onWxPayResult to receive WeChat results. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // AliPayUtils reports its result through this handler, and the handler calls back into
        // handleMessage.
        WeakHandler handler = new WeakHandler(this);
        aliPayUtils = new AliPayUtils(this, handler);
        wxPayUtils = new WxPayUtils(this);
        unionPayUtils = new UPPayUtils(this);
    }

    @OnClick({R.id.tv_wxchat, R.id.tv_alipay, R.id.ll_balance, R.id.tv_union})
    public void onViewClicked(View view) {
        // Ignores rapid repeated taps so that a double tap cannot send two payment requests.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_wxchat:
                pay("WECHAT_PAY", null);
                break;
            case R.id.tv_alipay:
                pay("ALI_PAY", null);
                break;
            // Balance payment needs a pay password, so it first checks the user profile instead of
            // calling pay directly.
            case R.id.ll_balance:
                checkHasPayPass();
                break;
            case R.id.tv_union:
                pay("UNION_PAY", null);
                break;
        }
    }

    /**
     * Fetches the user profile and then either opens the password entry dialog or offers to set up
     * a password. The progress dialog is hidden on both success and error.
     */
    private void checkHasPayPass() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().profile()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        hideProgress();
                        if (userEntity == null) {
                            throw new ResultException(10000, "返回参数异常");
                        }
                        // With a password, payment goes on through openPass. Without one, the user
                        // is offered the settings screen and no payment is sent.
                        if (userEntity.isHasPayment()) {
                            openPass();
                        } else {
                            openPayPwdSetting();
                        }
                    }
                });
    }

    /**
     * Also called from pay when the server answers with code 9001. Confirming opens the password
     * settings screen with RC_CHECK_PAY_PASS. Cancelling does nothing.
     */
    public void openPayPwdSetting() {
        TipDialog tipDialog = new TipDialog<>(this);
        tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<Object>() {
            @Override
            public void onEnsureClick(Object object) {
                startActivityForResult(ModifyPayPasswordActivity.class, RC_CHECK_PAY_PASS);
            }

            @Override
            public void onCancelClick(Object object) {

            }
        });
        tipDialog.show("暂未设置支付密码，是否前往设置？", "前往", "取消", null);
    }

    private void openPass() {
        // The dialog and its listener are built once and reused on later balance payments.
        if (payPassDialog == null) {
            payPassDialog = new PayPassDialog(this);
            payPassDialog.setOnPassResultListener(new PayPassDialog.OnPassResultListener() {
                @Override
                public void onPassResult(HashMap<String, String> map, String pass) {
                    // The entered password is sent with the BALANCE mode. The map argument is not
                    // used.
                    pay("BALANCE", pass);
                }
            });
        }
        payPassDialog.show();
    }

    @Override
    public void onRefresh() {
        // Loads the order and decides whether this screen should stay. A non-WAIT_PAY state hands
        // over to the order detail screen. A wait-payment order with no remaining time is closed
        // with a timeout toast.
        NetService.getInstance().carOrderDetail(orderId, orderType)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<CarOrderDetailEntity>() {
                    @Override
                    public void onNext(CarOrderDetailEntity carOrderDetailEntity) {
                        if (carOrderDetailEntity == null) {
                            throw new ResultException(9002, "返回参数异常");
                        }
                        // Stored before the state checks, so pay and startPaySuccessAct see the
                        // latest order even when the screen closes right away.
                        order = carOrderDetailEntity;
                        if (TextUtils.equals("WAIT_PAY", carOrderDetailEntity.getState())) {
                            if (carOrderDetailEntity.getRemainPay() <= 0) {
                                showToast("订单超时");
                                finish();
                            } else {
                                //计时
                                startOrderCountDown(carOrderDetailEntity.getRemainPay());
                                tvShouldPay.setText(String.format("金额:¥%s元", CommonUtil.getTwoMoney(carOrderDetailEntity.getPayMoney())));

                                // The rate is in thousandths, and the shown text is the amount
                                // saved, not the discounted price. For example, rate 950 and
                                // payMoney 2000 give 0.9500 × 2000 = 1900 after rounding, so the
                                // text shows 2000 − 1900 = 100 through getTwoMoney.
                                long balanceDiscountRate = carOrderDetailEntity.getBalanceDiscount();
                                if (balanceDiscountRate > 0) {
                                    BigDecimal payMoney = new BigDecimal(String.valueOf(carOrderDetailEntity.getPayMoney()));
                                    BigDecimal discount = new BigDecimal(String.valueOf(balanceDiscountRate));
                                    // The second argument of this divide overload is the scale, so
                                    // the quotient keeps four decimal places, the value of the
                                    // ROUND_HALF_UP constant.
                                    discount = discount.divide(new BigDecimal("1000"), BigDecimal.ROUND_HALF_UP, BigDecimal.ROUND_HALF_UP);
                                    discount = discount.multiply(payMoney);
                                    // Rounds the discounted amount to a whole unit before
                                    // subtracting. This makes the saving a whole number for
                                    // longValue.
                                    discount = discount.setScale(0, BigDecimal.ROUND_HALF_UP);
                                    discount = payMoney.subtract(discount);
                                    tvDiscountsMoney.setText(String.format("立减%s元", CommonUtil.getTwoMoney(discount.longValue())));
                                } else {
                                    // A rate of zero or below clears any earlier discount text on
                                    // refresh.
                                    tvDiscountsMoney.setText("");
                                }

                                loadingComplete(StateLayout.STATE_CONTENT);
                            }
                        } else {
                            JumpUtils.getInstance().openOrderDetail(CarWaitPayActivity.this, orderId, orderType);
                            finish();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }
                });

    }

    /**
     * Shown when the server answers a payment with code 9000. The dialog is created once and
     * reused. Confirming opens the recharge screen with value_1 set to true.
     */
    private void showBalanceDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog<String>(this);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String s) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("value_1", true);
                    startActivity(RechargeMealActivity.class, bundle);
                }

                @Override
                public void onCancelClick(String s) {
                }
            });
        }
        tipDialog.show("余额不足！", "去充值", "取消", null);
    }

    /**
     * Does nothing if the order has not been loaded. Otherwise it forwards the extras this screen
     * received, with the keys shifted by one, plus the order id and store. The arrival type
     * decides which success screen opens.
     */
    private void startPaySuccessAct() {
        if (order != null) {
            Bundle bundle = new Bundle();
            // Stamps the local order with the current time. The order object itself is not put
            // into the bundle.
            order.setPayTime(System.currentTimeMillis());
            bundle.putLong("value_1", order.getOrderId());
            bundle.putString("value_2", orderType);
            bundle.putParcelable("value_3", order.getStore());
            bundle.putLong("value_4", cellId);
            bundle.putLong("value_5", storeId);
            bundle.putString("value_6", optionIds);
            bundle.putString("value_7", arriveType);
            bundle.putBoolean("value_8", fromEdit);
            bundle.putString("value_9", deliverType);
            if (TextUtils.equals(arriveType, CarOrderConstants.OderArrivalType.USER.getType())) {
                startActivity(UserPaySuccessActivity.class, bundle);
            } else {
                startActivity(StorePaySuccessActivity.class, bundle);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages with what set to 1 are treated as Alipay results. Any other message is
        // ignored.
        if (msg.what == 1) {
            aliPayUtils.checkResult((Map) msg.obj, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    // Posts a FreshOrderEntity before leaving, so order lists listening on
                    // EventBus can reload.
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct();
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String error) {
                    showToast(TextUtils.isEmpty(error) ? getString(R.string.pay_failed) : error);
                    setPayEnable();
                }

                @Override
                public void onPayCancel(PayWay payWay) {
                    showToast(getString(R.string.pay_canceled));
                    setPayEnable();
                }

                // Unlike success, an unconfirmed outcome opens the order detail screen instead of
                // a success screen.
                @Override
                public void onPayConfirm(PayWay payWay) {
                    showToast(getString(R.string.pay_on_ensure));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    JumpUtils.getInstance().openOrderDetail(CarWaitPayActivity.this, orderId, orderType);
                    setPayEnable();
                    finish();
                }
            });
        }
    }


    /**
     * Disables the buttons first and arms the two-second fallback, so a lost callback cannot leave
     * them disabled. The server's answer either completes a balance payment or carries the data
     * for a third-party SDK.
     */
    private void pay(String payMode, String pass) {
        setPayUnable();
        showProgressDialog(getString(R.string.wait));
        setPayEnableDelay();
        // The order type comes from the loaded order, not from the orderType extra.
        NetService.getInstance().orderPay(orderId, order.getOrderType(), payMode, pass)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<PayResultEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // A PayApiException carries a PayResultEntity, and its code picks the next
                        // step. 8001, 8002 and 8003 start the WeChat, Alipay and UnionPay SDKs,
                        // and 9001 offers password setup.
                        if (e instanceof PayApiException) {
                            PayResultEntity entity = ((PayApiException) e).getPayEntity();
                            if (entity != null) {
                                hideProgress();
                                // In the SDK cases the buttons stay disabled here. They come back
                                // through the matching result callback or the two-second fallback.
                                switch (e.getCode()) {
                                    case 9001: {
                                        //跳至设置密码页面
                                        openPayPwdSetting();
                                    }
                                    break;
                                    case 8001:
                                        // WxPayUtils receives the whole entity serialised to JSON
                                        // with the app's shared Gson.
                                        wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(entity));
                                        break;
                                    case 8002:
                                        aliPayUtils.pay(entity.getSign());
                                        break;
                                    case 8003:
                                        unionPayUtils.pay(entity.getUnionTn(), entity.getUnionEnvironment());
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
                            // Any other API error re-enables the buttons at once. Code 9000 offers
                            // a recharge, and every other code shows the server's message.
                            setPayEnable();
                            hideProgress();
                            if (e.getCode() == 9000) {
                                //余额不足
                                showBalanceDialog();
                            } else {
                                showToast(e.getDisplayMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(PayResultEntity payResultEntity) {
                        if (payResultEntity == null) {
                            throw new ResultException(10000, "返回参数异常");
                        }
                        hideProgress();
                        // The SDK channels are started from a normal response too. Any other pay
                        // type, such as a balance payment, counts as completed right away.
                        switch (payResultEntity.getPayType()) {
                            case "ALI_PAY":
                                aliPayUtils.pay(payResultEntity.getSign());
                                break;
                            case "WECHAT_PAY":
                                wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(payResultEntity));
                                break;
                            case "UNION_PAY":
                                unionPayUtils.pay(payResultEntity.getUnionTn(), payResultEntity.getUnionEnvironment());
                                break;
                            default:
                                showToast(getString(R.string.pay_Success));
                                EventBus.getDefault().post(new FreshOrderEntity());
                                startPaySuccessAct();
                                setPayEnable();
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * Disables all four payment entry points, including the balance row, while a request is in
     * progress.
     */
    private void setPayUnable() {
        tvAlipay.setEnabled(false);
        tvWxchatPay.setEnabled(false);
        llBalancePay.setEnabled(false);
        tvUnionPay.setEnabled(false);
    }

    private void setPayEnable() {
        // Cancels the pending fallback so a later one does not fire for a payment that has already
        // ended.
        if (delaySubscribe != null && !delaySubscribe.isUnsubscribed()) {
            delaySubscribe.unsubscribe();
        }
        tvAlipay.setEnabled(true);
        tvWxchatPay.setEnabled(true);
        llBalancePay.setEnabled(true);
        tvUnionPay.setEnabled(true);
    }

    private void setPayEnableDelay() {
        // Emits once after 2000 ms on a new thread and re-enables the buttons on the main thread.
        // It is not bound to the activity lifecycle.
        delaySubscribe = Observable.just("")
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String s) {
                        setPayEnable();
                    }

                    @Override
                    protected void onResultError(ApiException e) {

                    }
                });
    }

    /**
     * Any earlier countdown is stopped first, so repeated refreshes do not run two timers that
     * both decrease countDownTime.
     */
    private void startOrderCountDown(long countDownTime) {
        this.closeOrderCountDown();
        this.countDownTime = countDownTime;
        // The initial delay of 0 shows the time at once. For example, 3000 shows 3000, 2000, 1000
        // and 0 on four ticks, and stops on the fourth.
        countDownSubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(this.bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // The text is set before the zero check, so the last tick shows the zero
                        // time before the timer stops.
                        tvRemindTime.setText(TimeUtil.getRemainingTimeSecond(CarWaitPayActivity.this.countDownTime));
                        if (CarWaitPayActivity.this.countDownTime <= 0) {
                            closeOrderCountDown();
                            // Once time runs out, control passes to autoRefresh, inherited from
                            // the base activity.
                            autoRefresh();
                        }
                        CarWaitPayActivity.this.countDownTime -= 1000;
                    }

                    @Override
                    protected void onResultError(ApiException e) {

                    }
                });
    }

    /**
     * The field is cleared only when the subscription was still active. An already-ended
     * subscription keeps its reference.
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
        // Every result that carries data is passed to the UnionPay result check, whatever its
        // requestCode is.
        if (data != null) {
            unionPayUtils.checkResult(data, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct();
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String error) {
                    showToast(TextUtils.isEmpty(error) ? getString(R.string.pay_failed) : error);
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
                    JumpUtils.getInstance().openOrderDetail(CarWaitPayActivity.this, orderId, orderType);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    /**
     * Receives WeChat results posted on EventBus and runs them on the main thread, so the UI can
     * be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(WxPayStatusEntity event) {
        if (event != null) {
            wxPayUtils.checkResult(event, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    showToast(getString(R.string.pay_Success));
                    EventBus.getDefault().post(new FreshOrderEntity());
                    startPaySuccessAct();
                    setPayEnable();
                    finish();
                }

                @Override
                public void onPayFailure(PayWay payWay, String error) {
                    showToast(TextUtils.isEmpty(error) ? getString(R.string.pay_failed) : error);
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
                    JumpUtils.getInstance().openOrderDetail(CarWaitPayActivity.this, orderId, orderType);
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen came from editing an order, going back also opens that order's detail
        // screen before this one closes.
        if (fromEdit) {
            JumpUtils.getInstance().openOrderDetail(this, orderId, orderType);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in initViews, so the closed activity gets no
        // more WeChat events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
