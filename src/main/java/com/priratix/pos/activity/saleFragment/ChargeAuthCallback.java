/*
 * Handles the result of the permission dialog that ChargeClickListener opens when grant privileges
 * are off. A pass opens the presenter's recharge dialog with an AuthBalanceCallback, which
 * refreshes the balance afterwards. A failure shows the unauthorized toast.
 */
package com.priratix.pos.activity.saleFragment;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.pay.dialog.AuthDialog;

public class ChargeAuthCallback implements AuthDialog.AuthCallback {
    public final ChargeClickListener clickListener;

    public ChargeAuthCallback(ChargeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAuthResult(boolean pass) {
        if (pass) {
            SaleOptionFragment.presenterFor(clickListener.fragment).showRechargeDialog(
                    clickListener.fragment.prefs, clickListener.fragment.activity,
                    clickListener.fragment.tvReduce.getText().toString(),
                    clickListener.customer,
                    new AuthBalanceCallback(this)
            );
        } else {
            ToastUtil.getInstance().showToast(clickListener.fragment.activity, clickListener.fragment.activity.getString(R.string.unauthorized));
        }
    }

    /**
     * Cancelling takes no action: no recharge dialog opens and no toast appears.
     */
    @Override
    public void cancel() {
    }
}
