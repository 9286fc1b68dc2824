/*
 * Confirms a car-wash order. The order type, arrival type, residential cell and location come from
 * the launching intent, and the server then matches a store, car, parking spot, locker and
 * delivery address used to fill the form. Each later choice comes back through onActivityResult or
 * a dialog listener. It is written into a temp field by an update*UI helper, which then
 * re-evaluates canCommit to enable or disable the submit button. The chosen services set optionIds
 * and totalMoney, which drive the price, the available-coupon count and the queue estimate.
 * Submitting creates the order, caches the arrival type and locker for the next visit, and opens
 * the payment screen.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.CarOrderMatchEntity;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.CreateOrderSuccEntity;
import com.dorrerio.carwash.user.entities.EstimateEntity;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.entities.ServiceOptionEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.order.car.CarWaitPayActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.ChooseCounponActivity;
import com.dorrerio.carwash.user.uis.activities.user.CarManageActivity;
import com.dorrerio.carwash.user.uis.activities.user.FaceAddressActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingManageActivity;
import com.dorrerio.carwash.user.uis.dialogs.DeliverTypeDialog;
import com.dorrerio.carwash.user.uis.dialogs.OptionsDialog;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The temp* fields hold the current selections. Only the update*UI helpers, clearData and
 * onActivityResult write them, and canCommit reads them all to decide whether the submit button is
 * enabled.
 */
