// Stand-in for AMap 3D map SDK com.amap.api.maps.Projection: Web Mercator (256 px tiles) around the camera,
// the map view's centre pixel showing the camera target.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * Tilt and bearing are ignored, so points are placed as on a flat, north-up map, while the SDK
     * projection follows rotation and tilt.
     */
    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(camera.zoom);
        return new Point((int) Math.round(width / 2d + (x(latLng.longitude) - x(camera.target.longitude)) * world),
                (int) Math.round(height / 2d + (y(latLng.latitude) - y(camera.target.latitude)) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        return fromXY(x(camera.target.longitude) + (point.x - width / 2d) / world,
                y(camera.target.latitude) + (point.y - height / 2d) / world);
    }

    static double worldSize(float zoom) {
        return 256d * Math.pow(2, zoom);
    }

    static double x(double longitude) {
        return (longitude + 180d) / 360d;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85d, Math.min(85d, latitude))));
        return 0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromXY(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5d - y) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, x * 360d - 180d);
    }
}
