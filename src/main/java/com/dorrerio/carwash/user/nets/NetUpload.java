/*
 * Each call first fetches a token and domain through NetApi.getUploadToken, then puts items with
 * UploadManager one after another and turns each returned key into a url. The urls are gathered by
 * toList and handed to the listener. Any failure reaches uploadFailed as an ApiException.
 */
package com.dorrerio.carwash.user.nets;

import android.text.TextUtils;

import com.dorrerio.carwash.user.entities.UploadParamsEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads files to Qiniu with a token from the server and reports their public urls, in the order
 * of the files, on the main thread.
 */
public class NetUpload {
    private final NetApi api;
    private final UploadManager uploadManager;

    public NetUpload(NetApi api, UploadManager uploadManager) {
        this.api = api;
        this.uploadManager = uploadManager;
    }

    /**
     * Sends one byte array under the caller's fileKey unchanged; the File paths build their keys
     * with newKey instead.
     */
    public void uploadFile(BaseActivity uiContext, byte[] data, String fileKey, OnUploadCompletedListener listener) {
        upload(uiContext, api.getUploadToken().concatMap(params -> put(params, null, data, fileKey)).toList(), listener);
    }

    public void uploadFile(BaseActivity uiContext, File file, OnUploadCompletedListener listener, boolean onlyImg) {
        uploadFiles(uiContext, Collections.singletonList(file), listener, onlyImg);
    }

    /**
     * concatMap starts the next upload only after the previous one completes, which keeps the urls
     * in file order. The first failure ends the chain, so later files are not sent and no partial
     * list arrives. An empty list still fetches a token and then delivers an empty url list.
     */
    public void uploadFiles(BaseActivity uiContext, List<File> files, OnUploadCompletedListener listener, boolean onlyImg) {
        upload(uiContext, api.getUploadToken()
                .concatMap(params -> Observable.from(files).concatMap(file -> put(params, file, null, newKey(file, onlyImg))))
                .toList(), listener);
    }

    /**
     * Joins the image urls into the comma separated value the save requests take.
     */
    public String getUploadResultString(List<String> fileKeys) {
        // For example, urls a and b give "a,b".
        return TextUtils.join(",", fileKeys);
    }

    /**
     * Token and upload work subscribe on the io scheduler and results are observed on the main
     * thread. The activity's bindLifeCycle transformer is applied. Because errors pass through
     * CustomApiCallback, uploadFailed always receives an ApiException.
     */
    private void upload(BaseActivity uiContext, Observable<List<String>> urls, OnUploadCompletedListener listener) {
        urls.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(uiContext.<List<String>>bindLifeCycle())
                .subscribe(new CustomApiCallback<List<String>>() {
                    @Override
                    public void onNext(List<String> result) {
                        listener.uploadSuccess(result);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        listener.uploadFailed(ex);
                    }
                });
    }

    /**
     * Builds a key from a folder prefix, a dash-free random UUID, and the extension from the last
     * dot on. With onlyImg, photo.jpg gives images/ plus 32 hex characters plus .jpg; a.tar.gz
     * keeps only .gz, and a name with no dot gets no extension.
     */
    private static String newKey(File file, boolean onlyImg) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return (onlyImg ? "images/" : "files/") + UUID.randomUUID().toString().replace("-", "")
                + (dot >= 0 ? name.substring(dot) : "");
    }

    /**
     * Wraps one Qiniu put in an Observable that emits a single url and completes, or errors with
     * the status code and Qiniu's error text. A domain d and key k give d/k whether or not d
     * already ends in a slash.
     */
    private Observable<String> put(UploadParamsEntity params, File file, byte[] data, String key) {
        return Observable.create(subscriber -> {
            UpCompletionHandler handler = (resultKey, info, response) -> {
                if (info.isOK()) {
                    String domain = params.getDomain();
                    subscriber.onNext(domain.endsWith("/") ? domain + resultKey : domain + "/" + resultKey);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ApiException(info.statusCode, "上传失败：" + info.error));
                }
            };
            // A non-null file takes precedence over the bytes; no upload options are passed.
            if (file != null) {
                uploadManager.put(file, key, params.getToken(), handler, null);
            } else {
                uploadManager.put(data, key, params.getToken(), handler, null);
            }
        });
    }

    public interface OnUploadCompletedListener {
        void uploadSuccess(List<String> urls);

        void uploadFailed(ApiException ex);
    }
}