public class SureCarOrderActivity extends BaseStateLoadingActivity {
    @BindView(R.id.img_store_cover)
    ImageView imgStoreCover;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.tv_deliver_type)
    TextView tvDeliverType;
    @BindView(R.id.ll_choose_deliver_type)
    LinearLayout llChooseDeliverType;
    @BindView(R.id.tv_park_address)
    TextView tvParkAddress;
    @BindView(R.id.tv_deliver_address)
    TextView tvDeliverAddress;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_arrival_type)
    TextView tvArrivalType;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_choose_service_type)
    LinearLayout llChooseServiceType;
    @BindView(R.id.ll_choose_drawer)
    LinearLayout llChooseDrawer;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.ll_park)
    LinearLayout llPark;
    @BindView(R.id.tv_drawer_number)
    TextView tvDrawerNumber;
    @BindView(R.id.tv_commit_order)
    TextView tvCommitOrder;
    @BindView(R.id.ll_coupon_choose)
    LinearLayout llCoupon;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_distance_tip)
    TextView tvDistanceTip;
    @BindView(R.id.tv_choose_store)
    TextView tvChooseStore;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_wait_1)
    TextView tvWait1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.tv_wait_2)
    TextView tvWait2;
    @BindView(R.id.tv_tip3)
    TextView tvTip3;
    @BindView(R.id.tv_wait_3)
    TextView tvWait3;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    /**
     * Order type read from the value_2 extra. It is sent unchanged with every server request and
     * is the key under which the last used arrival type is cached.
     */
    private String orderType;
    private CarEntity tempCar;
    private ParkingEntity tempPark;
    private LockerEntity tempLock;
    private StoreEntity tempStore;
    private String tempAddress;//上门取送

    /**
     * Arrival type that the visible form reflects. It takes the value of tempArriveType only when
     * a match reply is applied in updateUI, or when a distant store forces USER in
     * onActivityResult.
     */
    private String arriveType;
    /**
     * Arrival type being requested. changeArrivalType sets it before reloading, so if that reload
     * fails, arriveType keeps the old value while this field holds the new one.
     */
    private String tempArriveType;
    private CellEntity cellEntity;
    /**
     * Comma-joined ids of the chosen services, e.g. "3,7". Both empty and null mean nothing is
     * chosen, because every reader tests it with TextUtils.isEmpty.
     */
    private String optionIds = "";
    /**
     * Sum of the chosen services' prices before any coupon. It is reset to zero whenever the
     * service selection is cleared.
     */
    private long totalMoney;
    private CouponEntity couponEntity;

    /**
     * Built lazily in showOptionDialog and dropped by clearChoosedOptions, so a new car type or
     * arrival type gets a freshly built dialog.
     */
    private OptionsDialog optionsDialog;
    private DeliverTypeDialog deliverTypeDialog;
    /**
     * Starts as LOCKER when the cell has lockers, otherwise FACE. Later it is only replaced
     * through changeDeliverType, so it is not null after getTitleText.
     */
    private CarOrderConstants.OrderDeliverType deliverType;
    private List<ServiceOptionEntity> optionEntities;
    private RecviedCarDialog<String> arrivalTypeDialog;

    private LatLng curLocation;

    /**
     * Largest straight-line distance from cell to store, compared against
     * AMapUtils.calculateLineDistance results (meters), at which door pickup is still allowed.
     * Each successful match reply overwrites this default.
     */
    private float maxLineDistance = 10000;

    /**
     * Besides returning the title, this method parses every intent extra, and initViews reads the
     * deliverType set here. A cached arrival type for this order type takes precedence over the
     * one passed in value_1.
     */
    @Override
    protected String getTitleText() {
        orderType = getIntent().getStringExtra("value_2");
        arriveType = DataSharedPreferences.getArrivealTypeByOrderType(orderType);
        arriveType = TextUtils.isEmpty(arriveType) ? getIntent().getStringExtra("value_1") : arriveType;
        tempArriveType = arriveType;
        cellEntity = getIntent().getParcelableExtra("value_3");
        // A missing cell becomes an empty CellEntity so later getters need no null checks. Its id
        // is then 0, which chooseLockerAct and onCommit reject as "no cell chosen".
        if (null == cellEntity) {
            cellEntity = new CellEntity();
        }
        deliverType = cellEntity.isHasLocker() ? CarOrderConstants.OrderDeliverType.LOCKER : CarOrderConstants.OrderDeliverType.FACE;
        curLocation = getIntent().getParcelableExtra("value_4");
        return "确认订单";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The guard prevents a second registration. onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvDeliverType.setText(deliverType.getAlias());
    }


    /**
     * Asks the server for default choices under tempArriveType. On success, old selections are
     * wiped before the reply is applied, so the form never mixes two arrival types. On failure the
     * page switches to its error state.
     */
    @Override
    protected void loadData() {
        // A cell id of 0 is treated as no cell, and then no cached locker is looked up.
        Long cellId = (null != cellEntity && cellEntity.getCellId() != 0) ? cellEntity.getCellId() : null;
        Long defLockerId = (null != cellId) ? DataSharedPreferences.getLockerCacheId(cellId) : null;
        // The locker cached for this cell after an earlier successful order is sent only when the
        // requested arrival is not USER.
        Long lockerId = TextUtils.equals(tempArriveType, CarOrderConstants.OderArrivalType.USER.getType()) ? null : defLockerId;
        NetService.getInstance().carMatch(orderType, tempArriveType, cellEntity.getLongitude(), cellEntity.getLatitude(), cellEntity.getCellId(), lockerId, deliverType.name())
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<CarOrderMatchEntity>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        hideProgress();
                        showToast(exception.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(CarOrderMatchEntity entity) {
                        hideProgress();
                        if (entity == null) {
                            // An empty body is treated as a failure: the callback throws instead
                            // of drawing the form.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        clearData();
                        // Set before updateUI so that every later distance check uses the server's
                        // limit.
                        maxLineDistance = entity.getMaxDistance();
                        updateUI(entity);
                        requestEstimate();
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });

        // Runs right away, without waiting for the match reply, using whatever car and options are
        // still selected.
        updateCouponNum();
    }

    /**
     * Resets every choice except the store. updateStoreUI keeps the store unless a caller nulls it
     * first. The submit button stays disabled until the new values arrive.
     */
    private void clearData() {
        tempCar = null;
        clearChoosedOptions();
        tempPark = null;
        tempLock = null;
        tempAddress = null;
        llTip.setVisibility(View.GONE);
        couponEntity = null;
        tvCoupon.setText("");
        tvCommitOrder.setEnabled(false);
        updatePriceUI();
    }

    /**
     * Commits the requested arrival type, then applies the match reply. The locals shadow the
     * fields of the same name; the fields themselves are written by the update*UI helpers called
     * here.
     */
    private void updateUI(CarOrderMatchEntity entity) {
        arriveType = tempArriveType;
        StoreEntity tempStore = entity.getStore();
        CarEntity tempCar = entity.getCar();
        LockerEntity tempLock = entity.getLocker();
        ParkingEntity tempPark = entity.getParking();

        updateStoreUI(tempStore);
        // Since clearData runs just before this in onNext, this.tempCar is null at this point, and
        // the matched car is applied.
        if (null == this.tempCar || this.tempCar.getCarId() == 0) {
            updateCarUI(tempCar);
        }
        // Parking, delivery address and locker only apply to the STORE arrival. For other arrival
        // types they are left as clearData set them, and the parking row is hidden.
        if (TextUtils.equals(arriveType, CarOrderConstants.OderArrivalType.STORE.getType())) {
            llPark.setVisibility(View.VISIBLE);
            updateParkUI(tempPark);
            updateAddressUI(entity.getDeliverAddress());
            updateLockerUI(tempLock);
        } else {
            llPark.setVisibility(View.GONE);
        }
        tvArrivalType.setText(CarOrderConstants.OderArrivalType.getNameByType(arriveType));
        llChooseDeliverType.setVisibility(TextUtils.equals(arriveType, CarOrderConstants.OderArrivalType.STORE.name()) ? View.VISIBLE : View.GONE);

        updateCouponNum();
    }

    /**
     * A null locker is replaced by an empty one with id 0, which canCommit treats as no locker
     * when delivery is LOCKER.
     */
    private void updateLockerUI(@Nullable LockerEntity lockerEntity) {
        if (null == lockerEntity) {
            lockerEntity = new LockerEntity();
        }
        tempLock = lockerEntity;
        tvDrawerNumber.setText(lockerEntity.getName() != null ? lockerEntity.getName() : "");
        llChooseDrawer.setVisibility(CarOrderConstants.OrderDeliverType.LOCKER == deliverType ? View.VISIBLE : View.GONE);

        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * The address row shows only for FACE delivery, and the address text only when non-empty. An
     * empty address keeps canCommit false under FACE.
     */
    private void updateAddressUI(@Nullable String address) {
        tempAddress = address;
        if (!TextUtils.isEmpty(address)) {
            tvDeliverAddress.setText(address);
        } else {
            tvDeliverAddress.setText("");
        }
        tvDeliverAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        llAddress.setVisibility(CarOrderConstants.OrderDeliverType.FACE == deliverType ? View.VISIBLE : View.GONE);

        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * When a spot number exists, it is added on a second line. For example, address "B2" with
     * serial "15" gives "B2\n停车号位：15". A null spot or an id of 0 hides the text entirely.
     */
    private void updateParkUI(ParkingEntity parkingEntity) {
        tempPark = parkingEntity;
        if (parkingEntity != null && parkingEntity.getParkingId() != 0) {
            tvParkAddress.setText(!TextUtils.isEmpty(parkingEntity.getSerial()) ? String.format("%s\n停车号位：%s", parkingEntity.getAddress(), parkingEntity.getSerial()) : parkingEntity.getAddress());
        } else {
            tvParkAddress.setText("");
        }
        tvParkAddress.setVisibility(parkingEntity == null || parkingEntity.getParkingId() == 0 ? View.GONE : View.VISIBLE);
        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * Service options depend on the car type, so they are cleared when no car was chosen before or
     * the type changes. Picking another car of the same type keeps them.
     */
    private void updateCarUI(CarEntity carEntity) {
        if (null == tempCar || !TextUtils.equals(tempCar.getType(), carEntity.getType())) {
            clearChoosedOptions();
        }
        tempCar = carEntity;
        tvCarInfo.setText(null != carEntity && carEntity.getCarId() != 0 ? String.format("%s %s", FormatUtils.getInstance().getCarTypeByType(carEntity.getType()), carEntity.getLicencePlate()) : "");
        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * An already chosen store is kept. Callers that want to replace it must null tempStore first,
     * as the store-picker result does. A store with id 0 hides the store block.
     */
    private void updateStoreUI(StoreEntity storeEntity) {
        if (this.tempStore == null) {
            tempStore = storeEntity;
        }

        if (tempStore != null && tempStore.getStoreId() != 0) {
            llStore.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(this, tempStore.getCover(), imgStoreCover, 4);
            tvStoreName.setText(tempStore.getName());
            tvStoreAddress.setText(tempStore.getAddress());
        } else {
            llStore.setVisibility(View.GONE);
        }

        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * Each case either runs a check or opens a picker whose result returns in onActivityResult.
     * Request codes: 4001 store, 4002 car, 4003 parking, 4004 coupon, 4005 locker, 4006 address.
     */
    @OnClick({R.id.ll_choose_drawer, R.id.tv_choose_address, R.id.ll_choose_car, R.id.ll_store, R.id.ll_choose_service_type, R.id.ll_choose_deliver_type,
            R.id.tv_choose_park, R.id.ll_choose_store, R.id.ll_coupon_choose, R.id.tv_commit_order, R.id.ll_choose_arrival_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_store://门店详情
                startStoreDetailsAct();
                break;
            case R.id.ll_choose_car://选择车
                chooseCar();
                break;
            case R.id.tv_choose_park://选择车位
                choosePark();
                break;
            case R.id.ll_choose_store://选择门店
                chooseStore();
                break;
            case R.id.ll_choose_service_type://选择服务
                // Service options are requested only once a store with a non-zero id is set.
                if (null != tempStore && tempStore.getStoreId() != 0) {
                    requestOptions();
                } else {
                    showToast("请先选择门店");
                }
                break;
            case R.id.ll_choose_deliver_type://选择配送方式
                // Only cells with lockers offer a choice of delivery type. Other cells stay on the
                // FACE value set in getTitleText.
                if(cellEntity.isHasLocker()){
                    showDeliverTypeDialog();
                }else {
                    showToast("该小区仅提供当面取送钥匙哦");
                }
                break;
            case R.id.tv_choose_address://选择取送车地址
                Bundle bundle = new Bundle();
                bundle.putBoolean("value_1", true);
                bundle.putParcelable("value_2", cellEntity);
                startActivityForResult(FaceAddressActivity.class, 4006, bundle);
                break;
            case R.id.ll_choose_drawer://选择柜子
                chooseLockerAct();
                break;
            case R.id.ll_choose_arrival_type://上门服务
                // The arrival dialog is refused when three things hold: arriveType equals USER's
                // name, a store is set, and the store is farther from the cell than
                // maxLineDistance (e.g. 12000 m against the default 10000).
                if(TextUtils.equals(arriveType,CarOrderConstants.OderArrivalType.USER.name()) && null != tempStore && tempStore.getStoreId() != 0
                        && maxLineDistance < AMapUtils.calculateLineDistance(new LatLng(cellEntity.getLatitude(), cellEntity.getLongitude()), new LatLng(tempStore.getLatitude(), tempStore.getLongitude()))){
                    showToast("距离过远，无法提供上门接车服务");
                }else {
                    showArrivalTypeDialog();
                }
                break;
            case R.id.tv_commit_order://提交订单
                onCommit();
                break;
            case R.id.ll_coupon_choose://优惠券选择
                startChooseCouponActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Built once and reused. Its listener passes the chosen type to changeDeliverType.
     */
    private void showDeliverTypeDialog() {
        if (null == deliverTypeDialog) {
            deliverTypeDialog = new DeliverTypeDialog(this);
            deliverTypeDialog.setOnDeliverChooseListener(deliverType -> changeDeliverType(deliverType));
        }
        deliverTypeDialog.show();
    }

    /**
     * Choosing the current type again does nothing. Switching only toggles which of the address
     * and locker rows is visible; the stored address and locker are kept, so switching back
     * restores them.
     */
    private void changeDeliverType(CarOrderConstants.OrderDeliverType deliverType) {
        if (deliverType == this.deliverType) return;
        this.deliverType = deliverType;
        llAddress.setVisibility(CarOrderConstants.OrderDeliverType.FACE == this.deliverType ? View.VISIBLE : View.GONE);
        llChooseDrawer.setVisibility(CarOrderConstants.OrderDeliverType.LOCKER == this.deliverType ? View.VISIBLE : View.GONE);
        tvDeliverType.setText(deliverType.getAlias());
        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * Lockers are listed per cell, so the picker opens only for a cell with a non-zero id.
     */
    private void chooseLockerAct() {
        if (null != cellEntity && cellEntity.getCellId() != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("value_1", true);
            bundle.putParcelable("value_2", cellEntity);
            startActivityForResult(MapChooseLockerActivity.class, 4005, bundle);
        } else {
            showToast("请先选择小区");
        }
    }

    /**
     * Requires a store, a car, an arrival type and at least one service. The STORE arrival also
     * needs a parking spot, plus a locker under LOCKER delivery or an address under FACE delivery.
     * For example, STORE with FACE, parking set and an empty address returns false even with
     * services chosen.
     */
    private boolean canCommit() {
        if (null == tempStore || tempStore.getStoreId() == 0) {
            return false;
        }
        if (null == tempCar || tempCar.getCarId() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(arriveType)) {
            return false;
        }
        if (TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), arriveType)) {
            if (null == deliverType) {
                return false;
            }
            if (null == tempPark || tempPark.getParkingId() == 0) {
                return false;
            }
            if (CarOrderConstants.OrderDeliverType.LOCKER == deliverType) {
                if (null == tempLock || tempLock.getLockerId() == 0) {
                    return false;
                }
            }
            if (CarOrderConstants.OrderDeliverType.FACE == deliverType) {
                if (TextUtils.isEmpty(tempAddress)) {
                    return false;
                }
            }
        }
        return !TextUtils.isEmpty(optionIds);
    }

    /**
     * Repeats the key checks, showing a message for each failure. It then builds the request,
     * drops the values the chosen mode does not use, and sends it.
     */
    private void onCommit() {
        if (null == tempStore || tempStore.getStoreId() == 0) {
            showToast("请先选择门店");
            return;
        }
        if (null == tempCar || tempCar.getCarId() == 0) {
            showToast("请先选择车辆");
            return;
        }
        // Stops the order with a distance message when arriveType equals STORE's name and the
        // store is farther from the cell than maxLineDistance.
        if(TextUtils.equals(arriveType,CarOrderConstants.OderArrivalType.STORE.name()) && null != tempStore && tempStore.getStoreId() != 0
                && maxLineDistance < AMapUtils.calculateLineDistance(new LatLng(cellEntity.getLatitude(), cellEntity.getLongitude()), new LatLng(tempStore.getLatitude(), tempStore.getLongitude()))){
            showToast("距离过远，无法提供上门接车服务");
            return;
        }
        if (TextUtils.isEmpty(optionIds)) {
            showToast("请先选择服务项目");
            return;
        }
        // A cell id of 0 counts as missing, the same as null.
        Long cellId = (null != cellEntity) ? cellEntity.getCellId() : null;
        if (null == cellId || cellId == 0) {
            showToast("请先选择小区");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // The button is disabled while the request runs, so a second tap cannot send a duplicate
        // order. Both callbacks enable it again.
        tvCommitOrder.setEnabled(false);
        Long parkingId = (null != tempPark && tempPark.getParkingId() != 0) ? tempPark.getParkingId() : null;
        Long lockerId = (null != tempLock && tempLock.getLockerId() != 0) ? tempLock.getLockerId() : null;
        Long couponId = (null != couponEntity && couponEntity.getCouponId() != 0) ? couponEntity.getCouponId() : null;
        // The locker is dropped for USER arrival and for STORE arrival with FACE delivery. Only
        // STORE with LOCKER keeps it.
        lockerId = TextUtils.equals(tempArriveType, CarOrderConstants.OderArrivalType.USER.getType()) ? null : lockerId;
        lockerId = TextUtils.equals(tempArriveType, CarOrderConstants.OderArrivalType.STORE.getType())&&CarOrderConstants.OrderDeliverType.FACE == deliverType ? null : lockerId;
        String deliverType = this.deliverType.name();
        String address = !TextUtils.isEmpty(tempAddress) ? tempAddress : null;
        // USER arrival sends neither a delivery type nor an address, and LOCKER delivery sends no
        // address.
        deliverType = TextUtils.equals(CarOrderConstants.OderArrivalType.USER.name(), arriveType) ? null : deliverType;
        address = TextUtils.equals(CarOrderConstants.OderArrivalType.USER.name(), arriveType) ? null : address;
        address = CarOrderConstants.OrderDeliverType.LOCKER == this.deliverType ? null : address;
        // These effectively-final copies let the anonymous callback read values that were
        // reassigned above.
        Long finalLockId = lockerId;
        Long finalCellId = cellId;
        String finalDeliver = deliverType;
        NetService.getInstance().carCreate(orderType, arriveType, cellId, tempStore.getStoreId(), tempCar.getCarId(), parkingId, lockerId, optionIds, couponId, deliverType, address, etRemark.getText().toString())
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<CarOrderItemEntity>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        hideProgress();
                        tvCommitOrder.setEnabled(true);
                        showToast(exception.getDisplayMessage());
                    }

                    @Override
                    public void onNext(CarOrderItemEntity itemEntity) {
                        hideProgress();
                        EventBus.getDefault().post(new CreateOrderSuccEntity());
                        tvCommitOrder.setEnabled(true);
                        // These caches are read back on the next order: getTitleText reads the
                        // arrival type per order type, and loadData reads the locker per cell.
                        DataSharedPreferences.saveArrivealTypeByOrderType(orderType, arriveType);
                        if (null != finalLockId) {
                            DataSharedPreferences.saveLockerCacheId(finalCellId, finalLockId);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("value_1", itemEntity.getOrderId());
                        bundle.putString("value_2", orderType);
                        bundle.putString("value_3", arriveType);
                        bundle.putBoolean("value_4", true);
                        bundle.putLong("value_5", cellEntity.getCellId());
                        bundle.putLong("value_6", tempStore.getStoreId());
                        bundle.putString("value_7", optionIds);
                        bundle.putString("value_8", finalDeliver);
                        // The payment screen receives the order id and the parameters needed to
                        // describe the order, and this screen then closes.
                        startActivity(CarWaitPayActivity.class, bundle);
                        finish();
                    }
                });
    }

    /**
     * Available coupons depend on both the car and the services, so both must be set. The current
     * coupon id, or 0, is passed so the picker can mark it.
     */
    private void startChooseCouponActivity() {
        if (null == tempCar || tempCar.getCarId() == 0) {
            showToast("请先选择车辆");
            return;
        }
        if (TextUtils.isEmpty(optionIds)) {
            showToast("请先选择服务项目");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("value_1", orderType);
        bundle.putString("value_2", arriveType);
        bundle.putLong("value_3", tempCar.getCarId());
        bundle.putString("value_4", optionIds);
        bundle.putLong("value_5", null != couponEntity ? couponEntity.getCouponId() : 0);
        bundle.putBoolean("value_6", true);
        startActivityForResult(ChooseCounponActivity.class, 4004, bundle);
    }

    /**
     * The parking list is scoped to the current cell. The result returns under 4003.
     */
    private void choosePark() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        bundle.putParcelable("value_2", cellEntity);
        startActivityForResult(ParkingManageActivity.class, 4003, bundle);
    }

    private void chooseCar() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value_1", true);
        startActivityForResult(CarManageActivity.class, 4002, bundle);
    }

    /**
     * Opens details only when a store object exists. The row itself is hidden when the store id is
     * 0.
     */
    private void startStoreDetailsAct() {
        if (null != tempStore) {
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", tempStore.getStoreId());
            startActivity(StoreDetailsActivity.class, bundle);
        }
    }

    /**
     * In this dialog the ensure button selects STORE and the cancel button selects USER.
     */
    private void showArrivalTypeDialog() {
        if (null == arrivalTypeDialog) {
            arrivalTypeDialog = new RecviedCarDialog<>(this);
            arrivalTypeDialog.setOnOperatClickListener(new RecviedCarDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String item) {
                    changeArrivalType(CarOrderConstants.OderArrivalType.STORE.getType());
                }

                @Override
                public void onCancelClick(String item) {
                    changeArrivalType(CarOrderConstants.OderArrivalType.USER.getType());
                }
            });
        }
        arrivalTypeDialog.show();
    }

    /**
     * Does nothing when the type already shown is chosen again. Otherwise services are cleared and
     * loadData reloads with tempArriveType, so arriveType changes only if that load succeeds.
     */
    private void changeArrivalType(String arriveType) {
        if (TextUtils.equals(this.arriveType, arriveType)) {
            return;
        }
        tempArriveType = arriveType;

        showProgressDialog(getString(R.string.wait));
        clearChoosedOptions();
        loadData();
    }

    /**
     * Passes the literal WASH and the current cell to the store picker. The result returns under
     * 4001.
     */
    private void chooseStore() {
        Bundle bundle = new Bundle();
        bundle.putString("value_1", "WASH");
        bundle.putBoolean("value_2", true);
        bundle.putParcelable("value_3", cellEntity);
        startActivityForResult(StoreListOrChangeActivity.class, 4001, bundle);
    }

    /**
     * Every branch acts only on RESULT_OK with a non-null Intent. Otherwise the current selection
     * stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001) {
            if (resultCode == RESULT_OK && data != null) {
                StoreEntity storeEntity = data.getParcelableExtra("value_1");
                // tempStore is cleared so that updateStoreUI accepts the new store instead of
                // keeping the old one.
                tempStore = null;
                updateStoreUI(storeEntity);
                // A store farther than maxLineDistance shows the distance tip. Unless the arrival
                // is already USER, it also switches arrival to USER locally, without a new match
                // request, and clears the services.
                if(maxLineDistance < AMapUtils.calculateLineDistance(new LatLng(cellEntity.getLatitude(), cellEntity.getLongitude()), new LatLng(storeEntity.getLatitude(), storeEntity.getLongitude()))){
                    tvDistanceTip.setVisibility(View.VISIBLE);
                    if(!TextUtils.equals(arriveType,CarOrderConstants.OderArrivalType.USER.getType())){
                        arriveType = CarOrderConstants.OderArrivalType.USER.getType();
                        tempArriveType = arriveType;
                        clearChoosedOptions();
                        llPark.setVisibility(View.GONE);
                        tvArrivalType.setText(CarOrderConstants.OderArrivalType.getNameByType(arriveType));
                        llChooseDeliverType.setVisibility(TextUtils.equals(arriveType, CarOrderConstants.OderArrivalType.STORE.name()) ? View.VISIBLE : View.GONE);
                    }
                }else {
                    tvDistanceTip.setVisibility(View.GONE);
                }
                // The estimate block is hidden and re-requested because it depends on the store.
                // requestEstimate hides it again if no services are chosen.
                llTip.setVisibility(View.GONE);
                tvCommitOrder.setEnabled(canCommit());
                requestEstimate();
            }
        } else if (requestCode == 4002) {
            if (resultCode == RESULT_OK && data != null) {
                CarEntity carEntity = data.getParcelableExtra("value_1");
                updateCarUI(carEntity);
                // The coupon count depends on the car, so it is refreshed after a car change.
                updateCouponNum();
            }
        } else if (requestCode == 4003) {
            if (resultCode == RESULT_OK && data != null) {
                ParkingEntity parkingEntity = data.getParcelableExtra("value_1");
                updateParkUI(parkingEntity);
            }
        } else if (requestCode == 4004) {
            if (resultCode == RESULT_OK && data != null) {
                // The coupon label depends on the type: VOUCHER and NORMED show their amount,
                // while any other type or a null coupon shows nothing. The price is recomputed in
                // every case.
                couponEntity = data.getParcelableExtra("value_1");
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
                updatePriceUI();
            }
        } else if (requestCode == 4005) {
            if (resultCode == RESULT_OK && data != null) {
                LockerEntity lockerEntity = data.getParcelableExtra("value_1");
                tempLock = lockerEntity;
                if (tempLock != null) {
                    updateLockerUI(tempLock);
                }
            }
        } else if (requestCode == 4006) {
            if (resultCode == RESULT_OK && data != null) {
                String address = data.getStringExtra("value_1");
                updateAddressUI(address);
            }
        }
    }

    /**
     * Shows the payable amount. A VOUCHER coupon subtracts its money from totalMoney; a NORMED
     * coupon replaces the total with its own money. For example, with a total of 5000, a 1000
     * voucher gives 4000 and a 2000 NORMED gives 2000.
     */
    private void updatePriceUI() {
        long total = totalMoney;
        if (null != couponEntity && couponEntity.getCouponId() != 0) {
            if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), couponEntity.getCouponType())) {
                total = totalMoney - couponEntity.getMoney();
            } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), couponEntity.getCouponType())) {
                total = couponEntity.getMoney();
            }
        }
        // Keeps a voucher larger than the total from going negative: a 6000 voucher on 5000 shows
        // 0.
        total = total < 0 ? 0 : total;
        tvTotalPrice.setText(CommonUtil.getTwoMoney(total));

        tvCommitOrder.setEnabled(canCommit());
    }

    /**
     * Options are fetched for the current car type and arrival type each time the row is tapped.
     * An empty list is treated as a failure by throwing.
     */
    private void requestOptions() {
        if (null == tempCar || tempCar.getCarId() == 0) {
            showToast("请先选择车辆");
            return;
        }
        if (null == arriveType) {
            showToast("请先选择服务类型");
            return;
        }
        NetService.getInstance().carOptions(orderType, arriveType, tempCar.getType())
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<List<ServiceOptionEntity>>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ServiceOptionEntity> entities) {
                        if (null == entities || entities.size() < 1) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        optionEntities = entities;
                        showOptionDialog(optionEntities);
                    }
                });
    }

    /**
     * A null estimate is replaced by an empty one so the texts still render. The block is made
     * visible before the fields are filled.
     */
    private void updateEstimateUI(EstimateEntity entity) {
        if (null == entity) {
            entity = new EstimateEntity();
        }
        llTip.setVisibility(View.VISIBLE);
        // STORE arrival shows the pickup time and the return time, both computed relative to the
        // current clock.
        if (TextUtils.equals(arriveType, CarOrderConstants.OderArrivalType.STORE.getType())) {
            tvTip2.setVisibility(View.VISIBLE);
            tvWait2.setVisibility(View.VISIBLE);

            tvWait1.setText(String.format("当前排队车辆%s辆", entity.getCarCount()));
            long nowTime = System.currentTimeMillis();
            tvWait2.setText(String.format("预计%s取车", TimeUtil.getPredictTime(entity.getPredictVisit(), nowTime)));
            tvWait3.setText(String.format("预计%s送回", TimeUtil.getPredictTime(entity.getPredictGiveBack(), nowTime)));
        } else if (TextUtils.equals(arriveType, CarOrderConstants.OderArrivalType.USER.getType())) {
            tvTip2.setVisibility(View.GONE);
            tvWait2.setVisibility(View.GONE);

            tvWait1.setText(String.format("当前排队车辆%s辆", entity.getCarCount()));
            tvWait3.setText(String.format("预计到店后等待%s", TimeUtil.toSecondStr(entity.getPredictWait())));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sure_order;
    }

    /**
     * Needs a store with a non-zero id and at least one service; otherwise the tip block is hidden
     * and nothing is requested.
     */
    public void requestEstimate() {
        if (null == tempStore || tempStore.getStoreId() == 0) {
            llTip.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(optionIds)) {
            llTip.setVisibility(View.GONE);
            return;
        }
        String deliverType = this.deliverType.name();
        // USER arrival sends no delivery type, the same rule onCommit applies.
        deliverType = TextUtils.equals(CarOrderConstants.OderArrivalType.USER.name(), arriveType) ? null : deliverType;
        NetService.getInstance().estimate(orderType, arriveType, cellEntity.getCellId(), tempStore.getStoreId(), optionIds, deliverType)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<EstimateEntity>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        hideProgress();
                        llTip.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(EstimateEntity entity) {
                        if (null == entity) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        updateEstimateUI(entity);
                    }
                });
    }

    /**
     * Resets the service selection and everything derived from it. Because optionIds is null
     * afterwards, the refreshed price equals any NORMED coupon's amount or 0, the estimate is
     * hidden, and the coupon hint stays empty.
     */
    private void clearChoosedOptions() {
        totalMoney = 0;
        tvServiceType.setText("");
        optionIds = null;
        optionEntities = null;
        optionsDialog = null;
        updatePriceUI();
        requestEstimate();
        updateCouponNum();
    }

    /**
     * Reuses the dialog if one exists. Its listener is attached only when the dialog is first
     * built.
     */
    private void showOptionDialog(List<ServiceOptionEntity> optionEntities) {
        if (null == optionsDialog) {
            optionsDialog = new OptionsDialog(this, orderType);
            // Rebuilds the names, ids and total from the confirmed list. For example, options
            // priced 3000 and 2000 with ids 3 and 7 give optionIds "3,7" and totalMoney 5000. Any
            // chosen coupon is dropped, because its validity depends on the services.
            optionsDialog.setOnCommitClickListener(options -> {
                StringBuilder nameStringBuilder = new StringBuilder();
                StringBuilder idStringBuilder = new StringBuilder();
                if (options != null) {
                    totalMoney = 0;
                    for (int i = 0; i < options.size(); i++) {
                        ServiceOptionEntity optionEntity = options.get(i);
                        totalMoney += optionEntity.getPrice();
                        nameStringBuilder.append(optionEntity.getName()).append(String.format("　¥%s/次", CommonUtil.getTwoMoney(optionEntity.getPrice())));
                        idStringBuilder.append(optionEntity.getOptionId());

                        if (i != options.size() - 1) {
                            nameStringBuilder.append("\n");
                            idStringBuilder.append(",");
                        }
                    }
                }
                tvServiceType.setText(nameStringBuilder.toString());
                optionIds = idStringBuilder.toString();
                couponEntity = null;
                tvCoupon.setText("");
                updatePriceUI();
                requestEstimate();
                updateCouponNum();
            });
        }
        // Restores the check marks by comparing each option's id, as a string, with the stored
        // ids. An empty selection marks none.
        String[] optionIdArray = TextUtils.isEmpty(optionIds) ? new String[0] : optionIds.split(",");
        List<String> selectedIds = Arrays.asList(optionIdArray);
        for (ServiceOptionEntity optionEntity : optionEntities) {
            optionEntity.setSelected(selectedIds.contains(String.valueOf(optionEntity.getOptionId())));
        }
        optionsDialog.show(orderType, optionEntities);
    }

    /**
     * Shows how many coupons are usable as the coupon row's hint. The hint is blanked first, and
     * nothing is requested until both a car and services are chosen.
     */
    public void updateCouponNum() {
        tvCoupon.setHint("");
        if (null == tempCar || tempCar.getCarId() == 0) {
            return;
        }
        if (TextUtils.isEmpty(optionIds)) {
            return;
        }
        NetService.getInstance().carCoupons(orderType, arriveType, tempCar.getCarId(), optionIds)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<List<CouponEntity>>() {
                    @Override
                    public void onNext(List<CouponEntity> couponEntities) {
                        // A null list counts as zero coupons.
                        tvCoupon.setHint(String.format("可用%s张", couponEntities != null ? couponEntities.size() : 0));
                    }

                    @Override
                    protected void onResultError(ApiException exception) {
                        // On failure the hint stays blank rather than showing a stale count.
                        tvCoupon.setHint("");
                    }
                });
    }

    /**
     * Closes this screen when a FreshOrderEntity event is posted. It is delivered on the main
     * thread because of the MAIN thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(FreshOrderEntity freshOrderEntity) {
        finish();
    }

    /**
     * Unregisters from the bus before teardown so that no later events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
