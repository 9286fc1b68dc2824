/*
 * Shows a map on which the user picks a nearby store, either to send it back to the caller or to
 * open its details, depending on a boolean intent extra. When the camera stops moving, the center
 * point is written as the tag and text of tvPointNotRepeat. A debounced listener on that text then
 * calls requestStore, which fetches nearby stores and draws one marker per store. Tapping a marker
 * selects the store through nextMode and shows its card; tapping the map or pressing back clears
 * the selection. A one-shot location fix supplies curLocation, and a pin fixed at the screen
 * center hops while a store request is running.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.content.Context;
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
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.entities.StoreEntity;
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
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MapChooseStoreActivity extends BaseSwipeBackActivity implements LocationSource, AMapLocationListener {
    @BindView(R.id.et_search)
    AutoCompleteTextView searchText;
    @BindView(R.id.et_search_jump)
    TextView etSearchJump;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.fl_store)
    FrameLayout flStore;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.tv_point_not_repeat)
    TextView tvPointNotRepeat;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.head_root)
    RelativeLayout headRoot;

    /**
     * True when the caller wants a store returned as a result; false when the screen is only for
     * browsing and opening details.
     */
    private boolean chooseStore;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged uses it to decide whether to
     * feed the blue location dot or to move the camera itself.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * Latest device position, or the fallback center after a failed first fix; used for the
     * distance text and the locate button.
     */
    private LatLng curLocation;
    private LatLonPoint searchLatlonPoint;

    /**
     * Lets a search result survive one camera-finish event; onActivityResult sets it to false so
     * the picked place name is not cleared by the camera move it starts.
     */
    private boolean clearSearchKey = true;

    private Marker locationMarker;
    private boolean isFirstLocation = true;
    private Subscription jumpAnimateSubscribe;
    private Subscription storeSubscribe;
    /**
     * Null means list mode with no card shown; otherwise it is the store whose card and
     * highlighted marker are shown.
     */
    private StoreEntity selectedStore;
    /**
     * Both maps are keyed by store id and kept in step: showStoreMarkers fills them together and
     * removeOldStoreMarkers clears them together.
     */
    private LinkedHashMap<Long, Marker> storeMarkersMap = new LinkedHashMap<>();
    private LinkedHashMap<Long, StoreEntity> storeEntitysMap = new LinkedHashMap<>();

    @Override
    protected String getTitleText() {
        // chooseStore is only assigned here, so the labels set in initViews depend on this method
        // having run first.
        chooseStore = getIntent().getBooleanExtra("value_1",false);
        return chooseStore?"选择门店":"附近门店";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvChoose.setText(chooseStore?"选中":"查看详情");
        tvDefault.setText(chooseStore?"请选择门店":"请选择附近的门店查看详情");

        mapView.onCreate(savedInstanceState);
        initMap();

        hideSoftKey(searchText);
        // tvPointNotRepeat carries the map center from onCameraChangeFinish. Debouncing its text
        // by 600 ms means a burst of camera moves leads to one store request, made only after the
        // map has been still for that long.
        RxTextView.textChanges(tvPointNotRepeat).observeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS).compose(this.<CharSequence>bindLifeCycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<CharSequence>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        requestStore();
                    }

                });
        // Starts in list mode; requestStore returns early here because no camera center has been
        // stored on the tag yet.
        nextMode(null,null);
    }

    private void hideSoftKey(View view){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);//显示软盘
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏软盘
        }
    }

    /**
     * Back and map taps first clear a selected store; the activity only finishes when nothing is
     * selected.
     */
    public synchronized void backToListMode() {
        if (selectedStore == null) {
            finish();
        } else {
            nextMode(null,null);
        }
    }

    @Override
    public void onBackPressed() {
        backToListMode();
    }

    /**
     * A null store means list mode: hide the card, drop every marker and fetch again for the
     * current center. A non-null store needs its marker as well, because only that marker's icon
     * is swapped to the highlighted style.
     */
    public synchronized void nextMode(StoreEntity store,Marker marker) {
        if (store == null) {
            tvDefault.setVisibility(View.VISIBLE);
            flStore.setVisibility(View.GONE);
            selectedStore = null;
            removeOldStoreMarkers();
            requestStore();
        } else {
            tvDefault.setVisibility(View.GONE);
            flStore.setVisibility(View.VISIBLE);
            // Must run before selectedStore is overwritten, because it reads the previous
            // selection to put that marker's normal icon back.
            restoreLastMarker(selectedStore,store);
            selectedStore = store;
            marker.setIcon(createChoosedStoreMakerIcon(store));
            updateChoosedStoreUI(store);
        }
    }

    /**
     * Finds the previous store's marker by comparing ids as strings and gives it the normal icon
     * again. Nothing changes when there was no previous store or when the same store is tapped
     * twice.
     */
    private void restoreLastMarker(StoreEntity lastStore, StoreEntity curStore) {
        if(lastStore == null){
            return;
        }
        if(curStore.getStoreId() == lastStore.getStoreId()){

        }else {
            Set<Map.Entry<Long, Marker>> entrySet = storeMarkersMap.entrySet();
            for (Map.Entry<Long, Marker> entry : entrySet) {
                if (TextUtils.equals(String.valueOf(entry.getKey()), String.valueOf(lastStore.getStoreId()))) {
                    entry.getValue().setIcon(createNormalStoreMarkerIcon(lastStore));
                    break;
                }
            }
        }
    }

    private void updateChoosedStoreUI(StoreEntity store) {
        tvStoreName.setText(store.getName());
        // calculateLineDistance returns the straight-line distance in meters between curLocation
        // and the store, and FormatUtils turns it into the text appended after the address.
        tvStoreAddress.setText(String.format("%s • %s",store.getAddress(),
                FormatUtils.getInstance().getDistance(AMapUtils.calculateLineDistance(curLocation,
                        new LatLng(store.getLatitude(),store.getLongitude())))));
        tvContact.setText(String.format("%s：",store.getContactName()));
        tvMobile.setText(store.getContactMobile());
    }

    private void requestStore(){
        // The tag holds the last camera center as a LatLng; without it there is nothing to search
        // around.
        LatLng target = (LatLng) tvPointNotRepeat.getTag();
        if (target == null)
            return;
        // The center pin keeps hopping until the request ends; both callbacks stop it again.
        startJumpRepeatAnimation();
        // Cancels a request still in flight so that an older, slower response cannot redraw
        // markers after a newer one.
        if (storeSubscribe != null && !storeSubscribe.isUnsubscribed())
            storeSubscribe.unsubscribe();
        // Asks for nearby stores of the listed service types around the center, passing longitude
        // before latitude.
        storeSubscribe = NetService.getInstance().nearStore("WASH,BEAUTY",target.longitude,target.latitude,1,"")
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<PageListEntity<StoreEntity>>() {

            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                closeJumpRepeatAnimation();
                hideProgress();
            }

            @Override
            public void onNext(PageListEntity<StoreEntity> data) {
                showStoreMarkers(data.getContent());
                closeJumpRepeatAnimation();
                hideProgress();
            }
        });
    }

    private void showStoreMarkers(List<StoreEntity> data){
        // Markers from the previous center are always removed before the new ones are drawn, so
        // the map shows only the latest response.
        removeOldStoreMarkers();
        if(data != null) {
            for (StoreEntity storeEntity : data) {
                MarkerOptions markerOption = createStoreMarkerOptions(storeEntity);
                Marker storeMarker = aMap.addMarker(markerOption);
                // A store id that appears twice in the response overwrites the earlier map entry,
                // but the earlier marker stays on the map.
                storeMarkersMap.put(storeEntity.getStoreId(), storeMarker);
                storeEntitysMap.put(storeEntity.getStoreId(),storeEntity);
            }
        }
    }

    /**
     * Inflates the highlighted marker layout with the store name, or an empty name when it is
     * null, and renders it to a bitmap icon.
     */
    private BitmapDescriptor createChoosedStoreMakerIcon(StoreEntity store) {
        View view = View.inflate(this, R.layout.choose_store_marker_choosed, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText((store.getName() != null) ? store.getName() : "");
        return BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
    }

    public BitmapDescriptor createNormalStoreMarkerIcon(StoreEntity store){
        View view = View.inflate(this, R.layout.choose_store_marker_nor, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(store.getName()!=null?store.getName():"");
        Bitmap bitmap = convertViewToBitmap(view);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public MarkerOptions createStoreMarkerOptions(StoreEntity store){
        // Keeps the highlight across a refresh. For example, if store 7 is selected and the user
        // pans so that it comes back in the new response, its new marker is drawn with the
        // highlighted icon right away.
        BitmapDescriptor descriptor = (selectedStore != null && selectedStore.getStoreId() == store.getStoreId()) ? createChoosedStoreMakerIcon(store) : createNormalStoreMarkerIcon(store);
        // The title holds the store id as text; onMarkerClick uses it to find the StoreEntity
        // again.
        MarkerOptions options = new MarkerOptions().title(String.valueOf(store.getStoreId()))
                                    .position(new LatLng(store.getLatitude(),store.getLongitude()))
                                    .anchor(0.5f,0.5f).draggable(false).visible(true)
                                    .icon(descriptor);
        return options;
    }

    /**
     * Each marker is hidden, removed from the map if it is still attached, and destroyed before
     * both maps are emptied.
     */
    private void removeOldStoreMarkers() {
        for (Marker marker : storeMarkersMap.values()) {
            marker.setVisible(false);
            if (!marker.isRemoved()) {
                marker.remove();
            }
            marker.destroy();
        }
        storeEntitysMap.clear();
        storeMarkersMap.clear();
    }

   /**
    * Measuring with UNSPECIFIED lets the view take its natural wrap size, and layout must follow
    * so that the drawing cache has a non-zero size to draw into.
    */
   public static Bitmap convertViewToBitmap(View view) {
       view.measure(View.MeasureSpec.makeMeasureSpec(0,
               View.MeasureSpec.UNSPECIFIED),
               View.MeasureSpec.makeMeasureSpec(0,
                       View.MeasureSpec.UNSPECIFIED));
       view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
       view.buildDrawingCache();
       Bitmap bitmap = view.getDrawingCache();
       return bitmap;
   }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map and its first camera position are set up only once; the style and listeners
        // below are applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            // Starts the camera at the position LocationUtils already holds, before this screen's
            // own fix arrives.
            moveMapToPositon(LocationUtils.getInstance(this).getLocationLatLng());
        }
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if(myLocationStyle == null){
            myLocationStyle = new MyLocationStyle();
        }
        // Alpha 0 makes the accuracy circle's border and fill invisible, so only the custom icon
        // can mark the position.
        myLocationStyle.strokeColor(Color.argb(0,255,255,255));
        myLocationStyle.radiusFillColor(Color.argb(0,255,255,255));
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_current));
        // This type rotates with the device heading but does not pull the camera back to the user
        // on each update, which would fight the center-based search.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.i("地图移动", String.format("当前点地图中心的点：%s--(%s,%s) \n zoomelevel = %s", cameraPosition.tilt, cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom));
                // Writing the text triggers the debounced store request set up in initViews; the
                // tag carries the point that requestStore reads.
                tvPointNotRepeat.setTag(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
                tvPointNotRepeat.setText(String.format("%s,%s", cameraPosition.target.latitude,cameraPosition.target.longitude));
                // The search label is cleared after an ordinary pan. After a search result, it is
                // kept once and the flag is reset, so the next pan clears it.
                if(clearSearchKey)
                    etSearchJump.setText("");
                else
                    clearSearchKey = true;
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(selectedStore != null)
                    backToListMode();
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The projection gives a correct screen point only after the map has loaded, so
                // the center pin is added here.
                addMarkerInScreenCenter();
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Matches the tapped marker's title against the store ids. Markers with no
                // matching entry, such as the center pin, are ignored.
                Set<Map.Entry<Long, Marker>> entrySet = storeMarkersMap.entrySet();
                for (Map.Entry<Long, Marker> entry : entrySet) {
                    if (TextUtils.equals(String.valueOf(entry.getKey()), marker.getTitle())) {
                        StoreEntity storeEntity = storeEntitysMap.get(entry.getKey());
                        nextMode(storeEntity,marker);
                        break;
                    }
                }
                // Returning true consumes the click, so AMap does not run its default marker-tap
                // behaviour.
                return true;
            }
        });
    }

    public void moveMapToPositon(LatLng latLng, float zoom) {
        // A null position is ignored, for example when the locate button is pressed before any
        // fix. moveCamera jumps to the position without animation.
        if (aMap != null && latLng != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public void moveMapToPositon(LatLng latLng) {
        moveMapToPositon(latLng,Constants.MAP_CELL_ZOOM_LEVEL);
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapaddress_center)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // The raised z-index keeps the pin above store markers, and turning off clicks keeps it
        // out of marker selection.
        locationMarker.setZIndex(1);
        locationMarker.setClickable(false);
    }

    public void startJumpRepeatAnimation() {
        // Cancels any running interval first, so that only one repeating animation exists at a
        // time.
        closeJumpRepeatAnimation();
        // Fires at once and then every 1000 ms, and each 500 ms hop finishes before the next tick.
        // It is bound to the lifecycle so it stops with the activity.
        jumpAnimateSubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).compose(bindLifeCycle())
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
        if (jumpAnimateSubscribe != null && !jumpAnimateSubscribe.isUnsubscribed()) {
            jumpAnimateSubscribe.unsubscribe();
            // Cleared only when the subscription was still active.
            jumpAnimateSubscribe = null;
        }
    }

    public void jumpAnimationStart() {
        // 创建动画
        try {
            if (locationMarker != null) {
                LatLng markerLatlng = locationMarker.getPosition();
                Point markerPoint = aMap.getProjection().toScreenLocation(
                        markerLatlng);
                // TranslateAnimation takes a geographic target, so the point 32 dp above the pin
                // on screen is converted back to a LatLng.
                markerPoint.y -= ScreenUtil.dp2px(32);
                LatLng target = aMap.getProjection().fromScreenLocation(
                        markerPoint);
                TranslateAnimation animation = new TranslateAnimation(target);
                // The curve goes up and comes back: input 0 gives 0, 0.25 gives 0.375, 0.5 gives
                // 0.5, 0.75 gives about 0.067 and 1 gives 0. The pin therefore rises to half the
                // 32 dp offset and lands back where it started.
                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // 模拟重加速度的interpolator
                        if (input <= 0.5) {
                            return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                        } else {
                            return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                        }
                    }
                });
                // 整个移动所需要的时间
                animation.setDuration(500);
                locationMarker.setAnimation(animation);
                locationMarker.startAnimation();
            } else {
                Log.e("ama", "screenMarker is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_store;
    }

    @OnClick({R.id.et_search_jump,R.id.btn_location,R.id.tv_choose,R.id.tv_mobile,R.id.img_navigation})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any action runs.
        if(beFastClick())
            return;
        switch (view.getId()){
            case R.id.et_search_jump:
                jumpSearchPointAct();
                break;
            case R.id.btn_location:
                moveMapToPositon(curLocation);
                break;
            case R.id.tv_choose:
                // Nothing happens until a store is selected. In choose mode the whole StoreEntity
                // is returned under "value_1"; otherwise only its id is passed on to the details
                // screen.
                if(selectedStore != null) {
                    if (chooseStore) {
                       Intent intent = new Intent();
                       intent.putExtra("value_1",selectedStore);
                       setResult(RESULT_OK,intent);
                       finish();
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("value_1", selectedStore.getStoreId());
                        startActivity(StoreDetailsActivity.class, bundle);
                    }
                }
                break;
            case R.id.img_navigation:
                navigation();
                break;
        }
    }

    protected void navigation() {
        if(selectedStore == null)
            return;
        // Builds a driving destination from the selected store and lets the dialog pick a map app,
        // which is then passed to openNavigation.
        MapChooseDialog dialog = new MapChooseDialog(this);
        dialog.setOnMapChoosedListener(new MapChooseDialog.OnMapChoosedListener() {
            @Override
            public void onMapChoosed(int mapType, final NavigationCache model) {
                openNavigation(mapType, model);
            }
        });
        NavigationCache navigationCache = new NavigationCache(selectedStore.getStoreId(), selectedStore.getLongitude(),selectedStore.getLatitude(),selectedStore.getName(), AFUtil.NavigationType.DRIVE);
        dialog.show(navigationCache);
    }

    protected void openNavigation(int mapType, final NavigationCache model) {
        if (model == null) return;
        // A false result means no map app could be opened, and the toast asks the user to install
        // one.
        boolean success = AFUtil.openMapNavigationByGaode(this, mapType, model.getLongitude(), model.getLatitude(), model.getDestination(), model.getNavigationType());
        if (!success) {
            showToast("请先为手机安装高德地图，百度地图，腾讯地图中的任一地图应用");
        }
    }

    private void jumpSearchPointAct() {
        Bundle bundle = new Bundle();
        // Passes the current label as the search key only when it differs from the default
        // placeholder text.
        if (!TextUtils.equals(etSearchJump.getText(), getString(R.string.default_search_tex)))
            bundle.putString("value_1", etSearchJump.getText().toString());
        // Request code 4006 is matched in onActivityResult to read back the chosen place.
        startActivityForResult(ChoosePointActivity.class, 4006, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4006 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            Tip tip = data.getParcelableExtra("value_1");
            // The place's point is needed to aim the camera, and its name is shown in the search
            // label.
            searchLatlonPoint = tip.getPoint();
            etSearchJump.setText(tip.getName());
            // Set before the camera animation starts, so the camera-finish callback that follows
            // keeps the name just shown.
            clearSearchKey = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude()), Constants.MAP_CELL_ZOOM_LEVEL), Constants.MAP_RESULT_ANIMATE_TIME, null);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // AMap calls this after setLocationSource(this) and setMyLocationEnabled(true). The client
        // is built only while none exists, so repeated activation does not start a second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        // The map view and the location client are released before the base class tears the
        // activity down.
        if(mapView != null)
            mapView.onDestroy();
        if (mlocationClient != null)
            mlocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle callbacks passed on by hand, here and in the pause
        // and save methods below.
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
        // The client is stopped, destroyed and set to null, so a later activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 means the fix succeeded.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            curLocation = latLng;
            // With an active listener, only the first fix moves the camera, so later fixes do not
            // undo the user's panning; without a listener, every fix moves the camera.
            if(mListener != null) {
                if (isFirstLocation)
                    moveMapToPositon(latLng);
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }else{
                moveMapToPositon(latLng);
            }
            curLocation = latLng;
            searchText.setText("");
        } else {
            // When the first fix fails, curLocation falls back to a fixed center built from a
            // constant, so that distances and the locate button have a point to use.
            if(isFirstLocation){
                curLocation = FormatUtils.getInstance().getCenterLatLon(Constants.ChengDuCenter);
                moveMapToPositon(curLocation);
            }
            if(aMapLocation!=null){
                Logger.e(String.format("定位失败:code = %s , info = %s",aMapLocation.getErrorCode(),aMapLocation.getErrorInfo()));
            }else{
                Logger.e("定位失败:code = unknown , info = unknown");
            }
        }
        // The locate button is shown after the first callback, whether it succeeded or not, and
        // every later callback skips the first-fix moves.
        if(isFirstLocation)
            btnLocation.setVisibility(View.VISIBLE);
        isFirstLocation = false;
    }

}
