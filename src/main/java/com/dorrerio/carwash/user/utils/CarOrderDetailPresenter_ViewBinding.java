/*
 * The constructor looks up each view the presenter needs under source by its ID and stores it in
 * the presenter's field. For seventeen of these views it also attaches a listener that forwards
 * clicks to the single onViewClicked method, which receives the clicked view and must tell them
 * apart by ID. The same seventeen views are kept in this object's own fields, so unbind can detach
 * their listeners after the presenter's fields are nulled. Construct the binding once, on the UI
 * thread, after the layout is inflated, and call unbind once when the views go away.
 */
package com.dorrerio.carwash.user.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrerio.carwash.user.R;

/**
 * Binds the presenter's views under the root view passed to ButterKnife.bind(presenter, rootView)
 * and sends its action views to onViewClicked. There is no activity constructor.
 */
public class CarOrderDetailPresenter_ViewBinding implements Unbinder {
  /**
   * The presenter being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private CarOrderDetailPresenter target;

  /**
   * Views that received a click listener. They are held here rather than read back from the
   * presenter because unbind nulls the presenter's fields before it clears these listeners.
   */
  private View viewTvPay;
  private View viewTvCopySn;
  private View viewTvFeatchCar;
  private View viewTvCancel;
  private View viewTvEvaluate;
  private View viewTvCode;
  private View viewTvCarOrderWaitArriveCall;
  private View viewTvApplyStoreGoback;
  private View viewTvCarOrderWaitArriveRoute;
  private View viewTvCarOrderGobackStartRoute;
  private View viewTvCarOrderWaitArriveImages;
  private View viewTvCarOrderGobackStartImages;
  private View viewImgArriveAvatar;
  private View viewTvCarOrderWaitArriveInfo;
  private View viewImgGobackAvatar;
  private View viewTvCarOrderGobackStartInfo;
  private View viewTvCarOrderGobackStartCall;

