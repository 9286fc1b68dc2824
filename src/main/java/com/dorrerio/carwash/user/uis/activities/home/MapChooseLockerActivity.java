/*
 * Shows lockers near a map point on an AMap map and lets the user pick one, either to hand it back
 * to the calling activity or to open its details. Each time the camera stops, its center is
 * written into tvPointNotRepeat as a tag and as text, and a 600 ms debounce on that text triggers
 * requestLocker. requestLocker queries NetService by the intent's cell when one was given, or else
 * by the camera center, and then rebuilds the locker markers. Two LinkedHashMaps keyed by locker
 * id hold the markers and the entities; they are shared by marker building, marker removal, the
 * marker click listener and icon restoring. nextMode switches between the list state
 * (choosedLocker null) and the selected state. A location client started through the
 * LocationSource callbacks moves the camera on its first fix, and a pin fixed at the screen center
 * bounces once per second while a request is pending.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.map.ChoosePointActivity;
import com.dorrerio.carwash.user.uis.dialogs.MapChooseDialog;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.orhanobut.logger.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 查看附近储物柜
 */
public class MapChooseLockerActivity extends BaseSwipeBackActivity implements LocationSource, AMapLocationListener {

    /**
     * The map view must receive the activity's lifecycle calls; initViews, onResume, onPause,
     * onSaveInstanceState and onDestroy forward them to it.
     */
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.img_navigation)
    ImageView imgNavigation;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.tv_door_number)
    TextView tvDoorNumber;
    @BindView(R.id.tv_available_door_number)
    TextView tvAvailableDoorNumber;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.fl_store)
    FrameLayout flStore;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    /**
     * Shows the name of the tip picked in ChoosePointActivity; the next camera stop after the one
     * caused by that pick clears it again.
     */
    @BindView(R.id.et_search_jump)
    TextView etSearchJump;
    /**
     * Used as a carrier between the camera and the query: its tag holds the last camera center as
     * a LatLng, and its text holds the same coordinates so that each change reaches the debounced
     * subscription in initViews.
     */
    @BindView(R.id.tv_point_not_repeat)
    TextView tvPointNotRepeat;
    /**
     * Cleared on every successful location fix.
     */
    @BindView(R.id.et_search)
    AutoCompleteTextView searchText;
    @BindView(R.id.head_root)
    RelativeLayout headRoot;

    /**
     * True when the caller wants a locker returned; it selects the button labels, the navigation
     * icon's visibility, the zoom level and what tv_choose does.
     */
    private boolean chooseLocker;
    /**
     * When non-null, the map starts on this cell's coordinates and every query uses its id and
     * coordinates instead of the camera center.
     */
    private CellEntity cell;

    @Override
    protected String getTitleText() {
        // chooseLocker and cell are set only here, and initViews and initMap read them.
        chooseLocker = getIntent().getBooleanExtra("value_1", false);
        cell = getIntent().getParcelableExtra("value_2");
        return chooseLocker ? "选择寄存柜" : "附近寄存柜";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvChoose.setText(chooseLocker ? "选中" : "查看详情");
        tvDefault.setText(chooseLocker ? "请选择寄存柜" : "请选择附近的寄存柜查看详情");
        imgNavigation.setVisibility(chooseLocker ? View.VISIBLE : View.GONE);

        // Must run before initMap, which takes the AMap object from this view.
        mapView.onCreate(savedInstanceState);
        initMap();
        hideSoftKey(searchText);
        // A burst of camera stops less than 600 ms apart yields one query, for the last center.
        // debounce emits on another scheduler, so the second observeOn brings the callback back to
        // the main thread before it touches views and markers.
        RxTextView.textChanges(tvPointNotRepeat)
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindLifeCycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<CharSequence>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        requestLocker();
                    }
                });

        // Starts in the list state and requests once. With no cell and no camera center stored
        // yet, requestLocker returns without a request, and the first camera stop supplies the
        // query instead.
        nextMode(null, null);
    }

    /**
     * The forced show followed at once by a hide with flags 0 leaves the keyboard closed for the
     * given view. Nothing happens if the input method service is unavailable.
     */
    private void hideSoftKey(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Null in the list state; otherwise the locker whose card is shown. Marker building reads it
     * so the selected locker keeps its highlighted icon when the markers are rebuilt.
     */
    private LockerEntity choosedLocker;

    //已选中寄存柜时取消选中，否则关闭页面
    public synchronized void backToListMode() {
        // In the selected state, back returns to the list state, which also clears and reloads the
        // markers. Only when nothing is selected does it close the page.
        if (choosedLocker != null) {
            nextMode(null, null);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backToListMode();
    }

    //选中寄存柜到进入下一个模式或取消模式回到上一个模式
    public synchronized void nextMode(LockerEntity locker, Marker marker) {
        // The list state clears the selection, removes every locker marker and asks for a fresh
        // list. Because choosedLocker is already null, the rebuilt markers all get the normal
        // icon.
        if (locker == null) {
            //回到未选中状态
            tvDefault.setVisibility(View.VISIBLE);
            flStore.setVisibility(View.GONE);

            this.choosedLocker = null;
            removeOldLockerMarkers();
            requestLocker();
        } else {
            //显示选中的寄存柜
            tvDefault.setVisibility(View.GONE);
            flStore.setVisibility(View.VISIBLE);

            // 地图的一些处理
            resLockerLastMarker(this.choosedLocker, locker);
            this.choosedLocker = locker;
            // marker must be non-null whenever locker is; the marker click listener supplies both.
            marker.setIcon(createChoosedLockerMarkerIcon(locker));
            //选中寄存柜的UI信息
            updateChoosedLockerUI(locker);
        }
    }

    //恢复之前选中的寄存柜的普通图标
    private void resLockerLastMarker(LockerEntity oldChoosedLocker, LockerEntity newChoosedLocker) {
        if (oldChoosedLocker == null) {
            return;
        }
        // Reselecting the same locker leaves its highlighted icon alone.
        if (newChoosedLocker.getLockerId() == oldChoosedLocker.getLockerId()) {
            return;
        }

        // Ids are matched by their string forms, and the loop stops at the first match. If the old
        // locker has no marker in the current set, no icon changes.
        for (Map.Entry<Long, Marker> entry : loackerMarkersMap.entrySet()) {
            if (TextUtils.equals(String.valueOf(entry.getKey()), String.valueOf(oldChoosedLocker.getLockerId()))) {
                //设置之前选中的寄存柜的样式
                Marker oldMarker = entry.getValue();
                oldMarker.setIcon(createNormalLockerMarkerIcon(oldChoosedLocker));
                break;
            }
        }
    }

    //显示当前选中的寄存柜 UI信息
    private void updateChoosedLockerUI(LockerEntity locker) {
        if (locker != null) {
            tvStoreName.setText(locker.getName());
            tvStoreAddress.setText(locker.getIntro() != null ? locker.getIntro() : "");
            tvDoorNumber.setText(String.format("柜门数量：%s", locker.getDoorCount()));
            tvAvailableDoorNumber.setText(String.format("空闲柜门：%s", locker.getUsableCount()));
        }
    }

    /**
     * The cell branch ignores the camera center, so while a cell is set each camera stop still
     * fires a request, but with the same cell parameters.
     */
    private void requestLocker() {
        if (cell != null) {
            //根据小区做查询
            startJumpRepeatAnimation();
            NetService.getInstance().nearLocker(cell.getCellId(), cell.getLongitude(), cell.getLatitude(), true)
                    .compose(this.<PageListEntity<LockerEntity>>bindLifeCycle())
                    .subscribe(new CustomApiCallback<PageListEntity<LockerEntity>>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            closeJumpRepeatAnimation();
                            hideProgress();
                        }

                        @Override
                        public void onNext(PageListEntity<LockerEntity> result) {
                            // getContent may be null; showLockerMarkers then only clears the old
                            // markers.
                            showLockerMarkers(result.getContent());
                            closeJumpRepeatAnimation();
                            hideProgress();
                        }
                    });
        } else {
            //根据地图Point做查询
            LatLng latLng = (LatLng) tvPointNotRepeat.getTag();
            if (latLng == null) {
                return;
            }

            startJumpRepeatAnimation();
            NetService.getInstance().nearLocker(null ,latLng.longitude, latLng.latitude, false)
                    .compose(this.<PageListEntity<LockerEntity>>bindLifeCycle())
                    .subscribe(new CustomApiCallback<PageListEntity<LockerEntity>>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            closeJumpRepeatAnimation();
                            hideProgress();
                        }

                        @Override
                        public void onNext(PageListEntity<LockerEntity> result) {
                            showLockerMarkers(result.getContent());
                            closeJumpRepeatAnimation();
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * Replaces the whole marker set on each reply rather than merging it with the current one.
     */
    private void showLockerMarkers(List<LockerEntity> lockers) {
        //1.把历史的寄存柜MARKER清除
        removeOldLockerMarkers();
        //2.再把新的寄存柜MARKER显示到地图上
        if (lockers != null) {
            for (LockerEntity locker : lockers) {
                MarkerOptions options = createLockerMarkerOptions(locker);
                Marker marker = aMap.addMarker(options);
                // Both maps use the same locker id as key, which lets the marker click listener
                // get from a marker back to its entity.
                loackerMarkersMap.put(locker.getLockerId(), marker);
                lockerEntitysMap.put(locker.getLockerId(), locker);
            }
        }
    }

    //创建寄存柜 marker
    public MarkerOptions createLockerMarkerOptions(LockerEntity locker) {
        BitmapDescriptor markerIcon;
        // Keeps the selection visible across a refresh: for example, when the camera moves while
        // locker 12 is selected, the rebuilt marker for 12 is drawn with the highlighted icon.
        if (choosedLocker != null && choosedLocker.getLockerId() == locker.getLockerId()) {
            markerIcon = createChoosedLockerMarkerIcon(locker);
        } else {
            markerIcon = createNormalLockerMarkerIcon(locker);
        }
        MarkerOptions options = new MarkerOptions()
                .title(String.valueOf(locker.getLockerId()))
                .position(new LatLng(locker.getLatitude(), locker.getLongitude()))
                .anchor(0.5F, 0.5F)
                .draggable(false)
                .visible(true)
                .icon(markerIcon);
        return options;
    }

    //普通样式的寄存柜MARKER
    public BitmapDescriptor createNormalLockerMarkerIcon(LockerEntity locker) {
        // Inflates a fresh layout on each call, fills the name with an empty string when it is
        // null, and rasterizes the view through convertViewToBitmap.
        View contentView = View.inflate(this, R.layout.choose_locker_marker_nor, null);
        TextView tvName = contentView.findViewById(R.id.tv_name);
        tvName.setText(locker.getName() != null ? locker.getName() : "");
        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(contentView));
    }

    //选中样式的寄存柜MARKER
    public BitmapDescriptor createChoosedLockerMarkerIcon(LockerEntity locker) {
        View contentView = View.inflate(this, R.layout.choose_locker_marker_choosed, null);
        TextView tvName = contentView.findViewById(R.id.tv_name);
        tvName.setText(locker.getName() != null ? locker.getName() : "");
        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(contentView));
    }

    /**
     * Each marker is hidden, removed from the map if it is not already removed, and destroyed. The
     * maps are then cleared so that later id lookups find no stale markers.
     */
    private void removeOldLockerMarkers() {
        //1.移除地图上的寄存柜MARKER
        for (Marker oldMarker : loackerMarkersMap.values()) {
            oldMarker.setVisible(false);
            if (!oldMarker.isRemoved()) {
                oldMarker.remove();
            }
            oldMarker.destroy();
        }
        //2.存储MARKER的LinkedHashMap也要清除
        loackerMarkersMap.clear();
        lockerEntitysMap.clear();
    }

    /**
     * Measuring with UNSPECIFIED in both directions lets the view take its natural content size,
     * and the layout at the origin with that size must come before the drawing cache is built.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private AMap aMap;
    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map setup runs only while aMap is unset; the location style and the listeners below
        // are set on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            // 设置定位监听
            aMap.setLocationSource(this);
            // 开启定位图层
            aMap.setMyLocationEnabled(true);

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false); //不显示缩放控件
            uiSettings.setMyLocationButtonEnabled(false); //不显示定位按钮

            //地图中心默认位置
            LatLng centerLatLng = null;
            // Falls back to the location stored by LocationUtils; moveMapToPositon does nothing if
            // that is null.
            if (cell != null) {
                centerLatLng = new LatLng(cell.getLatitude(), cell.getLongitude()); //当前小区的位置
            } else {
                centerLatLng = LocationUtils.getInstance(MapChooseLockerActivity.this).getLocationLatLng();
            }
            moveMapToPositon(centerLatLng);
        }

        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        // Fully transparent stroke and fill hide the accuracy circle around the location icon.
        myLocationStyle.strokeColor(Color.argb(0, 255, 255, 255));
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_current));
        // The location icon follows fixes and rotates without recentering the camera, so camera
        // moves stay under the code's control.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.i("地图移动",
                        String.format("当前点地图中心的点：%s--(%s,%s) \n zoomelevel = %s",
                                cameraPosition.tilt, cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom));
                // The tag must be set before the text, because the text change is what starts the
                // debounced query, and that query reads the tag.
                tvPointNotRepeat.setTag(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                tvPointNotRepeat.setText(String.format("%s,%s", cameraPosition.target.latitude, cameraPosition.target.longitude));

                // After a search pick, onActivityResult sets clearSearchKey to false, so the
                // camera stop caused by its animation keeps the tip name and only resets the flag;
                // any later stop clears the text.
                if (clearSearchKey) {
                    etSearchJump.setText("");
                } else {
                    clearSearchKey = true;
                }
            }
        });

        // 监听地图点击事件
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map leaves the selected state; in the list state taps are ignored.
                if (choosedLocker != null) {
                    backToListMode();
                }
            }
        });

        //地图加载好后添加中心点
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Waits for the map to load because the pin's placement uses the map's projection
                // to find screen pixels.
                addMarkerInScreenCenter();
            }
        });

        // 监听marker 点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Looks up the locker whose id text equals the marker's title. The center pin is
                // not clickable, and a marker without a match selects nothing.
                for (Map.Entry<Long, Marker> entry : loackerMarkersMap.entrySet()) {
                    if (TextUtils.equals(String.valueOf(entry.getKey()), marker.getTitle())) {
                        LockerEntity locker = lockerEntitysMap.get(entry.getKey());
                        nextMode(locker, marker);
                        break;
                    }
                }
                // Returning true consumes the click, so AMap's default marker handling does not
                // run.
                return true;
            }
        });
    }

    //移动到指定位置
    public void moveMapToPositon(LatLng location, float zoom) {
        // Does nothing when the map is not ready or the location is null.
        if (aMap != null && location != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
        }
    }

    private LinkedHashMap<Long, Marker> loackerMarkersMap = new LinkedHashMap<>();
    private LinkedHashMap<Long, LockerEntity> lockerEntitysMap = new LinkedHashMap<>();
    //移动到指定位置
    public void moveMapToPositon(LatLng location) {
        // Uses the cell zoom level when choosing a locker, and the default zoom level otherwise.
        moveMapToPositon(location, chooseLocker ? Constants.MAP_CELL_ZOOM_LEVEL : Constants.MAP_DEFAULT_ZOOM_LEVEL);
    }
    /**
     * Pinned by screen pixels rather than coordinates, so it stays at the view's center while the
     * map pans and marks the point that queries use.
     */
    private Marker locationMarker;
    //在屏幕中心添加一个地图中点大头针
    private void addMarkerInScreenCenter() {
        //获取地图中心点 经纬度
        LatLng latLng = aMap.getCameraPosition().target;
        //把LatLng 转换成 屏幕点
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        //定制MARKER
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapaddress_center)); //地图中心定位点
        //在屏幕中心添加一个Marker
        locationMarker = aMap.addMarker(markerOptions);
        //设置MARKER的屏幕位置
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        //设置MARKER相应图层
        locationMarker.setZIndex(1);
        //MARKER不可点击
        locationMarker.setClickable(false);
    }

    @OnClick({R.id.et_search_jump, R.id.img_navigation, R.id.fl_store, R.id.tv_choose, R.id.btn_location})
    public void onViewClicked(View view) {
        // Returns early when beFastClick reports true.
        if(beFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_location:
                // btnLocation becomes visible only after the first location callback, which sets
                // curLocation in either of its branches.
                moveMapToPositon(curLocation);
                break;
            case R.id.et_search_jump:
                jumpSearchPointAct();
                break;
            case R.id.fl_store:
                if (choosedLocker != null) {
                    startLockerDetailsAct();
                }
                break;
            case R.id.img_navigation:
                navigation();
                break;
            case R.id.tv_choose:
                if (choosedLocker != null) {
                    // In choose mode a locker with no free doors is refused; otherwise it goes
                    // back to the caller under "value_1" with RESULT_OK.
                    if (chooseLocker) {
                        if (choosedLocker.getUsableCount() <= 0) {
                            showToast("没有空闲的柜门，请重新选择");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("value_1", choosedLocker);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        startLockerDetailsAct();
                    }
                }
                break;
        }
    }

    private void startLockerDetailsAct() {
        Bundle bundle = new Bundle();
        // The details page gets only the locker id, under "value_1".
        bundle.putLong("value_1", choosedLocker.getLockerId());
        startActivity(LockerDetailsActivity.class, bundle);
    }

    protected void navigation() {
        if (choosedLocker == null) {
            return;
        }
        // Lets the user pick a map app, then navigates by car to the selected locker's coordinates
        // and name.
        final MapChooseDialog dialog = new MapChooseDialog(this);
        dialog.setOnMapChoosedListener(new MapChooseDialog.OnMapChoosedListener() {
            @Override
            public void onMapChoosed(int mapType, NavigationCache data) {
                openNavigation(mapType, data);
            }
        });
        dialog.show(new NavigationCache(choosedLocker.getLockerId(), choosedLocker.getLongitude(), choosedLocker.getLatitude(), choosedLocker.getName(),
                AFUtil.NavigationType.DRIVE));
    }

    protected void openNavigation(int mapType, NavigationCache data) {
        if (data == null) {
            return;
        } else if (!AFUtil.openMapNavigationByGaode(this, mapType, data.getLongitude(), data.getLatitude(), data.getDestination(), data.getNavigationType())) {
            showToast("请先为手机安装高德地图，百度地图，腾讯地图中的任一地图应用");
        }
    }

    private void jumpSearchPointAct() {
        Bundle bundle = new Bundle();
        // Passes the current text as the initial query only when it differs from the
        // default_search_tex placeholder.
        if (!TextUtils.equals(etSearchJump.getText(), getString(R.string.default_search_tex))) {
            bundle.putString("value_1", etSearchJump.getText().toString());
        }
        // Request code 4006 is matched in onActivityResult.
        startActivityForResult(ChoosePointActivity.class, 4006, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4006 && resultCode == RESULT_OK && data != null) {
            Tip tip = data.getParcelableExtra("value_1");
            searchLatlonPoint = tip.getPoint();
            etSearchJump.setText(tip.getName());
            // Set before the camera animation so that the camera stop it causes keeps the tip name
            // on screen.
            clearSearchKey = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude()),
                    chooseLocker ? Constants.MAP_CELL_ZOOM_LEVEL : Constants.MAP_DEFAULT_ZOOM_LEVEL), Constants.MAP_RESULT_ANIMATE_TIME, null);
        }
    }

    private LatLonPoint searchLatlonPoint;
    private boolean clearSearchKey = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_locker;
    }

    /**
     * Set by activate and cleared by deactivate; while it is set, fixes are forwarded to AMap to
     * draw the location icon.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * 开始定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            // The client is created only once per activation and then reports fixes every 3000 ms
            // in high accuracy mode until deactivate stops it.
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(3000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and drops it, so a later activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //最近的一次定位点,定位失败时为默认位置
    private LatLng curLocation;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // An error code of 0 marks a successful fix.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            LatLng location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            curLocation = location;
            //定位成功回调信息，设置相关消息
            if (mListener != null) {
                // While AMap drives the location layer, only the first fix moves the camera;
                // without a listener, every fix moves it. The first fix moves the camera even when
                // the map started on a cell.
                if (isFirstLocation) {
                    moveMapToPositon(location);
                }
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                moveMapToPositon(location);
            }
            searchText.setText("");
        } else {

            // On a first callback that fails, the camera falls back to the point that FormatUtils
            // derives from Constants.ChengDuCenter, and that point also becomes the target of
            // btnLocation.
            if (isFirstLocation) {
                curLocation = FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter);
                moveMapToPositon(curLocation);
            }

            if (aMapLocation != null) {
                Logger.e(String.format("定位失败:code = %s , info = %s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            } else {
                Logger.e(String.format("定位失败:code = %s , info = %s", "unknown" , "unknown"));
            }

        }

        // Runs after the first callback of either kind: the location button appears and later
        // fixes no longer count as first.
        if (isFirstLocation) {
            btnLocation.setVisibility(View.VISIBLE);
        }
        isFirstLocation = false;
    }

    private boolean isFirstLocation = true;

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // The client can already be null here if deactivate ran earlier.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    //开始中心点的循环跳动动画
    public void startJumpRepeatAnimation() {
        // Stops any running bounce first, so overlapping requests do not stack timers.
        closeJumpRepeatAnimation();
        // interval emits at once and then every 1000 ms; each tick starts one bounce on the main
        // thread, and the lifecycle binding ends the timer along with the activity.
        jumpAnimateSubscribe = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(MapChooseLockerActivity.this.bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        jumpAnimationStart();
                    }
                });
    }

    protected void closeJumpRepeatAnimation() {
        // The field is cleared only when a live subscription was cancelled.
        if (jumpAnimateSubscribe != null && !jumpAnimateSubscribe.isUnsubscribed()) {
            jumpAnimateSubscribe.unsubscribe();
            jumpAnimateSubscribe = null;
        }
    }
    private Subscription jumpAnimateSubscribe;

    /**
     * Converts the pin's position to screen pixels, moves it up by 32 dp, converts the result back
     * to a LatLng, and animates the pin toward that point.
     */
    public void jumpAnimationStart() {
        try {
            if (locationMarker != null) {
                LatLng latLng = locationMarker.getPosition();
                Point startPoint = aMap.getProjection().toScreenLocation(latLng);
                startPoint.y -= ScreenUtil.dp2px(32);
                LatLng endLatLng = aMap.getProjection().fromScreenLocation(startPoint);
                TranslateAnimation translateAnimation = new TranslateAnimation(endLatLng);
                translateAnimation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        if (input <= 0.5)
                            return (float)(0.5f - 2 * (0.5 - input) * (0.5 - input));
                        else
                            return (float)(0.5f - Math.sqrt((input - 0.5f)*(1.5f - input)));
                    }
                });
                // A 500 ms bounce inside each 1000 ms tick leaves the pin at rest for half of
                // every second.
                translateAnimation.setDuration(500);
                locationMarker.setAnimation(translateAnimation);
                locationMarker.startAnimation();
            } else {
                Log.e("ama", "screenMarker is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
