/*
 * Once a recharge dialog that was opened after a passed permission check completes, rewrites the
 * fragment's balance text. It uses the customer's balance, formatted with the base currency's
 * decimals, followed by the currency name.
 */
package com.priratix.pos.activity.saleFragment;

import com.lorvatia.core.utils.NumericFormat;

import app.callback.Callback;

public class AuthBalanceCallback implements Callback {
    public final ChargeAuthCallback authCallback;

    public AuthBalanceCallback(ChargeAuthCallback callback) {
        this.authCallback = callback;
    }

    @Override
    public void onComplete() {
        authCallback.clickListener.fragment.tvBalance
                .setText(NumericFormat.formatDigitToStr(authCallback.clickListener.customer.balance, authCallback.clickListener.currency.decimals) + authCallback.clickListener.currency.name);
    }
}
