/*
 * Keeps the app's persisted state in the default SharedPreferences of the application context: the
 * signed-in user, token, login name, upload parameters, push id, cached advert, homepage and
 * feature data, plus generic typed get/save helpers. Objects are turned into JSON strings with a
 * new Gson on each save and parsed back on each read. Every write goes through apply(), so the
 * in-memory preferences change at once while the disk write happens in the background. Some keys
 * are built at call time from the current user id in AppContent, so those values follow whichever
 * user is active when the call runs.
 */
package com.dorrerio.carwash.user.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dorrerio.carwash.user.application.App;
import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.entities.AdvertisionEntity;
import com.dorrerio.carwash.user.entities.FeatureEntity;
import com.dorrerio.carwash.user.entities.HomepageData;
import com.dorrerio.carwash.user.entities.OssUploadParams;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.Net;

public class DataSharedPreferences {
    /**
     * Fixed keys for the single-value entries. The generic saveString/saveInt/saveLong/saveBoolean
     * helpers write into the same preference file, so passing one of these names as a key would
     * overwrite that entry.
     */
    private static final String LOGIN_NAME = "LOGIN_NAME",
            USER_TOKEN = "USER_TOKEN",
            USER_INFO = "USER_INFO",
            STS_INFO = "STS_INFO",
            LOADING_ADVERTISING = "LOADING_ADVERTISING",
            JPUSH_ID = "JPUSH_ID",
            HOME_PAGE_DADA = "HOME_PAGE_DADA",
            FEATURE_DADA="FEATURE_DADA",
            LATLON_CACHE = "LATLON_CACHE";
    /**
     * Public so callers can also reach this entry through the generic accessors.
     */
    public static final String ADVERTION="ADVERTION";
    public final static String LOCATION_LATLNG="LOCATION_LATLNG";
    private static final String LOCATION_ENTITY="LOCATION_ENTITY";

    /**
     * Looked up again on every call instead of being cached, and it needs App.getInstance() to be
     * ready before any method here runs.
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
    }

    public static void saveUserString(String userInfoString) {
        getPreferences().edit().putString(USER_INFO, userInfoString).apply();
        // Runs on every user-info write, including the empty write done by clearLoginInfo, which
        // then calls clear a second time.
        AppContent.getInstance().clear();
    }

    private static String getUserString() {
        return getPreferences().getString(USER_INFO, "");
    }

    public static void saveUserBean(UserEntity userEntity) {
        saveUserString(new Gson().toJson(userEntity));
    }

    /**
     * Reads and parses whatever string sits under USER_INFO. After clearLoginInfo that string is
     * empty, the same as a key that was never set.
     */
    public static UserEntity getUserBean() {
        return new Gson().fromJson(getUserString(), UserEntity.class);
    }

    public static void saveStsInfoString(String info) {
        getPreferences().edit().putString(STS_INFO, info).apply();
    }

    private static String getStsInfoString() {
        return getPreferences().getString(STS_INFO, "");
    }

    public static void saveStsInfo(OssUploadParams params) {
        saveStsInfoString(new Gson().toJson(params));
    }

    /**
     * Parsed the same way as getUserBean, from the JSON that saveStsInfo wrote.
     */
    public static OssUploadParams getStsInfo() {
        return new Gson().fromJson(getStsInfoString(), OssUploadParams.class);
    }

    public static void saveToken(String tokenString) {
        getPreferences().edit().putString(USER_TOKEN, tokenString).apply();
    }

    public static String getToken() {
        return getPreferences().getString(USER_TOKEN, "");
    }

    public static void saveLoginName(String loginNameString) {
        getPreferences().edit().putString(LOGIN_NAME, loginNameString).apply();
    }

