package app.fiscal2;

import android.app.Activity;

import java.util.List;

import IxtaTra.Bulgaria.FP;
import IxtaTra.Bulgaria.OptionFiscalRcpPrintType;
import IxtaTra.Bulgaria.OptionPrintVAT;
import IxtaTra.Bulgaria.OptionReceiptFormat;
import IxtaTra.Bulgaria.OptionVATClass;
import IxtaTra.FPcore;

/**
 * Bulgarian fiscal receipt through the ZFPLab server, carrying the unique sale number (UNP).
 */
public class BulgarianReceiptPrinter {
    public final Activity activity;
    public final FP fp;

    public BulgarianReceiptPrinter(Activity activity, FP fp) {
        this.activity = activity;
        this.fp = fp;
    }

    public void printReceipt(ReceiptRequest rq, List<ReceiptItem> items) throws FPcore.SException {
        fp.OpenReceipt(1, rq.operatorPassword, OptionReceiptFormat.Brief,
                rq.printVat ? OptionPrintVAT.Yes : OptionPrintVAT.No,
                OptionFiscalRcpPrintType.Step_by_step_printing, rq.invoiceNumber);
        for (ReceiptItem item : items) {
            if (SettingsKeys.cancelRequested) {
                fp.CancelReceipt();
                return;
            }
            double qty = item.quantity * rq.multiplier;
            fp.SellPLUwithSpecifiedVAT(RomanianReceiptPrinter.cutName(item.name), vatClass(rq, item.vatRate),
                    item.price, qty, null, RomanianReceiptPrinter.lineDiscount(item, qty));
        }
        fp.CashPayCloseReceipt();
    }

    /** Bulgarian VAT groups: Б 20%, Г 9%, А tax free */
    private OptionVATClass vatClass(ReceiptRequest rq, double rate) {
        if (!rq.useItemVat) {
            return OptionVATClass.VAT_Class_0;
        }
        double r = Math.abs(rate);
        if (r == 20.0) {
            return OptionVATClass.VAT_Class_1;
        } else if (r == 9.0) {
            return OptionVATClass.VAT_Class_3;
        }
        return OptionVATClass.VAT_Class_0;
    }
}
