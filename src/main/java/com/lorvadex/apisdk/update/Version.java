package com.lorvadex.apisdk.update;

import java.io.Serializable;

/**
 * A released app version: versionCode, versionName, release notes and the APK's address.
 */
public class Version implements Serializable {

    public int code;
    public String name;
    public String feature;
    public String targetUrl;

    public Version(int code, String name, String feature, String targetUrl) {
        this.code = code;
        this.name = name;
        this.feature = feature;
        this.targetUrl = targetUrl;
    }
}
