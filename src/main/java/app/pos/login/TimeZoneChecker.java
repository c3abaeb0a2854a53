/*
 * Compares the GMT offset stored in the sale preferences with the device's offset and asks the
 * user to switch when they differ. Confirming sets the stored zone and runs the callback, or opens
 * the date settings screen when the set-time-zone permission is missing. Ignoring runs the
 * callback with the zone unchanged, and with matching offsets the callback runs at once.
 */
package app.pos.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.TimeZoneUtil;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.callback2.SimpleCallback;
import app.config.PreferenceManager;
import app.core.ui.widget.dialog.DialogHelper;

public class TimeZoneChecker {

    public void checkTimeZone(final Activity activity, final SimpleCallback callback) {

        final SharePreferenceUtils utils = PreferenceManager.getInstance().getSalePrefs();
        // Missing preference keys fall back to these defaults.
        final String timeZone = utils.getString("timezone", "Asia/Shanghai");
        final String gmt = utils.getString("gmt", "GMT+08:00");
        String storeName = utils.getString("storeName", "");
        final TimeZoneUtil timeZoneUtil = new TimeZoneUtil();
        // The offsets are compared as strings, ignoring case.
        if (!gmt.equalsIgnoreCase(timeZoneUtil.getGMT())) {
            DialogHelper.showConfirmDialog(activity, 0, storeName + "【" + gmt + "】", activity.getString(R.string.pos_time_zone), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        // Before Android 6.0, the zone is set without a permission check.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int res = ContextCompat.checkSelfPermission(activity, Manifest.permission.SET_TIME_ZONE);
                            if (res == PackageManager.PERMISSION_GRANTED) {
                                timeZoneUtil.setTimeZone(timeZone, gmt, activity);
                                callback.callback();
                            } else {
                                // Without the permission, the settings screen opens with request
                                // code 1000 and the callback is not run here.
                                activity.startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 1000);
                            }

                        } else {
                            timeZoneUtil.setTimeZone(timeZone, gmt, activity);
                            callback.callback();
                        }
                    } catch (Exception e) {
                        // A failure shows its message as a toast, and the callback is not run.
                        ToastUtil.getInstance().showToast(activity, e.getMessage());
                    }


                }

            }).setNegativeButton(activity.getString(R.string.ignore), view -> callback.callback());
        } else {
            // Matching offsets skip the dialog.
            callback.callback();
        }
    }
}
