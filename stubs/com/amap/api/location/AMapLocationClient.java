// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient: reports the device position from
// the system properties amap.lat/lng/province/city/district/address/adcode (defaults: a point in Chengdu)
// to its listener on the main looper, once or every interval until stopped.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) handler.postDelayed(this, option.interval);
            if (listener != null) listener.onLocationChanged(currentLocation());
        }
    };

    /**
     * The context is ignored here, while the SDK client uses it to reach its positioning service.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        StandInPlaces.Place device = StandInPlaces.device();
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(device.lat);
        location.setLongitude(device.lng);
        location.setTime(System.currentTimeMillis());
        if (option.needAddress) {
            location.address = device.address;
            location.city = device.city;
            location.district = device.district;
        }
        return location;
    }
}
