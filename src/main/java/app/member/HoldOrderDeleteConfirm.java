/*
 * Carries out the deletion of a held order once the permission check reports back. A granted
 * result drops the row at the stored position from the adapter, then removes the order from the
 * local hold store.
 */
package app.member;

import com.priratix.db.greendao.helper.HoldHelper;

import app.pay.dialog.AuthDialog;

public class HoldOrderDeleteConfirm implements AuthDialog.AuthCallback {

    public final HoldOrderDeleteClick clickListener;

    public HoldOrderDeleteConfirm(HoldOrderDeleteClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAuthResult(boolean result) {
        if (result) {
            clickListener.fragment.adapter.remove(clickListener.position);
            new HoldHelper().removeOrder(clickListener.holdOrder);
        }
    }

    @Override
    public void cancel() {

    }
}
