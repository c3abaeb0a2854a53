/*
 * Update descriptor that Gson fills from JSON: @SerializedName maps each JSON key onto a field,
 * and fields without it (appId, type, os, forceUpdate) use their own names.
 */
package com.lorvatia.core.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateEntity {
    public String appId;
    @SerializedName("version")
    public int versionCode = 0;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("versionMin")
    public int minVersionCode = 0;
    @SerializedName("download")
    public String apkUrl;
    @SerializedName("download2")
    public String apkUrl2;
    @SerializedName("memo")
    public String log = "";
    @SerializedName("Banner")
    public String banner;
    @SerializedName("TinkerId")
    public int tinkerId;
    @SerializedName("TinkerIdMin")
    public int minTinkerId;
    @SerializedName("package")
    public String patch;
    @SerializedName("IgnoreVersionCodes")
    public String ignoreVersionCodes;
    /**
     * An absent silence key leaves this true, not false.
     */
    @SerializedName("silence")
    public boolean silent = true;
    @SerializedName("tipDialog")
    public boolean showUpgradeDialog;
    @SerializedName("tipClose")
    public boolean closeUpgrade;
    @SerializedName("uploadLog")
    public boolean enableCrash;
    @SerializedName("bugVersion")
    public String bugVersion;
    public String type;
    public String os;
    public boolean forceUpdate;
}
