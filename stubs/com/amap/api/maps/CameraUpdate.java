// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdate: a camera change worked out against the
// current camera and the map view's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int left, right, top, bottom;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            float z = Float.isNaN(zoom) ? current.zoom : zoom;
            return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)), current.tilt, current.bearing);
        }
        double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
        double y1 = Projection.y(bounds.northeast.latitude), y2 = Projection.y(bounds.southwest.latitude);
        int w = width - left - right, h = height - top - bottom;
        float z = current.zoom;
        if (w > 0 && h > 0) {
            double fit = Math.min(w / Math.max(x2 - x1, 1e-12), h / Math.max(y2 - y1, 1e-12));
            z = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(fit / 256d) / Math.log(2)));
        }
        // the box centre lands in the middle of the padded area
        double world = Projection.worldSize(z);
        LatLng centre = Projection.fromXY((x1 + x2) / 2 + (right - left) / 2d / world,
                (y1 + y2) / 2 + (bottom - top) / 2d / world);
        return new CameraPosition(centre, z, current.tilt, current.bearing);
    }
}
