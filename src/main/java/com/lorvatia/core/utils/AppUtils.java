package com.lorvatia.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.lorvatia.core.R;

public class AppUtils {

    /** Second back press within this time closes the screen. */
    public static final long EXIT_INTERVAL = 2000;
    private static long sLastBackPress;

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * Back key on the home screen: the first press asks to press again,
     * a second press within {@link #EXIT_INTERVAL} finishes the activity.
     */
    public static void againstClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (sLastBackPress > 0 && now - sLastBackPress < EXIT_INTERVAL) {
            sLastBackPress = 0;
            activity.finish();
        } else {
            sLastBackPress = now;
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.press_again_to_exit));
        }
    }
}
