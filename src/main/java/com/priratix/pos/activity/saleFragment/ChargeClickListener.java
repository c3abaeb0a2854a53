/*
 * Click handler that onCustomerLoaded binds to btnCZ. It holds the fragment, customer and base
 * currency that both callbacks read back later. With grant privileges enabled, it opens the
 * recharge dialog at once with a ChargeBalanceCallback. Otherwise it first shows a permission
 * dialog, whose ChargeAuthCallback opens the same dialog only on a pass.
 */
package com.priratix.pos.activity.saleFragment;

import android.view.View;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

import app.pos.login.DialogHelper;
import app.pos.config.PosSettings;

public class ChargeClickListener implements View.OnClickListener {
    public final SaleOptionFragment fragment;
    public final CustomerInfo customer;
    public final CurrencyInfo currency;

    public ChargeClickListener(SaleOptionFragment fragment, CustomerInfo customer, CurrencyInfo currency) {
        this.fragment = fragment;
        this.customer = customer;
        this.currency = currency;
    }

    @Override
    public void onClick(View view) {
        if (PosSettings.getInstance().isGrantPrivilegesEnabled()) {
            SaleOptionFragment.presenterOf(fragment).showRechargeDialog(fragment.prefs,
                    fragment.activity, fragment.tvReduce.getText().toString(), customer,
                    new ChargeBalanceCallback(this));
        } else {
            new DialogHelper().showPermissionDialog(fragment.activity,
                    SaleOptionFragment.rxManagerOf(fragment), new ChargeAuthCallback(this));
        }
    }
}
