/*
 * Same update descriptor as UpdateEntity but read from capitalized JSON keys such as VersionCode
 * and ApkUrl; it has no appId, type, os or forceUpdate fields.
 */
package com.lorvatia.core.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateEntity0 {
    @SerializedName("VersionCode")
    public int versionCode = 0;
    @SerializedName("VersionName")
    public String versionName;
    @SerializedName("MinVersionCode")
    public int minVersionCode = 0;
    @SerializedName("ApkUrl")
    public String apkUrl;
    @SerializedName("ApkUrl2")
    public String apkUrl2;
    /**
     * Gson keeps these initial values when a key is absent, because the class has only the
     * implicit no-arg constructor, so log stays empty rather than null.
     */
    @SerializedName("Log")
    public String log = "";
    @SerializedName("Banner")
    public String banner;
    @SerializedName("TinkerId")
    public int tinkerId;
    @SerializedName("MinTinkerId")
    public int minTinkerId;
    @SerializedName("Patch")
    public String patch;
    @SerializedName("IgnoreVersionCodes")
    public String ignoreVersionCodes;
    @SerializedName("Silent")
    public boolean silent = true;
    @SerializedName("ShowUpgradeDialog")
    public boolean showUpgradeDialog;
    @SerializedName("CloseUpgrade")
    public boolean closeUpgrade;
    @SerializedName("EnableCrash")
    public boolean enableCrash;
    @SerializedName("BugVersion")
    public String bugVersion;
}
