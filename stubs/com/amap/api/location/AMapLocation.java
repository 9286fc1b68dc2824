// Stand-in for AMap location SDK com.amap.api.location.AMapLocation: one position fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String address = "";
    String city = "";
    String district = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** The stand-in always gets a fix. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The stand-in knows no streets, city codes or POIs: empty. */
    public String getStreet() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
