// Stand-in helper with no AMap counterpart: the places the search stand-ins answer from (class-path resource
// amap-places.json) and the device position the location stand-in reports (system properties amap.*).
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInPlaces {
    private static List<Place> places;

    private StandInPlaces() {
    }

    public static final class Place {
        public final String name, address, province, city, district, adcode;
        public final double lat, lng;

        Place(String name, String address, String province, String city, String district, String adcode,
              double lat, double lng) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** The device position, read anew on every call. */
    public static Place device() {
        String address = System.getProperty("amap.address", "四川省成都市武侯区人民南路四段");
        return new Place(address, address, System.getProperty("amap.province", "四川省"),
                System.getProperty("amap.city", "成都市"), System.getProperty("amap.district", "武侯区"),
                System.getProperty("amap.adcode", "510107"),
                Double.parseDouble(System.getProperty("amap.lat", "30.657")),
                Double.parseDouble(System.getProperty("amap.lng", "104.066")));
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = StandInPlaces.class.getClassLoader().getResourceAsStream("amap-places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new Place(o.getString("name"), o.getString("address"), o.getString("province"),
                            o.getString("city"), o.getString("district"), o.getString("adcode"),
                            o.getDouble("lat"), o.getDouble("lng")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("amap-places.json not readable", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The known place (the device position included) nearest to the point within radius metres, or null. */
    public static Place nearest(LatLonPoint point, double radius) {
        List<Place> all = new ArrayList<>(places());
        all.add(device());
        LatLng at = new LatLng(point.getLatitude(), point.getLongitude());
        Place best = null;
        double bestDistance = radius;
        for (Place place : all) {
            double d = AMapUtils.calculateLineDistance(at, new LatLng(place.lat, place.lng));
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }
}
