// Stand-in for AMap search SDK com.amap.api.services.route.RouteSearch: drive and ride routes answered with
// one path straight between the two points (a drive path's distance computed from them), delivered to the
// listener on the main looper with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result = new DriveRouteResult(
                Collections.singletonList(new DrivePath(distance(query.fromAndTo))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always code 1000, the SDK's success code; no route failure is ever reported.
                if (listener != null) listener.onDriveRouteSearched(result, 1000);
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        final RideRouteResult result = new RideRouteResult(
                Collections.singletonList(new RidePath()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRideRouteSearched(result, 1000);
            }
        });
    }

    /**
     * Straight-line distance between the endpoints; the SDK instead returns the length along the
     * planned roads.
     */
    private static float distance(FromAndTo fromAndTo) {
        return AMapUtils.calculateLineDistance(
                new LatLng(fromAndTo.from.getLatitude(), fromAndTo.from.getLongitude()),
                new LatLng(fromAndTo.to.getLatitude(), fromAndTo.to.getLongitude()));
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Only fromAndTo is kept: mode, waypoints, avoid polygons and avoid road are ignored,
         * though the SDK plans by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
