package library.kit.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.R;

/**
 * Tells that a permission was refused and offers to open the app's system settings to grant it.
 */
public class PermissionDialog {

    public AlertDialog dialog;

    public AlertDialog show(final Activity activity, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_go_settings, (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
