// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeResult (forward geocoding is never
// requested by the app, so the stand-in never delivers one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
