// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Marker: a point on the stand-in map, either at a
// geographic position or pinned to screen pixels (then its position follows the camera).
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final AMap map;
    private final List<Marker> layer;
    private LatLng position;
    private Point pixels;
    private final String title;
    private final float anchorU;
    private final float anchorV;
    private BitmapDescriptor icon;
    private boolean visible;
    private boolean clickable = true;
    private float zIndex;
    private boolean removed;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options, List<Marker> layer) {
        this.map = map;
        this.layer = layer;
        position = options.position;
        title = options.title;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        icon = options.icon;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (icon != null) icons.add(icon);
        return icons;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * No animation plays here. The result only says that an animation is set and the marker is not
     * removed, while the SDK starts the animation on the map.
     */
    public boolean startAnimation() {
        return animation != null && !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        layer.remove(this);
    }

    public void destroy() {
        remove();
        icon = null;
        animation = null;
    }
}