  /**
   * Each required lookup throws if its ID is missing under source or the view is not of the
   * requested class, so the layout must contain every one of these IDs. The quoted text names the
   * field, and the method where there is one, in that error.
   */
  @UiThread
  public CarOrderDetailPresenter_ViewBinding(final CarOrderDetailPresenter target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener.
    View view;
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    // Clickable views are found first as a plain View and then cast for the field. The same object
    // can then be kept in its view field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_copy_sn, "field 'tvCopySn' and method 'onViewClicked'");
    target.tvCopySn = Utils.castView(view, R.id.tv_copy_sn, "field 'tvCopySn'", TextView.class);
    viewTvCopySn = view;
    // DebouncingOnClickListener ignores a click that arrives right after an earlier one until the
    // main thread has re-enabled clicks, so a quick double tap calls onViewClicked once. The
    // blocking applies across all the bound views, not per view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, so this listener keeps a reference to the
        // presenter even after unbind sets this.target to null. That is why unbind must remove
        // every listener.
        target.onViewClicked(p0);
      }
    });
    // These display fields get no listener; the presenter's own code decides what they show.
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvOrderPayment = Utils.findRequiredViewAsType(source, R.id.tv_order_payment, "field 'tvOrderPayment'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvDiscountsMoney = Utils.findRequiredViewAsType(source, R.id.tv_discounts_money, "field 'tvDiscountsMoney'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    // Typed as ImageView. If the layout gives this ID another view class, binding fails here at
    // construction rather than later at first use.
    target.imgStoreCover = Utils.findRequiredViewAsType(source, R.id.img_store_cover, "field 'imgStoreCover'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
    target.tvServiceOption = Utils.findRequiredViewAsType(source, R.id.tv_service_option, "field 'tvServiceOption'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvDeliverType = Utils.findRequiredViewAsType(source, R.id.tv_deliver_type, "field 'tvDeliverType'", TextView.class);
    target.tvParkingInfo = Utils.findRequiredViewAsType(source, R.id.tv_parking_info, "field 'tvParkingInfo'", TextView.class);
    target.tvOrderRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_remark, "field 'tvOrderRemark'", TextView.class);
    // The ll fields are bound as LinearLayout and the rl fields as RelativeLayout, so the layout
    // must use exactly those classes, or subclasses of them, at these IDs.
    target.llDeliverType = Utils.findRequiredViewAsType(source, R.id.ll_deliver_type, "field 'llDeliverType'", LinearLayout.class);
    target.llDeliverAddress = Utils.findRequiredViewAsType(source, R.id.ll_deliver_address, "field 'llDeliverAddress'", LinearLayout.class);
    target.tvDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_deliver_address, "field 'tvDeliverAddress'", TextView.class);
    target.llLockerInfo = Utils.findRequiredViewAsType(source, R.id.ll_locker_info, "field 'llLockerInfo'", LinearLayout.class);
    target.tvLockerInfo = Utils.findRequiredViewAsType(source, R.id.tv_locker_info, "field 'tvLockerInfo'", TextView.class);
    target.llOrderRemark = Utils.findRequiredViewAsType(source, R.id.ll_order_remark, "field 'llOrderRemark'", LinearLayout.class);
    // The six Dot fields are each bound as ImageView, one per step ID, and none of them is
    // clickable.
    target.imgCarOrderCreateOrderDot = Utils.findRequiredViewAsType(source, R.id.img_car_order_create_order_dot, "field 'imgCarOrderCreateOrderDot'", ImageView.class);
    target.imgCarOrderWaitLockDot = Utils.findRequiredViewAsType(source, R.id.img_car_order_wait_lock_dot, "field 'imgCarOrderWaitLockDot'", ImageView.class);
    target.imgCarOrderWaitArriveDot = Utils.findRequiredViewAsType(source, R.id.img_car_order_wait_arrive_dot, "field 'imgCarOrderWaitArriveDot'", ImageView.class);
    target.imgCarOrderArriveEndDot = Utils.findRequiredViewAsType(source, R.id.img_car_order_arrive_end_dot, "field 'imgCarOrderArriveEndDot'", ImageView.class);
    target.imgCarOrderGobackStartDot = Utils.findRequiredViewAsType(source, R.id.img_car_order_goback_start_dot, "field 'imgCarOrderGobackStartDot'", ImageView.class);
    target.imgCarOrderCompletedDot = Utils.findRequiredViewAsType(source, R.id.img_car_order_completed_dot, "field 'imgCarOrderCompletedDot'", ImageView.class);
    // The v line views use findRequiredView with no cast, so any View class in the layout
    // satisfies them.
    target.vCarOrderCreateOrderLine = Utils.findRequiredView(source, R.id.v_car_order_create_order_line, "field 'vCarOrderCreateOrderLine'");
    target.tvCarOrderCreateOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_car_order_create_order_time, "field 'tvCarOrderCreateOrderTime'", TextView.class);
    target.vCarOrderWaitLockLine = Utils.findRequiredView(source, R.id.v_car_order_wait_lock_line, "field 'vCarOrderWaitLockLine'");
    // The wait-lock block binds no clickable views; the wait-arrive block after it has five.
    target.tvCarOrderWaitLockName = Utils.findRequiredViewAsType(source, R.id.tv_car_order_wait_lock_name, "field 'tvCarOrderWaitLockName'", TextView.class);
    target.tvCarOrderWaitLockTime = Utils.findRequiredViewAsType(source, R.id.tv_car_order_wait_lock_time, "field 'tvCarOrderWaitLockTime'", TextView.class);
    target.llCarOrderWaitLock = Utils.findRequiredViewAsType(source, R.id.ll_car_order_wait_lock, "field 'llCarOrderWaitLock'", LinearLayout.class);
    target.rlCarOrderWaitLock = Utils.findRequiredViewAsType(source, R.id.rl_car_order_wait_lock, "field 'rlCarOrderWaitLock'", RelativeLayout.class);
    target.vCarOrderWaitArriveLine = Utils.findRequiredView(source, R.id.v_car_order_wait_arrive_line, "field 'vCarOrderWaitArriveLine'");
    target.tvCarOrderWaitArriveName = Utils.findRequiredViewAsType(source, R.id.tv_car_order_wait_arrive_name, "field 'tvCarOrderWaitArriveName'", TextView.class);
    target.tvCarOrderWaitArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_car_order_wait_arrive_time, "field 'tvCarOrderWaitArriveTime'", TextView.class);
    // First of the five clickable views in the wait-arrive block. Each is cast to its field's type
    // and also kept in a view field for unbind.
    view = Utils.findRequiredView(source, R.id.img_arrive_avatar, "field 'imgArriveAvatar' and method 'onViewClicked'");
    target.imgArriveAvatar = Utils.castView(view, R.id.img_arrive_avatar, "field 'imgArriveAvatar'", ImageView.class);
    viewImgArriveAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // onViewClicked receives the clicked view p0, so the one method can switch on p0.getId()
    // across all seventeen action views.
    view = Utils.findRequiredView(source, R.id.tv_car_order_wait_arrive_info, "field 'tvCarOrderWaitArriveInfo' and method 'onViewClicked'");
    target.tvCarOrderWaitArriveInfo = Utils.castView(view, R.id.tv_car_order_wait_arrive_info, "field 'tvCarOrderWaitArriveInfo'", TextView.class);
    viewTvCarOrderWaitArriveInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvArrive and llCarOrderWaitArriveInfo sit between clickable views but get no listener, so
    // clicks on them do not reach onViewClicked.
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.tv_arrive, "field 'tvArrive'", TextView.class);
    target.llCarOrderWaitArriveInfo = Utils.findRequiredViewAsType(source, R.id.ll_car_order_wait_arrive_info, "field 'llCarOrderWaitArriveInfo'", LinearLayout.class);
    // Route and images follow the same pattern; a view that keeps its field but loses this
    // listener would still show but no longer reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_car_order_wait_arrive_route, "field 'tvCarOrderWaitArriveRoute' and method 'onViewClicked'");
    target.tvCarOrderWaitArriveRoute = Utils.castView(view, R.id.tv_car_order_wait_arrive_route, "field 'tvCarOrderWaitArriveRoute'", TextView.class);
    viewTvCarOrderWaitArriveRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_order_wait_arrive_images, "field 'tvCarOrderWaitArriveImages' and method 'onViewClicked'");
    target.tvCarOrderWaitArriveImages = Utils.castView(view, R.id.tv_car_order_wait_arrive_images, "field 'tvCarOrderWaitArriveImages'", TextView.class);
    viewTvCarOrderWaitArriveImages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarOrderWaitArriveRemark = Utils.findRequiredViewAsType(source, R.id.tv_car_order_wait_arrive_remark, "field 'tvCarOrderWaitArriveRemark'", TextView.class);
    // The call view is bound last in this block, while unbind clears its listener earlier. Each
    // removal is independent, so the two orders do not need to match.
    view = Utils.findRequiredView(source, R.id.tv_car_order_wait_arrive_call, "field 'tvCarOrderWaitArriveCall' and method 'onViewClicked'");
    target.tvCarOrderWaitArriveCall = Utils.castView(view, R.id.tv_car_order_wait_arrive_call, "field 'tvCarOrderWaitArriveCall'", TextView.class);
    viewTvCarOrderWaitArriveCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCarOrderWaitArrive = Utils.findRequiredViewAsType(source, R.id.rl_car_order_wait_arrive, "field 'rlCarOrderWaitArrive'", RelativeLayout.class);
    // The arrive-end block binds a line, two texts and a RelativeLayout, and none of them is
    // clickable.
    target.vCarOrderArriveEndLine = Utils.findRequiredView(source, R.id.v_car_order_arrive_end_line, "field 'vCarOrderArriveEndLine'");
    target.tvCarOrderArriveEndName = Utils.findRequiredViewAsType(source, R.id.tv_car_order_arrive_end_name, "field 'tvCarOrderArriveEndName'", TextView.class);
    target.tvCarOrderArriveEndTime = Utils.findRequiredViewAsType(source, R.id.tv_car_order_arrive_end_time, "field 'tvCarOrderArriveEndTime'", TextView.class);
    target.rlCarOrderArriveEnd = Utils.findRequiredViewAsType(source, R.id.rl_car_order_arrive_end, "field 'rlCarOrderArriveEnd'", RelativeLayout.class);
    target.vCarOrderGobackStartLine = Utils.findRequiredView(source, R.id.v_car_order_goback_start_line, "field 'vCarOrderGobackStartLine'");
    target.tvCarOrderGobackStartName = Utils.findRequiredViewAsType(source, R.id.tv_car_order_goback_start_name, "field 'tvCarOrderGobackStartName'", TextView.class);
    target.tvCarOrderGobackStartTime = Utils.findRequiredViewAsType(source, R.id.tv_car_order_goback_start_time, "field 'tvCarOrderGobackStartTime'", TextView.class);
    // The goback-start block repeats the wait-arrive pattern with its own IDs: avatar, info,
    // route, images and call are clickable, and tvFeatchCar is added to them below.
    view = Utils.findRequiredView(source, R.id.img_goback_avatar, "field 'imgGobackAvatar' and method 'onViewClicked'");
    target.imgGobackAvatar = Utils.castView(view, R.id.img_goback_avatar, "field 'imgGobackAvatar'", ImageView.class);
    viewImgGobackAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_order_goback_start_info, "field 'tvCarOrderGobackStartInfo' and method 'onViewClicked'");
    target.tvCarOrderGobackStartInfo = Utils.castView(view, R.id.tv_car_order_goback_start_info, "field 'tvCarOrderGobackStartInfo'", TextView.class);
    viewTvCarOrderGobackStartInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is tvGoBack but the ID is tv_goback; the layout ID, not the field name, decides
    // the lookup.
    target.tvGoBack = Utils.findRequiredViewAsType(source, R.id.tv_goback, "field 'tvGoBack'", TextView.class);
    target.llCarOrderGobackStartInfo = Utils.findRequiredViewAsType(source, R.id.ll_car_order_goback_start_info, "field 'llCarOrderGobackStartInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_car_order_goback_start_route, "field 'tvCarOrderGobackStartRoute' and method 'onViewClicked'");
    target.tvCarOrderGobackStartRoute = Utils.castView(view, R.id.tv_car_order_goback_start_route, "field 'tvCarOrderGobackStartRoute'", TextView.class);
    viewTvCarOrderGobackStartRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_order_goback_start_images, "field 'tvCarOrderGobackStartImages' and method 'onViewClicked'");
    target.tvCarOrderGobackStartImages = Utils.castView(view, R.id.tv_car_order_goback_start_images, "field 'tvCarOrderGobackStartImages'", TextView.class);
    viewTvCarOrderGobackStartImages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarOrderGobackStartRemark = Utils.findRequiredViewAsType(source, R.id.tv_car_order_goback_start_remark, "field 'tvCarOrderGobackStartRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_car_order_goback_start_call, "field 'tvCarOrderGobackStartCall' and method 'onViewClicked'");
    target.tvCarOrderGobackStartCall = Utils.castView(view, R.id.tv_car_order_goback_start_call, "field 'tvCarOrderGobackStartCall'", TextView.class);
    viewTvCarOrderGobackStartCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up by the exact ID tv_featch_car, spelled as in the layout resource; renaming either
    // side alone breaks the binding.
    view = Utils.findRequiredView(source, R.id.tv_featch_car, "field 'tvFeatchCar' and method 'onViewClicked'");
    target.tvFeatchCar = Utils.castView(view, R.id.tv_featch_car, "field 'tvFeatchCar'", TextView.class);
    viewTvFeatchCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCarOrderGobackStart = Utils.findRequiredViewAsType(source, R.id.rl_car_order_goback_start, "field 'rlCarOrderGobackStart'", RelativeLayout.class);
    target.tvCarOrderCompletedName = Utils.findRequiredViewAsType(source, R.id.tv_car_order_completed_name, "field 'tvCarOrderCompletedName'", TextView.class);
    target.tvCarOrderCompletedTime = Utils.findRequiredViewAsType(source, R.id.tv_car_order_completed_time, "field 'tvCarOrderCompletedTime'", TextView.class);
    // The evaluate, code, apply and pay views all route to the same onViewClicked as every other
    // action view.
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "field 'tvEvaluate' and method 'onViewClicked'");
    target.tvEvaluate = Utils.castView(view, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    viewTvEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_store_goback, "field 'tvApplyStoreGoback' and method 'onViewClicked'");
    target.tvApplyStoreGoback = Utils.castView(view, R.id.tv_apply_store_goback, "field 'tvApplyStoreGoback'", TextView.class);
    viewTvApplyStoreGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pay view is bound near the end, but its listener is the first one unbind clears.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewTvPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining containers get fields only, no listeners.
    target.flOperate = Utils.findRequiredViewAsType(source, R.id.fl_operate, "field 'flOperate'", FrameLayout.class);
    target.llParkingInfo = Utils.findRequiredViewAsType(source, R.id.ll_parking_info, "field 'llParkingInfo'", LinearLayout.class);
    target.llBean = Utils.findRequiredViewAsType(source, R.id.ll_bean, "field 'llBean'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    // tv_cancel gets a click listener but no presenter field, because the description mentions
    // only the method. After binding, the view is reachable only through viewTvCancel.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so its fields can still be cleared after this.target is set
    // to null.
    CarOrderDetailPresenter target = this.target;
    // A second call fails at once, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every presenter field bound above, so the presenter holds no views once the layout is
    // gone. tvCancel is absent because it was never assigned.
    target.tvOrderSn = null;
    target.tvCopySn = null;
    target.tvCreateTime = null;
    target.tvOrderPayment = null;
    target.tvPayMoney = null;
    target.tvTotalMoney = null;
    target.tvDiscountsMoney = null;
    target.tvPayTime = null;
    target.imgStoreCover = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.tvServiceType = null;
    target.tvServiceOption = null;
    target.tvCarInfo = null;
    target.tvDeliverType = null;
    target.tvParkingInfo = null;
    target.tvOrderRemark = null;
    target.llDeliverType = null;
    target.llDeliverAddress = null;
    target.tvDeliverAddress = null;
    target.llLockerInfo = null;
    target.tvLockerInfo = null;
    target.llOrderRemark = null;
    target.imgCarOrderCreateOrderDot = null;
    target.imgCarOrderWaitLockDot = null;
    target.imgCarOrderWaitArriveDot = null;
    target.imgCarOrderArriveEndDot = null;
    target.imgCarOrderGobackStartDot = null;
    target.imgCarOrderCompletedDot = null;
    target.vCarOrderCreateOrderLine = null;
    target.tvCarOrderCreateOrderTime = null;
    target.vCarOrderWaitLockLine = null;
    target.tvCarOrderWaitLockName = null;
    target.tvCarOrderWaitLockTime = null;
    target.llCarOrderWaitLock = null;
    target.rlCarOrderWaitLock = null;
    target.vCarOrderWaitArriveLine = null;
    target.tvCarOrderWaitArriveName = null;
    target.tvCarOrderWaitArriveTime = null;
    target.imgArriveAvatar = null;
    target.tvCarOrderWaitArriveInfo = null;
    target.tvArrive = null;
    target.llCarOrderWaitArriveInfo = null;
    target.tvCarOrderWaitArriveRoute = null;
    target.tvCarOrderWaitArriveImages = null;
    target.tvCarOrderWaitArriveRemark = null;
    target.tvCarOrderWaitArriveCall = null;
    target.rlCarOrderWaitArrive = null;
    target.vCarOrderArriveEndLine = null;
    target.tvCarOrderArriveEndName = null;
    target.tvCarOrderArriveEndTime = null;
    target.rlCarOrderArriveEnd = null;
    target.vCarOrderGobackStartLine = null;
    target.tvCarOrderGobackStartName = null;
    target.tvCarOrderGobackStartTime = null;
    target.imgGobackAvatar = null;
    target.tvCarOrderGobackStartInfo = null;
    target.tvGoBack = null;
    target.llCarOrderGobackStartInfo = null;
    target.tvCarOrderGobackStartRoute = null;
    target.tvCarOrderGobackStartImages = null;
    target.tvCarOrderGobackStartRemark = null;
    target.tvCarOrderGobackStartCall = null;
    target.tvFeatchCar = null;
    target.rlCarOrderGobackStart = null;
    target.tvCarOrderCompletedName = null;
    target.tvCarOrderCompletedTime = null;
    target.tvEvaluate = null;
    target.tvCode = null;
    target.tvApplyStoreGoback = null;
    target.tvPay = null;
    target.flOperate = null;
    target.llParkingInfo = null;
    target.llBean = null;
    target.llCancel = null;

    // Removes each listener that captured the presenter and then drops the view. All seventeen
    // view fields are non-null here, because the constructor either set every one of them or threw
    // before this object was returned.
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewTvCopySn.setOnClickListener(null);
    viewTvCopySn = null;
    viewTvFeatchCar.setOnClickListener(null);
    viewTvFeatchCar = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvEvaluate.setOnClickListener(null);
    viewTvEvaluate = null;
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvCarOrderWaitArriveCall.setOnClickListener(null);
    viewTvCarOrderWaitArriveCall = null;
    viewTvApplyStoreGoback.setOnClickListener(null);
    viewTvApplyStoreGoback = null;
    viewTvCarOrderWaitArriveRoute.setOnClickListener(null);
    viewTvCarOrderWaitArriveRoute = null;
    viewTvCarOrderGobackStartRoute.setOnClickListener(null);
    viewTvCarOrderGobackStartRoute = null;
    viewTvCarOrderWaitArriveImages.setOnClickListener(null);
    viewTvCarOrderWaitArriveImages = null;
    viewTvCarOrderGobackStartImages.setOnClickListener(null);
    viewTvCarOrderGobackStartImages = null;
    viewImgArriveAvatar.setOnClickListener(null);
    viewImgArriveAvatar = null;
    viewTvCarOrderWaitArriveInfo.setOnClickListener(null);
    viewTvCarOrderWaitArriveInfo = null;
    viewImgGobackAvatar.setOnClickListener(null);
    viewImgGobackAvatar = null;
    viewTvCarOrderGobackStartInfo.setOnClickListener(null);
    viewTvCarOrderGobackStartInfo = null;
    // Last of the seventeen; after this the binding holds no views and no presenter.
    viewTvCarOrderGobackStartCall.setOnClickListener(null);
    viewTvCarOrderGobackStartCall = null;
  }
}
