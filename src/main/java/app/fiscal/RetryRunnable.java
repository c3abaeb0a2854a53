/*
 * Retries a fiscal send once from a dialog action. The first run resends through the sender; a
 * second run shows retry_fail, resets the counter and dismisses the dialog.
 */
package app.fiscal;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

public class RetryRunnable implements Runnable {
    public final FiscalSender func;
    public final Activity activity;
    public final AlertDialog dialog;
    public final int fiscalType;

    public RetryRunnable(FiscalSender func, Activity activity, AlertDialog dialog, int fiscalType) {
        this.func = func;
        this.activity = activity;
        this.dialog = dialog;
        this.fiscalType = fiscalType;
    }

    @Override
    public void run() {
        FiscalSender.incrementRetryCount(this.func);
        // The counter lives on the sender and is incremented before the check, so a count of 1
        // resends and a count of 2 gives up. Nothing here resets it after a successful retry.
        if (FiscalSender.getRetryCount(this.func) > 1) {
            ToastUtil.getInstance().showToast(this.activity, this.activity.getString(R.string.retry_fail));
            FiscalSender.setRetryCount(this.func, 0);
            this.dialog.dismiss();
            return;
        }
        this.func.sendFiscalByType(this.activity, this.fiscalType);
    }
}
