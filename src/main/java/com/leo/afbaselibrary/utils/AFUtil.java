/*
 * Static app helpers: find the current process name, read the version code, check whether a
 * package is installed, and start other apps through intents. Map navigation checks the chosen
 * app's package before it builds an app-specific route URI and sends it only to that package.
 * Start failures in map navigation and scheme links end in false or a toast.
 */
package com.leo.afbaselibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import java.util.List;

public class AFUtil {

    public enum NavigationType {
        DRIVE, RIDING
    }

    /**
     * Indexed by mapType, so the order here must match the switch cases below.
     */
    private static final String[] MAP_PACKAGES = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};

    /**
     * Name of the current process; for the main process that is the package name.
     */
    public static String getAppProcessName(Context context) {
        // Falls back to the package name when there is no ActivityManager, no process list or no
        // entry with this pid.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for the basic package info only; 0 is returned if the package cannot be
            // found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isPkgInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts route planning to the destination (GCJ-02) in the map app of mapType: 0 Gaode,
     * 1 Baidu, 2 Tencent. Returns false when that app is not installed or cannot be started.
     */
    public static boolean openMapNavigationByGaode(Context context, int mapType, double lng, double lat,
                                                   String destName, NavigationType type) {
        // The bounds check runs before the array index, so any mapType outside 0 to 2 returns
        // false without looking up a package.
        if (mapType < 0 || mapType >= MAP_PACKAGES.length || !isPkgInstalled(context, MAP_PACKAGES[mapType])) {
            return false;
        }
        // A null name becomes an empty parameter, and encoding keeps spaces and separators in the
        // name from breaking the URI.
        String name = Uri.encode(destName == null ? "" : destName);
        // Any type other than RIDING, null included, plans a driving route.
        boolean drive = type != NavigationType.RIDING;
        String uri;
        switch (mapType) {
            case 0:
                uri = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=%s", lat, lng, name, drive ? 0 : 3);
                break;
            case 1:
                uri = String.format("baidumap://map/direction?destination=latlng:%s,%s|name:%s&coord_type=gcj02&mode=%s",
                        lat, lng, name, drive ? "driving" : "riding");
                break;
            default:
                uri = String.format("qqmap://map/routeplan?type=%s&to=%s&tocoord=%s,%s", drive ? "drive" : "bike", name, lat, lng);
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to the checked package keeps any other handler of the scheme from
        // taking it.
        intent.setPackage(MAP_PACKAGES[mapType]);
        // Needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openScheme(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any start failure, such as no app for the scheme, shows a toast instead of throwing.
            ToastUtils.toast(context, "未找到可以打开该链接的应用");
        }
    }

    public static void toCall(Context context, String phone) {
        // ACTION_DIAL only fills in the number in the dialer, and the user places the call there.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
