/*
 * Shows the unlock code and QR image for one order in one of two modes chosen by an intent flag: a
 * handover QR code, or a code for storing or picking up a key at a locker. initViews depends on
 * getTitleText having run first, because the mode flag and order fields are only set there.
 * Pull-to-refresh, the top-right button, the refresh label and each return to the screen all lead
 * to getUnlockInfo. getUnlockInfo fills in the code, the QR bitmap and the locker text, and keeps
 * the locker for later navigation. The feedback and locker-location actions pass the order id and
 * type, or the locker, on to other screens.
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
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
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
import com.leo.afbaselibrary.widgets.StateLayout;

import org.greenrobot.eventbus.EventBus;

public class CarOrderUnlockActivity extends BaseStateRefreshingActivity {


    @BindView(R.id.pre_v_right)
    TextView preVRight;
    @BindView(R.id.tv_code_name)
    TextView tvCodeName;
    @BindView(R.id.tv_code)
    UnlockCodeTextView tvCode;
    @BindView(R.id.img_qr_code)
    ImageView imgQrCode;
    @BindView(R.id.tv_locker_name)
    TextView tvLockerName;
    @BindView(R.id.tv_map_location)
    TextView tvMapLocation;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    /**
     * Read from extra value_1, with 0 when it is absent; it is sent with every unlock request and
     * passed to the feedback screen.
     */
    private long orderId;
    /**
     * Never null after getTitleText, because a missing extra becomes an empty string.
     */
    private String orderType;
    /**
     * When true, leaving with back skips posting the tab event.
     */
    private boolean fromDetailPage;
    /**
     * Defaults to true when extra value_5 is missing; it picks the labels in initViews and the
     * behaviour of the location label.
     */
    private boolean faceCode;//true为二维码

    /**
     * Stays false until the first onResume, so that first resume does not trigger autoRefresh.
     */
    private boolean notFirstIn;

    /**
     * Null until the first successful response; after that it is never null, because a missing
     * locker is replaced with an empty entity.
     */
    private LockerEntity locker;

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_order_unlock;
    }

    @Override
    protected String getTitleText() {
        // These are the only assignments of the order and mode fields, so any code that reads them
        // must run after the title is requested.
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        // A null type becomes empty so that neither the request nor the feedback bundle carries
        // null.
        orderType = orderType != null ? orderType : "";
        boolean pickKey = getIntent().getBooleanExtra("value_3", false);
        fromDetailPage = getIntent().getBooleanExtra("value_4", false);
        faceCode = getIntent().getBooleanExtra("value_5", true);
        // The pick-key flag only matters when faceCode is false; for example, faceCode false and
        // pickKey true gives the pick-up title.
        return faceCode ? "二维码" : (pickKey ? "取钥匙二维码" : "存钥匙二维码");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        preVRight.setText("重新存取");
        // In QR mode the re-fetch button and feedback are hidden, and the location label becomes a
        // refresh action (see onViewClicked).
        if (faceCode) {
            preVRight.setVisibility(View.GONE);
            tvCodeName.setText("对接码：");
            tvMapLocation.setText("刷新二维码");
            tvFeedback.setVisibility(View.GONE);
        } else {
            preVRight.setVisibility(View.VISIBLE);
            tvCodeName.setText("开柜码：");
            tvMapLocation.setText("查看钥匙寄存柜位置");
            tvFeedback.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A pull gesture asks with force false; the explicit refresh actions pass true.
        getUnlockInfo(false);
    }

    private void getUnlockInfo(boolean force) {
        // Disabled while a request is in flight so the re-fetch button cannot start another; both
        // the error and success paths enable it again.
        preVRight.setEnabled(false);
        NetService.getInstance().unlockInfo(orderId, orderType, force)
                .compose(this.<UnlockInfoEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<UnlockInfoEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                        preVRight.setEnabled(true);
                        // Error code 2000 closes the screen after the toast.
                        if (ex.getCode() == 2000) {
                            finish();
                        }
                    }

                    @Override
                    public void onNext(UnlockInfoEntity unlockInfoEntity) {
                        if (unlockInfoEntity == null) {
                            // Throwing here stops onNext before the content state is shown with no
                            // data.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        tvCode.setCode(unlockInfoEntity.getUnlockCode());
                        // A null code becomes empty, because String.format would otherwise write
                        // the text null into the QR content.
                        String qrCodeContent = String.format("carwash://associate.carwash.dorrerio.com?code=%s",
                                unlockInfoEntity.getUnlockCode() != null ? unlockInfoEntity.getUnlockCode() : "");
                        // The bitmap is 178dp square, converted to pixels; a null result shows the
                        // placeholder drawable instead.
                        Bitmap bitmap = ViewBitmapUtils.createQrCode(CarOrderUnlockActivity.this, qrCodeContent, ScreenUtil.dp2px(178), ScreenUtil.dp2px(178));
                        if (bitmap != null) {
                            imgQrCode.setImageBitmap(bitmap);
                        } else {
                            imgQrCode.setImageResource(R.drawable.img_loading_1_1);
                        }
                        // Substituting an empty entity keeps the name lookup below and later
                        // clicks from failing on null; onViewClicked still rejects it unless its
                        // locker id is nonzero.
                        locker = unlockInfoEntity.getLocker() != null ? unlockInfoEntity.getLocker() : new LockerEntity();
                        if (faceCode) {
                            tvLockerName.setText("请等待接车员上门领取钥匙");
                        } else {
                            tvLockerName.setText(String.format("当前订单使用寄存柜：%s", locker.getName() != null ? locker.getName() : ""));
                        }
                        loadingComplete(StateLayout.STATE_CONTENT);
                        preVRight.setEnabled(true);
                    }
                });
    }

    @OnClick({R.id.tv_map_location, R.id.img_code_visibele, R.id.pre_v_right, R.id.tv_feedback})
    public void onViewClicked(View view) {
        // Rapid repeated taps are ignored.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_code_visibele:
                // Flips the code view's selected state on each tap.
                tvCode.setSelected(!tvCode.isSelected());
                break;
            case R.id.pre_v_right:
                // The spinner is shown by hand because this refresh does not come from a pull
                // gesture.
                mLayoutRefresh.setRefreshing(true);
                getUnlockInfo(true);
                break;
            case R.id.tv_feedback:
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", orderId);
                bundle.putString("value_2", orderType);
                startActivity(CarOrderFeedbackActivity.class, bundle);
                break;
            case R.id.tv_map_location:
                if (faceCode) {
                    mLayoutRefresh.setRefreshing(true);
                    getUnlockInfo(true);
                } else {
                    // The locker is null before the first successful load, and an id of 0 counts
                    // as no locker, so both cases show the error toast.
                    if (locker != null && locker.getLockerId() != 0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("value_1", new NavigationCache(locker.getLockerId(),
                                locker.getLongitude(), locker.getLatitude(), locker.getName(), AFUtil.NavigationType.DRIVE));
                        bundle1.putString("value_2", "寄存柜");
                        startActivity(NavigationActivity.class, bundle1);
                    } else {
                        showToast("寄存柜信息错误");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!fromDetailPage) {
            // Posts a TabEntity carrying 1 to the default EventBus before normal back handling.
            EventBus.getDefault().post(new TabEntity(1));
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from the feedback or navigation screen, reload only
        // while a token is stored.
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                autoRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }
}
