/*
 * A Runnable that, when run, asks the given sale dialog to show its keyboard for that dialog's
 * price field.
 */
package app.pay.dialog;

import com.priratix.pos.dialog.SaleDialog;

public class DeferredSaleRun implements Runnable {
    public final SaleDialog dialog;

    public DeferredSaleRun(SaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.showKeyboard(dialog.mContext, dialog.etPrice);
    }
}
