/*
 * Stand-in for Tencent Tinker's com.tencent.tinker.loader.shareutil.ShareTinkerInternals
 * (tinker-android-loader). Called member only: getManifestTinkerID, which reads the
 * application meta-data "TINKER_ID" of the manifest. Hot patching is not rebuilt.
 */
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareTinkerInternals {

    public static final String TINKER_ID = "TINKER_ID";

    /** the manifest's TINKER_ID meta-data, null when there is none */
    public static String getManifestTinkerID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(TINKER_ID);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
