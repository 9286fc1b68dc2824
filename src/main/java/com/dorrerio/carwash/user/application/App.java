/*
 * Sets up the app's process-wide state when the application starts. attachBaseContext installs
 * MultiDex, then onCreate stores the instance in a static field. onCreate then configures logging,
 * leak watching, analytics, push, file downloads, sharing and image preview, in that order. Text
 * size is routed through DynamicTextSizeUtils with a fixed factor of 1f, both when resources are
 * looked up and when the configuration changes.
 */
package com.dorrerio.carwash.user.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.utils.PreviewImageLoader;
import com.leo.afbaselibrary.utils.dynamictextsize.DynamicTextSizeUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {

    /**
     * Null until onCreate runs; getInstance returns null and getContext throws
     * NullPointerException if called earlier.
     */
    private static App sInstance;

    /**
     * Stays null when running inside LeakCanary's analyzer process, because install is skipped
     * there, so callers of getRefWatcher must handle null.
     */
    private static RefWatcher refWatcher;

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup call, so getInstance and getContext already return this
        // instance while the rest of onCreate runs.
        sInstance = this;

        init();
        initLogger();
        // LeakCanary is only installed outside its own heap-analysis process
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            refWatcher = LeakCanary.install(this);
        }

        initUMeng();
        initJPush();
        initDownLoader();
        initShareSdk();
        ZoomMediaLoader.getInstance().init(new PreviewImageLoader());
    }

    private void initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.black);
                return new ClassicsHeader(context);
            }
        });
        // 设置全局的Footer构造器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    private void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Logger output depends on the debuggable flag, so a build without FLAG_DEBUGGABLE
                // prints nothing through Logger.
                return isDebug();
            }
        });
    }

    public boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the installed application's flags; missing application
        // info counts as not debuggable.
        return (getApplicationInfo() != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private void init() {
        // Calls clear() on the Net singleton before any other SDK is set up.
        Net.getInstance().clear();
    }

    private void initDownLoader() {
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    private void initUMeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Page statistics are collected automatically, and analytics logging follows the same
        // debuggable check used by the logger.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(isDebug());
        UMConfigure.setEncryptEnabled(true);
    }

    private void initShareSdk() {
        MobSDK.init(this);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static App getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which precedes onCreate, so classes in secondary dex files
        // can be loaded by the time the SDKs initialize.
        MultiDex.install(base);
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set sInstance.
        return sInstance.getApplicationContext();
    }

    private File getExternalFilesDirEx(Context cxt, String subPath) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File e = cxt.getExternalFilesDir(subPath);
            if (e != null && e.isDirectory()) {
                return e;
            }
        }
        return new File(Environment.getExternalStorageDirectory(), subPath);
    }

    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        // Every Resources lookup through the application passes through DynamicTextSizeUtils with
        // a factor of 1f.
        return DynamicTextSizeUtils.getApplicationResources(this, super.getResources(), 1f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The adjusted configuration, not the raw one, is handed to super, so the same 1f factor
        // still applies after a configuration change.
        super.onConfigurationChanged(DynamicTextSizeUtils.onApplicationConfigurationChanged(this, newConfig, 1f));
    }
}
