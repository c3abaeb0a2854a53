package app.pay.dialog;

import com.priratix.db.greendao.Order;

import app.callback2.OrderCallback;

/** The pay dialog's listener in the payment tests: keeps the order the dialog reports as paid. */
public class PaidOrderRecorder implements OrderCallback {
    /**
     * Null until an order is reported; the tests wait for it.
     */
    public Order order;
    private final boolean uploadedToo;

    public PaidOrderRecorder() {
        this(false);
    }

    /** @param uploadedToo also keep the order reported through onOrderRemove, as an uploaded (voucher) payment is */
    public PaidOrderRecorder(boolean uploadedToo) {
        this.uploadedToo = uploadedToo;
    }

    @Override
    public void onOrderSelected(Order order) {
        this.order = order;
    }

    @Override
    public void onOrderRemove(Order order) {
        // Off by default: only onOrderSelected counts, unless uploaded payments were asked for.
        if (uploadedToo) {
            this.order = order;
        }
    }

    /**
     * The remaining callbacks are not used by the payment tests.
     */
    @Override
    public void onIndexSelected(int index) {
    }

    @Override
    public void onIndexOrder(int index, Order order) {
    }

    @Override
    public void onOrderEdit(Order order) {
    }

    @Override
    public void onOrderSettle(Order order) {
    }
}
