/*
 * Runs a checkout screen for a list of goods passed in the launching intent. The user picks a
 * delivery type, then a delivery address or a pickup store, and optionally a coupon, and then
 * submits the order. getTitleText loads commodityEntities and fromCart from the intent; initViews,
 * the adapter and updateUI all iterate that list, so they depend on getTitleText having run first.
 * Quantity edits, coupon results and the send-type dialog write the shared fields sendType,
 * addressId, storeId and couponEntity, then refresh the total through updateUI. onCommitClick
 * checks those fields before sending them to NetService; the screen closes after a successful
 * submit or when a FreshOrderEntity event arrives.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.GoodsSubmitSuccessEntity;
import com.dorrerio.carwash.user.entities.MatchInfo;
import com.dorrerio.carwash.user.entities.OrderEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.home.StoreListOrChangeActivity;
import com.dorrerio.carwash.user.uis.activities.user.AddressManageActivity;
import com.dorrerio.carwash.user.uis.dialogs.SendTypeChooseDialog;
import com.dorrerio.carwash.user.uis.widgets.EditCountViewIntUpDown;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单
 */

public class SureGoodsOrderActivity extends BaseSwipeBackActivity {

    @BindView(R.id.tv_send_type)
    TextView tvSendType;
    @BindView(R.id.ll_choose_send_type)
    LinearLayout llChooseSendType;
    @BindView(R.id.ll_name_info)
    LinearLayout llNameInfo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address_choose)
    TextView tvAddressChoose;
    @BindView(R.id.ll_send_address)
    LinearLayout llSendAddress;
    @BindView(R.id.ll_store_info)
    LinearLayout llStoreInfo;
    @BindView(R.id.ll_store_address)
    LinearLayout llStoreAddress;
    @BindView(R.id.tv_store_choose)
    TextView tvStoreChoose;
    @BindView(R.id.recycler_goods)
    RecyclerView recyclerGoods;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_goods_total_num)
    TextView tvGoodsTotalNum;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_commit_order)
    TextView tvCommitOrder;
    @BindView(R.id.img_store_cover)
    ImageView imgStoreCover;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;

    /**
     * Goods being ordered, from the "value_1" intent extra or an empty list; the adapter changes
     * item quantities through setBoughtNum, and the list is serialized to JSON for the coupon
     * count, the coupon screen and order creation.
     */
    private ArrayList<CommodityEntity> commodityEntities;
    /**
     * From the "value_2" intent extra, false when absent; it is only passed on to commodityCreate.
     */
    private boolean fromCart;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The guard avoids registering the same subscriber twice, which EventBus rejects;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerGoods.setLayoutManager(layoutManager);
        recyclerGoods.setAdapter(getAdapter(commodityEntities));
        // The first total and the available-coupon count are computed once the list is attached.
        updateUI();
        updateCouponNum();
    }

    /**
     * Builds one row per commodity with cover, name, formatted unit price and a quantity editor
     * that allows values from 1 upward.
     */
    private MultiItemTypeAdapter<CommodityEntity> getAdapter(List<CommodityEntity> entities) {
        return new BaseAdapter<CommodityEntity>(this, R.layout.item_goods_order, entities) {
            @Override
            protected void convert(CommonHolder holder, CommodityEntity commodityEntity, int position) {
                holder.setRoundImage(R.id.img_cover, commodityEntity.getCover(), 4);
                holder.setText(R.id.tv_name, commodityEntity.getName());
                holder.setText(R.id.tv_intro, commodityEntity.getName());
                holder.setText(R.id.tv_price, CommonUtil.getTwoMoney(commodityEntity.getPrice()));
                EditCountViewIntUpDown editCountView = holder.getView(R.id.ecv_count);
                // Rows are reused while scrolling, so the previous row's listener is dropped
                // before a listener tagged with this position is attached.
                editCountView.removeOnNumberChange();
                editCountView.setOnNumberChange((number, tag, oldNumber) -> {
                    // tag is the row position given with the listener; positions outside the list
                    // are ignored rather than indexing past its end.
                    if (tag >= 0 && tag < mItems.size()) {
                        mItems.get(tag).setBoughtNum(number);
                    }
                    // A changed quantity invalidates the chosen coupon
                    couponEntity = null;
                    tvCoupon.setText("");
                    // The coupon count is queried again because which coupons apply can depend on
                    // the quantities.
                    updateUI();
                    updateCouponNum();
                }, position);
                editCountView.setCanEdit(true);
                editCountView.setMaxCount(Integer.MAX_VALUE);
                editCountView.setMinCount(1);
                // The editor works with int, so the bought quantity is narrowed before display.
                editCountView.setCurrentCount((int) commodityEntity.getBoughtNum());
            }
        };
    }

    /**
     * Sums price times quantity over all items, applies the chosen coupon, clamps the result at
     * zero, then shows the row count and the formatted total. count is the number of rows, not the
     * sum of quantities. Example: items 1000 x 2 and 500 x 1 give 2500 and count 2; a VOUCHER of
     * 3000 gives -500, shown as 0; a NORMED coupon of 800 replaces the sum with 800.
     */
    final void updateUI() {
        long allMoney = 0;
        int count = 0;
        for (CommodityEntity commodityEntity : commodityEntities) {
            count++;
            allMoney += (commodityEntity.getPrice() * commodityEntity.getBoughtNum());
        }
        // A coupon id of 0 is treated the same as no coupon, and a type other than VOUCHER or
        // NORMED leaves the sum untouched.
        if (couponEntity != null && couponEntity.getCouponId() != 0) {
            if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), couponEntity.getCouponType())) {
                allMoney -= couponEntity.getMoney();
            } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), couponEntity.getCouponType())) {
                allMoney = couponEntity.getMoney();
            }
        }
        allMoney = allMoney > 0 ? allMoney : 0;
        tvGoodsTotalNum.setText(String.format("共%s件，合计:", String.valueOf(count)));
        tvTotalPrice.setText(CommonUtil.getTwoMoney(allMoney));
    }

    @Override
    protected String getTitleText() {
        // Besides supplying the title, this reads the intent extras; a missing list becomes an
        // empty one, so the adapter and updateUI can iterate it without a null check.
        commodityEntities = getIntent().getParcelableArrayListExtra("value_1");
        fromCart = getIntent().getBooleanExtra("value_2", false);
        if (commodityEntities == null) {
            commodityEntities = new ArrayList<>();
        }

        return "确认订单";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_goods_order;
    }

    /**
     * Routes the bound clicks; request codes 4001, 4002 and 4003 are matched again in
     * onActivityResult.
     */
    @OnClick({R.id.ll_choose_send_type, R.id.ll_coupon, R.id.ll_send_address, R.id.ll_store, R.id.tv_commit_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_send_type:
                showChooseSendType();
                break;
            case R.id.ll_send_address:
                Bundle bundle = new Bundle();
                bundle.putBoolean("value_1", true);
                startActivityForResult(AddressManageActivity.class, 4001, bundle);
                break;
            case R.id.ll_store:
                bundle = new Bundle();
                // The store list is opened with the "WASH" type and a true flag, and the picked
                // store comes back under request code 4002.
                bundle.putString("value_1", "WASH");
                bundle.putBoolean("value_2", true);
                startActivityForResult(StoreListOrChangeActivity.class, 4002, bundle);
                break;
            case R.id.ll_coupon:
                startChooseCouponActivity();
                break;
            case R.id.tv_commit_order:
                onCommitClick();
                break;
        }
    }

    /**
     * Sends the current goods as JSON and the selected coupon id, 0 when none is chosen, so the
     * coupon screen can work on this cart; the picked coupon returns under 4003.
     */
    private void startChooseCouponActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("value_1", AppContent.getInstance().getGson().toJson(commodityEntities));
        bundle.putLong("value_2", couponEntity != null ? couponEntity.getCouponId() : 0);
        startActivityForResult(ChooseCounponActivity.class, 4003, bundle);
    }

    /**
     * Requires a send type, then an address id for "DISPATCH" or a store id for "PICKUP"; any
     * other non-empty type goes through with neither checked.
     */
    private void onCommitClick() {
        if (TextUtils.isEmpty(sendType)) {
            showToast("请选择配送方式");
            return;
        }
        if (TextUtils.equals(sendType, "DISPATCH")) {
            if (addressId == null) {
                showToast("请选择收货地址");
                return;
            }
        }
        if (TextUtils.equals(sendType, "PICKUP")) {
            if (storeId == null) {
                showToast("请选择门店");
                return;
            }
        }
        // The button stays disabled while the create request runs, blocking repeat submits; it is
        // enabled again on error and after success.
        tvCommitOrder.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        String commoditiesJson = AppContent.getInstance().getGson().toJson(commodityEntities);
        // The coupon id is sent as null rather than 0 when no coupon is chosen; addressId or
        // storeId may also be null when the send type does not need them.
        NetService.getInstance()
                .commodityCreate(commoditiesJson, sendType, addressId, storeId, couponEntity != null ? couponEntity.getCouponId() : null, fromCart)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<OrderEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        tvCommitOrder.setEnabled(true);
                    }

                    @Override
                    public void onNext(OrderEntity orderEntity) {
                        hideProgress();
                        long orderId = orderEntity.getOrderId();
                        Bundle bundle = new Bundle();
                        bundle.putLong("value_1", orderId);
                        // A pay amount of zero or less skips payment and opens the success screen
                        // with the order id; otherwise the wait-pay screen gets the order id and a
                        // true flag.
                        if (orderEntity.getPayMoney() <= 0) {
                            startActivity(PaySuccessActivity.class, bundle);
                        } else {
                            bundle.putBoolean("value_2", true);
                            startActivity(CommodityWaitPayActivity.class, bundle);
                        }
                        hideProgress();
                        // The posted event tells other subscribers an order was submitted;
                        // RESULT_OK is reported to the caller before this screen finishes.
                        EventBus.getDefault().post(new GoodsSubmitSuccessEntity());
                        tvCommitOrder.setEnabled(true);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Delivery type from the dialog; it stays null until the user picks one, and a null or empty
     * value blocks submission.
     */
    private String sendType;
    private Long storeId;
    /**
     * Set only through updateSendAddressUI, and only to a non-null, non-zero id; null blocks a
     * "DISPATCH" submit.
     */
    private Long addressId;
    /**
     * Coupon chosen on the coupon screen; updateUI reads it for the total, the requests send its
     * id, and any quantity change resets it to null.
     */
    CouponEntity couponEntity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch also requires RESULT_OK and non-null data, so a cancelled screen leaves the
        // current choice as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
            AddressEntity addressEntity = data.getParcelableExtra("value_1");
            updateSendAddressUI(addressEntity);
        }
        if (requestCode == 4002 && resultCode == RESULT_OK && data != null) {
            StoreEntity storeEntity = data.getParcelableExtra("value_1");
            updateStoreUI(storeEntity);
        }
        if (requestCode == 4003 && resultCode == RESULT_OK && data != null) {
            couponEntity = data.getParcelableExtra("value_1");
            // A null coupon or an unknown type clears the label; an unknown type is still stored,
            // and updateUI then leaves the total undiscounted.
            if (couponEntity != null) {
                if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), couponEntity.getCouponType())) {
                    tvCoupon.setText(String.format("%s元代金券", CommonUtil.getTwoMoney(couponEntity.getMoney())));
                } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), couponEntity.getCouponType())) {
                    tvCoupon.setText(String.format("%s元定额券", CommonUtil.getTwoMoney(couponEntity.getMoney())));
                } else {
                    tvCoupon.setText("");
                }
            } else {
                tvCoupon.setText("");
            }
            // Only the total is recomputed here; the available-coupon count is not requested
            // again.
            updateUI();
        }
    }

    private void updateStoreUI(StoreEntity storeEntity) {
        // storeId is only assigned for a store with a non-zero id. Otherwise it is cleared and the
        // view is reset.
        if (storeEntity != null && storeEntity.getStoreId() != 0) {
            llStoreInfo.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(this, storeEntity.getCover(), imgStoreCover, 4);
            tvStoreName.setText(storeEntity.getName());
            tvStoreAddress.setText(storeEntity.getAddress());
            tvStoreChoose.setText("");
            storeId = storeEntity.getStoreId();
        } else {
            llStoreInfo.setVisibility(View.GONE);
            tvStoreChoose.setText("请选择");
            storeId = null;
        }
    }

    /**
     * Accepts an address only with a non-null, non-zero id and shows consignee, mobile through
     * getHideMobile, and region plus detail; anything else hides the info and clears addressId.
     */
    private void updateSendAddressUI(AddressEntity addressEntity) {
        if (addressEntity != null && addressEntity.getAddressId() != null && addressEntity.getAddressId() != 0) {
            llNameInfo.setVisibility(View.VISIBLE);
            tvUserName.setText(addressEntity.getConsignee());
            tvMobile.setText(CommonUtil.getHideMobile(addressEntity.getMobile()));
            tvAddress.setText(String.format("%s %s", addressEntity.getRegionName(), addressEntity.getDetailAddress()));
            tvAddressChoose.setText("");
            addressId = addressEntity.getAddressId();
        } else {
            llNameInfo.setVisibility(View.GONE);
            tvAddressChoose.setText("请选择");
            addressId = null;
        }
    }

    /**
     * Created on first use and reused afterwards, so its listener is attached once.
     */
    private SendTypeChooseDialog chooseDialog;

    private void showChooseSendType() {
        if (chooseDialog == null) {
            chooseDialog = new SendTypeChooseDialog(this);
            chooseDialog.setOnOperClickListener(new SendTypeChooseDialog.onOperClickListener() {
                @Override
                public void onCompleteClick(String type) {
                    sendType = type;
                    if (!TextUtils.isEmpty(type)) {
                        tvSendType.setText(FormatUtils.getInstance().getSentType(sendType));
                    }
                    if (TextUtils.equals(type, "DISPATCH")) {
                        llSendAddress.setVisibility(View.VISIBLE);
                        llStoreAddress.setVisibility(View.GONE);
                    } else {
                        llSendAddress.setVisibility(View.GONE);
                        llStoreAddress.setVisibility(View.VISIBLE);
                    }
                    // Earlier address or store ids stay set unless the match response replaces or
                    // clears them.
                    requestMatchStoreInfo();
                }
            });
        }
        // The current sendType, which may still be null before the first choice, is handed to the
        // dialog.
        chooseDialog.show(sendType);
    }

    /**
     * Without a known location nothing is sent and no progress dialog appears. Otherwise
     * longitude, latitude and sendType are sent, and the reply fills the address or the store
     * depending on sendType at reply time.
     */
    private void requestMatchStoreInfo() {
        LatLng location = LocationUtils.getInstance(this).getLocationLatLng();
        if (location == null) {
            return;
        }

        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .commodityMatch(sendType, location.longitude, location.latitude)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<MatchInfo>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(MatchInfo matchInfo) {
                        // A null reply, or one with neither an address nor a store, is rejected by
                        // throwing a ResultException with code 9001.
                        if (matchInfo == null || (matchInfo.getAddress() == null && matchInfo.getStore() == null)) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        hideProgress();
                        // Only the part matching sendType is applied; if that part is null, the
                        // update method clears the selection and shows the prompt again.
                        if (TextUtils.equals("DISPATCH", sendType)) {
                            updateSendAddressUI(matchInfo.getAddress());
                        } else {
                            updateStoreUI(matchInfo.getStore());
                        }
                    }
                });
    }

    /**
     * Clears the hint, then asks the server for coupons usable with the current goods and shows
     * how many came back. For example, three coupons give "可用3张"; a null result shows 0, and an
     * error leaves the hint blank.
     */
    final void updateCouponNum() {
        tvCoupon.setHint("");
        NetService.getInstance()
                .commodityCoupons(AppContent.getInstance().getGson().toJson(commodityEntities), 1)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<List<CouponEntity>>() {
                    @Override
                    public void onNext(List<CouponEntity> result) {
                        tvCoupon.setHint(String.format("可用%s张", result != null ? result.size() : 0));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        tvCoupon.setHint("");
                    }
                });
    }

    /**
     * Runs on the main thread and closes this screen whenever a FreshOrderEntity is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(FreshOrderEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to a destroyed activity; the guard
        // avoids unregistering when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
