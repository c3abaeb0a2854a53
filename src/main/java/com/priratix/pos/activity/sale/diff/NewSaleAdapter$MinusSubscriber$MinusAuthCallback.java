/*
 * Handles the permission dialog's answer for a minus step held for authorization. Approval either
 * reports a line marked for removal, or marks the item authorized and reruns minus so the step
 * gets saved. Refusal or cancel restores the quantity and shows an unauthorized toast.
 */
package com.priratix.pos.activity.sale.diff;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.pay.dialog.AuthDialog;

public class NewSaleAdapter$MinusSubscriber$MinusAuthCallback implements AuthDialog.AuthCallback {
    public final NewSaleAdapter$MinusSubscriber subscriber;
    public final NewSaleAdapter.QtyResult result;

    public NewSaleAdapter$MinusSubscriber$MinusAuthCallback(NewSaleAdapter$MinusSubscriber subscriber, NewSaleAdapter.QtyResult result) {
        this.subscriber = subscriber;
        this.result = result;
    }

    @Override
    public void onAuthResult(boolean authorized) {
        if (authorized) {
            if (result.skipped) {
                subscriber.adapter.listener.onItemUpdated(subscriber.item, subscriber.position, subscriber.adapter.getItemCount(), true);
            } else {
                subscriber.item.authorized = true;
                // The rerun reads the view, which still shows the old quantity, so it repeats the
                // same step from the start; this time it takes the save branch.
                NewSaleAdapter.callMinus(subscriber.adapter, subscriber.item, subscriber.position, subscriber.specQtyView, subscriber.totalView, subscriber.qtyView);
            }
        } else {
            cancel();
        }
    }

    @Override
    public void cancel() {
        // previousQty is never set for a skipped result, so in that case the spec quantity is set
        // to 0.
        subscriber.item.setSpecQty(NewSaleAdapter.getSpecIndex(subscriber.adapter), result.previousQty);
        subscriber.item.resetQty();
        subscriber.item.resetTotal();
        ToastUtil.getInstance().showToast(NewSaleAdapter.getActivity(subscriber.adapter), NewSaleAdapter.getActivity(subscriber.adapter).getString(R.string.unauthorized));
    }
}
