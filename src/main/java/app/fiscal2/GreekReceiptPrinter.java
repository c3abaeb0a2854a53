package app.fiscal2;

import android.app.Activity;

import java.util.List;

import IxtaTra.FPcore;
import IxtaTra.Greece.FP;
import IxtaTra.Greece.OptionPrintVAT;
import IxtaTra.Greece.OptionReceiptPrintType;

/**
 * Greek fiscal receipt through the ZFPLab server; lines are sold through department 1.
 */
public class GreekReceiptPrinter {
    public static final int DEPARTMENT = 1;

    public final Activity activity;
    public final FP fp;

    public GreekReceiptPrinter(Activity activity, FP fp) {
        this.activity = activity;
        this.fp = fp;
    }

    public void printReceipt(ReceiptRequest rq, List<ReceiptItem> items) throws FPcore.SException {
        fp.OpenReceipt(1, rq.operatorPassword, rq.printVat ? OptionPrintVAT.Yes : OptionPrintVAT.No,
                OptionReceiptPrintType.Step_by_step_printing);
        for (ReceiptItem item : items) {
            if (SettingsKeys.cancelRequested) {
                fp.CancelReceipt();
                return;
            }
            double qty = item.quantity * rq.multiplier;
            fp.SellPLUfromDep(RomanianReceiptPrinter.cutName(item.name), DEPARTMENT, item.price, qty,
                    null, RomanianReceiptPrinter.lineDiscount(item, qty), null);
        }
        fp.CashPayCloseReceipt();
    }
}
