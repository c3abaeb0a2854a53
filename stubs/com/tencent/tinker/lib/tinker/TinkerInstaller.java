/*
 * Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (tinker-android-lib).
 * Called member only: onReceiveUpgradePatch. Hot patching is not rebuilt: the patch is not applied,
 * the call only logs that it was refused.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

public class TinkerInstaller {

    public static final String TAG = "Tinker.Installer";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.w(TAG, "hot patching is not available in this build, patch not applied: " + patchLocation);
    }
}
