package app.fiscal2;

import android.app.Activity;

import com.evbelor.zfpdemo.ROVatClass;
import com.lorvatia.core.utils.StringUtils;

import java.util.List;

import IxtaTra.FPcore;
import IxtaTra.Romania.FP;
import IxtaTra.Romania.OptionFiscalReceiptPrintType;
import IxtaTra.Romania.OptionPaymentType;
import IxtaTra.Romania.OptionVATClass;

/**
 * Romanian fiscal receipt through the ZFPLab server: open, one sale per line, card payment, pay the rest in cash and close.
 */
public class RomanianReceiptPrinter {
    public static final int NAME_LENGTH = 35;

    public final Activity activity;
    public final FP fp;

    public RomanianReceiptPrinter(Activity activity, FP fp) {
        this.activity = activity;
        this.fp = fp;
    }

    public void printReceipt(ReceiptRequest rq, List<ReceiptItem> items) throws FPcore.SException {
        fp.OpenReceipt(1, rq.operatorPassword, OptionFiscalReceiptPrintType.Step_by_step_printing);
        for (ReceiptItem item : items) {
            if (SettingsKeys.cancelRequested) {
                fp.CancelReceipt();
                return;
            }
            OptionVATClass vatClass = rq.useItemVat ? ROVatClass.getVatClass(item.vatRate) : parseVatClass(rq.defaultVatClass);
            double qty = item.quantity * rq.multiplier;
            fp.SellPLUwithSpecifiedVAT(cutName(item.name), vatClass, item.price, qty,
                    null, lineDiscount(item, qty), null, null, "", "");
        }
        if (rq.cardPayment > 0) {
            fp.Payment(OptionPaymentType.Payment_1, rq.cardPayment);
        }
        fp.CashPayCloseReceipt();
    }

    /** VAT class from its letter ("A".."E"); the tax-free default is D. */
    public OptionVATClass parseVatClass(String letter) {
        if (StringUtils.isEmpty(letter)) {
            return OptionVATClass.VAT_Class_D;
        }
        for (OptionVATClass c : OptionVATClass.values()) {
            if (c.value.equalsIgnoreCase(letter.trim())) {
                return c;
            }
        }
        return OptionVATClass.VAT_Class_D;
    }

    static String cutName(String name) {
        if (name == null) {
            return "";
        }
        return name.length() > NAME_LENGTH ? name.substring(0, NAME_LENGTH) : name;
    }

    /** value discount (negative) or surcharge of the line, null when the line total equals price * quantity */
    static Double lineDiscount(ReceiptItem item, double qty) {
        double diff = Math.round((item.discount - item.price * qty) * 100) / 100.0;
        return Math.abs(diff) < 0.005 ? null : diff;
    }
}
