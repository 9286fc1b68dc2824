// Stand-in for AMap 3D map SDK com.amap.api.maps.model.animation.Animation (marker animation settings; the
// stand-in map draws nothing, so it only holds them).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    private Interpolator interpolator;
    private long duration;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
