/*
 * Turns storage object URLs into the URLs clients load, through a lazily created singleton. Each
 * public signing method checks the fixed storage type: for AliOss it returns the origin as given,
 * otherwise it forwards to signQiniuUrl with a default or supplied expiry and an optional
 * processing string. signQiniuUrl ignores its context and expiry arguments. The nested enum pairs
 * each storage type with a display name and a type key that is compared case-insensitively.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

public class StorageUrlSignUtils {
    private static final String AliOssTestUrl = "https://storage.example/samples/sign_sample.png";
    private static final String QiniuTestUrl = "";
    /**
     * Holds "QiNiu", so isAliOss is false and every signing call goes through signQiniuUrl.
     */
    private static final String UsedStorageType = StorageType.QiNiu.getType();

    private StorageUrlSignUtils(){}

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile StorageUrlSignUtils storageUrlSignUtils;
    public static StorageUrlSignUtils getInstance(){
        if (storageUrlSignUtils == null){
            synchronized (StorageUrlSignUtils.class){
                if (storageUrlSignUtils == null){
                    storageUrlSignUtils = new StorageUrlSignUtils();
                }
            }
        }
        return storageUrlSignUtils;
    }

    public String signUrlVideoFrame(Context context, String origin, long offset){
        // With offset 5 the processing becomes "vframe/jpg/offset/5", giving
        // "origin?vframe/jpg/offset/5".
        return StorageType.isAliOss(UsedStorageType)? origin:
                signQiniuUrl(context, origin, 3600, String.format("vframe/jpg/offset/%s", offset));
    }

    public String signUrl(Context context, String origin){
        return StorageType.isAliOss(UsedStorageType)? origin:
                signQiniuUrl(context, origin, 3600, null);
    }

    public String signUrlLong(Context context, String origin){
        // 3 * 60 * 60 is 10800, three times the 3600 default the other overloads pass.
        return StorageType.isAliOss(UsedStorageType)? origin:
                signQiniuUrl(context, origin, 3 * 60 * 60, null);
    }

    public String signUrl(Context context, String origin, long expire){
        return StorageType.isAliOss(UsedStorageType)? origin:
                signQiniuUrl(context, origin, expire, null);
    }

    public String signUrl(Context context, String origin, String processing){
        return StorageType.isAliOss(UsedStorageType)? origin:
                signQiniuUrl(context, origin, 3600, processing);
    }

    public String signUrl(Context context, String origin, long expire, String processing){
        return StorageType.isAliOss(UsedStorageType)? origin:
                signQiniuUrl(context, origin, expire, processing);
    }

    public void tryUrlSignInfo(Context context){
        Logger.w("\toss token try!");
        if (!StorageType.isAliOss(UsedStorageType)){
            // The returned URL is discarded, so the log warning is the only visible effect.
            signQiniuUrl(context, QiniuTestUrl, 3600, null);
        }
    }

    // Only appends the processing parameters as a query string; no signature is added.
    public  String signQiniuUrl(Context context, String origin, long exp, String processing){
        String url = origin;
        // A null or empty processing returns origin unchanged.
        if (!TextUtils.isEmpty(processing)){
            url = String.format("%s?%s", origin, processing);
        }
        return url;
    }

    enum StorageType{
        QiNiu("七牛云存储", "QiNiu"),
        AliOss("阿里云对象存储", "AliOss");

        private String name;
        private String type;

        StorageType(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static boolean isAliOss(String type){
            // A null type gives false, and both sides are upper-cased, so "aliOss" or "ALIOSS"
            // also match.
            return type != null && TextUtils.equals(StorageType.AliOss.getType().toUpperCase(), type.toUpperCase());
        }
    }
}
