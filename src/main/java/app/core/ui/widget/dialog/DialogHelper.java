package app.core.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirm / alert dialogs shown from presenters and screens.
 * A confirm dialog has OK and Cancel; an alert has OK only. OK dismisses the dialog and calls the listener.
 */
public class DialogHelper {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * A shown dialog whose negative button callers may relabel and rebind.
     */
    public static class ShownDialog {
        public final AlertDialog dialog;

        public ShownDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        public ShownDialog setNegativeButton(String text, final View.OnClickListener listener) {
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setText(text);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
            return this;
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }

    public static ShownDialog show(Context context, int iconRes, String title, String message,
                                   final ConfirmListener listener, boolean withCancel, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return new ShownDialog(dialog);
    }

    /** Confirm dialog (OK and Cancel). */
    public static ShownDialog show(Context context, String title, String message, ConfirmListener listener) {
        return show(context, 0, title, message, listener, true, true);
    }

    public static ShownDialog showConfirm(Activity activity, String title, String message, ConfirmListener listener) {
        return show(activity, 0, title, message, listener, true, true);
    }

    public static ShownDialog showConfirmDialog(Activity activity, String title, String message, ConfirmListener listener) {
        return show(activity, 0, title, message, listener, true, true);
    }

    /**
     * @param cancelable false for a dialog that must be confirmed (no Cancel, not dismissible)
     */
    public static ShownDialog showConfirmDialog(Activity activity, String title, String message, ConfirmListener listener, boolean cancelable) {
        return show(activity, 0, title, message, listener, cancelable, cancelable);
    }

    /**
     * @param iconRes a drawable shown beside the title, or 0 for none
     */
    public static ShownDialog showConfirmDialog(Activity activity, int iconRes, String title, String message, ConfirmListener listener) {
        return show(activity, iconRes, title, message, listener, true, true);
    }

    /** Information with OK and Cancel. */
    public static ShownDialog showInfoDialog(Activity activity, String title, String message, ConfirmListener listener) {
        return show(activity, 0, title, message, listener, true, true);
    }

    /** Alert: OK only. */
    public static ShownDialog showAlert(Activity activity, String title, String message, ConfirmListener listener) {
        return show(activity, 0, title, message, listener, false, true);
    }

    public static ShownDialog showAlertDialog(Activity activity, String title, String message, ConfirmListener listener) {
        return show(activity, 0, title, message, listener, false, true);
    }

    /**
     * @param cancelable false for an alert that cannot be dismissed without OK
     */
    public static ShownDialog showAlertDialog(Activity activity, String title, String message, ConfirmListener listener, boolean cancelable) {
        return show(activity, 0, title, message, listener, false, cancelable);
    }
}
