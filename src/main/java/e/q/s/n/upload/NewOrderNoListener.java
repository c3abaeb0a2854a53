/*
 * Confirm handler that retries a failed upload under a derived order number.
 */
package e.q.s.n.upload;

import com.priratix.db.greendao.Order;

import app.core.ui.widget.dialog.DialogHelper;

public class NewOrderNoListener implements DialogHelper.ConfirmListener {

    private final OrderUploadSubscriber subscriber;

    public NewOrderNoListener(OrderUploadSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onConfirm() {
        // Changes the shared order in place, so order A123 is uploaded again as A123-1, flagged to
        // force the new number.
        subscriber.order.orderNo = subscriber.order.orderNo + "-1";
        subscriber.order.mustUploadByNewOrderNo = true;
        subscriber.presenter.uploadOrder(subscriber.activity, subscriber.order);
    }
}
