/*
 * Shows a map of a single navigation target (a locker), tracks the device position and runs a
 * route search from each position fix to the target. init reads the target from the arguments and
 * sets up the map. Enabling my-location makes the map call activate, which starts periodic fixes
 * into onLocationChanged. A successful drive route result passes its distance to
 * requestTargetLockerInfo. That method fetches the locker details once, draws the destination
 * marker and fills the info panel, then reuses the cached details on later fixes. The fragment's
 * lifecycle callbacks must be forwarded to the MapView.
 */
package com.dorrerio.carwash.user.uis.fragments.order.car;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.LockerDetailsEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.MapChooseDialog;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.orhanobut.logger.Logger;

/**
 * Acts as the map's LocationSource, the location client's listener and the route search listener,
 * so all three kinds of SDK callbacks land on this one instance.
 */
public class NavigationFragment extends BaseFragment implements LocationSource, AMapLocationListener,
        RouteSearch.OnRouteSearchListener {

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.tv_target_name)
    TextView tvTargetName;
    @BindView(R.id.tv_target_info)
    TextView tvTargetInfo;
    @BindView(R.id.tv_door_count)
    TextView tvDoorCount;
    @BindView(R.id.tv_door_free)
    TextView tvDoorFree;
    @BindView(R.id.tv_call_service)
    TextView tvCallService;

    protected AMap aMap;
    /**
     * Set by the map in activate and cleared in deactivate; while non-null, good fixes go to it so
     * the map draws the location dot, otherwise the camera follows the fix.
     */
    protected OnLocationChangedListener mListener;
    protected AMapLocationClient mlocationClient;
    /**
     * Never null after init, because a default is substituted when no argument was passed.
     */
    private NavigationCache target;
    /**
     * Cached after the first successful request; once set, later route results only refresh the
     * distance text and make no network call.
     */
    private LockerDetailsEntity lockerDetails;
    protected RouteSearch mRouteSearch;
    protected Marker locationMarker;
    protected Marker destinationMarker;
    /**
     * Stays true only until the first onLocationChanged call, whatever its outcome, so the
     * fallback to the target position can run at most once.
     */
    protected boolean isFirstLocation = true;
    /**
     * Null until the first callback, then the last good fix or the fallback target position; read
     * by the location button and used to detect the first good fix.
     */
    protected LatLng curLocation;
    /**
     * Route results arrive every few seconds, so this flag stops overlapping detail requests; both
     * callbacks reset it so a later result can retry.
     */
    private boolean isRequestingLocker;

    public static NavigationFragment newInstance(NavigationCache target) {
        Bundle args = new Bundle();
        NavigationFragment fragment = new NavigationFragment();
        // A null target leaves the key absent, and init then builds the default target.
        if (target != null) {
            args.putParcelable("value_1", target);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The key must match the one written in newInstance, or init falls back to the default
        // target.
        target = (NavigationCache) (getArguments() != null ? getArguments().getParcelable("value_1") : null);
        if (target == null) {
            // The default has zeros for its numeric arguments, an empty string and drive mode, so
            // later code can read the target without a null check.
            target = new NavigationCache(0, 0, 0, "", AFUtil.NavigationType.DRIVE);
        }
        // The MapView must receive onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    protected void initMap() {
        // Only the first call binds the map and its controls; the location style below is
        // reapplied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            // Because this fragment is the location source, enabling my-location makes the map
            // call activate.
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            // The built-in button is hidden; btn_location recentres on curLocation instead.
            uiSettings.setMyLocationButtonEnabled(false);
            // The camera starts on the target until a fix arrives.
            moveMapToPositon(new LatLng(target.getLatitude(), target.getLongitude()));
        }
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        // 透明的白色，隐藏定位精度圈
        myLocationStyle.strokeColor(16777215);
        myLocationStyle.radiusFillColor(16777215);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_dot));
        // With this type the dot rotates but the camera is not recentred on each fix, so framing
        // set by showTwoPointArea or the user stays put.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    /**
     * Takes a formatted route length. It has three outcomes: cached details only update the text,
     * a request in flight drops this distance until the next fix, otherwise details are requested.
     */
    private void requestTargetLockerInfo(String distance) {
        if (target == null) {
            return;
        }
        if (lockerDetails != null) {
            tvTargetInfo.setText(String.format("%s · %s", lockerDetails.getAddress(), distance));
            return;
        }
        if (isRequestingLocker) {
            return;
        }
        isRequestingLocker = true;
        // The dialog is hidden in both the error and the success callback.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().lockerDetails(target.getTargetId())
                .compose(this.<LockerDetailsEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<LockerDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException exception) {
                        // Reset so the next route result can retry the request.
                        isRequestingLocker = false;
                        showToast(exception.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(LockerDetailsEntity lockerDetailsEntity) {
                        // Cleared before the null check so a null response does not block requests
                        // on later fixes.
                        isRequestingLocker = false;
                        if (lockerDetailsEntity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // From now on calls take the early return above, so the marker and the
                        // info panel are built only once.
                        lockerDetails = lockerDetailsEntity;
                        showDestinationMarker(lockerDetailsEntity);
                        showTargetInfo(lockerDetailsEntity);
                        // Same "address · distance" format as the cached branch, so the text looks
                        // the same on the first and later fixes.
                        tvTargetInfo.setText(String.format("%s · %s", lockerDetailsEntity.getAddress(), distance));
                        hideProgress();
                    }
                });
    }

    private void showTargetInfo(LockerDetailsEntity lockerDetailsEntity) {
        tvTargetName.setText(lockerDetailsEntity.getName());
        tvDoorCount.setText(String.format("柜门数量：%s", lockerDetailsEntity.getDoorCount()));
        tvDoorFree.setText(String.format("空闲柜门：%s", lockerDetailsEntity.getUsableCount()));
    }

    protected void showDestinationMarker(LockerDetailsEntity lockerDetailsEntity) {
        LatLng latLng = new LatLng(lockerDetailsEntity.getLatitude(), lockerDetailsEntity.getLongitude());
        destinationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                .anchor(0.5f, 0.5f)
                .draggable(false).visible(true)
                .icon(createLockerMarkerIcon(lockerDetailsEntity)));
    }

    /**
     * Inflates the marker layout, sets the locker name (empty when null) and renders the view into
     * a bitmap the map can use as an icon.
     */
    public BitmapDescriptor createLockerMarkerIcon(LockerDetailsEntity entity) {
        View view = View.inflate(getContext(), R.layout.choose_locker_marker_choosed, null);
        TextView tvName = view.findViewById(R.id.tv_name);

        tvName.setText(entity.getName() != null ? entity.getName() : "");

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
        return bitmapDescriptor;
    }

    /**
     * The inflated view has no parent or window, so it is measured with UNSPECIFIED specs to take
     * its natural size and laid out at that size before its drawing cache can hold pixels.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    public void moveMapToPositon(LatLng latLng) {
        moveMapToPositon(latLng, Constants.MAP_DEFAULT_ZOOM_LEVEL);
    }

    /**
     * Does nothing while the map is not ready or the position is null, e.g. the location button
     * tapped before any fix or fallback.
     */
    public void moveMapToPositon(LatLng latLng, float zoom) {
        if (aMap != null && latLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
            aMap.moveCamera(cameraUpdate);
        }
    }

    @OnClick({R.id.btn_location, R.id.img_navigation, R.id.tv_call_service})
    public void onViewClicked(View view) {
        // Returns early when beFastClick reports a rapid repeat tap.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_location:
                moveMapToPositon(curLocation);
                break;
            case R.id.img_navigation:
                navigation();
                break;
            case R.id.tv_call_service:
                // Calling service does nothing until the locker details have loaded.
                if (lockerDetails == null) {
                    return;
                }
                if (!TextUtils.isEmpty(lockerDetails.getServiceTel())) {
                    AFUtil.toCall(getContext(), lockerDetails.getServiceTel());
                } else {
                    showToast("没有获取到客服电话");
                }
                break;
        }
    }

    /**
     * The dialog reports the chosen map type and target, and openNavigation then launches that
     * external map app.
     */
    protected void navigation() {
        if (getContext() == null || target == null) {
            return;
        }
        MapChooseDialog chooseDialog = new MapChooseDialog(getContext());
        chooseDialog.setOnMapChoosedListener(new MapChooseDialog.OnMapChoosedListener() {
            @Override
            public void onMapChoosed(int type, NavigationCache target) {
                openNavigation(type, target);
            }
        });
        chooseDialog.show(target);
    }

    protected void openNavigation(int mapType, NavigationCache target) {
        if (getContext() == null || target == null) {
            return;
        }
        // The helper returns false when the chosen map app could not be opened, which triggers the
        // install prompt toast.
        if (!AFUtil.openMapNavigationByGaode(getContext(), mapType, target.getLongitude(),
                target.getLatitude(), target.getDestination(), target.getNavigationType())) {
            showToast("请先为手机安装高德地图，百度地图，腾讯地图中的任一地图应用");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Null checks because the view binding may already be cleared; the location client is
        // destroyed here too in case deactivate never ran.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state goes into the same bundle that init later hands to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    /**
     * Creates the client only once, asks for high-accuracy fixes every 3000 ms and starts it; a
     * repeated activation keeps the running client and just swaps the listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // At 3000 ms, a route search, and while details are missing a detail request, can
            // start roughly every three seconds.
            mLocationOption.setInterval(3000);
            mlocationClient.setLocationOption(mLocationOption);
            // 按设定的间隔持续发起定位请求
            mlocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and nulls it, so the next activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation loc) {
        // An error code of 0 marks a successful fix; everything else goes to the failure branch.
        if (null != loc && loc.getErrorCode() == 0) {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            // Only the first good fix frames both points; later fixes leave the camera as the user
            // set it.
            if (curLocation == null) {
                showTwoPointArea(latLng);
            }
            curLocation = latLng;
            // A route search runs on every good fix, so the distance shown tracks the user's
            // movement.
            startSearchNavigtionInfo(latLng);
            if (mListener != null) {
                mListener.onLocationChanged(loc);
            } else {
                moveMapToPositon(latLng);
            }
        } else {
            // If the very first callback fails, the target itself becomes the origin, so the route
            // search still runs and the info panel can load.
            if (isFirstLocation) {
                curLocation = new LatLng(target.getLatitude(), target.getLongitude());
                startSearchNavigtionInfo(curLocation);
                moveMapToPositon(curLocation);
            }
            if (loc != null) {
                Logger.e(String.format("定位失败:code = %s , info = %s", loc.getErrorCode(), loc.getErrorInfo()));
            } else {
                Logger.e(String.format("定位失败:code = %s , info = %s", "unknown", "unknown"));
            }
        }
        // Cleared after every callback, success or failure.
        isFirstLocation = false;
    }

    /**
     * Builds bounds around the target and the fix, pads them 32 dp left and right and 56 dp top
     * and bottom, and animates over 500 ms so both points fit on screen.
     */
    private void showTwoPointArea(LatLng location) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(target.getLatitude(), target.getLongitude()));
        builder.include(new LatLng(location.latitude, location.longitude));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                ScreenUtil.dp2px(32),
                ScreenUtil.dp2px(32),
                ScreenUtil.dp2px(56),
                ScreenUtil.dp2px(56));
        aMap.animateCamera(cameraUpdate, 500, null);
    }


    private void startSearchNavigtionInfo(LatLng myLocation) {
        if (target == null) {
            return;
        }
        // Created lazily on the first search and reused for all later ones.
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearch(getContext());
            mRouteSearch.setRouteSearchListener(this);
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(myLocation.latitude, myLocation.longitude),
                new LatLonPoint(target.getLatitude(), target.getLongitude()));
        // Only DRIVE and RIDING issue a query; for any other type no result arrives, so the locker
        // details never load.
        switch (target.getNavigationType()) {
            case DRIVE:
                // Uses the default single-route driving strategy with no passby points, avoid
                // areas or avoid road.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                        RouteSearch.DRIVING_SINGLE_DEFAULT,
                        null, null, null);
                mRouteSearch.calculateDriveRouteAsyn(driveRouteQuery);
                break;
            case RIDING:
                RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                mRouteSearch.calculateRideRouteAsyn(rideRouteQuery);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode) {
        // 1000 is the SDK's success code; only the first path is used, and its distance is cast to
        // int before formatting.
        if (resultCode == 1000 && driveRouteResult != null && driveRouteResult.getPaths() != null &&
                driveRouteResult.getPaths().size() > 0) {
            DrivePath drivePath = driveRouteResult.getPaths().get(0);
            // The only caller of requestTargetLockerInfo, so locker details load only through
            // drive route results.
            requestTargetLockerInfo(CommonUtil.getFriendlyLength((int) drivePath.getDistance()));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int resultCode) {
        if (resultCode == 1000 && rideRouteResult != null && rideRouteResult.getPaths() != null &&
                rideRouteResult.getPaths().size() > 0) {
            RidePath ridePath = rideRouteResult.getPaths().get(0);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
