// Stand-in for AMap search SDK com.amap.api.services.help.Inputtips: suggestions from the stand-in place list
// whose name or address contains the keyword (kept to the query city when the limit is set and a city is
// given), delivered to the listener on the main looper with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.keyword.trim().toLowerCase();
        for (StandInPlaces.Place place : StandInPlaces.places()) {
            boolean inCity = !query.cityLimit || TextUtils.isEmpty(query.city)
                    || place.city.startsWith(query.city) || place.adcode.equals(query.city);
            if (inCity && (place.name.toLowerCase().contains(keyword) || place.address.toLowerCase().contains(keyword))) {
                tips.add(new Tip(place.name, new LatLonPoint(place.lat, place.lng)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
