/*
 * When the user confirms, closes the discount dialog and then passes the discount value captured
 * at construction to the presenter's applyVatRate, together with the activity.
 */
package app.ui.discount;

import android.app.Activity;

import com.priratix.pos.dialog.DiscountDialog;

import app.core.ui.widget.dialog.DialogHelper;

public class DiscountConfirmCallback implements DialogHelper.ConfirmListener {

    public final SalePresenter presenter;
    public final DiscountDialog dialog;
    public final Activity activity;
    public final double discount;

    public DiscountConfirmCallback(SalePresenter presenter, DiscountDialog dialog, Activity activity, double disc) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.activity = activity;
        this.discount = disc;
    }

    @Override
    public void onConfirm() {
        // The dialog is closed first, so applyVatRate runs with the dialog already dismissed.
        this.dialog.close();
        presenter.applyVatRate(activity, this.discount);
    }
}
