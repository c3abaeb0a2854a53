package app.member;

import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.DiscountDialog;

import app.callback.Callback;

/**
 * Runs after the server accepts a recharge. It adds the paid amount to the customer's balance,
 * then notifies the caller's callback, and finally dismisses the recharge dialog along with its
 * keyboard.
 */
public class RechargeDialogCallback implements Callback {
	private final DiscountDialog discountDialog;
	private final ReqCustomerPay customerPay;
	private final CustomerInfo customer;
	private final CustomerListFragment owner;
	private final Callback onRechargeCompleted;

	public RechargeDialogCallback(CustomerListFragment frg, CustomerInfo customer, ReqCustomerPay customerPay, Callback onRechargeCompleted, DiscountDialog discountDialog) {
		this.owner = frg;
		this.customer = customer;
		this.customerPay = customerPay;
		this.onRechargeCompleted = onRechargeCompleted;
		this.discountDialog = discountDialog;
	}

	@Override
	public void onComplete() {
		// The balance changes before the callback runs, so the row refresh it triggers binds the
		// new value; e.g. a balance of 20 plus an amount of 50 shows 70.
		customer.balance += customerPay.amount;
		onRechargeCompleted.onComplete();
		discountDialog.dismissWithKeyboard();
	}
}
