/*
 * Sends an order's fiscal data once more, or gives up. Each run increments the owner's retry
 * counter through FiscalSender's static accessors. While the counter is at most 1 it calls
 * sendFiscal again. Past 1 it resets the counter, sets flagThree and cancelRequested, and
 * dismisses the dialog.
 */
package app.fiscal;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.priratix.db.greendao.Order;

import app.config.AppConstants;
import app.fiscal2.SettingsKeys;

public class PrintRunnable implements Runnable {
    public final AlertDialog dialog;
    public final Activity activity;
    public final PrintSettings settings;
    public final Order order;

    public final FiscalSender owner;

    public PrintRunnable(FiscalSender owner,AlertDialog dialog, Activity activity, PrintSettings settings, Order order) {

        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.settings = settings;
        this.order = order;
    }

    @Override
    public void run() {
        FiscalSender.incrementRetryCount(owner);
        // With the counter starting at 0, the first run sends and the second gives up; the reset
        // lets a later print start over.
        if (FiscalSender.getRetryCount(owner) > 1) {
            FiscalSender.setRetryCount(owner,0);
            AppConstants.flagThree = true;
            SettingsKeys.cancelRequested = true;
            dialog.dismiss();
        } else {
            owner.sendFiscal(activity, settings, order);
        }
    }
}
