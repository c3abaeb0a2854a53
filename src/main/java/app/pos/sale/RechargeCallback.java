/*
 * Callback run after a successful customer recharge. It credits the recharged amount to the
 * in-memory customer, notifies the caller's callback, then closes the recharge dialog.
 */
package app.pos.sale;

import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.DiscountDialog;

import app.callback.Callback;

public class RechargeCallback implements Callback {

    public final ReqCustomerPay req;
    public final CustomerInfo customer;
    public final Callback callback;
    public final SalePresenter presenter;
    public final DiscountDialog dialog;

    public RechargeCallback(SalePresenter salePresenter, CustomerInfo customer, ReqCustomerPay req, Callback callbackCompleted, DiscountDialog dialog){
        this.presenter = salePresenter;
        this.customer = customer;
        this.req = req;
        this.callback = callbackCompleted;
        this.dialog = dialog;
    }

    @Override
    public void onComplete() {
        // Balance is raised before the caller's callback runs, so it sees the new value; e.g.
        // balance 50, amount 20 gives 70.
        customer.balance += req.amount;
        callback.onComplete();
        dialog.dismissWithKeyboard();
    }
}
