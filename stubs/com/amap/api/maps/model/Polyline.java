// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Polyline: a line kept on the stand-in map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> layer;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> layer) {
        this.layer = layer;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        layer.remove(this);
    }
}
