/*
 * Gets the device position from the AMap location client and shares it through one lazily created
 * instance. getInstance builds the client and an empty listener map, and startLocation begins
 * high-accuracy positioning. The first fix without an error stops the client, is cached in memory,
 * is saved to shared preferences as "longitude,latitude" and is passed to every registered
 * listener. getLocationLatLng prefers the cached fix and otherwise reads the saved string.
 * onDestroy drops the instance, so the next getInstance builds a new client and an empty map,
 * losing earlier registrations.
 */
package com.dorrerio.carwash.user.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LocationUtils implements AMapLocationListener {
    private static LocationUtils locationUtils = null;

    /**
     * Listeners keyed by caller object; putting an existing key replaces its listener, so each key
     * gets at most one callback per fix.
     */
    private static Map<Object, AMapLocationListener> registers;

    public static LocationUtils getInstance(Context context) {
        if (locationUtils == null) {
            registers = new HashMap<>();
            locationUtils = new LocationUtils(context);
        }
        return locationUtils;
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    private AMapLocation aMapLocation;

    /**
     * Private so that instances come only from getInstance. The 3000 ms interval only matters
     * until the first good fix, because onLocationChanged stops the client after it.
     */
    private LocationUtils(Context applicationContext) {
        mLocationClient = new AMapLocationClient(applicationContext);
        mLocationClient.setLocationListener(this);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(3000);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation(){
        mLocationClient.startLocation();
    }

    public void stopLocation(){
        mLocationClient.stopLocation();
    }

    /**
     * Releases the native client; after this, startLocation on an old reference no longer works,
     * and callers must fetch a fresh instance.
     */
    public void onDestroy(){
        mLocationClient.onDestroy();
        locationUtils = null;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a usable fix; anything else is only logged, so listeners
            // are not called and the client keeps retrying.
            if (aMapLocation.getErrorCode() == 0) {
                // Stopping here makes each startLocation a one-shot request; a new position needs
                // another startLocation call.
                stopLocation();
                this.aMapLocation = aMapLocation;
                // Longitude comes first: a fix at latitude 39.9 and longitude 116.4 is saved as
                // "116.4,39.9".
                DataSharedPreferences.saveString(DataSharedPreferences.LOCATION_LATLNG, String.format("%s,%s", aMapLocation.getLongitude(), aMapLocation.getLatitude()));
                if (registers.size() > 0) {
                    // A copy of the keys, because listeners unregister themselves inside the callback.
                    Collection<Object> keys = new ArrayList<>(registers.keySet());
                    for (Object key : keys) {
                        registers.get(key).onLocationChanged(aMapLocation);
                    }
                }
            } else {
                Logger.e(String.format("AmapError：\n\tlocation Error\n\t\tErrCode:%s\n\t\terrInfo:%s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            }
        } else {
            Logger.e("AmapError：\n\tlocation Error\n\t\tErrCode:null\n\t\terrInfo:null");
        }
    }

    public AMapLocation getMapLocation() {
        return aMapLocation;
    }

    /**
     * Unlike getLocationLatLng, this has no stored fallback and returns null until a fix has
     * arrived or been set.
     */
    public LatLng getRealLocation() {
        if (aMapLocation != null) {
            return new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else {
            return null;
        }
    }

    /**
     * Falls back to the last saved string, passing it to getCenterLatLon, so a position from an
     * earlier run can be used before a new fix arrives.
     */
    public LatLng getLocationLatLng() {
        LatLng locationLatLng;
        if (aMapLocation != null) {
            locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else {
            String latlngstr = DataSharedPreferences.getString(DataSharedPreferences.LOCATION_LATLNG);
            locationLatLng = FormatUtils.getInstance().getCenterLatLon(latlngstr);
        }
        return locationLatLng;
    }

    /**
     * Overwrites the cached fix without saving it or notifying listeners.
     */
    public void setMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    public void register(Object key, AMapLocationListener locationListener) {
        registers.put(key, locationListener);
    }

    public void unregister(Object key) {
        if (registers.containsKey(key)) {
            registers.remove(key);
        }
    }
}
