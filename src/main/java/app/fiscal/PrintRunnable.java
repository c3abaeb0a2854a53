package app.fiscal;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.priratix.db.greendao.Order;

import app.config.AppConstants;
import app.fiscal2.SettingsKeys;

public class PrintRunnable implements Runnable {
    public final AlertDialog dialog;
    public final Activity activity;
    public final FiscalContext settings;
    public final Order order;

    public final FiscalSender.PrintAction owner;

    public PrintRunnable(FiscalSender.PrintAction owner,AlertDialog dialog, Activity activity, FiscalContext settings, Order order) {

        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.settings = settings;
        this.order = order;
    }

    @Override
    public void run() {
        FiscalSender.incrementRetryCount(owner.sender);
        if (FiscalSender.getRetryCount(owner.sender) > 1) {
            FiscalSender.setRetryCount(owner.sender,0);
            AppConstants.flagThree = true;
            SettingsKeys.cancelRequested = true;
            dialog.dismiss();
        } else {
            owner.sender.sendFiscal(activity, settings, order);
        }
    }
}
