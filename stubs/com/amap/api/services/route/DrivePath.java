// Stand-in for AMap search SDK com.amap.api.services.route.DrivePath (one route: length in metres).
package com.amap.api.services.route;

public class DrivePath {
    private final float distance;

    DrivePath(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
