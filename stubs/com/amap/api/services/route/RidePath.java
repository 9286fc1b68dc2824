// Stand-in for AMap search SDK com.amap.api.services.route.RidePath (one route; the app reads nothing from it).
package com.amap.api.services.route;

public class RidePath {
}
