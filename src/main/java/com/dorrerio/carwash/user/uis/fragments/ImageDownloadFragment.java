/*
 * Shows one image in a photo preview and saves it to the app's save folder when the save view is
 * tapped. onSaveClick picks the route by URL: anything starting with "http" is downloaded with
 * FileDownloader, and anything else is copied as a local file path. Both routes end in
 * noticeSystemGallery, which asks the media scanner to index the file, hides the loading dialog
 * and shows a toast with the folder. The loading dialog is created on first use and reused after
 * that. A running download is paused when the fragment is destroyed.
 */
package com.dorrerio.carwash.user.uis.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.application.App;
import com.dorrerio.carwash.user.utils.FileUtils;
import com.dorrerio.carwash.user.utils.ViewBitmapUtils;
import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.previewlibrary.view.BasePhotoFragment;

import java.io.File;

public class ImageDownloadFragment extends BasePhotoFragment {
    protected View tvSave;
    private LoadingDialog loadingDialog;
    protected ProgressDialog progressDialog;
    private BaseDownloadTask baseDownloadTask;
    /**
     * This is the time of the last accepted save tap, which the click listener uses to drop rapid
     * repeats.
     */
    private long lastClickTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_download, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSave = view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null) return;
                long nowTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted tap are ignored; for example, taps at
                // 1000, 1300 and 1600 ms save twice, because 1300 is too close to 1000 but 1600 is
                // 600 ms after it.
                if (nowTime - lastClickTime > 500) {
                    lastClickTime = nowTime;
                    onSaveClick(getContext());
                }
            }
        });
    }

    private void onSaveClick(Context context) {
        String url = getBeanViewInfo().getUrl();
        if (TextUtils.isEmpty(url)) return;
        // Any URL with this prefix, https included, goes down the download route.
        if (url.startsWith("http")) {
            saveRemoteImage(context, url);
        } else {
            saveLocalImage(context, url);
        }
    }

    private void saveLocalImage(Context context, String url) {
        File srcImage = new File(url);
        //判断原文件是否存在，否则return
        if (!srcImage.exists()) return;

        File file = new File(ViewBitmapUtils.getSavePath(context));
        // The saved name is the source name plus ".png"; for example, "a.jpg" becomes "a.jpg.png".
        File targetFile = new File(file, String.format("%s.png", srcImage.getName()));
        // When the source already is the target, nothing is done, so the file is not deleted and
        // then copied onto itself.
        if (TextUtils.equals(srcImage.getAbsolutePath(), targetFile.getAbsolutePath())) return;
        //判断目标文件路径是否存在，如果没有则新建
        if (!file.exists()) {
            targetFile.mkdirs();
        }
        //判断目标文件名是否存在，如果存在则删除
        if (targetFile.exists()) {
            targetFile.delete();
        }
        // Success is judged afterwards by whether the target exists, so a failed copy shows no
        // toast.
        FileUtils.fileChannelCopy(srcImage, targetFile);
        //通知相册更新
        if (targetFile.exists()) {
            noticeSystemGallery(targetFile.getAbsolutePath());
        }
    }

    private void saveRemoteImage(Context context, String url) {
        // The task is kept in a field so that onDestroy can pause it.
        baseDownloadTask = FileDownloader.getImpl().create(url);
        File savePath = new File(ViewBitmapUtils.getSavePath(context), getRemoteFileName(url));
        // The dialog is shown before the download starts and is hidden in completed or error.
        showProgressDialog(getString(R.string.wait));
        baseDownloadTask.setPath(savePath.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        hideProgress();
                        noticeSystemGallery(task.getTargetFilePath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        hideProgress();
                        Toast.makeText(getContext(), "保存出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {
                    }
                });
        baseDownloadTask.start();
    }

    private void noticeSystemGallery(String targetFilePath) {
        // When the fragment is detached, nothing is scanned and no toast is shown.
        if (getContext() == null) return;
        File targetFile = new File(targetFilePath);
        if (targetFile.exists()) {
            Uri uriFile = Uri.fromFile(targetFile);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the file, so it shows
            // up in gallery apps.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile));
            hideProgress();
            ToastUtils.toast(getContext(), String.format("已成功保存至%s", ViewBitmapUtils.getSavePath(App.getContext())));
        }
    }

    public void showProgressDialog(String hint) {
        // By default the dialog cannot be cancelled by the user.
        showProgressDialog(hint, false);
    }

    public void showProgressDialog(String hint, boolean status) {
        if (getContext() == null) return;
        // The cancelable flag applies only when the dialog is first created, so status passed in
        // later calls has no effect.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(status);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // If the dialog is already showing, the new hint is not applied.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading(hint);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private String getRemoteFileName(String url) {
        String fileName = null;
        if (url != null) {
            int index = url.lastIndexOf("/");
            // The text after the last slash is used when there is any; for example,
            // ".../pic/a.jpg?x=1" gives "a.jpg?x=1.png". A URL that ends in a slash or has no
            // slash falls back to the current time in milliseconds.
            if (index != -1 && (url.length() - 1) > index) {
                fileName = url.substring(index + 1);
                fileName = String.format("%s.png", fileName);
            } else {
                fileName = String.format("%s.png", System.currentTimeMillis());
            }
        } else {
            fileName = String.format("%s.png", System.currentTimeMillis());
        }
        return fileName;
    }

    @Override
    public void onDestroy() {
        // Only a task that is still running is paused, and finished or failed tasks are left
        // alone.
        if (baseDownloadTask != null && baseDownloadTask.isRunning())
            baseDownloadTask.pause();
        super.onDestroy();
    }
}
