/*
 * Handles the drawer dialog that opens when the VAT dialog is dismissed. Confirming and cancelling
 * both send a payment command with the entered amount and comment to the fiscal printer. The
 * operator password is read from the ZFP_SETTINGS preferences and defaults to "0". Any failure is
 * shown as a toast.
 */
package app.sale.edit;

import android.app.Dialog;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;
import com.priratix.pos.dialog.DrawerDialog;

import e.q.h.fiscal.CommandBuilder;
import e.q.h.fiscal.FiscalPrinterConnector;
import com.lorvatia.core.utils.SharePreferenceUtils;

public class DrawerPayListener implements DrawerDialog.DrawerListener {

    public final VatDialogListener listener;

    public DrawerPayListener(VatDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(Dialog drawerDialog, double amount, String comment) {
        submitFiscalPayment(amount, comment);
    }

    @Override
    public void onCancel(Dialog drawerDialog, double amount, String comment) {
        submitFiscalPayment(amount, comment);
    }

    private void submitFiscalPayment(double amount, String comment) {
        try {
            // A null or empty comment is sent as an empty string, so the payment command never
            // receives null.
            String fiscalComment = StringUtils.isEmpty(comment) ? "" : comment;
            String operPass = new SharePreferenceUtils(this.listener.activity, "ZFP_SETTINGS").getString("ZFTLAB_OPER_PASS", "0");
            FiscalPrinterConnector.printText(new CommandBuilder().buildPayment("01", operPass, amount, fiscalComment));
        } catch (Exception e) {
            // A NullPointerException is reported as the fiscal printer not being found. Any other
            // exception shows its own message.
            if (e instanceof NullPointerException) {
                ToastUtil.getInstance().showToast(this.listener.activity, new ErrData(this.listener.activity.getString(R.string.not_found_fiscal)));
            } else {
                ToastUtil.getInstance().showToast(this.listener.activity, new ErrData(e.getMessage()));
            }
        }
    }
}
