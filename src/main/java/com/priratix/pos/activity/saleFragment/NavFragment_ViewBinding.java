/*
 * Wires a NavFragment to its layout: the constructor looks up each required view by resource id in
 * the source hierarchy, stores typed references in the fragment's fields, and sends clicks on nine
 * views to the fragment's single click(View) handler. It keeps its own reference to every clicked
 * view so unbind can detach those listeners later. unbind clears the fragment's fields and all
 * listeners, and works once only.
 */
package com.priratix.pos.activity.saleFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; null is what marks the bindings as already cleared.
	 */
	public NavFragment target;

	/**
	 * These View fields exist only so unbind can remove the click listeners; four of them
	 * (iv_sync, btn_quick, btn_product, rl_menu) have no matching fragment field.
	 */
	public View ivNightView;

	public View tvShopView;

	public View btnMultipleView;

	public View rlSyncView;

	public View tvPosIdView;

	public View ivSyncView;

	public View btnQuickView;

	public View btnProductView;

	public View rlMenuView;

	@UiThread
	public NavFragment_ViewBinding(final NavFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails at bind time if the layout lacks this id, and the quoted
		// description names the field and method in that failure.
		view = Utils.findRequiredView(source, R.id.iv_night, "field 'ivNight' and method 'click'");
		target.ivNight = Utils.castView(view, R.id.iv_night, "field 'ivNight'", ImageView.class);
		ivNightView = view;
		// The debouncing listener ignores a second tap that arrives before the first has been
		// handled, so rapid taps call click only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// This uses the final constructor parameter, not this.target, so unbind's nulling
				// of the field does not affect it; removing the listener is what stops the calls.
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'click'");
		target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
		tvShopView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		// Bound without a listener, so no view reference is kept and unbind only nulls the
		// fragment field.
		target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_multiple, "field 'btnMultiple' and method 'click'");
		target.btnMultiple = Utils.castView(view, R.id.btn_multiple, "field 'btnMultiple'", TextView.class);
		btnMultipleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_sync, "field 'rl_sync' and method 'click'");
		target.rl_sync = Utils.castView(view, R.id.rl_sync, "field 'rl_sync'", RelativeLayout.class);
		rlSyncView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_posId, "field 'tv_posId' and method 'click'");
		target.tv_posId = Utils.castView(view, R.id.tv_posId, "field 'tv_posId'", TextView.class);
		tvPosIdView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", ClearEditText.class);
		// Only the click handler is bound here; the fragment gets no field for this view.
		view = Utils.findRequiredView(source, R.id.iv_sync, "method 'click'");
		ivSyncView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_quick, "method 'click'");
		btnQuickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_product, "method 'click'");
		btnProductView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_menu, "method 'click'");
		rlMenuView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NavFragment target = this.target;
		// A second unbind call throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivNight = null;
		target.tvShop = null;
		target.tvSyncTime = null;
		target.btnMultiple = null;
		target.rl_sync = null;
		target.tv_posId = null;
		target.mEt = null;

		// Detaching each listener drops the anonymous listener's hold on the fragment, so the
		// views no longer keep it reachable.
		ivNightView.setOnClickListener(null);
		ivNightView = null;
		tvShopView.setOnClickListener(null);
		tvShopView = null;
		btnMultipleView.setOnClickListener(null);
		btnMultipleView = null;
		rlSyncView.setOnClickListener(null);
		rlSyncView = null;
		tvPosIdView.setOnClickListener(null);
		tvPosIdView = null;
		ivSyncView.setOnClickListener(null);
		ivSyncView = null;
		btnQuickView.setOnClickListener(null);
		btnQuickView = null;
		btnProductView.setOnClickListener(null);
		btnProductView = null;
		rlMenuView.setOnClickListener(null);
		rlMenuView = null;
	}
}
