// Stand-in for AMap 3D map SDK com.amap.api.maps.MapView: a plain FrameLayout (no native renderer) holding
// the in-memory AMap. The map counts as loaded after its first layout following onCreate; a drag pans the
// camera and a tap goes to the marker under the finger or to the map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    private boolean created;
    private boolean loaded;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    /**
     * savedInstanceState is ignored, so no earlier map state is restored.
     */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        requestLayout();
    }

    /**
     * This method is empty, as are onPause and onSaveInstanceState. Nothing is paused, resumed or
     * saved, while the SDK view pauses its rendering and keeps map state in the bundle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        created = false;
        if (map != null) map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (created && !loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (created) getMap().loaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled here. Pinch zoom, rotation, tilt and fling,
        // which the SDK map supports, do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    getMap().dragBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    getMap().dragEnded();
                } else {
                    getMap().tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
