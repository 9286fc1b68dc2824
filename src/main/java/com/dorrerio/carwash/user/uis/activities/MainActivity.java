/*
 * Hosts the app's three-tab main screen and runs the start-up checks from init: EventBus
 * registration, tab setup, push-id binding, opening a message passed by a push, a version check,
 * location after permission, a key-pickup reminder for the latest car order, and the agreement
 * dialog. EventBus events switch or close tabs, rebind the push id, or refresh the unread count.
 * The currentTag and currentFragment fields track the selected tab. The lifecycle callbacks,
 * onTabSelected and onActivityResult read and refill them. Server calls go through NetService and
 * are tied to the activity by bindLifeCycle.
 */
package com.dorrerio.carwash.user.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.App;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.BillEntity;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.FeatureEntity;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.entities.ReceivedPushEntity;
import com.dorrerio.carwash.user.entities.RegisterIdEntity;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.dorrerio.carwash.user.entities.VersionEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderUnlockActivity;
import com.dorrerio.carwash.user.uis.dialogs.AgreementDialogFragment;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.dorrerio.carwash.user.uis.fragments.main.FeatureFragment;
import com.dorrerio.carwash.user.uis.fragments.main.HomepageFragment;
import com.dorrerio.carwash.user.uis.fragments.main.MineFragment;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.dorrerio.carwash.user.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.leo.afbaselibrary.widgets.TabStripView;
import com.orhanobut.logger.Logger;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabStripView.OnTabSelectedListener, AMapLocationListener {

    /**
     * Filled by MainActivity_ViewBinding and set back to null by its unbind, which is why some
     * handlers check it for null.
     */
    @BindView(R.id.tabBar)
    TabStripView tabBar;

    /**
     * Tag of the selected tab, used to look up its fragment; it starts as the first tab's label in
     * init and is replaced in onTabSelected.
     */
    private String currentTag;
    /**
     * Cached fragment of the selected tab; onResume, onPause and onActivityResult fill it from
     * currentTag when it is still null.
     */
    private BaseFragment currentFragment;

    @Override
    public int getContentViewId() {
        // Makes the status bar transparent as a side effect of supplying the layout id.
        StatusBarUtil.setTransparent(this, false);
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Matches the first tab's label, so lookups made before any tab selection resolve to the
        // homepage fragment.
        currentTag = "首页";
        initTab(savedInstanceState);
        initPushId();
        // The "pushEntity" extra is absent on a normal launch, so dealOpenActivity receives null
        // and does nothing.
        dealOpenActivity(getIntent().getParcelableExtra("pushEntity"));
        checkVersion();
        checkLocation();
        checkKeyPickupReminder();
        checkAgreenmentDialog();
    }

    private void checkAgreenmentDialog() {
        // Posted so the dialog is shown after the tab bar is laid out; it shows whenever the flag
        // stored under the dialog's simple class name is false or absent.
        tabBar.post(() -> {
            if (!DataSharedPreferences.getBoolean(AgreementDialogFragment.class.getSimpleName(), false)) {
                AgreementDialogFragment.newInstance(Constants.AgreementType.AGREEMENT).show(getSupportFragmentManager(), AgreementDialogFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Tab order fixes the indexes used elsewhere: 0 is the homepage, 1 is the order tab, and 2 is
     * the tab whose badge requestMessageUnread sets. Labels double as tags: onTabSelected compares
     * holder.tag with the third label.
     */
    private void initTab(Bundle savedInstanceState) {
        tabBar.addTab(HomepageFragment.class, new TabStripView.TabParam(R.color.white_normal,
                R.drawable.ic_homepage_nor, R.drawable.ic_homepage_sec, "首页"));
        tabBar.addTab(FeatureFragment.class, new TabStripView.TabParam(R.color.white_normal,
                R.drawable.ic_order_nor, R.drawable.ic_order_sec, "订单"));
        tabBar.addTab(MineFragment.class, new TabStripView.TabParam(R.color.white_normal,
                R.drawable.ic_mine_nor, R.drawable.ic_mine_sec, "我的"));

        // Restores the selection saved in onSaveInstanceState; it must run after the tabs are
        // added.
        tabBar.onRestoreInstanceState(savedInstanceState);
        tabBar.setTabSelectListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTab(TabEntity entity) {
        if (entity.isExit()) {
            // Finishing is posted 10 ms later on the tab bar, not run inside the event handler.
            tabBar.postDelayed(this::finish, 10);
        } else {
            if (tabBar != null) {
                // The event's position is a tab index as laid out in initTab.
                tabBar.setCurrentSelectedTab(entity.getPos());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterId(RegisterIdEntity event) {
        // Re-runs binding, which only goes ahead once both a token and a registration id exist.
        initPushId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedPush(ReceivedPushEntity event){
        // Each received push refreshes the unread count and the badge on tab 2.
        requestMessageUnread();
    }

    private void checkVersion() {
        NetService.getInstance().getLatestVersion(this).compose(bindLifeCycle()).subscribe(new CustomApiCallback<VersionEntity>() {
            @Override
            public void onResultError(ApiException ex) {
                Logger.e(ex.getDisplayMessage());
            }

            @Override
            public void onNext(VersionEntity versionEntity) {
                if (versionEntity == null) {
                    // A null response is turned into a ResultException with code 9001 instead of
                    // being handed to the download utility.
                    throw new ResultException(9001, "返回参数异常");
                }
                DownloadApkUtil.getInstance(MainActivity.this).isDownloadNewVersion(MainActivity.this, versionEntity, false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a push intent delivered to an already running instance the same way init handles
        // the launch intent.
        dealOpenActivity(intent.getParcelableExtra("pushEntity"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment == null)
            currentFragment = tabBar.getCurrentFragment(currentTag);
        if (currentFragment != null)
            currentFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment == null)
            currentFragment = tabBar.getCurrentFragment(currentTag);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaches this listener and then stops and destroys the location client before the base
        // class tears down.
        LocationUtils.getInstance(this).unregister(this);
        LocationUtils.getInstance(this).stopLocation();
        LocationUtils.getInstance(this).onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabStripView.ViewHolder holder) {
        currentTag = holder.tag;
        // Keeps the cached fragment in step with the newly selected tab. Selecting the third tab
        // triggers an unread refresh.
        currentFragment = tabBar.getCurrentFragment(currentTag);
        if (TextUtils.equals("我的", holder.tag)) {
            requestMessageUnread();
        }
    }

    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Back on any tab other than the first returns to tab 0 instead of starting the exit
        // sequence.
        if (tabBar != null && tabBar.getCurrentSelectedTab() != 0) {
            tabBar.setCurrentSelectedTab(0);
            return;
        }
        // Double press to exit. A press at t=5000 stores lastBackPressTime=5000, and a second press at
        // t=6500 (interval 1500 < 2000) finishes. lastBackPressTime starts at 0, so the first press always
        // shows the toast.
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - lastBackPressTime;
        if (interval < 2000) {
            finish();
        } else {
            showToast("再按一次退出应用");
            lastBackPressTime = currentTimeMillis;
        }
    }

    private void dealOpenActivity(MessageEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The message is passed to MessagesActivity under the key "value_1".
        bundle.putParcelable("value_1", messageEntity);
        startActivity(MessagesActivity.class, bundle);
    }

    private void initPushId() {
        // Binding needs a logged-in session, so it stops when there is no token.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            return;
        }
        String jPushId = DataSharedPreferences.getJPushId();
        // Prefers the id cached in preferences and falls back to the JPush SDK, caching what it
        // returns. If both are empty it stops, and a later RegisterIdEntity event runs it again.
        if (TextUtils.isEmpty(jPushId)) {
            jPushId = JPushInterface.getRegistrationID(this);
            DataSharedPreferences.setJPushId(jPushId);
        }
        if (TextUtils.isEmpty(jPushId)) {
            return;
        }
        Set<String> set = new HashSet<>();
        set.add("USER");
        // Tags this device with "USER". The sequence number is Math.random()*1000 truncated to an
        // int, so it falls in 0 to 999.
        JPushInterface.setTags(MainActivity.this, (int) (Math.random() * 1000), set);
        // Reads the id back from preferences, which at this point holds the value checked above.
        NetService.getInstance().bindPushId(DataSharedPreferences.getJPushId()).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                Logger.d("JPush", "[JPush] 绑定 Registration Id 失败");
            }

            @Override
            public void onNext(String o) {
                Logger.d("JPush", "[JPush] 绑定 Registration Id 成功");
            }
        });
    }

    private void requestMessageUnread() {
        // When logged out, listeners get an empty UnreadEntity and the badge at index 2 is
        // cleared, with no request made.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            // 通知未读
            EventBus.getDefault().post(new UnreadEntity());
            // tab消息未读
            tabBar.setTabUnread(2, 0);
            return;
        }
        // On success the entity is broadcast and tab 2's badge becomes notices plus messages, for
        // example 3 + 2 = 5. On error a toast is shown and the badge is cleared, the same as the
        // logged-out case.
        NetService.getInstance().unreadNumber().compose(bindLifeCycle()).subscribe(new CustomApiCallback<UnreadEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                MainActivity.this.showToast(ex.getDisplayMessage());
                // 通知未读
                EventBus.getDefault().post(new UnreadEntity());
                // tab消息未读
                tabBar.setTabUnread(2, 0);
            }

            @Override
            public void onNext(UnreadEntity entity) {
                // 通知未读
                EventBus.getDefault().post(entity);
                // tab消息未读
                tabBar.setTabUnread(2, entity.getNoticeUnread() + entity.getMessageUnread());
            }
        });
    }

    private void requestStoragePermission() {
        // Only reached from checkLocation, after the location permissions are granted.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermission(new CheckPermListener() {
            @Override
            public void agreeAllPermission() {
            }
        }, "正常使用APP，需要以下权限", permissions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab state that initTab restores on recreation.
        tabBar.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment == null) {
            currentFragment = tabBar.getCurrentFragment(currentTag);
        }
        if (currentFragment != null) {
            // Results are passed on to the selected tab's fragment, looked up by currentTag when
            // none is cached.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void checkLocation() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The listener is registered before the permission check so it is in place when
        // startLocation runs.
        LocationUtils.getInstance(this).register(this, this);
        checkPermission(new CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                // Posted to run after the permission callback returns: it asks for storage
                // permission and then starts locating.
                tabBar.post(new Runnable() {
                    @Override
                    public void run() {
                        requestStoragePermission();
                        LocationUtils.getInstance(MainActivity.this).startLocation();
                    }
                });

            }
        }, "需要允许定位相关权限用于获取地区资讯", permissions);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is a successful fix. The listener is then removed, so only the first
            // successful fix is handled, and the details are logged only in debug builds.
            if (aMapLocation.getErrorCode() == 0) {
                LocationUtils.getInstance(this).unregister(this);
                if (App.getInstance().isDebug()) {
                    StringBuilder formatter = new StringBuilder();
                    // 经度
                    formatter.append("longitude：").append(aMapLocation.getLongitude()).append("\n");
                    // 纬度
                    formatter.append("latitude：").append(aMapLocation.getLatitude()).append("\n");
                    // 地址的详细描述
                    formatter.append("address：").append(aMapLocation.getAddress()).append("\n");
                    // 城市信息
                    formatter.append("city：").append(aMapLocation.getCity()).append("\n");
                    // 区
                    formatter.append("district：").append(aMapLocation.getDistrict()).append("\n");
                    // 街道
                    formatter.append("street：").append(aMapLocation.getStreet()).append("\n");
                    // 城市编码
                    formatter.append("cityCode：").append(aMapLocation.getCityCode()).append("\n");
                    // AOI指定名称
                    formatter.append("aoiName：").append(aMapLocation.getAoiName()).append("poiName：").append(aMapLocation.getPoiName());
                    Logger.i(String.format("定位信息：\n%s", formatter));
                }
            } else {
                //定位失败
                Logger.e(String.format("AmapError：\n\tlocation Error\n\t\tErrCode:%s\n\t\terrInfo:%s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            }
        } else {
            Logger.e("AmapError：\n\tlocation Error\n\t\tErrCode:null\n\t\terrInfo:null");
        }
    }

    private void checkKeyPickupReminder() {
        // Only a logged-in user can have orders, so without a token no request is made; request
        // errors are ignored.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            return;
        }
        NetService.getInstance().featureInfo().compose(bindLifeCycle()).subscribe(new CustomApiCallback<FeatureEntity>() {
            @Override
            public void onNext(FeatureEntity featureEntity) {
                if (featureEntity == null) {
                    throw new ResultException(9001, "返回参数异常");
                }
                // Nothing is shown when the user has no latest car order.
                if (featureEntity.getLatestCarOrder() == null) {
                    return;
                }
                showKeyPickupDialog(featureEntity.getLatestCarOrder());
            }

            @Override
            protected void onResultError(ApiException ex) {

            }
        });
    }

    private void showKeyPickupDialog(CarOrderDetailEntity orderDetailEntity) {
        // The dialog appears only for an order that is neither cancelled nor completed and has all
        // four stages done. An unpaid parking bill replaces it with the payment dialog.
        boolean lock = isLockStageDone(orderDetailEntity);
        boolean arrive = isArriveStageDone(orderDetailEntity);
        boolean endArrive = isGobackStarted(orderDetailEntity);
        boolean goback = isGobackDone(orderDetailEntity);
        if (!isReadyForKeyPickup(lock, arrive, endArrive, goback, orderDetailEntity)) {
            return;
        }
        // 是否交纳停车费
        if (!checkBillPaid(orderDetailEntity)) {
            return;
        }

        TipDialog<CarOrderDetailEntity> dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<CarOrderDetailEntity>() {
            @Override
            public void onEnsureClick(CarOrderDetailEntity data) {
                Bundle bundle = new Bundle();
                // The unlock screen receives the order id, the order type, true under "value_3",
                // and under "value_5" whether the relevant delivery type is FACE.
                bundle.putLong("value_1", data.getOrderId());
                bundle.putString("value_2", data.getOrderType());
                bundle.putBoolean("value_3", true);
                // When arriveEndTime is set, the return leg's delivery type decides "value_5";
                // otherwise the outbound delivery type does.
                if (data.getArriveEndTime() != 0) {
                    bundle.putBoolean("value_5", CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getGobackDeliverType()));
                } else {
                    bundle.putBoolean("value_5", CarOrderConstants.OrderDeliverType.FACE.name().equals(data.getDeliverType()));
                }
                startActivity(CarOrderUnlockActivity.class, bundle);
            }

            @Override
            public void onCancelClick(CarOrderDetailEntity data) {

            }
        });
        dialog.show("你有订单已完成，前去取回钥匙", orderDetailEntity);
    }

    private boolean checkBillPaid(CarOrderDetailEntity orderDetailEntity) {
        BillEntity billEntity = orderDetailEntity.getBill();
        // A bill counts as unpaid only with a positive id and state "UNPAID". A bill with id 0 and
        // state "UNPAID" counts as paid and lets the reminder continue.
        if (billEntity != null && billEntity.getBillId() > 0 && TextUtils.equals("UNPAID", billEntity.getState())) {
            showUnpayBillInfo(billEntity);
            return false;
        }
        return true;
    }

    private void showUnpayBillInfo(BillEntity bill) {
        TipDialog<BillEntity> dialog = new TipDialog<>(this);
        dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<BillEntity>() {
            @Override
            public void onEnsureClick(BillEntity data) {
                // 跳转至账单详情
                tabBar.setCurrentSelectedTab(1);
                Bundle bundle = new Bundle();
                bundle.putLong("value_1", data.getBillId());
                bundle.putBoolean("value_2", true);
                startActivity(BillDetailsActivity.class, bundle);
            }

            @Override
            public void onCancelClick(BillEntity data) {

            }
        });
        dialog.show("当前订单有停车费用待支付，\n 请支付完成后再完成取钥匙操作", "去支付", "取消", bill);
    }

    private boolean isLockStageDone(CarOrderDetailEntity orderDetailEntity) {
        // Orders whose arrival type is not STORE have no lock stage, so this stage counts as done.
        // STORE orders need a nonzero lockSaveTime.
        if (!TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), orderDetailEntity.getArrivalType())) {
            return true;
        }
        return orderDetailEntity.getLockSaveTime() != 0;
    }

    private boolean isArriveStageDone(CarOrderDetailEntity orderDetailEntity) {
        if (TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), orderDetailEntity.getArrivalType())) {
            return orderDetailEntity.getArriveEndTime() != 0;
        } else {
            return orderDetailEntity.getArriveEndTime() != 0;
        }
    }

    private boolean isGobackStarted(CarOrderDetailEntity orderDetailEntity) {
        // The return leg counts as started once it has a start time or is forced.
        return orderDetailEntity.getGobackStartTime() != 0 || orderDetailEntity.isForceGoback();
    }

    private boolean isGobackDone(CarOrderDetailEntity orderDetailEntity) {
        // A STORE return is done only with a goback end time; any other type also accepts a
        // completed time.
        if (TextUtils.equals(CarOrderConstants.OderGobackType.STORE.getType(), orderDetailEntity.getGobackType())) {
            return orderDetailEntity.getGobackEndTime() != 0;
        } else {
            return orderDetailEntity.getGobackEndTime() != 0 || orderDetailEntity.getCompletedTime() != 0;
        }
    }

    private boolean isReadyForKeyPickup(boolean lock, boolean arrive, boolean endArrive, boolean goback, CarOrderDetailEntity orderDetailEntity) {
        // Example: a STORE order with lockSaveTime 100, arriveEndTime 200, gobackStartTime 300 and
        // gobackEndTime 400, with zero cancel and completed times, is ready. Any nonzero
        // cancelTime makes it not ready.
        boolean cancel = orderDetailEntity.getCancelTime() != 0;
        boolean completed = orderDetailEntity.getCompletedTime() != 0;
        return !cancel && !completed && lock && arrive && endArrive && goback;
    }
}
