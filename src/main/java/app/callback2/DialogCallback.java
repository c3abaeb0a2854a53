/*
 * Listener for a dialog's lifecycle: shown, confirmed with a VatInfo and mobile text, vatNo input,
 * and dismissal.
 */
package app.callback2;

import android.app.Dialog;

import app.order.convert.serial.VatInfo;

/**
 * 回调接口
 */
public interface DialogCallback {
    void onDialogShown(Dialog dialog);

    void onDialogConfirm(Dialog dialog, VatInfo info, String mobile);

    void onDialogInput(Dialog dialog, String vatNo);

    void onDialogDismiss(Dialog dialog);
}
