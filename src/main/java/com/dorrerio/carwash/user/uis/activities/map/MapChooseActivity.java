/*
 * Lets the user pick a point on an AMap map and hands its address back to the caller. A marker
 * stays fixed at screen centre, and each finished camera move stores the centre in
 * searchLatlonPoint. Unless the isItemClickAction or isInputKeySearch flag is set, that move then
 * requests a reverse geocode. The result becomes addressEntity and is shown in tvPoi next to the
 * confirm button. A one-shot location fix, typed input tips and the separate ChoosePointActivity
 * search all work by moving the camera, so they share this path. The notClear flag must be set
 * before a move to keep the search texts through the geocode that follows. Confirming returns
 * addressEntity under "value_1" with RESULT_OK.
 */
package com.dorrerio.carwash.user.uis.activities.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.MapAddressEntity;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 地图选点
 */
public class MapChooseActivity extends BaseSwipeBackActivity implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * These view fields are assigned by MapChooseActivity_ViewBinding, which also routes clicks on
     * imgClear, btnLocation, tvSure and etSearchJump to onViewClicked.
     */
    @BindView(R.id.et_search)
    AutoCompleteTextView searchText;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.tv_poi)
    TextView tvPoi;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.et_search_jump)
    TextView etSearchJump;

    /**
     * Set by activate and cleared by deactivate; while non-null, successful fixes are forwarded to
     * the map's location layer instead of moving the camera directly.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMap aMap;
    private boolean isfirstinput = true;           // 首次输入
    private AMapLocationClient mlocationClient;
    /**
     * Null until the map reports it has loaded; before that startJumpAnimation only logs an error.
     */
    private Marker locationMarker; // 选择位置图标
    private GeocodeSearch geocoderSearch;
    /**
     * Point for the next reverse geocode, overwritten by every finished camera move, tip click and
     * location result.
     */
    private LatLonPoint searchLatlonPoint;          // 搜索坐标
    /**
     * Null while a reverse geocode is pending, which hides tvSure and makes confirm do nothing.
     */
    private MapAddressEntity addressEntity;        // 位置实体
    private boolean isFirstLocation = true;        // 是否是首次定位
    private LatLng curLocation;                  // 当前地理位置
    /**
     * One-shot flag: set just before a camera move whose search text should survive, then consumed
     * by geoAddress on the geocode that move triggers.
     */
    private boolean notClear = false;              // 不清理地址信息
    private boolean isInputKeySearch;            // 是否是关键字搜索
    private boolean isItemClickAction;          // 是否来自 Item 点击导致的地图移动

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The MapView only works with forwarded lifecycle calls, starting here and continuing in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        initMap();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-blank change sends its own async tip request, and results arrive in
                // inputtipsListener; blank text sends nothing, so the previous adapter stays in
                // place.
                String newText = s.toString().trim();
                if (newText.length() > 0) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, "");
                    Inputtips inputTips = new Inputtips(MapChooseActivity.this, inputquery);
                    inputquery.setCityLimit(true);
                    inputTips.setInputtipsListener(inputtipsListener);
                    inputTips.requestInputtipsAsyn();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("MY", "setOnItemClickListener");
                // Index i maps straight into autoTips because the adapter strings were built in
                // the same loop and order as that list.
                if (autoTips != null && autoTips.size() > i) {
                    Tip tip = autoTips.get(i);
                    searchLatlonPoint = tip.getPoint();
                    // Set before the move so that the geocode fired when the camera finishes
                    // leaves the chosen tip text in the search box.
                    notClear = true;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatlonPoint.getLatitude(),
                            searchLatlonPoint.getLongitude()), Constants.MAP_DEFAULT_ZOOM_LEVEL));
                    hideSoftKey(searchText);
                }
            }
        });
        // Reverse geocode replies for geoAddress come back to onRegeocodeSearched on this
        // activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        hideSoftKey(searchText);
    }

    private void showCurrentLocation() {
        // An empty entity hides confirm and blanks the address; a filled one shows both and makes
        // the centre marker hop.
        tvSure.setVisibility(MapAddressEntity.isEmpty(addressEntity) ? View.GONE : View.VISIBLE);
        tvPoi.setText(MapAddressEntity.isEmpty(addressEntity) ? "" : addressEntity.getAddress());
        if (!MapAddressEntity.isEmpty(addressEntity)) {
            startJumpAnimation();
            Logger.i(String.format("MapAddress --> %s(%s,%s)", addressEntity.getAddress(),
                    addressEntity.getLongitude(), addressEntity.getLatitude()));
        }
    }

    private void initMap() {
        // The null check keeps map retrieval, the location source and the default camera as
        // one-time setup.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Registering as LocationSource with my-location enabled makes the map call activate,
            // which starts the single fix.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            // 默认成都
            moveMapToPositon(FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter));
        }
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        // The map's own location dot is hidden, so the fixed centre marker is the only pin on
        // screen.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_current));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Geocoding runs only when a move finishes, not on every intermediate camera
                // change while dragging.
                fromLonLatToAddress(cameraPosition);
            }
        });
        // 等待地图初始化完成 重新计算中心位置
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Posted so the marker is placed after layout, when projecting the camera target
                // to screen pixels gives the real centre.
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        addMarkerInScreenCenter();
                    }
                });
            }
        });
    }

    // 位置转地址
    private void fromLonLatToAddress(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        searchLatlonPoint = new LatLonPoint(target.latitude, target.longitude);
        if (!isItemClickAction && !isInputKeySearch) {
            geoAddress();
        }
        // Both flags reset after every finished move, so each one can suppress at most one
        // geocode.
        isInputKeySearch = false;
        isItemClickAction = false;
    }

    // 放置定位点图标
    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        Point point = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapaddress_center)));
        // Pinned by pixels, the marker stays at screen centre while the map moves under it, so the
        // camera target and the marker agree.
        locationMarker.setPositionByPixels(point.x, point.y);
        locationMarker.setZIndex(1f);
        locationMarker.setClickable(false);
    }

    public void startJumpAnimation() {
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            // The hop target sits 64 dp above the marker; with 64 dp at 192 px, a marker at pixel
            // y 800 aims for y 608.
            point.y -= ScreenUtil.dp2px(64);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // The curve starts at 0, peaks at 0.5 at mid-time, meaning half the 64 dp
                        // offset, and falls back to 0, so the marker lands where it started. For
                        // example, an input of 0.25 gives 0.375, and an input of 0.75 gives about
                        // 0.067.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(500);
            //设置动画
            locationMarker.setAnimation(animation);
            //开始动画
            locationMarker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    public void geoAddress() {
        // A move that set notClear keeps both search texts once; any other move clears them.
        if (notClear) {
            notClear = false;
        } else {
            searchText.setText("");
            etSearchJump.setText("");
        }
        if (searchLatlonPoint != null) {
            // 1000 is the search radius in metres around the point, and AMAP states the point is
            // in AMap coordinates.
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 1000, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
            // The previous entity is dropped before the reply arrives, so confirm is hidden and
            // cannot submit the old point.
            addressEntity = null;
            showCurrentLocation();
        }
    }

    @OnClick({R.id.img_clear, R.id.tv_sure, R.id.btn_location, R.id.et_search_jump})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_clear:
                searchText.setText("");
                etSearchJump.setText("");
                break;
            case R.id.et_search_jump:
                jumpSearchPointAct();
                break;
            case R.id.btn_location:
                // curLocation stays null until the first location callback, which is also when
                // btnLocation becomes visible.
                if (curLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLocation, Constants.MAP_DEFAULT_ZOOM_LEVEL));
                }
                break;
            case R.id.tv_sure:
                // While a geocode is pending, addressEntity is null and this click does nothing.
                if (!MapAddressEntity.isEmpty(addressEntity)) {
                    Intent intent = new Intent();
                    intent.putExtra("value_1", addressEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void jumpSearchPointAct() {
        Bundle bundle = new Bundle();
        // The placeholder text is not passed on, so the search screen gets a "value_1" extra only
        // when a real place name is shown.
        if (!TextUtils.equals(etSearchJump.getText(), getString(R.string.default_search_tex))) {
            bundle.putString("value_1", etSearchJump.getText().toString());
        }
        // Request code 4006 pairs this launch with the check in onActivityResult.
        startActivityForResult(ChoosePointActivity.class, 4006, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4006 && resultCode == RESULT_OK && data != null) {
            Tip pointTip = data.getParcelableExtra("value_1");
            // 设置输入搜索框
            LatLonPoint latLonPoint = pointTip.getPoint();
            etSearchJump.setText(pointTip.getName());
            // Keeps the chosen name in etSearchJump through the geocode that fires when the
            // animated move ends.
            notClear = true;
            // 地图动画移动
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(),
                    latLonPoint.getLongitude()), Constants.MAP_DEFAULT_ZOOM_LEVEL), Constants.MAP_RESULT_ANIMATE_TIME, null);
        }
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
        // Tears down the location client so no fix is delivered while the activity is paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On failure or a null fix, the location falls back to the fixed default centre, so the
        // location button always has a target. The camera moves there only on the first result.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            LatLng currentLatLng = new LatLng(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude());
            searchLatlonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
            curLocation = currentLatLng;
            // Without a listener, the map is not tracking location, so the camera jumps to every
            // successful fix.
            if (mListener != null) {
                if (isFirstLocation) {
                    // 移动到目标地址
                    moveMapToPositon(currentLatLng);
                }
                // Feeds the map's location layer, whose dot stays hidden because of the style set
                // in initMap.
                mListener.onLocationChanged(aMapLocation);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, Constants.MAP_DEFAULT_ZOOM_LEVEL));
            }
            isInputKeySearch = false;
            // The search box is cleared on every location result, whether it succeeds or fails.
            searchText.setText("");
        } else {
            LatLng currentLatLng = FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter);
            searchLatlonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
            curLocation = currentLatLng;
            if (isFirstLocation) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, Constants.MAP_DEFAULT_ZOOM_LEVEL));
            }
            isInputKeySearch = false;
            searchText.setText("");
            if (isFirstLocation) {     // 移动到目标地址 默认成都
                curLocation = FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter);
                moveMapToPositon(curLocation);
            }
            if (aMapLocation != null) {
                Logger.e(String.format("定位失败:code = %s , info = %s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            } else {
                Logger.e("定位失败:code = unknown , info = unknown");
            }
        }
        // The location button appears only once a result exists, so its click handler always finds
        // a curLocation.
        btnLocation.setVisibility(View.VISIBLE);
        isFirstLocation = false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // One client is built per activation; deactivate nulls it, so the next activate starts a
        // fresh single fix.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // Once-location mode delivers a single result per startLocation, so onLocationChanged
            // runs once for each activation.
            mLocationOption.setOnceLocation(true);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始单次定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            // The client is destroyed here, not just stopped, so it cannot be restarted; this is
            // why the field is nulled below.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        hideProgress();
        // 1000 is the AMap success code; any other code only shows a toast and leaves
        // addressEntity null, so confirm stays hidden.
        if (rCode == 1000) {
            if (searchLatlonPoint != null && regeocodeResult != null &&
                    regeocodeResult.getRegeocodeAddress() != null &&
                    regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                String addressName = address.getFormatAddress();
                // Removes the province, city and district prefix.
                // String.replace does not use patterns. For example, "ProvCityDistRoad 5"
                // with parts "Prov", "City" and "Dist" gives "Road 5". An empty result falls back
                // to the full address.
                String regionPrefix = String.format("%s%s%s", address.getProvince(), address.getCity(),
                        address.getDistrict());
                String name = addressName.replace(regionPrefix, "");
                // Coordinates are taken from the query rather than the current map centre, so a
                // late reply still describes the point it was asked about.
                LatLonPoint queryPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                addressEntity = new MapAddressEntity(TextUtils.isEmpty(name) ? addressName : name,
                        queryPoint.getLongitude(),
                        queryPoint.getLatitude(), address.getAdCode());
                showCurrentLocation();
            }
        } else {
            showToast(String.format("error %s", rCode));
        }
    }

    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {
                List<Tip> list = new ArrayList<>();
                List<String> listString = new ArrayList<>();
                for (Tip tip : tipList) {
                    // Tips without a point are dropped because a click needs coordinates; list and
                    // listString grow together, so positions stay aligned.
                    if (tip.getPoint() != null) {
                        list.add(tip);
                        listString.add(tip.getName());
                    }
                }
                autoTips = list;
                ArrayAdapter<String> aAdapter = new ArrayAdapter<>(
                        getApplicationContext(),
                        R.layout.route_inputs, listString);
                searchText.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
                // Only the first successful reply opens the dropdown explicitly; later replies
                // just replace the adapter.
                if (isfirstinput) {
                    isfirstinput = false;
                    searchText.showDropDown();
                }
            } else {
                showToast(String.format("erroCode %s", rCode));
            }
        }
    };

    private List<Tip> autoTips;                     // 自动搜索

    public void moveMapToPositon(LatLng positon) {
        moveMapToPositon(positon, Constants.MAP_DEFAULT_ZOOM_LEVEL);
    }

    public void moveMapToPositon(LatLng positon, float zoom) {
        // A null map or position makes the move a no-op.
        if (aMap != null && positon != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positon, zoom));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_map_choose;
    }

    @Override
    protected String getTitleText() {
        return "选取定位";
    }
}
