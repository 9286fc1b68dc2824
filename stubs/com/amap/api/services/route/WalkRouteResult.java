// Stand-in for AMap search SDK com.amap.api.services.route.WalkRouteResult (the app never asks for walk routes).
package com.amap.api.services.route;

public class WalkRouteResult {
}
