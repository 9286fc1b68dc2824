/*
 * Fills a car-wash order detail screen from one CarOrderDetailEntity and handles every tap on that
 * screen. The owning activity builds it, calls setRootView to bind the views, then calls updateUI
 * with each freshly loaded order. updateUI writes store, order and service fields, then walks a
 * timeline of steps: key deposit, pickup or self arrival, store wash, return or self pickup, and
 * completion. Each step's done flag gates how the later steps are drawn, and the method ends by
 * setting the visibility of the action buttons and their containers. Taps open other activities
 * with positional Bundle keys, show confirmation dialogs, or send cancel, self-pickup and
 * virtual-call requests through NetService, then ask the listener to reload. onDestroy unbinds the
 * views and drops its references, so any later click is ignored.
 */
package com.dorrerio.carwash.user.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.App;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.entities.BillEntity;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.entities.PreviewInfoEntity;
import com.dorrerio.carwash.user.entities.RouteInfoEntity;
import com.dorrerio.carwash.user.entities.ServiceOptionEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.UserSimpleInfo;
import com.dorrerio.carwash.user.entities.VirtualTelEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.ApplySendCarActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderEvaluateActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderRouteActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderUnlockActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarWaitPayActivity;
import com.dorrerio.carwash.user.uis.dialogs.FaceEnsureDialog;
import com.dorrerio.carwash.user.uis.dialogs.OrderCancelDialog;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CarOrderDetailPresenter {
    private Unbinder unbinder;
    /**
     * Host activity used for toasts, progress dialogs, starting activities and lifecycle binding
     * of network calls; nulled in onDestroy, which makes onViewClicked return early.
     */
    private BaseActivity baseActivity;
    /**
     * Told to reload the order after a successful cancel or self-pickup request; it may be null,
     * so each call site checks it first.
     */
    private OnCallBackListener mOnCallBackListener;

    /**
     * The bound views below are filled by ButterKnife.bind in setRootView, so updateUI must not
     * run before that call.
     */
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_copy_sn)
    TextView tvCopySn;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_order_payment)
    TextView tvOrderPayment;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_discounts_money)
    TextView tvDiscountsMoney;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.img_store_cover)
    ImageView imgStoreCover;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R.id.tv_service_option)
    TextView tvServiceOption;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_deliver_type)
    TextView tvDeliverType;
    @BindView(R.id.tv_parking_info)
    TextView tvParkingInfo;
    @BindView(R.id.tv_order_remark)
    TextView tvOrderRemark;
    @BindView(R.id.ll_deliver_type)
    LinearLayout llDeliverType;
    @BindView(R.id.ll_deliver_address)
    LinearLayout llDeliverAddress;
    @BindView(R.id.tv_deliver_address)
    TextView tvDeliverAddress;
    @BindView(R.id.ll_locker_info)
    LinearLayout llLockerInfo;
    @BindView(R.id.tv_locker_info)
    TextView tvLockerInfo;
    @BindView(R.id.ll_order_remark)
    LinearLayout llOrderRemark;
    /**
     * Timeline dots, lines and names use the selected state to mark the step the order is
     * currently on, and the time and info views show what has already happened.
     */
    @BindView(R.id.img_car_order_create_order_dot)
    ImageView imgCarOrderCreateOrderDot;
    @BindView(R.id.img_car_order_wait_lock_dot)
    ImageView imgCarOrderWaitLockDot;
    @BindView(R.id.img_car_order_wait_arrive_dot)
    ImageView imgCarOrderWaitArriveDot;
    @BindView(R.id.img_car_order_arrive_end_dot)
    ImageView imgCarOrderArriveEndDot;
    @BindView(R.id.img_car_order_goback_start_dot)
    ImageView imgCarOrderGobackStartDot;
    @BindView(R.id.img_car_order_completed_dot)
    ImageView imgCarOrderCompletedDot;
    @BindView(R.id.v_car_order_create_order_line)
    View vCarOrderCreateOrderLine;
    @BindView(R.id.tv_car_order_create_order_time)
    TextView tvCarOrderCreateOrderTime;
    @BindView(R.id.v_car_order_wait_lock_line)
    View vCarOrderWaitLockLine;
    @BindView(R.id.tv_car_order_wait_lock_name)
    TextView tvCarOrderWaitLockName;
    @BindView(R.id.tv_car_order_wait_lock_time)
    TextView tvCarOrderWaitLockTime;
    @BindView(R.id.ll_car_order_wait_lock)
    LinearLayout llCarOrderWaitLock;
    @BindView(R.id.rl_car_order_wait_lock)
    RelativeLayout rlCarOrderWaitLock;
    @BindView(R.id.v_car_order_wait_arrive_line)
    View vCarOrderWaitArriveLine;
    @BindView(R.id.tv_car_order_wait_arrive_name)
    TextView tvCarOrderWaitArriveName;
    @BindView(R.id.tv_car_order_wait_arrive_time)
    TextView tvCarOrderWaitArriveTime;
    @BindView(R.id.img_arrive_avatar)
    ImageView imgArriveAvatar;
    @BindView(R.id.tv_car_order_wait_arrive_info)
    TextView tvCarOrderWaitArriveInfo;
    @BindView(R.id.tv_arrive)
    TextView tvArrive;
    @BindView(R.id.ll_car_order_wait_arrive_info)
    LinearLayout llCarOrderWaitArriveInfo;
    @BindView(R.id.tv_car_order_wait_arrive_route)
    TextView tvCarOrderWaitArriveRoute;
    @BindView(R.id.tv_car_order_wait_arrive_images)
    TextView tvCarOrderWaitArriveImages;
    @BindView(R.id.tv_car_order_wait_arrive_remark)
    TextView tvCarOrderWaitArriveRemark;
    @BindView(R.id.tv_car_order_wait_arrive_call)
    TextView tvCarOrderWaitArriveCall;
    @BindView(R.id.rl_car_order_wait_arrive)
    RelativeLayout rlCarOrderWaitArrive;
    @BindView(R.id.v_car_order_arrive_end_line)
    View vCarOrderArriveEndLine;
    @BindView(R.id.tv_car_order_arrive_end_name)
    TextView tvCarOrderArriveEndName;
    @BindView(R.id.tv_car_order_arrive_end_time)
    TextView tvCarOrderArriveEndTime;
    @BindView(R.id.rl_car_order_arrive_end)
    RelativeLayout rlCarOrderArriveEnd;
    @BindView(R.id.v_car_order_goback_start_line)
    View vCarOrderGobackStartLine;
    @BindView(R.id.tv_car_order_goback_start_name)
    TextView tvCarOrderGobackStartName;
    @BindView(R.id.tv_car_order_goback_start_time)
    TextView tvCarOrderGobackStartTime;
    @BindView(R.id.img_goback_avatar)
    ImageView imgGobackAvatar;
    @BindView(R.id.tv_car_order_goback_start_info)
    TextView tvCarOrderGobackStartInfo;
    @BindView(R.id.tv_goback)
    TextView tvGoBack;
    @BindView(R.id.ll_car_order_goback_start_info)
    LinearLayout llCarOrderGobackStartInfo;
    @BindView(R.id.tv_car_order_goback_start_route)
    TextView tvCarOrderGobackStartRoute;
    @BindView(R.id.tv_car_order_goback_start_images)
    TextView tvCarOrderGobackStartImages;
    @BindView(R.id.tv_car_order_goback_start_remark)
    TextView tvCarOrderGobackStartRemark;
    @BindView(R.id.tv_car_order_goback_start_call)
    TextView tvCarOrderGobackStartCall;
    @BindView(R.id.tv_featch_car)
    TextView tvFeatchCar;
    @BindView(R.id.rl_car_order_goback_start)
    RelativeLayout rlCarOrderGobackStart;
    @BindView(R.id.tv_car_order_completed_name)
    TextView tvCarOrderCompletedName;
    @BindView(R.id.tv_car_order_completed_time)
    TextView tvCarOrderCompletedTime;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_apply_store_goback)
    TextView tvApplyStoreGoback;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.fl_operate)
    FrameLayout flOperate;
    @BindView(R.id.ll_parking_info)
    LinearLayout llParkingInfo;
    @BindView(R.id.ll_bean)
    LinearLayout llBean;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;

    /**
     * Last order passed to updateUI; click handling reads it instead of the views, and it is null
     * before the first update and after onDestroy.
     */
    private CarOrderDetailEntity orderDetail;
    /**
     * Created lazily on first use and reused across updates, so at most one face-confirmation
     * dialog exists per presenter.
     */
    private FaceEnsureDialog faceEnsureDialog;

    /**
     * Both flags outlive a single updateUI call: one update sets the flag while the step is still
     * pending, and a later update that sees the step finished shows the dialog once and clears it.
     */
    private boolean needShowFaceArrivalEnsure;//到店是否需要显示人脸识别确认
    private boolean needShowFaceGobackEnsure;//送回车辆是否需要显示人脸识别确认

    /**
     * Stores references only; no view is touched until setRootView binds the layout.
     */
    public CarOrderDetailPresenter(BaseActivity baseActivity, OnCallBackListener mOnCallBackListener) {
        this.baseActivity = baseActivity;
        this.mOnCallBackListener = mOnCallBackListener;
    }

    /**
     * Binds only once; later calls with another root view are ignored, so the presenter keeps
     * writing to the first layout it was given.
     */
    public void setRootView(View rootView) {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Call order matters: showLineAndOperateInfo runs last because it changes the action buttons
     * and then derives container visibility from them. A missing store is replaced by an empty
     * StoreEntity so showStore can read its fields without null checks.
     */
    public void updateUI(CarOrderDetailEntity data) {
        orderDetail = data;
        showStore(data.getStore() != null ? data.getStore() : new StoreEntity());
        showRelevance(data);
        showInfo(data);
        showLineAndOperateInfo(data);
    }

    /**
     * Writes the order number, the times and the money lines, then hides the payment rows when the
     * order has no pay time.
     */
    private void showInfo(CarOrderDetailEntity data) {
        tvOrderSn.setText(String.format("订单编号：%s", data.getOrderSn() != null ? data.getOrderSn() : ""));
        tvCreateTime.setText(String.format("创建时间：%s", TimeUtil.getAllTimeNoSecond(data.getCreateTime())));
        tvOrderPayment.setText(String.format("支付方式：%s", FormatUtils.getInstance().getCarOrderPayNameByType(data.getPayment())));
        tvPayMoney.setText(String.format("实付金额：¥%s", CommonUtil.getTwoMoney(data.getPayMoney())));
        tvTotalMoney.setText(String.format("订单金额：¥%s", CommonUtil.getTwoMoney(data.getTotalMoney())));
        // Discount is total minus paid, with both taken from the entity. For example, total 3000
        // and paid 2500 gives 500, and that line is shown. When the two are equal the result is 0
        // and the line is hidden; a negative result is hidden as well.
        long discountsMoney = data.getTotalMoney() - data.getPayMoney();
        tvDiscountsMoney.setText(String.format("优惠券　：-¥%s", CommonUtil.getTwoMoney(discountsMoney)));
        tvDiscountsMoney.setVisibility(discountsMoney > 0 ? View.VISIBLE : View.GONE);
        tvPayTime.setText(String.format("付款时间：%s", TimeUtil.getAllTimeNoSecond(data.getPayTime())));

        // A pay time of 0 is treated as unpaid, so the payment method, paid amount and pay time
        // rows are all hidden together.
        int visible = data.getPayTime() != 0 ? View.VISIBLE : View.GONE;
        tvOrderPayment.setVisibility(visible);
        tvPayMoney.setVisibility(visible);
        tvPayTime.setVisibility(visible);
    }

    /**
     * Cover image uses a corner radius of 6; a missing name or address becomes an empty string,
     * never the text "null".
     */
    private void showStore(StoreEntity data) {
        GlideUtils.loadRoundImage(baseActivity, data.getCover(), imgStoreCover, 6);
        tvStoreName.setText(data.getName() != null ? data.getName() : "");
        tvStoreAddress.setText(data.getAddress() != null ? data.getAddress() : "");
    }

    /**
     * Writes the service type, the option list, the car, the parking spot, the handover type, the
     * locker, the delivery address and the remark, hiding each optional row when its data is
     * absent.
     */
    private void showRelevance(CarOrderDetailEntity data) {
        tvServiceType.setText(CarOrderConstants.OderArrivalType.getNameByType(data.getArrivalType()));
        // Each option becomes "name ¥price/次", joined by newlines with no trailing one. For
        // example, two options give "A ¥x/次\nB ¥y/次", and a null list leaves the text empty.
        List<ServiceOptionEntity> options = data.getOption();
        StringBuilder optionBuilder = new StringBuilder();
        if (options != null) {
            for (int index = 0; index < options.size(); index++) {
                ServiceOptionEntity option = options.get(index);
                optionBuilder.append(option.getName());
                optionBuilder.append(String.format("　¥%s/次", CommonUtil.getTwoMoney(option.getPrice())));
                if (index != options.size() - 1) {
                    optionBuilder.append("\n");
                }
            }
        }
        tvServiceOption.setText(optionBuilder.toString());

        // A missing car becomes an empty CarEntity, so the type name and an empty plate are still
        // formatted.
        CarEntity car = data.getCar() != null ? data.getCar() : new CarEntity();
        tvCarInfo.setText(String.format("%s　%s", CarOrderConstants.CarType.getNameByValue(car.getType()),
                car.getLicencePlate() != null ? car.getLicencePlate() : ""));

        // A parking id of 0 counts as no parking, the same as a null parking entity.
        ParkingEntity parking = data.getParking();
        if (parking == null || parking.getParkingId() == 0) {
            llParkingInfo.setVisibility(View.GONE);
        } else {
            String address = parking.getAddress() != null ? parking.getAddress() : "";
            String parkingSerial = parking.getSerial() != null ? parking.getSerial() : "";
            // The space number is appended only when the serial is non-empty; otherwise only the
            // address is shown.
            if (TextUtils.isEmpty(parking.getSerial())) {
                tvParkingInfo.setText(address);
            } else {
                tvParkingInfo.setText(String.format("%s　停车位号：%s", address, parkingSerial));
            }
            llParkingInfo.setVisibility(View.VISIBLE);
        }

        // The handover type row appears only for STORE arrival with a handover type that
        // getEnumByType recognises. Any other arrival type, or an unknown handover value, hides
        // the row.
        if (TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.name(), data.getArrivalType())) {
            CarOrderConstants.OrderDeliverType deliverType = CarOrderConstants.OrderDeliverType.getEnumByType(data.getDeliverType());
            if (deliverType != null) {
                tvDeliverType.setText(deliverType.getAlias());
                llDeliverType.setVisibility(View.VISIBLE);
            } else {
                llDeliverType.setVisibility(View.GONE);
            }
        } else {
            llDeliverType.setVisibility(View.GONE);
        }
        // A locker id of 0 counts as no locker, so the locker row is hidden.
        LockerEntity locker = data.getLocker();
        if (locker == null || locker.getLockerId() == 0) {
            llLockerInfo.setVisibility(View.GONE);
        } else {
            tvLockerInfo.setText(locker.getName() != null ? locker.getName() : "");
            llLockerInfo.setVisibility(View.VISIBLE);
        }
        String deliverAddress = data.getDeliverAddress();
        if (!TextUtils.isEmpty(deliverAddress)) {
            tvDeliverAddress.setText(deliverAddress);
            llDeliverAddress.setVisibility(View.VISIBLE);
        } else {
            llDeliverAddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getRemark())) {
            tvOrderRemark.setText(data.getRemark());
            llOrderRemark.setVisibility(View.VISIBLE);
        } else {
            llOrderRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the timeline and the action buttons. Each step returns whether it is finished, and
     * that flag is passed to the later steps so only the first unfinished step is highlighted. The
     * later button rules then override some visibilities set by the steps.
     */
    private void showLineAndOperateInfo(CarOrderDetailEntity data) {
        showCreateOrderInfo(data);
        // For STORE arrival with FACE handover, the first step is labelled as picking up the key;
        // in every other case it is labelled as depositing the key.
        if (CarOrderConstants.OderArrivalType.STORE.name().equals(data.getArrivalType())
                && CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getDeliverType())) {
            tvCarOrderWaitLockName.setText("取钥匙");
        } else {
            tvCarOrderWaitLockName.setText("寄存钥匙");
        }
        // For non-STORE arrival this returns true without a key step, so the arrival step is
        // treated as the current one.
        boolean waitLockSuccess = showWaitLockInfo(data);
        boolean waitArriveSuccess = showWaitArriveInfo(waitLockSuccess, data);
        // needActive is true while the key is not yet stored. showAndClear is true once it is
        // stored but the car has not arrived. So the arrival dialog pops up only when an earlier
        // update saw the pending state and this one sees the key stored.
        activeFaceArrivalEnsure(data, !waitLockSuccess, waitLockSuccess && !waitArriveSuccess);
        boolean arriveEndSuccess = showArriveEndInfo(waitLockSuccess, waitArriveSuccess, data);
        // The goback step gets all three earlier flags, because its highlight and info rows appear
        // only when key, arrival and wash are all done.
        boolean gobackSuccess = showGobackInfo(waitLockSuccess, waitArriveSuccess, arriveEndSuccess, data);
        // Same pattern for the return leg: the flag is set while the first three steps are done
        // but the return is not, and the dialog is shown when a later update finds all four done.
        activeFaceGobacklEnsure(data, waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !gobackSuccess,
                waitLockSuccess && waitArriveSuccess && arriveEndSuccess && gobackSuccess);
        //======================================================================
        tvPay.setVisibility(data.getPayTime() == 0 ? View.VISIBLE : View.GONE);

        // Cancel stays available only while both arrive start and arrive end times are 0.
        // showCompletedOrder may still hide it for a cancelled or completed order.
        llCancel.setVisibility((data.getArriveStartTime() == 0 && data.getArriveEndTime() == 0) ? View.VISIBLE : View.GONE);
        // The code button appears only when the order reports hasUnlock. Before arrival ends, its
        // label follows the outbound handover type; after arrival ends, it follows the return
        // handover type, and FACE gets the QR-code label.
        tvCode.setVisibility(data.isHasUnlock() ? View.VISIBLE : View.GONE);
        //根据当前节点来判断显示二维码还是寄存码
        if (data.getArriveEndTime() == 0 && CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getDeliverType())) {
            tvCode.setText("查看二维码");
        } else if (data.getArriveEndTime() != 0 && CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getGobackDeliverType())) {
            tvCode.setText("查看二维码");
        } else {
            tvCode.setText("查看寄存码");
        }
        //申请送车按钮判断规则：已经支付 && 未取消 && 非强制送回 && 用户取车 && 未送回 && 未完成
        if (data.getPayTime() != 0 && data.getCancelTime() == 0) {
            // Worked case: paid, not cancelled, not force-returned, return type USER, no goback
            // end time and no completed time makes the apply-for-delivery button visible. Failing
            // any one of these hides it.
            if (data.isForceGoback() || !TextUtils.equals(CarOrderConstants.OderGobackType.USER.getType(), data.getGobackType())) {
                tvApplyStoreGoback.setVisibility(View.GONE);
            } else {
                // Both times must be 0, so an order already returned or completed hides the button
                // even if the user chose to fetch the car.
                tvApplyStoreGoback.setVisibility(data.getGobackEndTime() == 0 && data.getCompletedTime() == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            tvApplyStoreGoback.setVisibility(View.GONE);
        }

        // Force return always reveals the fetch button here, overriding what showGobackInfo set
        // for the store branch. showCompletedOrder runs next and hides it again on cancelled or
        // completed orders.
        if (data.isForceGoback()) {
            tvFeatchCar.setVisibility(View.VISIBLE);
        }
        //评价按钮在订单完成且未评价时显示
        showCompletedOrder(waitLockSuccess, waitArriveSuccess, arriveEndSuccess, gobackSuccess, data);

        //最后更新显示操作隐藏父布局
        updateOperateNeedVisiable();
    }

    /**
     * Acts only for STORE arrival with FACE handover; for any other combination the flag is
     * neither set nor consumed. needActive sets the flag, and showAndClear shows the dialog only
     * if the flag was already set, then clears it so a repeated refresh does not show it again.
     */
    private void activeFaceArrivalEnsure(CarOrderDetailEntity data, boolean needActive, boolean showAndClear) {
        if (CarOrderConstants.OderArrivalType.STORE.name().equals(data.getArrivalType())
                && CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getDeliverType())) {
            if (needActive) {
                needShowFaceArrivalEnsure = true;
            }
            if (showAndClear && needShowFaceArrivalEnsure) {
                needShowFaceArrivalEnsure = false;
                showFaceEnsureDialog(data, true);
            }
        }
    }

    /**
     * Gate compares the return type with the STORE arrival name and checks FACE return handover;
     * outside that combination the return flag is left untouched.
     */
    private void activeFaceGobacklEnsure(CarOrderDetailEntity data, boolean needActive, boolean showAndClear) {
        if (CarOrderConstants.OderArrivalType.STORE.name().equals(data.getGobackType())
                && CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getGobackDeliverType())) {
            if (needActive) {
                needShowFaceGobackEnsure = true;
            }
            if (showAndClear && needShowFaceGobackEnsure) {
                needShowFaceGobackEnsure = false;
                showFaceEnsureDialog(data, false);
            }
        }
    }

    /**
     * isArrival tells the dialog which leg it confirms: true for the outbound arrival, false for
     * the return.
     */
    private void showFaceEnsureDialog(CarOrderDetailEntity data, boolean isArrival) {
        if (faceEnsureDialog == null) {
            faceEnsureDialog = new FaceEnsureDialog(baseActivity);
        }
        faceEnsureDialog.show(isArrival);
    }

    /**
     * Must run after every button and row visibility has been set, since it only reads the
     * children's current visibility.
     */
    private void updateOperateNeedVisiable() {
        //持有中的信息是否需要显示
        int childCount = llBean.getChildCount();
        boolean needBeanParentVisiable = false;
        for (int i = 0; i < childCount; i++) {
            View child = llBean.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                needBeanParentVisiable = true;
                break;
            }
        }
        // The bean container is shown only if at least one direct child is VISIBLE. A container
        // with no children, or only GONE or INVISIBLE children, is hidden.
        llBean.setVisibility(needBeanParentVisiable ? View.VISIBLE : View.GONE);
        //操作是否需要显示
        int operateChildCount = flOperate.getChildCount();
        boolean needOperateParentVisiable = false;
        for (int i = 0; i < operateChildCount; i++) {
            View child = flOperate.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                needOperateParentVisiable = true;
                break;
            }
        }
        // Same rule for the operate frame, so a screen with no available actions shows no empty
        // button bar.
        flOperate.setVisibility(needOperateParentVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Draws the final step and applies the cancel and complete overrides. A cancel time takes
     * priority over a completed time when both are set.
     */
    private void showCompletedOrder(boolean waitLockSuccess, boolean waitArriveSuccess, boolean arriveEndSuccess,
                                    boolean gobackSuccess, CarOrderDetailEntity data) {
        boolean hasCancel = data.getCancelTime() != 0;
        boolean hasCompleted = data.getCompletedTime() != 0;
        boolean anySet = hasCancel || hasCompleted;
        // For a cancelled order, rows of steps that were never reached are removed, so the
        // timeline ends at the last finished step followed by the cancel entry.
        if (hasCancel) {
            imgCarOrderCompletedDot.setSelected(false);
            tvCarOrderCompletedName.setText("订单已取消");
            tvCarOrderCompletedTime.setText(TimeUtil.getAllTime(data.getCancelTime()));
            tvCarOrderCompletedTime.setVisibility(View.VISIBLE);
            // The key step row is removed only for STORE arrival; for other arrival types
            // showWaitLockInfo already hid it.
            if (rlCarOrderWaitLock.getVisibility() == View.VISIBLE && !waitLockSuccess
                    && TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), data.getArrivalType())) {
                rlCarOrderWaitLock.setVisibility(View.GONE);
            }
            if (rlCarOrderWaitArrive.getVisibility() == View.VISIBLE && !waitArriveSuccess) {
                rlCarOrderWaitArrive.setVisibility(View.GONE);
            }
            if (rlCarOrderArriveEnd.getVisibility() == View.VISIBLE && !arriveEndSuccess) {
                rlCarOrderArriveEnd.setVisibility(View.GONE);
            }
            if (rlCarOrderGobackStart.getVisibility() == View.VISIBLE && !gobackSuccess) {
                rlCarOrderGobackStart.setVisibility(View.GONE);
            }

            tvEvaluate.setVisibility(View.GONE);
        } else if (hasCompleted) {
            imgCarOrderCompletedDot.setSelected(false);
            tvCarOrderCompletedName.setText("订单已完成");
            tvCarOrderCompletedTime.setText(TimeUtil.getAllTime(data.getCompletedTime()));
            tvCarOrderCompletedTime.setVisibility(View.VISIBLE);
            tvEvaluate.setVisibility(data.isEvaluate() ? View.GONE : View.VISIBLE);
        } else {
            // Neither cancelled nor completed: the last dot is highlighted, and the key-return
            // hint shown, only when all four earlier steps are done.
            imgCarOrderCompletedDot.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && gobackSuccess);
            tvCarOrderCompletedName.setText("订单未完成");
            tvCarOrderCompletedTime.setText("请去寄存柜取回钥匙");
            tvCarOrderCompletedTime.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && gobackSuccess
                    ? View.VISIBLE : View.GONE);
            tvEvaluate.setVisibility(View.GONE);
        }
        // Any cancel or completion clears every step highlight and hides the call buttons, cancel,
        // fetch, code and pay buttons, overriding what the earlier steps and rules set.
        if (anySet) {
            imgCarOrderWaitLockDot.setSelected(false);
            vCarOrderWaitLockLine.setSelected(false);
            tvCarOrderWaitLockName.setSelected(false);
            imgCarOrderWaitArriveDot.setSelected(false);
            vCarOrderWaitArriveLine.setSelected(false);
            tvCarOrderWaitArriveName.setSelected(false);
            imgCarOrderArriveEndDot.setSelected(false);
            vCarOrderArriveEndLine.setSelected(false);
            tvCarOrderArriveEndName.setSelected(false);
            imgCarOrderGobackStartDot.setSelected(false);
            vCarOrderGobackStartLine.setSelected(false);
            tvCarOrderGobackStartName.setSelected(false);

            tvCarOrderWaitArriveCall.setVisibility(View.GONE);
            tvCarOrderGobackStartCall.setVisibility(View.GONE);

            llCancel.setVisibility(View.GONE);
            tvFeatchCar.setVisibility(View.GONE);
            tvCode.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
        }
    }

    /**
     * Row is always visible. STORE return means staff drive the car back and the step is done when
     * gobackEndTime is set; any other return type means the user fetches the car and the step is
     * done when gobackEndTime or completedTime is set.
     */
    private boolean showGobackInfo(boolean waitLockSuccess, boolean waitArriveSuccess, boolean arriveEndSuccess, CarOrderDetailEntity data) {
        rlCarOrderGobackStart.setVisibility(View.VISIBLE);
        boolean result = false;
        // Null goback info and staff become empty entities; a route id of 0 means no staff route
        // exists yet, so the waiting text is shown and the avatar is hidden.
        if (TextUtils.equals(CarOrderConstants.OderGobackType.STORE.getType(), data.getGobackType())) {
            result = data.getGobackEndTime() != 0;
            RouteInfoEntity gobackInfo = data.getGobackInfo() != null ? data.getGobackInfo() : new RouteInfoEntity();
            UserSimpleInfo staff = gobackInfo.getStaff() != null ? gobackInfo.getStaff() : new UserSimpleInfo();
            boolean hasRoute = gobackInfo.getRouteId() != 0;

            imgCarOrderGobackStartDot.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result);
            vCarOrderGobackStartLine.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result);
            tvCarOrderGobackStartName.setText("送还车辆");
            tvCarOrderGobackStartName.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result);
            // While the return is pending the time shows when the route was created; once finished
            // it shows the goback end time.
            long createTime = !result ? gobackInfo.getRouteCreateTime() : data.getGobackEndTime();
            tvCarOrderGobackStartTime.setText(TimeUtil.getAllTime(createTime));
            tvCarOrderGobackStartTime.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && hasRoute
                    ? View.VISIBLE : View.GONE);

            String staffNick = staff.getNick() != null ? staff.getNick() : "";
            tvCarOrderGobackStartInfo.setText(hasRoute ? staffNick : "等待接车员送车");
            GlideUtils.loadAvatarImage(App.getInstance(), staff.getAvatar() != null ? staff.getAvatar() : "",
                    imgGobackAvatar);
            // Info and route rows appear only after key, arrival and wash are all done; the route
            // row also needs a route.
            llCarOrderGobackStartInfo.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess
                    ? View.VISIBLE : View.GONE);
            tvGoBack.setVisibility(hasRoute ? View.VISIBLE : View.GONE);
            imgGobackAvatar.setVisibility(hasRoute ? View.VISIBLE : View.GONE);
            tvCarOrderGobackStartRoute.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && hasRoute
                    ? View.VISIBLE : View.GONE);
            tvCarOrderGobackStartImages.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && result
                    && gobackInfo.getImages() != null && gobackInfo.getImages().size() > 0 ? View.VISIBLE : View.GONE);
            tvCarOrderGobackStartRemark.setText(TextUtils.isEmpty(gobackInfo.getRemark()) ? "" : String.format("备注：%s",
                    gobackInfo.getRemark()));
            // The remark is shown only together with the images button, so it depends on the
            // images visibility set just above; reordering these lines would change the result.
            tvCarOrderGobackStartRemark.setVisibility(tvCarOrderGobackStartImages.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(gobackInfo.getRemark()) ? View.VISIBLE : View.GONE);
            tvCarOrderGobackStartCall.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result
                    && hasRoute && staff.getUserId() != 0 ? View.VISIBLE : View.GONE);
            tvFeatchCar.setVisibility(View.GONE);
        } else {
            // Self-pickup branch: either time being non-zero counts as picked up, and the
            // displayed time prefers gobackEndTime over completedTime.
            result = data.getGobackEndTime() != 0 || data.getCompletedTime() != 0;

            imgCarOrderGobackStartDot.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result);
            vCarOrderGobackStartLine.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result);
            tvCarOrderGobackStartName.setText("到店取车");
            tvCarOrderGobackStartName.setSelected(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result);
            tvCarOrderGobackStartTime.setText(TimeUtil.getAllTime(data.getGobackEndTime() != 0
                    ? data.getGobackEndTime() : data.getCompletedTime()));
            tvCarOrderGobackStartTime.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && result
                    ? View.VISIBLE : View.GONE);

            tvCarOrderGobackStartInfo.setText("等待到店取车");
            llCarOrderGobackStartInfo.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result
                    ? View.VISIBLE : View.GONE);

            tvGoBack.setVisibility(View.GONE);
            imgGobackAvatar.setVisibility(View.GONE);
            tvCarOrderGobackStartRoute.setVisibility(View.GONE);
            tvCarOrderGobackStartImages.setVisibility(View.GONE);
            tvCarOrderGobackStartRemark.setVisibility(View.GONE);
            tvCarOrderGobackStartCall.setVisibility(View.GONE);
            // Fetch button shows while the user still has to collect the car after the wash;
            // onViewClicked then checks the bill before asking for confirmation.
            tvFeatchCar.setVisibility(waitLockSuccess && waitArriveSuccess && arriveEndSuccess && !result
                    ? View.VISIBLE : View.GONE);
        }
        return result;
    }

    /**
     * The wash step counts as done when the return has started or the order is force-returned.
     */
    private boolean showArriveEndInfo(boolean waitLockSuccess, boolean waitArriveSuccess, CarOrderDetailEntity data) {
        rlCarOrderArriveEnd.setVisibility(View.VISIBLE);
        // Worked case: force-returned with gobackStartTime 0 gives result true, so the step is not
        // highlighted and its time row is hidden, because there is no start time to show.
        boolean result = data.getGobackStartTime() != 0 || data.isForceGoback();
        imgCarOrderArriveEndDot.setSelected(waitLockSuccess && waitArriveSuccess && !result);
        vCarOrderArriveEndLine.setSelected(waitLockSuccess && waitArriveSuccess && !result);
        tvCarOrderArriveEndName.setSelected(waitLockSuccess && waitArriveSuccess && !result);
        // When this is the current step the time view shows a waiting text instead of a time;
        // otherwise it shows the formatted goback start time.
        tvCarOrderArriveEndTime.setText(waitLockSuccess && waitArriveSuccess && !result
                ? "等待门店洗车" : TimeUtil.getAllTime(data.getGobackStartTime()));
        if (waitLockSuccess && waitArriveSuccess) {
            if (data.isForceGoback() && data.getGobackStartTime() == 0) {
                tvCarOrderArriveEndTime.setVisibility(View.GONE);
            } else {
                tvCarOrderArriveEndTime.setVisibility(View.VISIBLE);
            }
        } else {
            tvCarOrderArriveEndTime.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * Row is always visible. For STORE arrival, staff collect the car and the step is done when
     * arriveEndTime is set; for other types the user drives to the store and the same time
     * decides.
     */
    private boolean showWaitArriveInfo(Boolean waitLockSuccess, CarOrderDetailEntity data) {
        rlCarOrderWaitArrive.setVisibility(View.VISIBLE);
        boolean result = false;
        //如果是门店交车等待接车，如果是自行到店直接显示自行到店
        if (TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), data.getArrivalType())) {
            result = data.getArriveEndTime() != 0;
            RouteInfoEntity arrivalInfo = data.getArrivalInfo() != null ? data.getArrivalInfo() : new RouteInfoEntity();
            UserSimpleInfo staff = arrivalInfo.getStaff() != null ? arrivalInfo.getStaff() : new UserSimpleInfo();
            boolean hasRoute = arrivalInfo.getRouteId() != 0;
            // Highlights are computed from the incoming flag before the reassignment below.
            imgCarOrderWaitArriveDot.setSelected(waitLockSuccess && !result);
            vCarOrderWaitArriveLine.setSelected(waitLockSuccess && !result);
            tvCarOrderWaitArriveName.setSelected(waitLockSuccess && !result);
            // waitLockSuccess is a local Boolean here, so forcing it true for FACE handover with a
            // started arrival changes only the visibility of this method's info, time, route and
            // call views. The caller's flag and the highlights above keep the original value.
            if (!waitLockSuccess && CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getDeliverType())
                    && data.getArriveStartTime() != 0) {
                waitLockSuccess = true;
            }
            tvCarOrderWaitArriveName.setText("上门接车");
            // Pending arrival shows the route creation time, a finished one shows arriveEndTime;
            // the time is visible only once a route exists.
            long createTime = !result ? arrivalInfo.getRouteCreateTime() : data.getArriveEndTime();
            tvCarOrderWaitArriveTime.setText(TimeUtil.getAllTime(createTime));
            tvCarOrderWaitArriveTime.setVisibility(waitLockSuccess && hasRoute ? View.VISIBLE : View.GONE);

            String staffNick = staff.getNick() != null ? staff.getNick() : "";
            tvCarOrderWaitArriveInfo.setText(hasRoute ? staffNick : "等待接车员接车");
            GlideUtils.loadAvatarImage(App.getInstance(), staff.getAvatar() != null ? staff.getAvatar() : "",
                    imgArriveAvatar);
            llCarOrderWaitArriveInfo.setVisibility(waitLockSuccess ? View.VISIBLE : View.GONE);
            tvArrive.setVisibility(hasRoute ? View.VISIBLE : View.GONE);
            imgArriveAvatar.setVisibility(hasRoute ? View.VISIBLE : View.GONE);
            tvCarOrderWaitArriveRoute.setVisibility(waitLockSuccess && hasRoute ? View.VISIBLE : View.GONE);
            tvCarOrderWaitArriveImages.setVisibility(waitLockSuccess && result
                    && arrivalInfo.getImages() != null && arrivalInfo.getImages().size() > 0 ? View.VISIBLE : View.GONE);
            tvCarOrderWaitArriveRemark.setText(TextUtils.isEmpty(arrivalInfo.getRemark()) ? "" : String.format("备注：%s",
                    arrivalInfo.getRemark()));

            // As on the return leg, the remark depends on the images view already being visible.
            tvCarOrderWaitArriveRemark.setVisibility(tvCarOrderWaitArriveImages.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(arrivalInfo.getRemark()) ? View.VISIBLE : View.GONE);
            tvCarOrderWaitArriveCall.setVisibility(waitLockSuccess && !result && hasRoute && staff.getUserId() != 0
                    ? View.VISIBLE : View.GONE);
        } else {
            // Self-arrival branch has no staff, route, images or call, so those views are all
            // hidden.
            result = data.getArriveEndTime() != 0;
            imgCarOrderWaitArriveDot.setSelected(waitLockSuccess && !result);
            vCarOrderWaitArriveLine.setSelected(waitLockSuccess && !result);
            tvCarOrderWaitArriveName.setText("自行到店");
            tvCarOrderWaitArriveName.setSelected(waitLockSuccess && !result);
            tvCarOrderWaitArriveTime.setText(TimeUtil.getAllTime(data.getArriveEndTime()));
            tvCarOrderWaitArriveTime.setVisibility(waitLockSuccess && result ? View.VISIBLE : View.GONE);

            tvCarOrderWaitArriveInfo.setText("等待自行到店");
            llCarOrderWaitArriveInfo.setVisibility(waitLockSuccess && !result ? View.VISIBLE : View.GONE);

            tvArrive.setVisibility(View.GONE);
            imgArriveAvatar.setVisibility(View.GONE);
            tvCarOrderWaitArriveRoute.setVisibility(View.GONE);
            tvCarOrderWaitArriveImages.setVisibility(View.GONE);
            tvCarOrderWaitArriveRemark.setVisibility(View.GONE);
            tvCarOrderWaitArriveCall.setVisibility(View.GONE);
        }
        return result;
    }


    /**
     * Only STORE arrival has a key deposit step; it is done when lockSaveTime is non-zero and its
     * time is shown only then.
     */
    private boolean showWaitLockInfo(CarOrderDetailEntity data) {
        rlCarOrderWaitLock.setVisibility(View.VISIBLE);
        if (TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), data.getArrivalType())) {
            boolean result = data.getLockSaveTime() != 0;
            imgCarOrderWaitLockDot.setSelected(!result);
            vCarOrderWaitLockLine.setSelected(!result);
            tvCarOrderWaitLockName.setSelected(!result);
            tvCarOrderWaitLockTime.setText(TimeUtil.getAllTime(data.getLockSaveTime()));
            tvCarOrderWaitLockTime.setVisibility(result ? View.VISIBLE : View.GONE);
            rlCarOrderWaitLock.setVisibility(View.VISIBLE);
            return result;
        } else {
            // Other arrival types hide the row and return true so that later steps treat the key
            // step as done.
            rlCarOrderWaitLock.setVisibility(View.GONE);
            return true;
        }
    }

    private void showCreateOrderInfo(CarOrderDetailEntity data) {
        tvCarOrderCreateOrderTime.setText(TimeUtil.getAllTime(data.getCreateTime()));
    }

    /**
     * One handler for every clickable view; the ids listed here must match the cases below, or a
     * tap does nothing.
     */
    @OnClick({R.id.tv_pay, R.id.tv_copy_sn, R.id.tv_featch_car, R.id.tv_cancel, R.id.tv_evaluate,
            R.id.tv_code, R.id.tv_car_order_wait_arrive_call, R.id.tv_apply_store_goback, R.id.tv_car_order_wait_arrive_route,
            R.id.tv_car_order_goback_start_route, R.id.tv_car_order_wait_arrive_images, R.id.tv_car_order_goback_start_images,
            R.id.img_arrive_avatar, R.id.tv_car_order_wait_arrive_info, R.id.img_goback_avatar,
            R.id.tv_car_order_goback_start_info, R.id.tv_car_order_goback_start_call})
    public void onViewClicked(View view) {
        // After onDestroy the activity is null, so clicks from a still-attached layout are dropped
        // here.
        if (baseActivity == null) return;
        // Repeated taps are dropped whenever the activity's beFastClick check reports true.
        if (baseActivity.beFastClick()) return;
        // Nothing is shown before the first updateUI or after onDestroy, so these actions have no
        // order to act on.
        if (orderDetail == null) return;
        switch (view.getId()) {
            case R.id.tv_pay:
                Bundle payBundle = new Bundle();
                payBundle.putLong("value_1", orderDetail.getOrderId());
                payBundle.putString("value_2", orderDetail.getOrderType());
                payBundle.putString("value_3", orderDetail.getArrivalType());
                // Missing cell or store is sent as id 0 rather than left out of the bundle.
                payBundle.putLong("value_5", orderDetail.getCell() != null ? orderDetail.getCell().getCellId() : 0);
                payBundle.putLong("value_6", orderDetail.getStore() != null ? orderDetail.getStore().getStoreId() : 0);
                // Option ids are sent as one comma-joined string built by getOptionIds.
                payBundle.putString("value_7", getOptionIds(orderDetail));
                payBundle.putString("value_8", orderDetail.getDeliverType());
                baseActivity.startActivity(CarWaitPayActivity.class, payBundle);

                break;
            case R.id.img_arrive_avatar:
            case R.id.tv_car_order_wait_arrive_info:
                RouteInfoEntity arrivalInfo = orderDetail.getArrivalInfo() != null ? orderDetail.getArrivalInfo() : new RouteInfoEntity();
                UserSimpleInfo staff = arrivalInfo.getStaff() != null ? arrivalInfo.getStaff() : new UserSimpleInfo();
                showStaffPhoto(view, staff.getAvatar());
                break;
            case R.id.img_goback_avatar:
            case R.id.tv_car_order_goback_start_info:
                RouteInfoEntity gobackInfo = orderDetail.getGobackInfo() != null ? orderDetail.getGobackInfo() : new RouteInfoEntity();
                UserSimpleInfo gobackStaff = gobackInfo.getStaff() != null ? gobackInfo.getStaff() : new UserSimpleInfo();
                showStaffPhoto(view, gobackStaff.getAvatar());
                break;
            case R.id.tv_apply_store_goback:
                // When applying is not allowed, a dialog says the request is already being
                // processed. When it is allowed, an order without a cell (null or id 0) is refused
                // with a toast before the activity starts.
                if (orderDetail.isAllowApplyGoback()) {
                    if (orderDetail.getCell() == null || orderDetail.getCell().getCellId() == 0) {
                        baseActivity.showToast("订单数据异常，没有小区");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", orderDetail.getOrderId());
                    bundle.putString("value_2", orderDetail.getOrderType());
                    bundle.putParcelable("value_3", orderDetail.getCell());
                    baseActivity.startActivity(ApplySendCarActivity.class, bundle);
                } else {
                    showAllowApplyGobackUnderway();
                }
                break;
            case R.id.tv_cancel:
                showCancelDilaog(orderDetail);
                break;
            case R.id.tv_car_order_goback_start_call:
                showCallStaffDialog(orderDetail.getGobackInfo());
                break;
            case R.id.tv_car_order_goback_start_images:
                showPhotoes(view, orderDetail.getGobackInfo() != null ? orderDetail.getGobackInfo().getImages() : null);
                break;
            case R.id.tv_car_order_goback_start_route:
                // The route screen opens only when a route id exists; the goback leg passes the
                // parking location as the map point, and the arrival leg below passes the store
                // location.
                if (orderDetail.getGobackInfo() != null && orderDetail.getGobackInfo().getRouteId() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", orderDetail.getGobackInfo().getRouteId());
                    ParkingEntity parking = orderDetail.getParking();
                    if (parking != null) {
                        // The point is added only when parking exists, so the route activity may
                        // receive a bundle without value_2.
                        bundle.putParcelable("value_2", new LatLonPoint(parking.getLatitude(), parking.getLongitude()));
                    }
                    baseActivity.startActivity(CarOrderRouteActivity.class, bundle);
                } else {
                    baseActivity.showToast("暂时不能查看接车员路径");
                }
                break;
            case R.id.tv_car_order_wait_arrive_call:
                showCallStaffDialog(orderDetail.getArrivalInfo());
                break;
            case R.id.tv_car_order_wait_arrive_images:
                showPhotoes(view, orderDetail.getArrivalInfo() != null ? orderDetail.getArrivalInfo().getImages() : null);
                break;
            case R.id.tv_car_order_wait_arrive_route:
                if (orderDetail.getArrivalInfo() != null && orderDetail.getArrivalInfo().getRouteId() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", orderDetail.getArrivalInfo().getRouteId());
                    StoreEntity store = orderDetail.getStore();
                    if (store != null) {
                        bundle.putParcelable("value_2", new LatLonPoint(store.getLatitude(), store.getLongitude()));
                    }
                    baseActivity.startActivity(CarOrderRouteActivity.class, bundle);
                } else {
                    baseActivity.showToast("暂时不能查看接车员路径");
                }
                break;
            case R.id.tv_code:
                // Before arrival ends the code is for storing the key, after that for taking it,
                // and the operation name in the unpaid-bill dialog follows the same rule.
                String operateName = orderDetail.getArriveEndTime() != 0 ? "取钥匙操作" : "存钥匙操作";
                if (checkBillPaid(operateName)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", orderDetail.getOrderId());
                    bundle.putString("value_2", orderDetail.getOrderType());
                    // value_3 marks the return leg, value_4 tells whether the host is the detail
                    // activity, and value_5 tells whether that leg uses FACE handover.
                    bundle.putBoolean("value_3", orderDetail.getArriveEndTime() != 0);
                    bundle.putBoolean("value_4", baseActivity instanceof CarOrderDetailActivity);
                    if (orderDetail.getArriveEndTime() != 0) {
                        bundle.putBoolean("value_5", CarOrderConstants.OrderDeliverType.FACE.name().equals(orderDetail.getGobackDeliverType()));
                    } else {
                        bundle.putBoolean("value_5", CarOrderConstants.OrderDeliverType.FACE.name().equals(orderDetail.getDeliverType()));
                    }
                    baseActivity.startActivity(CarOrderUnlockActivity.class, bundle);
                }
                break;
            case R.id.tv_copy_sn:
                copyOrderSn();
                break;
            case R.id.tv_featch_car:
                // An unpaid bill blocks self-pickup and leads to the bill dialog instead of the
                // confirmation.
                if (checkBillPaid("取车操作")) {
                    showFetchDialog(orderDetail);
                }
                break;
            case R.id.tv_evaluate:
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", orderDetail.getOrderId());
                bundle.putString("value_2", orderDetail.getOrderType());
                // value_3 is true if either leg used STORE, checked against the arrival type and
                // the return type.
                bundle.putBoolean("value_3", TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), orderDetail.getArrivalType())
                        || TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), orderDetail.getGobackType()));
                baseActivity.startActivity(CarOrderEvaluateActivity.class, bundle);
                break;
        }
    }


    /**
     * Returns false and shows the bill dialog only for a bill with a positive id in state UNPAID;
     * a null bill, id 0 or any other state lets the action go on.
     */
    private boolean checkBillPaid(String operateName) {
        BillEntity bill = orderDetail.getBill();
        if (bill != null && bill.getBillId() > 0 && TextUtils.equals("UNPAID", bill.getState())) {
            showUnpayBillInfo(bill, operateName);
            return false;
        }
        return true;
    }

    /**
     * Confirming opens the bill details for this bill with value_2 set to true; cancelling does
     * nothing. The activity is checked again because the dialog may be confirmed after onDestroy.
     */
    private void showUnpayBillInfo(BillEntity bill, String operateName) {
        TipDialog<BillEntity> dialog = new TipDialog<>(baseActivity);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<BillEntity>() {
            @Override
            public void onEnsureClick(BillEntity data) {
                if (baseActivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", data.getBillId());
                    bundle.putBoolean("value_2", true);
                    baseActivity.startActivity(BillDetailsActivity.class, bundle);
                }
            }

            @Override
            public void onCancelClick(BillEntity data) {

            }
        });
        // The operation name fills the message, so the same dialog serves the key and pickup
        // actions.
        dialog.show(String.format("当前订单有停车费用待支付，\n 请支付完成后再完成%s", operateName), "去支付", "取消", bill);
    }


    /**
     * Worked example: option ids 3 and 7 give "3,7"; a single option gives "3"; a null or empty
     * list gives "".
     */
    private String getOptionIds(CarOrderDetailEntity data) {
        StringBuilder optionIdsBuilder = new StringBuilder();
        if (data.getOption() != null) {
            List<ServiceOptionEntity> options = data.getOption();
            for (int index = 0; index < options.size(); index++) {
                ServiceOptionEntity option = options.get(index);
                optionIdsBuilder.append(String.valueOf(option.getOptionId()));
                if (index != options.size() - 1) {
                    optionIdsBuilder.append(",");
                }
            }
        }
        return optionIdsBuilder.toString();
    }

    private void showAllowApplyGobackUnderway() {
        new TipDialog<>(baseActivity).showEnsure("本订单的送车申请正在处理");
    }

    /**
     * Does nothing for an empty order number. The clip label is the app's process name, and the
     * toast appears only if the clipboard service was available.
     */
    private void copyOrderSn() {
        if (!TextUtils.isEmpty(orderDetail.getOrderSn())) {
            @SuppressWarnings("deprecation")
            ClipboardManager clipboard = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            String orderSn = orderDetail.getOrderSn();
            ClipData clipData = ClipData.newPlainText(AFUtil.getAppProcessName(baseActivity), orderSn);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
                baseActivity.showToast("已复制订单编号到剪贴板");
            }
        }
    }


    /**
     * The order is handed to the dialog and returned through onEnsureClick, so the request uses
     * the same entity the dialog was shown with.
     */
    private void showFetchDialog(CarOrderDetailEntity data) {
        TipDialog<CarOrderDetailEntity> dialog = new TipDialog<>(baseActivity);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<CarOrderDetailEntity>() {
            @Override
            public void onEnsureClick(CarOrderDetailEntity data) {
                requestToFeatchCar(data);
            }

            @Override
            public void onCancelClick(CarOrderDetailEntity data) {

            }
        });
        dialog.show("确认已经到店取车？", data);
    }

    /**
     * The progress dialog shown here is hidden on both success and error; the subscription is
     * composed with the activity's bindLifeCycle.
     */
    private void requestToFeatchCar(CarOrderDetailEntity data) {
        baseActivity.showProgressDialog(baseActivity.getString(R.string.wait));
        NetService.getInstance()
                .gobackBySelf(data.getOrderId(), data.getOrderType())
                .compose(baseActivity.bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String data) {
                        // Success does not update the views directly; the listener reloads the
                        // order, and the new data comes back through updateUI.
                        if (mOnCallBackListener != null) {
                            mOnCallBackListener.toFresh();
                        }
                        baseActivity.hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        baseActivity.showToast(ex.getDisplayMessage());
                        baseActivity.hideProgress();
                    }
                });
    }

    /**
     * Confirming sends the cancel request. needTip is true only for STORE arrival where the key is
     * already stored, which the dialog receives as a flag.
     */
    private void showCancelDilaog(CarOrderDetailEntity data) {
        OrderCancelDialog<CarOrderDetailEntity> orderCancelDialog = new OrderCancelDialog<>(baseActivity);
        orderCancelDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<CarOrderDetailEntity>() {
            @Override
            public void onEnsureClick(CarOrderDetailEntity data) {
                requestToCancel(data);
            }

            @Override
            public void onCancelClick(CarOrderDetailEntity data) {

            }
        });
        boolean needTip = TextUtils.equals(data.getArrivalType(), CarOrderConstants.OderArrivalType.STORE.getType())
                && data.getLockSaveTime() > 0;
        orderCancelDialog.showOrderCancel(baseActivity, data, needTip);
    }

    /**
     * Same flow as self-pickup: show progress, on success ask for a reload and show a success
     * toast, and on error show the server message; progress is hidden on both paths.
     */
    private void requestToCancel(CarOrderDetailEntity data) {
        baseActivity.showProgressDialog(baseActivity.getString(R.string.wait));
        NetService.getInstance()
                .cancelOrder(data.getOrderId(), data.getOrderType())
                .compose(baseActivity.bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    public void onNext(String data) {
                        if (mOnCallBackListener != null) {
                            mOnCallBackListener.toFresh();
                        }
                        baseActivity.showToast("取消成功");
                        baseActivity.hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        baseActivity.showToast(ex.getDisplayMessage());
                        baseActivity.hideProgress();
                    }
                });
    }

    /**
     * A null or empty list only shows a toast. Otherwise every image is paired with the same
     * on-screen bounds of the tapped view, and the preview opens at index 0.
     */
    private void showPhotoes(View startView, List<String> images) {
        if (images == null || images.size() < 1) {
            baseActivity.showToast("没有任何照片");
            return;
        }
        List<PreviewInfoEntity> previewData = new ArrayList<>();
        // If the view is null the bounds stay an empty Rect, so the preview still opens without a
        // start position.
        Rect bounds = new Rect();
        if (startView != null) {
            startView.getGlobalVisibleRect(bounds);
        }
        for (String image : images) {
            previewData.add(new PreviewInfoEntity(image, bounds));
        }
        PictureSelectorUtil.showPicturePreview(baseActivity, previewData, 0);
    }

    /**
     * An empty or null avatar path returns silently, so tapping a placeholder avatar does nothing.
     */
    private void showStaffPhoto(View startView, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Rect bounds = new Rect();
        if (startView != null) {
            startView.getGlobalVisibleRect(bounds);
        }
        PictureSelectorUtil.showPicturePreviewSingle(baseActivity, path, bounds);
    }

    /**
     * A null route info returns before any dialog; confirming requests a virtual number for that
     * route.
     */
    private void showCallStaffDialog(RouteInfoEntity routeInfo) {
        if (routeInfo == null) return;
        TipDialog<RouteInfoEntity> dialog = new TipDialog<>(baseActivity);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<RouteInfoEntity>() {
            @Override
            public void onEnsureClick(RouteInfoEntity data) {
                applyToCall(data);
            }

            @Override
            public void onCancelClick(RouteInfoEntity data) {

            }
        });
        dialog.show("确认要通过虚拟号拨打对方电话吗？", routeInfo);
    }

    /**
     * Reads the order id and type from orderDetail and the route and staff ids from the route
     * info; a missing staff sends user id 0.
     */
    private void applyToCall(RouteInfoEntity routeInfo) {
        baseActivity.showProgressDialog(baseActivity.getString(R.string.wait));
        UserSimpleInfo staff = routeInfo.getStaff() != null ? routeInfo.getStaff() : new UserSimpleInfo();
        NetService.getInstance()
                .virtualCall(orderDetail.getOrderId(), orderDetail.getOrderType(), routeInfo.getRouteId(), staff.getUserId())
                .compose(baseActivity.bindLifeCycle())
                .subscribe(new CustomApiCallback<VirtualTelEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        baseActivity.showToast(ex.getDisplayMessage());
                        baseActivity.hideProgress();
                    }

                    @Override
                    public void onNext(VirtualTelEntity data) {
                        // Dials only when a non-empty virtual number came back; otherwise a
                        // ResultException is thrown from onNext.
                        if (data != null && !TextUtils.isEmpty(data.getVirtualTel())) {
                            AFUtil.toCall(baseActivity, data.getVirtualTel());
                            baseActivity.hideProgress();
                        } else {
                            throw new ResultException(10000, "返回参数异常");
                        }

                    }
                });
    }

    public void onResume() {
    }

    /**
     * Unbinds the views, drops the listener and order, dismisses the face dialog only if it is
     * showing, and finally drops the activity; after this, clicks return early.
     */
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        mOnCallBackListener = null;
        orderDetail = null;
        if (faceEnsureDialog != null && faceEnsureDialog.isShowing()) {
            faceEnsureDialog.dismiss();
        }
        faceEnsureDialog = null;
        baseActivity = null;
    }

    /**
     * Implemented by the host to reload the order after a state-changing request, which leads to a
     * fresh updateUI call.
     */
    public interface OnCallBackListener {
        void toFresh();
    }
}
