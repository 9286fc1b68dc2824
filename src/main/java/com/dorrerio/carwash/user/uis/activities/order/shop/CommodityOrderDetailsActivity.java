/*
 * Shows one commodity order. loadData fetches the order for orderId, stores it in order, refills
 * the list with its commodities and calls updateUI. updateUI sets the store or delivery card, the
 * amounts, the pay or creation time, and which of the cancel and confirm buttons appear for the
 * order state. The cancel and confirm buttons send a request and then call autoRefresh, so the
 * screen is redrawn from the server's new state. For WAIT_PAY orders a one-second timer counts the
 * remaining pay time down and refreshes when it runs out. orderId is set only inside getTitleText,
 * so that method must run before the first load.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.ShopOrderConstants;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.OrderEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityOrderDetailsActivity extends BaseStateRefreshingLoadingActivity<CommodityEntity> {

    @BindView(R.id.img_store_cover)
    ImageView imgStoreCover;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.ll_store_address)
    LinearLayout llStoreAddress;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_choose_address)
    LinearLayout llChooseAddress;
    @BindView(R.id.ll_send_address)
    LinearLayout llSendAddress;
    @BindView(R.id.ll_pay_money)
    LinearLayout llPayMoney;
    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    @BindView(R.id.tv_serial)
    TextView tvSerial;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_time)
    TextView tvTime;
    @BindView(R.id.tv_goods_status)
    TextView tvGoodsStatus;
    @BindView(R.id.tv_time_name)
    TextView tvTiemName;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Order id from the "value_1" intent extra; 0 when the extra is absent.
     */
    private  long orderId;

    /**
     * Latest order from a successful load, replaced on each refresh; onSureViewClicked and
     * onsureRequset read its state and id.
     */
    private OrderEntity order;

    /**
     * Remaining pay time in milliseconds; each timer tick lowers it by 1000.
     */
    private  long countDownTime;
    /**
     * Running countdown, or null when none is running.
     */
    private  Subscription countDownSubscribe;
    /**
     * False until the first onResume, so only later resumes trigger a refresh.
     */
    private  boolean notFirstIn;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected String getTitleText() {
        // Reading the id here is a side effect that loadData depends on.
        orderId = getIntent().getLongExtra("value_1", 0);
        return "订单详情";
    }

    /**
     * Asks for confirmation first; only the ensure choice sends the cancel request, and the
     * dialog's cancel choice does nothing.
     */
    @OnClick(R.id.tv_cancel)
    public void onCancelViewClicked() {
        TipDialog dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<Long>() {
            @Override
            public void onEnsureClick(Long data) {
                requestCancelOrder(orderId);
            }

            @Override
            public void onCancelClick(Long data) {

            }
        });
        dialog.show("确定取消订单？", orderId);
    }

    /**
     * Cancels with the order type "COMMODITY". On success it shows the server's message and
     * reloads, so updateUI hides the buttons that no longer apply.
     */
    private void requestCancelOrder(long orderId) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().cancelOrder(orderId, "COMMODITY")
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        showToast(s);
                        autoRefresh();
                    }
                });
    }

    /**
     * Acts by the loaded state: WAIT_PAY opens the pay screen with this order id and false as
     * "value_2", WAIT_RECEIVE confirms receipt, and any other state does nothing.
     */
    @OnClick(R.id.tv_sure)
    public void onSureViewClicked() {
        switch (order.getState()) {
            case "WAIT_PAY":
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", order.getOrderId());
                bundle.putBoolean("value_2", false);
                startActivity(CommodityWaitPayActivity.class, bundle);
                break;
            case "WAIT_RECEIVE":
                onsureRequset();
                break;
        }
    }

    private void onsureRequset() {
        // Disabled while the request runs so a second tap cannot send it again; only the error
        // path enables it again.
        tvSure.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().commodityEnsure(order.getOrderId())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        tvSure.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        // On success only the reload follows, and updateUI then sets the button
                        // for the new state.
                        autoRefresh();
                    }
                });
    }


    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<CommodityEntity> getAdapter() {
        // Each row shows the rounded cover, the name, the price through getTwoMoney and the count
        // with an x prefix; for example, 3 becomes "x3".
        return new BaseAdapter<CommodityEntity>(this, R.layout.item_goods_details, mItems) {
            @Override
            protected void convert(CommonHolder holder, CommodityEntity item, int position) {
                holder.setRoundImage(R.id.img_cover, item.getCover(), 4);
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_intro, item.getName());
                holder.setText(R.id.tv_price, CommonUtil.getTwoMoney(item.getPrice()));
                holder.setText(R.id.tv_bought_num, String.format("x%s", item.getBoughtNum()));
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, CommodityEntity commodityEntity, int position) {
        super.onItemClick(view, holder, commodityEntity, position);
        Bundle bundle = new Bundle();
        // Opens the commodity's own details page by its commodity id.
        bundle.putLong("value_1", commodityEntity.getCommodityId());
        startActivity(CommodityDetailsActivity.class, bundle);
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().orderCommodityDetails(orderId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<OrderEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 1000000);
                    }

                    @Override
                    public void onNext(OrderEntity orderEntity) {
                        // A null body raises a ResultException with code 9001 instead of drawing
                        // an empty order.
                        if (orderEntity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        order = orderEntity;
                        // Items are replaced before updateUI runs, so the list and the header come
                        // from the same order.
                        mItems.clear();
                        mItems.addAll(orderEntity.getCommodity());
                        updateUI(orderEntity);
                        loadingComplete(true, 1);
                    }
                });
    }

    private void updateUI(OrderEntity data) {
        if (data == null)
            return;
        // Hidden first so that each refresh decides cancel visibility afresh.
        tvCancel.setVisibility(View.GONE);
        // No store, or store id 0, means a delivery order. The address card is filled only if an
        // address with a non-zero id is present, and cancel is offered in WAIT_PAY and WAIT_SEND.
        if (data.getStore() == null || data.getStore().getStoreId() == 0) {
            if(null != data.getAddress() && data.getAddress().getAddressId() != 0){
                llSendAddress.setVisibility(View.VISIBLE);
                llStoreAddress.setVisibility(View.GONE);
                tvUserName.setText(data.getAddress().getConsignee());
                tvMobile.setText(CommonUtil.getHideMobile(data.getAddress().getMobile()));
                tvAddress.setText(data.getAddress().getDetailAddress());
                if(!"WAIT_PAY".equals(data.getState()) && !"WAIT_SEND".equals(data.getState())){

                }else {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Store orders show the store card, and cancel is also offered in STORE_WAIT.
            llSendAddress.setVisibility(View.GONE);
            llStoreAddress.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(this, data.getStore().getCover(), imgStoreCover, 4);
            tvStoreName.setText(data.getStore().getName());
            tvStoreAddress.setText(data.getStore().getAddress());
            if(!"WAIT_PAY".equals(data.getState()) && !"WAIT_SEND".equals(data.getState())
                    && !"STORE_WAIT".equals(data.getState())){

            }else {
                tvCancel.setVisibility(View.VISIBLE);
            }


        }
        tvSerial.setText(data.getOrderSn());
        tvRealPay.setText(String.format("¥%s", CommonUtil.getTwoMoney(data.getPayMoney())));
        tvOriginalPrice.setText(String.format("订单金额： ¥%s", CommonUtil.getTwoMoney(data.getTotalMoney())));
        // The coupon amount is the total minus the paid amount; for example, total 100 and pay 80
        // give 20 formatted by getTwoMoney.
        tvCouponPrice.setText(String.format("优惠券：-¥%s", CommonUtil.getTwoMoney((data.getTotalMoney() - data.getPayMoney()))));
        // The pay time and payment row show only when payTime is above 0 and the order is no
        // longer WAIT_PAY; otherwise the row is hidden and the creation time is shown.
        if (data.getPayTime() > 0 && !TextUtils.equals(data.getState(), "WAIT_PAY")) {
            llPayType.setVisibility(View.VISIBLE);
            tvPayType.setText(FormatUtils.getInstance().getPayNameByType(data.getPayment()));
            tvTiemName.setText("支付时间");
            tvTime.setText(TimeUtil.getAllTimeNoSecond(data.getPayTime()));
        } else {
            llPayType.setVisibility(View.GONE);
            tvTiemName.setText("下单时间");
            tvTime.setText(TimeUtil.getAllTimeNoSecond(data.getCreateTime()));
        }
        // While WAIT_PAY, the countdown overwrites this text every second.
        tvGoodsStatus.setText(FormatUtils.getInstance().getShopOrderStateName(data.getState(), data.getReceiveWay()));
        tvSure.setVisibility(View.GONE);
        // Any earlier timer is stopped before the state is chosen, so an order that has left
        // WAIT_PAY does not keep ticking; states not listed keep the button hidden.
        closeOrderCountDown();
        switch (data.getState()) {
            case "WAIT_PAY":
                // 待支付
                startOrderCountDown(data.getRemainPay(), data.getState());
                tvSure.setVisibility(View.VISIBLE);
                tvSure.setText("去支付");
                break;
            case "COMPLETED":
                // 已完成
                tvSure.setVisibility(View.GONE);
                tvSure.setText("");
                break;
            case "WAIT_RECEIVE":
                // 待收货
                tvSure.setVisibility(View.VISIBLE);
                // DISPATCH orders read as confirm receipt, and every other receive way reads as
                // picked up.
                tvSure.setText(TextUtils.equals(data.getReceiveWay(), ShopOrderConstants.OderReceiveWay.DISPATCH.getType()) ? "确认收货" : "我已提货");
                break;
            case "CANCELED":
                // 取消订单
                tvSure.setVisibility(View.GONE);
                tvSure.setText("");
                break;
            case "WAIT_SEND":
                // 待发货
                tvSure.setVisibility(View.GONE);
                tvSure.setText("");
                break;
            case "STORE_WAIT":
                // 待提货
                tvSure.setVisibility(View.GONE);
                tvSure.setText("");
                break;
        }
    }

    /**
     * Safe to call repeatedly; it acts only on a timer that is still subscribed.
     */
    protected void closeOrderCountDown() {
        if (countDownSubscribe != null && !countDownSubscribe.isUnsubscribed()) {
            countDownSubscribe.unsubscribe();
            countDownSubscribe = null;
        }
    }

    /**
     * Ticks at once and then every 1000 ms, is bound to the lifecycle and delivers on the main
     * thread. The first tick has value 0.
     */
    private void startOrderCountDown(long startTime, final String type) {
        closeOrderCountDown();
        this.countDownTime = startTime;
        countDownSubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Long>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (TextUtils.equals("WAIT_PAY", type)) {
                            tvGoodsStatus.setText(String.format("剩余支付时间还有%s", TimeUtil.getRemainingTimeSecond(countDownTime)));
                        }
                        // Example: startTime 2500 gives ticks at 2500, 1500, 500 and -500; on the
                        // fourth tick (value 3) it stops and reloads. If the time is already 0 or
                        // less, the first tick (value 0) stops without reloading, so a reload that
                        // returns an expired WAIT_PAY order does not reload again in a loop.
                        if (countDownTime <= 0) {
                            closeOrderCountDown();
                            tvSure.setText("");
                            if (aLong > 0) autoRefresh();
                        }
                        countDownTime -= 1000;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as a return from the pay screen, reload only when a token is
        // present.
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken()))
                autoRefresh();
        } else {
            notFirstIn = true;
        }
    }
}
