/*
 * Checks for the companion server package and controls it, using the package name in serverName.
 * The start and open methods first check that the package is installed and show an alert if it is
 * not. Stopping sends the same package-bound intent without that check.
 */
package com.evbelor.zfpdemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class ZfpLabServerManager {

    public static final String serverName = "com.evbelor.zfplabserver";

    public static boolean isServerInstalled(Activity activity) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which this
            // turns into false.
            activity.getPackageManager().getPackageInfo(serverName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static void openServerUI(Activity activity) {
        if (!isServerInstalled(activity)) {
            MainActivity.alert("ZfpLabServer is not installed");
            return;
        }
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(serverName);
        activity.startActivity(launchIntent);
    }

    public static void startServerService(Activity activity) {
        if (!isServerInstalled(activity)) {
            MainActivity.alert("ZfpLabServer is not installed");
            return;
        }
        try {
            Intent intent = new Intent(serverName);
            // Binding the intent to the server package keeps the action from resolving to a
            // service in some other app.
            intent.setPackage(serverName);
            // From API 26 (Android 8.0) the service is started as a foreground service. Any
            // failure to start it is reported as a toast.
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        } catch(Exception e) {
            MainActivity.alert("ZfpLabServer service is not running");
        }
    }

    public static void stopServerService(Activity activity) {
        Intent intent = new Intent(serverName);
        intent.setPackage(serverName);
        activity.stopService(intent);
    }
}
