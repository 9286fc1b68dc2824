// Stand-in for AMap search SDK com.amap.api.services.core.AMapException (search failures).
package com.amap.api.services.core;

public class AMapException extends Exception {
}
