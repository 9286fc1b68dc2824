/*
 * Lets the user pick a recharge package from a server-loaded list, confirm it in a payment dialog,
 * and pay through WeChat, Alipay or UnionPay. loadData fills mItems and preselects the first
 * entry, onItemClick keeps a single entry selected, and onViewClicked collects the selected ids
 * and total for showPayDialog. The dialog's listener calls pay, which requests an order and hands
 * the returned pay data to the matching SDK helper. Results come back three ways: Alipay through
 * the WeakHandler into handleMessage, UnionPay through onActivityResult, and WeChat as a
 * WxPayStatusEntity on EventBus. Each result path re-enables the dialog's pay button held in
 * tvPay, and on success may open RechargeSuccessActivity with orderId and totalPrice.
 */
package com.dorrerio.carwash.user.uis.activities.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.RechargeMealEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.RechargeDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.listeners.IWeakHandler;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.PayApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.WeakHandler;
import com.product.paylibrary.PayListener;
import com.product.paylibrary.alipay.AliPayUtils;
import com.product.paylibrary.entitys.PayWay;
import com.product.paylibrary.unionpay.UPPayUtils;
import com.product.paylibrary.wechatpay.WxPayStatusEntity;
import com.product.paylibrary.wechatpay.WxPayUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base list screen supplies mItems, mAdapter and loadingComplete. IWeakHandler lets the Alipay
 * helper deliver its result messages to handleMessage.
 */
public class RechargeMealActivity extends BaseStateRefreshingLoadingActivity<RechargeMealEntity> implements IWeakHandler {
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    /**
     * Created on the first showPayDialog call and reused after that, so its listener is attached
     * only once.
     */
    private RechargeDialog payDialog;
    /**
     * Saves the dialog's pay button in tvPay before calling pay, because pay and every result path
     * switch that button on or off. An empty payWay stops here with a toast and no request is
     * sent.
     */
    private RechargeDialog.OnGoPayClickListener onGoPayClickListener = new RechargeDialog.OnGoPayClickListener() {
        @Override
        public void goPaying(String payWay, String mealIds, TextView payView) {
            if (TextUtils.isEmpty(payWay)) {
                showToast("请先选择支付方式方式");
                return;
            }
            tvPay = payView;
            pay(payWay, mealIds);
        }
    };
    /**
     * Null until the first goPaying call. setPayEnable and the delay timer both dereference it.
     */
    private TextView tvPay;
    private AliPayUtils aliPayUtils;
    private WxPayUtils wxPayUtils;
    private UPPayUtils unionPayUtils;
    /**
     * totalPrice is set in showPayDialog. orderId is set from either pay response path. Both are
     * passed on to RechargeSuccessActivity in showToastPaySuccess.
     */
    private long totalPrice, orderId;
    /**
     * Captured from the boolean extra "value_1", default false. When true, showToastPaySuccess
     * does not open the success screen.
     */
    private boolean fromPay;
    /**
     * Handle to the two-second re-enable timer, so setPayEnable can cancel it once a real result
     * arrives.
     */
    private Subscription delaySubscribe;

