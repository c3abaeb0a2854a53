/*
 * Handles a tap on a customer row's recharge button by opening the recharge dialog with an initial
 * value of "0". It holds the row's customer, swipe layout, owner and position, so that
 * RechargeDoneCallback can close the swipe and refresh that row after a successful recharge.
 */
package app.member;

import android.view.View;

import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.pos.bean.CustomerInfo;

import app.config.PreferenceManager;

public class RechargeClickListener implements View.OnClickListener {
	public final CustomerInfo customer;
	public final SwipeItemLayout layout;
	public final CustomerListFragment owner;
	public final int position;

	public RechargeClickListener(CustomerListFragment frg, CustomerInfo customer, SwipeItemLayout layout, int position) {
		this.owner = frg;
		this.customer = customer;
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.showRechargeDialog(PreferenceManager.getInstance().getSalePrefs(), owner.getActivity(), "0", customer, new RechargeDoneCallback(this));
	}
}
