// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding over the
// stand-in place list (nearest place within the query radius; empty fields when none). Async results reach
// the listener on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInPlaces;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        return lookUp(query);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always code 1000, the SDK's success code; no failure code is ever delivered.
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, lookUp(query)), 1000);
            }
        });
    }

    private RegeocodeAddress lookUp(RegeocodeQuery query) {
        StandInPlaces.Place place = StandInPlaces.nearest(query.point, query.radius);
        if (place == null) {
            return new RegeocodeAddress("", "", "", "", "");
        }
        String prefix = place.province + place.city + place.district;
        return new RegeocodeAddress(place.address.startsWith(prefix) ? place.address : prefix + place.address,
                place.province, place.city, place.district, place.adcode);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