    public static String getLoginName() {
        return getPreferences().getString(LOGIN_NAME, "");
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads 0, so a stored 0 cannot be told apart from an unset key.
     */
    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The caller supplies the default. This differs from getInt and getString, which fix theirs at
     * 0 and "".
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void setJPushId(String jPushId) {
        getPreferences().edit().putString(JPUSH_ID, jPushId).apply();
    }

    public static String getJPushId() {
        return getPreferences().getString(JPUSH_ID, "");
    }

    public static boolean getAllowFlowPlay() {
        // The key includes the current user id, so each user keeps a separate setting. For
        // example, id 42 gives "ALLOW_FLOW_PLAY_42". The id is read at call time, so a save and a
        // later get only match while the same user is active.
        return getPreferences().getBoolean(String.format("ALLOW_FLOW_PLAY_%s", AppContent.getInstance().getSelfId()), false);
    }

    public static void saveAllowFlowPlay(boolean allow) {
        getPreferences().edit().putBoolean(String.format("ALLOW_FLOW_PLAY_%s", AppContent.getInstance().getSelfId()), allow).apply();
    }

    /**
     * The token and user info are overwritten with "" rather than removed. The Net and AppContent
     * clears run after the stored values are blanked.
     */
    public static void clearLoginInfo() {
        saveToken("");
        saveUserString("");
        Net.getInstance().clear();
        AppContent.getInstance().clear();
    }

    public static String getLocationStr(){
        return getPreferences().getString(LOCATION_ENTITY,"");
    }

    public static void saveAdvertision(AdvertisionEntity advertisionEntity){
        getPreferences().edit().putString(ADVERTION, new Gson().toJson(advertisionEntity)).apply();
    }

    public static AdvertisionEntity getAdvertision(){
        String s=getPreferences().getString(ADVERTION,"");
        return new Gson().fromJson(s,AdvertisionEntity.class);
    }

    public static void saveHomePageData(HomepageData homepageData) {
        saveHomePageString(new Gson().toJson(homepageData));
    }

    private static void saveHomePageString(String homePageString) {
        getPreferences().edit().putString(HOME_PAGE_DADA, homePageString).apply();
    }

    private static String getHomePageString() {
        return getPreferences().getString(HOME_PAGE_DADA, "");
    }

    public static HomepageData getHomePageData() {
        return new Gson().fromJson(getHomePageString(), HomepageData.class);
    }

    /**
     * For example, orderType "A" stores under "ArrivalType_A", and an order type with nothing
     * saved reads "".
     */
    public static void saveArrivealTypeByOrderType(String orderType, String arrivalType) {
        saveString(String.format("ArrivalType_%s", orderType), arrivalType);
    }

    public static String getArrivealTypeByOrderType(String orderType) {
        return getString(String.format("ArrivalType_%s", orderType));
    }

    /**
     * For example, cell 7 stores under "CELL_LOCKER_7". A cell with nothing stored reads 0.
     */
    public static void saveLockerCacheId(long cellId, long lockerId) {
        saveLong(String.format("CELL_LOCKER_%s", cellId), lockerId);
    }

    public static long getLockerCacheId(long cellId) {
        return getLong(String.format("CELL_LOCKER_%s", cellId), 0);
    }
    public static void saveFeatureData(FeatureEntity featureEntity) {
        saveFeatureString(new Gson().toJson(featureEntity));
    }

    private static void saveFeatureString(String featureStr) {
        // An id of 0 means the save is skipped silently, and nothing tells the caller.
        long userId = AppContent.getInstance().getSelfId();
        // cached per user, only when a user is known
        if (userId != 0) {
            // For example, user 42 stores under "FEATURE_DADA_42".
            getPreferences().edit().putString(String.format("%s_%s", FEATURE_DADA, userId), featureStr).apply();
        }
    }

    private static String getFeatureString() {
        long userId = AppContent.getInstance().getSelfId();
        // No check for 0 here. With no user known the key becomes "FEATURE_DADA_0", which
        // saveFeatureString never writes, so the read falls back to "".
        return getPreferences().getString(String.format("%s_%s", FEATURE_DADA, userId), "");
    }

    public static FeatureEntity getFeatureData() {
        return new Gson().fromJson(getFeatureString(), FeatureEntity.class);
    }
}
