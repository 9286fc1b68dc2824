/*
 * Carries the newest version's code, name, download link, release text and whether the update is
 * forced; it has getters only, so gson is what fills it.
 */
package com.leo.afbaselibrary.nets.entities;

/**
 * Latest-version reply as DownloadApkUtil reads it; the app's VersionEntity extends it.
 */
public class VersionInfo {
    /**
     * Held as a string, so any numeric comparison with the installed version has to parse it
     * first.
     */
    private String versionCode;
    private String versionName;
    private String downloadUrl;
    private String content;
    private boolean force;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public boolean isForce() {
        return force;
    }
}
