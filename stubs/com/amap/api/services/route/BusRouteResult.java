// Stand-in for AMap search SDK com.amap.api.services.route.BusRouteResult (the app never asks for bus routes).
package com.amap.api.services.route;

public class BusRouteResult {
}
