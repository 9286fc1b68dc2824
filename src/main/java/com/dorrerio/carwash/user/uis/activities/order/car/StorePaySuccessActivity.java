/*
 * Shows the outcome of a paid store car-wash order: an unlock or handover code, a QR image
 * encoding it, queue and time estimates, and follow-up actions. getTitleText reads the order
 * parameters from intent extras. initViews sets labels for either face-to-face handover (deliver
 * type FACE) or key-locker mode. onRefresh calls requestPaySuccessData, whose result fills the
 * code, the QR image and the locker field, and the map action later uses that locker to open
 * NavigationActivity. After the first resume, returning to the screen triggers a refresh when a
 * token is present.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.entities.EstimateEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.StorePaySuccessInfoData;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.entities.UnlockInfoEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.widgets.UnlockCodeTextView;
import com.dorrerio.carwash.user.utils.ViewBitmapUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import org.greenrobot.eventbus.EventBus;

public class StorePaySuccessActivity extends BaseStateRefreshingActivity {
    @BindView(R.id.pre_v_right)
    TextView preVRight;
    @BindView(R.id.tv_code)
    UnlockCodeTextView tvCode;
    @BindView(R.id.img_qr_code)
    ImageView imgQrCode;
    @BindView(R.id.tv_code_name)
    TextView tvCodeName;
    @BindView(R.id.tv_locker_name)
    TextView tvLockerName;
    @BindView(R.id.tv_map_location)
    TextView tvMapLocation;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_wait_number)
    TextView tvWiatNumber;
    @BindView(R.id.tv_pick_car_time)
    TextView tvPickCarTiem;
    @BindView(R.id.tv_return_time)
    TextView tvReturnTime;
    /**
     * Filled from intent extras in getTitleText; numeric extras default to 0 when absent.
     */
    private long orderId;
    private String orderType;
    private StoreEntity storeEntity;
    private long cellId;
    private long storeId;
    private String optionIds;
    private String arriveType;
    private boolean fromEdit;
    /**
     * Compared against FACE's name; null or any other value selects locker mode.
     */
    private String deliverType;

    @Override
    protected String getTitleText() {
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        storeEntity = getIntent().getParcelableExtra("value_3");
        cellId = getIntent().getLongExtra("value_4", 0);
        storeId = getIntent().getLongExtra("value_5", 0);
        optionIds = getIntent().getStringExtra("value_6");
        arriveType = getIntent().getStringExtra("value_7");
        // Extras use positional keys: value_8 is fromEdit and value_9 is the deliver type.
        deliverType = getIntent().getStringExtra("value_9");
        if (storeEntity == null) {
            storeEntity = new StoreEntity();
        }
        fromEdit = getIntent().getBooleanExtra("value_8", false);
        return "支付成功";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        preVRight.setText("重新寄存");
        // In FACE mode the code is a handover code and the user waits for staff to collect the
        // keys. The map button becomes "refresh QR", and feedback and the re-deposit button are
        // hidden. Otherwise the user must deposit the keys within three hours, and the map button
        // shows the locker location.
        if (CarOrderConstants.OrderDeliverType.FACE.name().equals(deliverType)) {
            tvCodeName.setText("对接码：");
            tvLockerName.setText("请等待接车员上门领取钥匙");
            tvMapLocation.setText("刷新二维码");
            tvFeedback.setVisibility(View.INVISIBLE);
            preVRight.setVisibility(View.GONE);
        } else {
            tvCodeName.setText("开柜码：");
            tvLockerName.setText("请在三小时内寄存钥匙，否则订单将会自动取消");
            tvMapLocation.setText("查看钥匙寄存柜位置");
            tvFeedback.setVisibility(View.VISIBLE);
            preVRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        requestPaySuccessData(false);
    }

    private void requestPaySuccessData(boolean retry) {
        // Disabled while a request is running so repeated taps cannot start overlapping requests;
        // onResultError and the end of onNext enable it again.
        preVRight.setEnabled(false);
        // retry is false for a plain pull-to-refresh and true when the user asks for a re-deposit
        // or a QR refresh.
        NetService.getInstance().storePaySuccessData(orderId, orderType, arriveType, cellId, storeId, optionIds, retry, deliverType)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<StorePaySuccessInfoData>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        StorePaySuccessActivity.this.showToast(ex.getDisplayMessage());
                        StorePaySuccessActivity.this.loadingComplete(StateLayout.STATE_ERROR);
                        preVRight.setEnabled(true);
                    }

                    @Override
                    public void onNext(StorePaySuccessInfoData storePaySuccessInfoData) {
                        UnlockInfoEntity unlockInfoEntity = storePaySuccessInfoData.getUnlockInfoEntity();
                        EstimateEntity estimateEntity = storePaySuccessInfoData.getEstimateEntity();
                        // A response without unlock info is treated as a failure by throwing
                        // before any view is updated.
                        if (unlockInfoEntity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        updateWaitUI(estimateEntity);
                        tvCode.setCode(unlockInfoEntity.getUnlockCode());
                        // A null code becomes an empty string so the link never contains "null";
                        // for example, code 4821 gives a link ending in "?code=4821".
                        String content = String.format("carwash://app-link.example?code=%s", unlockInfoEntity.getUnlockCode() == null ? "" : unlockInfoEntity.getUnlockCode());
                        // The QR bitmap is square at 178 dp converted to pixels.
                        Bitmap bitmap = ViewBitmapUtils.createQrCode(StorePaySuccessActivity.this, content, ScreenUtil.dp2px(178), ScreenUtil.dp2px(178));
                        if (bitmap != null) {
                            imgQrCode.setImageBitmap(bitmap);
                        } else {
                            // Falls back to a placeholder image when QR creation returns null.
                            imgQrCode.setImageResource(R.drawable.img_loading_1_1);
                        }
                        // After a successful load locker is never null; a substitute empty entity
                        // still has to pass the non-zero id check before navigation.
                        locker = unlockInfoEntity.getLocker() != null ? unlockInfoEntity.getLocker() : new LockerEntity();
                        loadingComplete(StateLayout.STATE_CONTENT);
                        preVRight.setEnabled(true);
                    }
                });
    }

    private void updateWaitUI(EstimateEntity estimateEntity) {
        // Without an estimate, all three wait lines are hidden rather than showing stale text.
        if (estimateEntity == null) {
            tvWiatNumber.setVisibility(View.GONE);
            tvPickCarTiem.setVisibility(View.GONE);
            tvReturnTime.setVisibility(View.GONE);
        } else {
            tvWiatNumber.setVisibility(View.VISIBLE);
            tvPickCarTiem.setVisibility(View.VISIBLE);
            tvReturnTime.setVisibility(View.VISIBLE);
            tvWiatNumber.setText(String.format("当前门店洗车排队车辆：%s辆", estimateEntity.getCarCount()));
            // The predicted pickup time is formatted relative to the current clock.
            tvPickCarTiem.setText(String.format("预计%s上门取车", TimeUtil.getPredictTime(estimateEntity.getPredictVisit(), System.currentTimeMillis())));
            tvReturnTime.setText(String.format("预计到店后需等待%s", TimeUtil.toSecondStr(estimateEntity.getPredictGiveBack())));
        }
    }

    /**
     * Null until the first successful load; the map action in locker mode reads it.
     */
    private LockerEntity locker;

    @OnClick({R.id.pre_v_right, R.id.tv_map_location, R.id.tv_feedback, R.id.img_code_visibele})
    public void onViewClicked(View view) {
        // Ignores taps that come too quickly after the previous one.
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.pre_v_right:
                // Shows the refresh spinner by hand, because this request does not come from a
                // pull gesture.
                mLayoutRefresh.setRefreshing(true);
                requestPaySuccessData(true);
                break;
            case R.id.img_code_visibele:
                // Each tap flips the code view's selected state.
                tvCode.setSelected(!tvCode.isSelected());
                break;
            case R.id.tv_map_location:
                // In FACE mode this button is labelled as a QR refresh, so it reloads just as
                // re-deposit does.
                if (CarOrderConstants.OrderDeliverType.FACE.name().equals(deliverType)) {
                    mLayoutRefresh.setRefreshing(true);
                    requestPaySuccessData(true);
                } else {
                    // A missing locker or a locker id of 0 counts as unusable and only shows an
                    // error toast.
                    if (locker != null && locker.getLockerId() != 0) {
                        Bundle bundle = new Bundle();
                        // Packs the locker's id, longitude, latitude and name with driving mode
                        // under the keys NavigationActivity reads: value_1 for the destination and
                        // value_2 for the title.
                        NavigationCache cache = new NavigationCache(locker.getLockerId(), locker.getLongitude(), locker.getLatitude(), locker.getName(), AFUtil.NavigationType.DRIVE);
                        bundle.putParcelable("value_1", cache);
                        bundle.putString("value_2", "寄存柜");
                        startActivity(NavigationActivity.class, bundle);
                    } else {
                        showToast("寄存柜信息错误");
                    }
                }
                break;
            case R.id.tv_feedback:
                // Feedback receives the same order id and type that were used to load this screen.
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", orderId);
                bundle.putString("value_2", orderType);
                startActivity(CarOrderFeedbackActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (fromEdit) {
            // When the screen was reached from the edit flow, posts a TabEntity with index 1 on
            // the default EventBus before leaving.
            EventBus.getDefault().post(new TabEntity(1));
        }
        super.onBackPressed();
    }

    /**
     * False until the first onResume has run, so only later resumes can trigger the automatic
     * refresh.
     */
    private boolean notFirstIn;

    @Override
    protected void onResume() {
        super.onResume();
        if (notFirstIn) {
            // On return from navigation or feedback, refreshes only while a login token is
            // present.
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                autoRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_success_store;
    }
}
