/*
 * Lets the user pick a residential cell on a map and then either return it to the caller or go on
 * to order confirmation. Whenever the camera stops, its centre is stored as a tag and as text on
 * tvPointNotRepeat. Changes to that text are debounced and call requestCell, which fetches nearby
 * cells and redraws them as markers held in two maps keyed by cell id. Tapping a marker selects
 * its cell, swaps the icons and fills the detail panel. Tapping the map or pressing back clears
 * the selection. A one-shot location fix supplies curLocation, which is used for distances, the
 * locate button and the order screen.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.dorrerio.carwash.user.entities.CreateOrderSuccEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.map.ChoosePointActivity;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.orhanobut.logger.Logger;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements LocationSource so the map calls activate and deactivate when my-location is enabled
 * or disabled, and AMapLocationListener so the location client's fixes arrive in
 * onLocationChanged.
 */
public class MapChooseCellActivity extends BaseSwipeBackActivity implements LocationSource, AMapLocationListener {


    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.et_search_jump)
    TextView etSearchJump;
    @BindView(R.id.tv_sure_choose)
    TextView tvSureChoose;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.tv_cell_name_1)
    TextView tvCellName1;
    @BindView(R.id.tv_cell_address_1)
    TextView tvCellAddress1;
    @BindView(R.id.ll_choose_cell_1)
    LinearLayout llChooseCell1;

    @BindView(R.id.head_root)
    RelativeLayout headRoot;
    @BindView(R.id.et_search)
    AutoCompleteTextView searchText;
    private AMap aMap;
    /**
     * Non-null only between activate and deactivate; while set, successful fixes are forwarded to
     * it so the map can draw the location marker.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and set back to null in deactivate, so a later activate builds a
     * fresh client.
     */
    private AMapLocationClient mlocationClient;
    /**
     * onCameraChangeFinish clears the search label unless this is false; onActivityResult sets it
     * false so the chosen place name survives the next camera stop, after which it is reset to
     * true.
     */
    private boolean clearSearchKey = true;

    /**
     * Its tag holds the LatLng of the map centre and its text holds the same point as "lat,lng";
     * changes to the text drive the debounced cell request in initViews.
     */
    @BindView(R.id.tv_point_not_repeat)
    TextView tvPointNotRepeat;
    /**
     * Last successful fix, or the default centre after a failed first fix; it stays null until the
     * first callback, and moveMapToPositon ignores null.
     */
    private LatLng curLocation;

    /**
     * Stays true until the first location callback, whether it succeeds or fails.
     */
    private boolean isFirstLocation = true;

    private LatLonPoint searchLatlonPoint;
    /**
     * Marker pinned to the screen centre once the map has loaded; it is the target of the bounce
     * animation.
     */
    private Marker locationMarker;

    /**
     * Subscription for the repeating bounce; it is null whenever no bounce is running.
     */
    private Subscription jumpAnimateSubscribe;

    /**
     * Filled together with cellEntitysMap in showCellMarkers and cleared together in
     * removeOldCellMarkers, so both always hold the same ids; insertion order follows the server
     * list, and a repeated id keeps the later entry.
     */
    private LinkedHashMap<Long, Marker> cellMarkersMap = new LinkedHashMap<>();
    private LinkedHashMap<Long, CellEntity> cellEntitysMap = new LinkedHashMap<>();
    /**
     * Null means list mode; non-null means a cell is highlighted and the detail panel is showing.
     */
    private CellEntity selectCell;

    private String arriveType;
    private String orderType;
    private boolean chooseCell;


    @Override
    protected String getTitleText() {
        // The three intent extras are read here, so these fields are set only once the title has
        // been requested.
        arriveType = getIntent().getStringExtra("value_1");
        orderType = getIntent().getStringExtra("value_2");
        chooseCell = getIntent().getBooleanExtra("value_3", false);

        return "选择小区";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_cell;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        // The check keeps a second register call from being made, because EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initMap();

        hideSoftKey(searchText);


        // Each text change marks a new camera centre. Debouncing for 600 ms collapses a burst of
        // camera stops into one request: stops at t=0 and t=400 ms give a single requestCell near
        // t=1000 ms, using the latest tag.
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
                        requestCell();
                    }
                });

        // Starts in list mode; requestCell returns at once here because the tag stays null until
        // the first camera stop.
        nextMode(null, null);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * With nothing selected, back finishes the screen; otherwise it only leaves the selection and
     * refetches cells around the current centre.
     */
    public synchronized void backToListMode() {
        if (selectCell == null) {
            this.finish();
        } else {
            nextMode(null, null);
        }
    }

    @Override
    public void onBackPressed() {
        backToListMode();
    }

    /**
     * A null entity means list mode: the panel is hidden, the selection and markers are cleared
     * and cells are refetched. A non-null entity requires its marker, whose icon is switched to
     * the chosen style.
     */
    public synchronized void nextMode(CellEntity toLocationEntity, Marker marker) {
        if (toLocationEntity == null) {// 清空再次搜索
            tvDefault.setVisibility(View.VISIBLE);
            llChooseCell1.setVisibility(View.GONE);
            selectCell = null;
            removeOldCellMarkers();
            requestCell();
        } else {
            tvDefault.setVisibility(View.GONE);
            llChooseCell1.setVisibility(View.VISIBLE);
            tvSureChoose.setVisibility(View.VISIBLE);

            // Must run before selectCell is reassigned, because it needs the previous selection to
            // restore that cell's normal icon.
            resCellLastMarker(selectCell, toLocationEntity);


            selectCell = toLocationEntity;
            marker.setIcon(createChoosedCellMarkerIcon(toLocationEntity));
            updatechoosedCellUI(toLocationEntity);
        }

    }

    /**
     * 当前selectCell标记回复普通状态
     */
    private void resCellLastMarker(CellEntity selectCell, CellEntity toLocationEntity) {
        if (selectCell == null) {
            return;
        }
        if (toLocationEntity.getCellId() == selectCell.getCellId()) {
            return;
        }
        Set<Map.Entry<Long, Marker>> entrys = cellMarkersMap.entrySet();
        for (Map.Entry<Long, Marker> entry : entrys) {
            if (TextUtils.equals(String.valueOf(entry.getKey()), String.valueOf(selectCell.getCellId()))) {
                Marker currStateMarker = entry.getValue();
                currStateMarker.setIcon(createNorCellMarkerIcon(selectCell));
                break;
            }
        }
    }

    /**
     * Shows "address • distance", where the distance is the straight-line length in metres from
     * curLocation to the cell, formatted by FormatUtils.
     */
    private void updatechoosedCellUI(CellEntity selectCell) {
        tvCellName1.setText(selectCell.getName());
        tvCellAddress1.setText(String.format("%s • %s",
                selectCell.getAddress(),
                FormatUtils.getInstance().getDistance(
                        AMapUtils.calculateLineDistance(curLocation,
                                new LatLng(selectCell.getLatitude(), selectCell.getLongitude())))
        ));
    }


    /**
     * Reads the centre from the tag, not the text, and passes longitude before latitude to
     * nearCell. The bounce animation runs until either callback stops it.
     */
    private void requestCell() {
        LatLng latLng = (LatLng) tvPointNotRepeat.getTag();

        if (latLng == null) {
            return;
        }
        startJumpRepeatAnimation();
        NetService.getInstance()
                .nearCell(latLng.longitude, latLng.latitude)
                .compose(this.bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<CellEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        closeJumpRepeatAnimation();
                        hideProgress();
                    }

                    @Override
                    public void onNext(PageListEntity<CellEntity> cellEntityPageListEntity) {

                        // Replaces every cell marker with the new page content.
                        showCellMarkers(cellEntityPageListEntity.getContent());

                        closeJumpRepeatAnimation();
                        hideProgress();
                    }
                });
    }


    /**
     * Old markers are removed first, so a null content leaves the map with no cell markers. Each
     * marker's title is its cell id, which onMarkerClick uses to find the entity again.
     */
    private void showCellMarkers(List<CellEntity> content) {
        removeOldCellMarkers();
        if (content == null) {
            return;
        }
        for (CellEntity entity : content) {
            MarkerOptions options = createCellMarkerOptions(entity);
            Marker curMarker = aMap.addMarker(options);
            cellMarkersMap.put(entity.getCellId(), curMarker);// 用于checked标记的更新
            cellEntitysMap.put(entity.getCellId(), entity);// 详细信息
        }

    }


    public MarkerOptions createCellMarkerOptions(CellEntity entity) {
        BitmapDescriptor descriptor;
        // Keeps the chosen icon on the selected cell when markers are rebuilt after the camera
        // moves while a cell is selected.
        if (selectCell != null && selectCell.getCellId() == entity.getCellId()) {
            descriptor = createChoosedCellMarkerIcon(entity);// 已经选择的
        } else {
            descriptor = createNorCellMarkerIcon(entity);
        }


        // The title carries the cell id as a string for lookup on click, and the 0.5/0.5 anchor
        // centres the icon on the cell's coordinate.
        MarkerOptions options = new MarkerOptions()
                .title(String.valueOf(entity.getCellId()))
                .position(new LatLng(entity.getLatitude(), entity.getLongitude()))
                .anchor(0.5f, 0.5f)// 关联定位点的中心
                .draggable(false)// 不可拖拽
                .visible(true)
                .icon(descriptor);
        return options;
    }

    /**
     * Renders the normal marker: a null name shows as empty, and the locker or face drawable
     * follows hasLocker. createChoosedCellMarkerIcon differs only in its layout and drawables.
     */
    private BitmapDescriptor createNorCellMarkerIcon(CellEntity entity) {
        View view = View.inflate(this, R.layout.choose_cell_marker_nor, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.getName() != null ? entity.getName() : "");
        ((ImageView) view.findViewById(R.id.img_icon))
                .setImageResource(entity.isHasLocker() ? R.drawable.ic_cell_locker_nor : R.drawable.ic_cell_face_nor);
        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
    }

    private BitmapDescriptor createChoosedCellMarkerIcon(CellEntity entity) {
        View view = View.inflate(this, R.layout.choose_cell_marker_choosed, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.getName() != null ? entity.getName() : "");
        ((ImageView) view.findViewById(R.id.img_icon))
                .setImageResource(entity.isHasLocker() ? R.drawable.ic_cell_locker_sec : R.drawable.ic_cell_face_sec);
        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
    }


    /**
     * Each marker is hidden, removed if still on the map, then destroyed; clearing both maps
     * afterwards keeps clicks from resolving to dead markers.
     */
    private void removeOldCellMarkers() {
        Collection<Marker> values = cellMarkersMap.values();
        for (Marker m : values) {
            m.setVisible(false);
            if (!m.isRemoved()) {
                m.remove();
            }
            m.destroy();
        }
        cellEntitysMap.clear();
        cellMarkersMap.clear();
    }


    /**
     * The inflated view is not attached to a window, so it has no size until measured and laid
     * out. Measuring with UNSPECIFIED lets it take its natural size before its drawing cache is
     * read as the bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;

    }


    /**
     * The first call takes the map, makes this activity the location source, enables my-location
     * (which leads the map to call activate), hides the built-in zoom and locate buttons and jumps
     * to LocationUtils' stored point. The style and listeners below are set on every call.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setMyLocationButtonEnabled(false);


            moveMapToPositon(LocationUtils.getInstance(this).getLocationLatLng());
        }

        MyLocationStyle myLocationStyle;
        myLocationStyle = aMap.getMyLocationStyle();//初始化定位蓝点样式类

        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        }
        // 透明的边框和填充色
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.radiusFillColor(0x00FFFFFF);

        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_current));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);


        aMap.setMyLocationStyle(myLocationStyle);


        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.i("地图移动", String.format("当前点地图中心的点：%s--(%s,%s) \n zoomelevel = %s",
                        cameraPosition.tilt,
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude,
                        cameraPosition.zoom));
                // The tag is set before the text so that anything reacting to the text change
                // reads the new centre.
                tvPointNotRepeat.setTag(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                tvPointNotRepeat.setText(String.format("%s,%s", cameraPosition.target.latitude, cameraPosition.target.longitude));
                // A camera stop from panning clears the search label; a stop right after a search
                // result keeps it once.
                if (clearSearchKey) {
                    etSearchJump.setText("");
                } else {
                    clearSearchKey = true;
                }
            }
        });

        // Only leaves selection mode; with nothing selected a map tap does nothing, so it never
        // finishes the screen.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (selectCell != null) {
                    backToListMode();
                }
            }
        });
        // The centre marker waits for the map to load because it needs a valid projection to turn
        // the camera target into pixels.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
        // Matches the tapped marker's title against each cell id string; a marker with no match is
        // ignored. Returning true consumes the tap, which suppresses the map's default marker
        // handling.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Set<Map.Entry<Long, Marker>> entrys = cellMarkersMap.entrySet();
                for (Map.Entry<Long, Marker> entry : entrys) {
                    if (TextUtils.equals(String.valueOf(entry.getKey()), marker.getTitle())) {
                        CellEntity toLocationEntity = cellEntitysMap.get(entry.getKey());
                        nextMode(toLocationEntity, marker);
                        break;
                    }
                }
                return true;
            }
        });

    }


    /**
     * 移动地图到指定中心点
     */
    public void moveMapToPositon(LatLng startPosition, float zoomLevel) {
        // Moves instantly without animation, and does nothing when the map or the position is
        // null.
        if (aMap != null && startPosition != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPosition, zoomLevel));
        }

    }

    public void moveMapToPositon(LatLng startPosition) {
        moveMapToPositon(startPosition, Constants.MAP_CELL_ZOOM_LEVEL);
    }


    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // The camera target is turned into screen pixels and the marker is fixed there with
        // setPositionByPixels, so it stays at the screen centre while the map pans. Z-index 1
        // draws it above markers with a lower z-index, and it cannot be clicked.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapaddress_center)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1);
        locationMarker.setClickable(false);

    }

    public void startJumpRepeatAnimation() {
        // Cancels any running bounce first so two intervals never overlap. The interval fires at
        // once and then every 1000 ms on the main thread, each tick starting a 500 ms bounce, and
        // it is bound to the lifecycle.
        closeJumpRepeatAnimation();
        jumpAnimateSubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(this.<Long>bindLifeCycle())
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
        // 关闭动画
        if (jumpAnimateSubscribe != null && !jumpAnimateSubscribe.isUnsubscribed()) {
            jumpAnimateSubscribe.unsubscribe();
            jumpAnimateSubscribe = null;
        }
    }

    /**
     * The bounce target is the point 32 dp above the marker on screen, converted back to map
     * coordinates. The interpolator returns 0 at input 0, 0.5 at input 0.5 and 0 again at input 1
     * (0.375 at 0.25, about 0.067 at 0.75). So the marker rises about 16 dp and lands back where
     * it started. Any exception is only printed, so one failed tick does not stop later ones.
     */
    public void jumpAnimationStart() {

        try {
            if (locationMarker != null) {
                LatLng latLng = locationMarker.getPosition();
                Point point = aMap.getProjection().toScreenLocation(latLng);
                point.y -= ScreenUtil.dp2px(32);
                LatLng shadowLatlng = aMap.getProjection().fromScreenLocation(point);
                TranslateAnimation translateAnimation = new TranslateAnimation(shadowLatlng);
                Interpolator interpolator = new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return (float) (input <= 0.5 ? (0.5 - 2 * (0.5 - input) * (0.5 - input)) : (0.5 - Math
                                .sqrt((input - 0.5f) * (1.5f - input))));
                    }
                };


                translateAnimation.setInterpolator(interpolator);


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


    @OnClick({R.id.btn_location, R.id.et_search_jump, R.id.tv_sure_choose, R.id.img_clear})
    public void onViewClicked(View view) {
        // When beFastClick reports a rapid repeat, the click is dropped.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_location:
                // Does nothing before the first location callback, because curLocation is still
                // null then.
                moveMapToPositon(curLocation);
                break;
            case R.id.et_search_jump:
                jumpSearchPointAct();
                break;
            case R.id.img_clear:
                break;
            case R.id.tv_sure_choose:
                // Confirm does nothing without a selection. With the chooseCell extra set, the
                // cell is returned as the result; otherwise the order screen opens.
                if (null != selectCell) {
                    if (chooseCell) {
                        Intent intent = new Intent();
                        intent.putExtra("value_1", selectCell);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        startSureOrderActivity();
                    }
                }

                break;
        }
    }

    private void startSureOrderActivity() {
        // A cell id of 0 is treated the same as no selection.
        if (selectCell == null || selectCell.getCellId() == 0) {
            showToast("请先选择小区");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("value_1", arriveType);
        bundle.putString("value_2", orderType);
        bundle.putParcelable("value_3", selectCell);
        bundle.putParcelable("value_4", curLocation);
        startActivity(SureCarOrderActivity.class, bundle);
    }


    private void jumpSearchPointAct() {
        Bundle bundle = new Bundle();
        // The current label is passed as the initial query unless it still shows the default hint
        // text; request code 4006 is matched in onActivityResult.
        if (!TextUtils.equals(etSearchJump.getText(), getString(R.string.default_search_tex))) {
            bundle.putString("value_1", etSearchJump.getText().toString());
        }
        startActivityForResult(ChoosePointActivity.class, 4006, bundle);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 4006 with data is handled. The label shows the place name
        // and the camera animates to the point; when it stops, onCameraChangeFinish stores the new
        // centre and a refetch follows.
        if (requestCode == 4006 && resultCode == RESULT_OK && null != data) {
            Tip tip = data.getParcelableExtra("value_1");
            searchLatlonPoint = tip.getPoint();
            etSearchJump.setText(tip.getName());
            clearSearchKey = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude()), Constants.MAP_CELL_ZOOM_LEVEL), Constants.MAP_RESULT_ANIMATE_TIME, null);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is created only once and asks for a single high-accuracy fix, so
        // onLocationChanged normally fires once per activation.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //单次定位,高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered and the map and location client are released before the base
        // class tears the activity down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be given each lifecycle event by the activity; onPause and
        // onSaveInstanceState below do the same.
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

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client, then clears the field so the next activate creates a new
        // one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success. On the first fix the camera moves there; if no listener is
        // set, every fix moves it. A failed first fix falls back to Constants.ChengDuCenter, and
        // later failures are only logged.
        if (amapLocation != null
                && amapLocation.getErrorCode() == 0) {
            curLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (null != mListener) {
                if (isFirstLocation)
                    moveMapToPositon(curLocation);
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                moveMapToPositon(curLocation);
            }

            curLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            searchText.setText("");

        } else {
            if (isFirstLocation) {
                //首次定位失败,使用默认经纬度
                curLocation = FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter);
                moveMapToPositon(curLocation);
            }
            if (amapLocation != null) {
                Logger.e(String.format("定位失败:code = %s , info = %s", amapLocation.getErrorCode(), amapLocation.getErrorInfo()));
            } else {
                Logger.e(String.format("定位失败:code = %s , info = %s", "unknown", "unknown"));
            }

        }
        // The locate button appears after the first callback whatever its outcome, because the
        // flag is cleared right after.
        if (isFirstLocation)
            btnLocation.setVisibility(View.VISIBLE);
        isFirstLocation = false;
    }


    /**
     * Any CreateOrderSuccEntity posted on EventBus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(CreateOrderSuccEntity orderEntity) {
        finish();
    }
}
