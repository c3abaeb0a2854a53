/*
 * Runs when a customer payment finishes. It stores the customer's balance from before the payment
 * on the request, then raises the customer's balance by the paid amount. It then tells the wrapped
 * callback that the payment is done. Finally it either prints a recharge ticket or closes the
 * discount dialog, depending on a stored preference.
 */
package app.ui.discount;

import android.app.Activity;

import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.DiscountDialog;

import app.callback.Callback;
import app.config.PreferenceManager;

public class CustomerPayCallback implements Callback {

    public final SalePresenter presenter;
    public final Activity activity;
    public final DiscountDialog dialog;
    public final ReqCustomerPay pay;
    public final CustomerInfo customer;
    public final Callback callback;

    public CustomerPayCallback(final SalePresenter presenter, final ReqCustomerPay pay, final CustomerInfo customer, final Callback callback, Activity activity, DiscountDialog dialog) {
        this.presenter = presenter;
        this.pay = pay;
        this.customer = customer;
        this.callback = callback;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onComplete() {
        // This line must run before the next one, because it captures the old balance before that
        // balance is overwritten. For example, a balance of 50 and an amount of 20 give preBalance
        // 50 and a new balance of 70.
        this.pay.customer.preBalance = this.customer.balance;
        this.customer.balance = this.pay.customer.preBalance + this.pay.amount;
        callback.onComplete();
        // The flag defaults to false, so the dialog is simply closed unless recharge printing has
        // been switched on.
        if (PreferenceManager.getInstance().getAppPrefs().getBoolean("SaleRechargePrint", false)) {
            SalePresenter.printRechargeTicketFor(presenter, activity, this.dialog, this.pay);
        } else {
            this.dialog.close();
        }
    }
}
