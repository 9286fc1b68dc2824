/*
 * Shows a vehicle's driven route on an AMap map and keeps it up to date while the fragment is
 * visible. From resume until stop, every 20 seconds it asks the server for route points newer than
 * the last one drawn. It adds them to a growing list, sends the whole list to the AMap
 * trace-correction client, and redraws one textured polyline from the corrected points, or from
 * the raw points if correction fails. It then fits the camera to the route. The requesting flag
 * blocks overlapping fetches, and latestPointTime only moves forward after a draw. The fragment is
 * also the map's location source, passing AMap location fixes to the my-location layer.
 */
package com.dorrerio.carwash.user.uis.fragments.order.car;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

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
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.App;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.DrivePointEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarOrderRouteFragment extends BaseFragment implements LocationSource, AMapLocationListener {

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.btn_location)
    ImageView btnLocation;

    /**
     * Created once in initMap from the bound MapView. It is used without a null check when
     * drawing, so drawing relies on init having run.
     */
    protected AMap aMap;
    protected Marker locationMarker;
    protected Marker destinationMarker;
    protected LatLng curLocation;

    private LBSTraceClient lbsTraceClient;
    /**
     * Every raw point received so far, in arrival order. Each correction request sends the whole
     * list, not just the new batch.
     */
    private ArrayList<TraceLocation> lineLocations;
    private TraceOverlay traceOverlay;
    private Polyline routePolyline;
    /**
     * Time of the newest point already drawn. It is sent with each request, and it filters
     * incoming points so that only later ones are added.
     */
    private long latestPointTime;
    private long routeId;
    /**
     * True while a fetch or trace correction is in flight. It is cleared on an API error, an empty
     * batch, a batch with no newer points, and after drawing.
     */
    private boolean requesting;
    private LatLonPoint destination;
    private Subscription pollSubscription;

    protected OnLocationChangedListener mListener;
    protected AMapLocationClient mlocationClient;
    protected boolean isFirstLocation;

    /**
     * Keys "value_1" and "value_2" must match the reads in init. When point is null nothing is
     * stored, so destination stays null and the map centres on the default city centre instead.
     */
    public static CarOrderRouteFragment newInstance(long routeId , LatLonPoint point) {
        Bundle args = new Bundle();
        CarOrderRouteFragment fragment = new CarOrderRouteFragment();
        args.putLong("value_1", routeId);
        if (point != null) args.putParcelable("value_2",point);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_car_order_route;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            routeId = getArguments().getLong("value_1");
            destination = getArguments().getParcelable("value_2");
        }
        // The MapView must get onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    protected void initMap() {
        // The camera starts on the destination or the default centre only the first time. The
        // location style and load listener below are applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            if (destination != null) {
                moveMapToPositon(new LatLng(destination.getLatitude(), destination.getLongitude()));
            } else {
                moveMapToPositon(FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter));
            }
        }
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        // fully transparent white (alpha 0)
        myLocationStyle.strokeColor(16777215);
        myLocationStyle.radiusFillColor(16777215);
        myLocationStyle.showMyLocation(false);
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_dot));
        // This type rotates the dot with the device heading but does not re-centre the camera on
        // each fix.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showDestinationMarker();
            }
        });
    }

    /**
     * Empty in this class. It runs once the map has loaded, through the listener set in initMap.
     */
    protected void showDestinationMarker() {

    }

    public void moveMapToPositon(LatLng latLng) {
        moveMapToPositon(latLng, Constants.MAP_DEFAULT_ZOOM_LEVEL);
    }

    public void moveMapToPositon(LatLng latLng, float zoomLevel) {
        // A null location is ignored. Clicking the button before the first fix (curLocation still
        // null) does nothing.
        if (aMap != null && latLng != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    @OnClick(R.id.btn_location)
    public void onViewClicked() {
        moveMapToPositon(curLocation);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Polling starts on resume and stops in onStop. After a pause without a stop, onResume
        // restarts it, and startPolling first cancels the old subscription.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPolling();
    }

    @Override
    public void onDestroy() {
        // Polling is cancelled first so that no tick can fetch or draw while the map and trace
        // client are being destroyed.
        stopPolling();
        if (null != traceOverlay) {
            traceOverlay.remove();
        }
        if (null != lbsTraceClient) {
            lbsTraceClient.destroy();
            lbsTraceClient = null;
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The location client is built only once per activation, with high-accuracy fixes every
        // 3000 ms. deactivate nulls it so that the next activate builds a new one.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(3000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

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
    public void onLocationChanged(AMapLocation amapLocation) {
        // A zero error code counts as a good fix. Any other code, or a null location, takes the
        // fallback branch.
        if (amapLocation != null
                && amapLocation.getErrorCode() == 0) {
            LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            curLocation = location;
            // While the map's location source is active, fixes go to its listener. Otherwise the
            // camera follows the fix directly.
            if (mListener != null) {
                mListener.onLocationChanged(amapLocation);
            } else {
                moveMapToPositon(location);
            }
        } else {
            // Only when isFirstLocation is set does a failed fix move the map, to the destination
            // if one was given, else to the default centre.
            if (isFirstLocation) {
                if (destination != null) {
                    curLocation = new LatLng(destination.getLatitude(), destination.getLongitude());
                } else {
                    curLocation = FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter);
                }
                moveMapToPositon(curLocation);
            }
            if (amapLocation != null) {
                String errText = String.format("定位失败:code = %s , info = %s", amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                Logger.e(errText);

            } else {
                Logger.e("定位失败:code = unknown , info = unknown");
            }
        }
    }

    private void startPolling() {
        stopPolling();
        // The first tick fires at once and later ones every 20 seconds. bindLifeCycle also ends
        // the stream with the fragment's lifecycle.
        pollSubscription = Observable.interval(0, 20, TimeUnit.SECONDS)
                .compose(bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        requestRoutePoints();
                    }
                });
    }

    private synchronized void requestRoutePoints() {
        // A tick that arrives while a previous request is still running is skipped rather than
        // queued.
        if (!requesting) {
            requesting = true;
            NetService.getInstance().routeDriveInfo(routeId, latestPointTime)
                    .compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<List<DrivePointEntity>>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            requesting = false;
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(List<DrivePointEntity> result) {
                            // requesting stays true here. startTrace or the draw it leads to
                            // clears it.
                            startTrace(routeId, result);
                        }
                    });
        }
    }

    private synchronized void startTrace(final long lineId, List<DrivePointEntity> points) {
        if (points == null || points.size() < 1) {
            requesting = false;
            return;
        }
        if (lineLocations == null) lineLocations = new ArrayList<>();
        int originSize = lineLocations.size();
        TraceLocation item;
        for (DrivePointEntity point : points) {
            // Only points strictly newer than the last drawn time are kept. With latestPointTime
            // 100 and a batch timed 90, 110, 120, only 110 and 120 are added.
            if (point != null && point.getTime() > latestPointTime) {
                item = new TraceLocation();
                item.setLongitude(point.getLongitude());
                item.setLatitude(point.getLatitude());
                item.setBearing(point.getBearing());
                item.setSpeed(point.getSpeed());
                item.setTime(point.getTime());
                lineLocations.add(item);
            }
        }
        // If nothing new was added, there is no correction call and no redraw. The flag is cleared
        // so that the next tick can fetch again.
        if (lineLocations.size() <= originSize) {
            requesting = false;
            return;
        }
        // The cutoff becomes the time of the last added point, not the largest time seen. In the
        // example above it is 120, and it is only stored once drawing succeeds.
        final long latestTime = lineLocations.get(lineLocations.size() - 1).getTime();
        if (lbsTraceClient == null) lbsTraceClient = new LBSTraceClient(App.getContext());
        // The route id is narrowed to int to serve as the trace id for the correction request.
        lbsTraceClient.queryProcessedTrace((int) lineId, lineLocations, 1, new TraceListener() {
            @Override
            public void onRequestFailed(int lineID, String errorInfo) {
                Logger.w("轨迹纠偏失败 lineID = %s , errorInfo = %s", lineID, errorInfo);
                // On failure the uncorrected raw points are drawn, so the route still appears.
                List<LatLng> mapList = new ArrayList<>();
                for (TraceLocation trace : lineLocations) {
                    mapList.add(new LatLng(trace.getLatitude(), trace.getLongitude()));
                }
                drawTraceOnMapByPolyline(mapList, latestTime);
            }

            @Override
            public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
            }

            @Override
            public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
                drawTraceOnMapByPolyline(linepoints, latestTime);
            }
        });
    }

    private synchronized void drawTraceOnMapByPolyline(List<LatLng> points, long latestTime) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_line_unit);
        // The old polyline is removed because the new one covers the whole accumulated route, not
        // just the new points.
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        routePolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .setUseTexture(true)
                .width(ScreenUtil.dp2px(12f))
                .setCustomTexture(bitmapDescriptor));
        // The cutoff and the flag are updated only after the draw. If correction never calls back,
        // requesting stays true and later ticks are skipped.
        latestPointTime = latestTime;
        requesting = false;
        showPointArea(points);
    }

    private void showPointArea(List<LatLng> points) {
        // A single point gives no area to fit, so the camera is not moved.
        if (points == null || points.size() < 2) return;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        // The bounds are fitted with 32 dp and 60 dp edge paddings and animated over 500 ms.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds
                , ScreenUtil.dp2px(32f), ScreenUtil.dp2px(32f), ScreenUtil.dp2px(60f), ScreenUtil.dp2px(60f));
        aMap.animateCamera(cameraUpdate, 500, null);
    }

    private void stopPolling() {
        // Safe to call when nothing is running. Setting the field to null lets startPolling always
        // begin fresh.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        pollSubscription = null;
    }
}
