package app.pay.dialog;

import androidx.fragment.app.FragmentActivity;

import app.callback2.OrderCallback;

/**
 * The default pay dialog (non page mode). It is the same settle screen as {@link PayDialog2}
 * (tenders, bank notes, receipt preview, wipe-zero, coupon, voucher, member card and points),
 * opened under the older names its callers use.
 */
public class PayDialog extends PayDialog2 {

    public void setPayListener(OrderCallback listener) {
        setPayCallback(listener);
    }

    public OrderCallback getPayListener() {
        return getPayCallback();
    }

    public int getPrinterType() {
        return getFiscalType();
    }

    public FragmentActivity getActivity2() {
        return getHostActivity();
    }
}
