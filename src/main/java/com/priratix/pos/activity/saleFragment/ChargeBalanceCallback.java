/*
 * Once a recharge dialog that was opened directly, with no permission prompt, completes, rewrites
 * the fragment's balance text. It uses the customer's balance, formatted with the currency's
 * decimals and followed by the currency name.
 */
package com.priratix.pos.activity.saleFragment;

import com.lorvatia.core.utils.NumericFormat;

import app.callback.Callback;

public class ChargeBalanceCallback implements Callback {
    public final ChargeClickListener listener;

    public ChargeBalanceCallback(ChargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        listener.fragment.tvBalance.setText(NumericFormat.formatDigitToStr(listener.customer.balance, listener.currency.decimals) + listener.currency.name);
    }
}
