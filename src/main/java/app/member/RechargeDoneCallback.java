/*
 * Finishes a successful recharge for one row by closing its swipe layout, asking the adapter to
 * rebind that position so the updated balance shows, and showing a success toast.
 */
package app.member;

import com.lorvatia.core.utils.ToastUtil;

import app.callback.Callback;

public class RechargeDoneCallback implements Callback {
	private final RechargeClickListener clickListener;

	public RechargeDoneCallback(RechargeClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onComplete() {
		clickListener.layout.close();
		clickListener.owner.adapter.notifyItemChanged(clickListener.position);
		ToastUtil.getInstance().showToast(clickListener.owner.getActivity(), "充值成功");
	}
}
