/*
 * Checks a VersionInfo from the server against the installed version code and, when it is newer,
 * asks the user to update. Accepting downloads the apk into the app's external Downloads folder
 * while a horizontal progress dialog tracks it, then hands the finished file to the system package
 * installer. The single instance keeps the application context for the file path and the install
 * intent, while dialogs and toasts go through the calling activity.
 */
package com.leo.afbaselibrary.utils.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.leo.afbaselibrary.nets.entities.VersionInfo;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Offers a newer release: asks the user, downloads the apk with FileDownloader and opens the
 * installer through the app's FileProvider.
 */
public class DownloadApkUtil {
    private static DownloadApkUtil instance;
    private final Context context;

    private DownloadApkUtil(Context context) {
        // Only the application context is kept, so the singleton's field holds no activity alive;
        // install starts its intent from this context.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadApkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadApkUtil(context);
        }
        return instance;
    }

    public boolean isDownloadNewVersion(BaseActivity activity, VersionInfo version) {
        return isDownloadNewVersion(activity, version, true);
    }

    /**
     * Returns whether version is newer than the installed one; tipLatest toasts when it is not.
     */
    public boolean isDownloadNewVersion(BaseActivity activity, VersionInfo version, boolean tipLatest) {
        // A versionCode that is null or not a whole number parses to 0 instead of throwing.
        int code = parseCode(version.getVersionCode());
        // Equal codes count as current: server code 12 against installed 12 returns false.
        if (code <= AFUtil.getVersionCode(context)) {
            if (tipLatest) {
                activity.showToast("已是最新版本");
            }
            return false;
        }
        // A forced update cannot be dismissed by back or an outside tap and gets no later button,
        // so the positive button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (version.getVersionName() != null ? version.getVersionName() : ""))
                .setMessage(version.getContent())
                .setCancelable(!version.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, version, code));
        if (!version.isForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
        return true;
    }

    private static int parseCode(String versionCode) {
        try {
            return Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void download(BaseActivity activity, VersionInfo version, int code) {
        // The file name carries the version code, e.g. code 23 gives update_23.apk, so different
        // versions do not share a file.
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_" + code + ".apk");
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载新版本");
        progress.setCancelable(false);
        progress.setMax(100);
        progress.show();
        FileDownloader.getImpl().create(version.getDownloadUrl())
                .setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A total of 0 or less means the size is unknown, and the bar is left as
                        // it is. The product is taken as a long because bytes times 100 passes the
                        // int range above about 21 MB; 5,000,000 of 20,000,000 bytes gives 25.
                        if (totalBytes > 0) {
                            progress.setProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progress.dismiss();
                        install(apk);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        progress.dismiss();
                        activity.showToast("下载失败，请稍后再试");
                    }
                })
                .start();
    }

    private void install(File apk) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, AFUtil.getAppProcessName(context) + ".provider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the intent starts from the application context, and the read
        // grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
