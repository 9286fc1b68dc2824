// Stand-in for AMap 3D map SDK com.amap.api.trace.TraceOverlay (a drawn track; the stand-in map draws nothing).
package com.amap.api.trace;

public class TraceOverlay {
    public void remove() {
    }
}