    @Override
    protected String getTitleText() {
        // fromPay is read only here; its value is used later in showToastPaySuccess.
        fromPay = getIntent().getBooleanExtra("value_1", false);
        return "余额充值";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_meal;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Pull-to-refresh is switched off, so the package list is not reloaded by a swipe.
        mLayoutRefresh.setEnabled(false);
        // EventBus throws when the same subscriber registers twice, so this guard keeps a repeated
        // init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Wrapping this activity in a WeakHandler routes AliPayUtils' result messages to
        // handleMessage.
        WeakHandler weakHandler = new WeakHandler(this);
        aliPayUtils = new AliPayUtils(this, weakHandler);
        wxPayUtils = new WxPayUtils(this);
        unionPayUtils = new UPPayUtils(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no WxPayStatusEntity is delivered to an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<RechargeMealEntity> getAdapter() {
        return new BaseAdapter<RechargeMealEntity>(this, R.layout.item_recharge_meal, mItems) {
            @Override
            protected void convert(CommonHolder holder, RechargeMealEntity item, int position) {
                // Row highlight follows item.isSelect(), which loadData and onItemClick set. The
                // discount label and the bonus rows for amount, coupons and materials are hidden
                // when the value is zero or empty.
                holder.setText(R.id.tv_price, CommonUtil.getTwoMoney(item.getPrice()));
                holder.setSelected(R.id.ll_root, item.isSelect());
                holder.setTextNotHide(R.id.tv_discount, item.getDiscount());
                holder.setVisible(R.id.tv_discount, !TextUtils.isEmpty(item.getDiscount()));
                holder.setTextNotHide(R.id.tv_send_money, String.format("%s元", CommonUtil.getTwoMoney(item.getGivenAmount())));
                holder.setTextNotHide(R.id.tv_send_coupon, item.getGivenCoupons());
                holder.setTextNotHide(R.id.tv_send_material, item.getGivenMaterials());
                holder.setVisible(R.id.ll_send_money, item.getGivenAmount() != 0);
                holder.setVisible(R.id.ll_send_coupon,  !TextUtils.isEmpty(item.getGivenCoupons()));
                holder.setVisible(R.id.ll_send_material, !TextUtils.isEmpty(item.getGivenMaterials()));
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, RechargeMealEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // Every flag is cleared before the tapped one is set, so at most one package is selected.
        // notifyDataSetChanged then redraws all rows.
        for (RechargeMealEntity mealEntity : mItems) {
            mealEntity.setSelect(false);
        }
        item.setSelect(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().rechargeMeals()
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<List<RechargeMealEntity>>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Reports a failed load to the base screen after showing the server's
                        // message.
                        loadingComplete(false, 1000000);
                    }

                    @Override
                    public void onNext(List<RechargeMealEntity> rechargeMealEntities) {
                        // A null list is rejected by throwing ResultException with code 9001,
                        // before mItems is touched, so the current items stay in place.
                        if (rechargeMealEntities == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        mItems.clear();
                        // The first package is preselected so onViewClicked finds a selection
                        // without any tap. An empty list leaves nothing selected, and
                        // onViewClicked then only shows a toast.
                        if (rechargeMealEntities.size() > 0) {
                            rechargeMealEntities.get(0).setSelect(true);
                        }
                        mItems.addAll(rechargeMealEntities);
                        loadingComplete(true, 1);
                    }
                });
    }

    @OnClick(R.id.tv_recharge)
    public void onViewClicked() {
        // beFastClick drops rapid repeated taps.
        if (beFastClick()) return;
        // Joins the selected ids with commas and sums their prices. Example: ids 3 and 7 priced
        // 100 and 200 build "3,7," and a price of 300; the trailing comma is cut off below, giving
        // "3,7".
        StringBuilder stringBuilder = new StringBuilder();
        long price = 0;
        for (RechargeMealEntity mealEntity : mItems) {
            if (mealEntity.isSelect()) {
                stringBuilder.append(mealEntity.getMealId());
                stringBuilder.append(",");
                price += mealEntity.getPrice();
            }
        }
        // Any selection adds at least one character and a comma, so length > 1 means something was
        // picked. An empty builder gives null, which the next check turns into a toast.
        String mealIds = stringBuilder.length() > 1 ? stringBuilder.substring(0, stringBuilder.length() - 1) : null;
        if (TextUtils.isEmpty(mealIds)) {
            showToast("请选择充值金额");
            return;
        }
        showPayDialog(mealIds, price);

    }

    private void showPayDialog(String mealIds, long price) {
        if (payDialog == null) {
            payDialog = new RechargeDialog(this);
            payDialog.setOnGoPayClickListener(onGoPayClickListener);
        }
        // Kept so the success screen can show the amount after the payment SDK returns.
        this.totalPrice = price;
        payDialog.show(mealIds, price);
    }

    private void setPayEnable() {
        // Cancels a pending timer so it cannot re-enable the button again later.
        if (delaySubscribe != null && !delaySubscribe.isUnsubscribed()) {
            delaySubscribe.unsubscribe();
        }
        tvPay.setEnabled(true);
    }

    private void pay(String payWay, String mealIds) {
        // The button is disabled and a progress dialog shown before the request. setPayEnableDelay
        // re-enables the button after two seconds even if no result has come, so a double tap is
        // blocked only for that window.
        this.tvPay.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        setPayEnableDelay();
        NetService.getInstance().rechargePay(payWay, mealIds)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<PayResultEntity>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        // A PayApiException carrying a pay entity starts a payment rather than
                        // failing it. Its code picks the channel: 8001 is WeChat, 8002 Alipay and
                        // 8003 UnionPay. orderId is set on this path and in onNext.
                        if (ex instanceof PayApiException) {
                            PayResultEntity payEntity = ((PayApiException) ex).getPayEntity();
                            if (payEntity != null) {
                                orderId = payEntity.getOrderId();
                                hideProgress();
                                switch (ex.getCode()) {
                                    case 8001://WECHAT_PAY
                                        wxPayUtils.payOrder(AppContent.getInstance().getGson().toJson(payEntity));
                                        break;
                                    case 8002://ALI_PAY
                                        aliPayUtils.pay(payEntity.getSign());
                                        break;
                                    case 8003://UNION_PAY
                                        unionPayUtils.pay(payEntity.getUnionTn(), payEntity.getUnionEnvironment());
                                        break;
                                    // An unknown code gets a toast, and the button is re-enabled
                                    // because no SDK was started.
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
                            // Any other error ends the attempt: the button is re-enabled, the
                            // message shown and the progress hidden.
                            setPayEnable();
                            showToast(ex.getDisplayMessage());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onNext(PayResultEntity payResultEntity) {
                        if (payResultEntity == null) {
                            // A null body throws ResultException with code 9000 instead of
                            // starting a payment.
                            throw new ResultException(9000, "返回参数异常");
                        }
                        orderId = payResultEntity.getOrderId();
                        hideProgress();
                        // Here the channel comes from the payType string. WeChat receives the
                        // whole entity as Gson JSON, Alipay only the sign, and UnionPay the tn
                        // with its environment. The progress dialog is hidden before the SDK takes
                        // over.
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
                                showToast("返回参数异常");
                                setPayEnable();
                                break;
                        }
                    }
                });
    }

    /**
     * Shows the success toast and closes the dialog. It opens RechargeSuccessActivity only when
     * fromPay is false, payWay is non-empty and totalPrice is above zero; for example, totalPrice
     * 0 skips the screen. The extras value_1 to value_3 are read back in
     * RechargeSuccessActivity.getTitleText.
     */
    private void showToastPaySuccess(String payWay) {
        showToast(getString(R.string.pay_Success));
        if (payDialog != null && payDialog.isShowing()) payDialog.dismiss();
        if (fromPay) return;
        if (TextUtils.isEmpty(payWay) || totalPrice <= 0) return;
        Bundle bundle = new Bundle();
        bundle.putString("value_1", payWay);
        bundle.putLong("value_2", orderId);
        bundle.putLong("value_3", totalPrice);
        startActivity(RechargeSuccessActivity.class, bundle);
    }

    private void setPayEnableDelay() {
        // Emits once after 2000 ms on a new thread, is observed on the main thread, and re-enables
        // tvPay there. Errors are ignored.
        delaySubscribe = Observable.just("")
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String str) {
                        tvPay.setEnabled(true);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is handled. obj is cast to the Map that AliPayUtils.checkResult expects.
        if (msg.what == 1) {
            // Success and confirm post FreshOrderEntity, re-enable the button and finish. Failure
            // and cancel only show a toast and re-enable the button, so the user can try again.
            // showToastPaySuccess runs before finish, so the success screen is started first.
            aliPayUtils.checkResult((Map<String, String>) msg.obj, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    EventBus.getDefault().post(new FreshOrderEntity());
                    showToastPaySuccess("ALI_PAY");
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
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. The button then relies on the delay timer to be
        // enabled again.
        if (data != null) {
            unionPayUtils.checkResult(data, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    EventBus.getDefault().post(new FreshOrderEntity());
                    showToastPaySuccess("UNION_PAY");
                    setPayEnable();
                    // UnionPay and WeChat success leave through onBackPressed, while confirm uses
                    // finish.
                    onBackPressed();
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
                    setPayEnable();
                    finish();
                }
            });
        }
    }

    /**
     * Under EventBus's default thread mode this runs on the thread that posted the entity.
     */
    @Subscribe
    public void onWxPayResult(WxPayStatusEntity entity) {
        // A null entity is ignored.
        if (entity != null) {
            wxPayUtils.checkResult(entity, new PayListener() {
                @Override
                public void onPaySuccess(PayWay payWay) {
                    EventBus.getDefault().post(new FreshOrderEntity());
                    showToastPaySuccess("WECHAT_PAY");
                    setPayEnable();
                    onBackPressed();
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
                    setPayEnable();
                    finish();
                }
            });
        }
    }
}
