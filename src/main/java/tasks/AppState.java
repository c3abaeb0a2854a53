package tasks;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Runs a job on a worker thread while a progress dialog with the given title and message is shown.
 */
public class AppState {
    public final Activity activity;
    private ProgressDialog dialog;

    private AppState(Activity activity) {
        this.activity = activity;
    }

    public static AppState runWithProgress(final Activity activity, final String title, final String message, final Job job) {
        final AppState state = new AppState(activity);
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                state.dialog = ProgressDialog.show(activity, title, message, true, false);
            }
        });
        new Thread(() -> {
            try {
                job.run(state);
            } finally {
                state.dismiss();
            }
        }, "AppState").start();
        return state;
    }

    /** closes the progress dialog */
    public void dismiss() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        });
    }
}
