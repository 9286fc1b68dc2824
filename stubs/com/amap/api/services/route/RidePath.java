// Stand-in for AMap search SDK com.amap.api.services.route.RidePath (one route: length in metres and its points).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RidePath {
    private final float distance;
    private final List<LatLonPoint> polyline;

    RidePath(float distance, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.polyline = polyline;
    }

    public float getDistance() {
        return distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
