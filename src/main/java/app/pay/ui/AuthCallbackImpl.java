/*
 * Handles the answer from the permission dialog that ChangeSubscriber opens when a quantity
 * decrease needs authorization. If permission is granted, it marks the item authorized and runs
 * the adapter's decreaseQtyAuth again. If permission is refused, it puts back the quantity saved
 * in the ChangeResult and shows an unauthorized toast.
 */
package app.pay.ui;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.pay.dialog.AuthDialog;

public class AuthCallbackImpl implements AuthDialog.AuthCallback {
    public final ChangeSubscriber subscriber;
    public final SaleItemAdapter.ChangeResult result;

    public AuthCallbackImpl(ChangeSubscriber subscriber, SaleItemAdapter.ChangeResult result) {
        this.subscriber = subscriber;
        this.result = result;
    }

    @Override
    public void onAuthResult(boolean authorized) {
        if (authorized) {
            // The flag must be set before decreaseQtyAuth runs again, because that method lets an
            // item with authorized set through without asking.
            subscriber.item.authorized = authorized;
            subscriber.adapter.decreaseQtyAuth(subscriber.item, subscriber.position, subscriber.specQtyView, subscriber.totalView, subscriber.qtyView);
        } else {
            cancel();
        }
    }

    @Override
    public void cancel() {
        // The decrease was already written into the item in memory before permission was asked, so
        // the previous spec quantity is restored and the quantities are recomputed; the database
        // row and saleStat were not changed on that path.
        subscriber.item.setSpecQty(subscriber.adapter.specType, result.previousQty);
        subscriber.item.resetQty();
        ToastUtil.getInstance().showToast(subscriber.adapter.activity, subscriber.adapter.activity.getString(R.string.unauthorized));
    }
}
