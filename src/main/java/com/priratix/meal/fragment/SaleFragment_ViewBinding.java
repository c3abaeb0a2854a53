/*
 * Binds a SaleFragment to its inflated layout in the ButterKnife style. The constructor looks up
 * each required view by id, stores it in the matching public field of the fragment, and gives the
 * clickable ones a debouncing listener that forwards to SaleFragment.clickEvent. Clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners later.
 * unbind clears the fragment's fields and those listeners, and may run only once per binding.
 */
package com.priratix.meal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class SaleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks this binding as already
   * cleared.
   */
  public SaleFragment target;

  /**
   * Holds each view given a click listener, including the three that have no field on the
   * fragment, so unbind can remove the listener.
   */
  public View viewTable;

  public View viewPay;

  public View viewClearCustomer;

  public View viewRecharge;

  public View viewSelectCustomer;

  public View viewBack;

  public View viewQuick;

  public View viewCancel;

  /**
   * Must run on the UI thread with a source view that contains every id below. A missing id or a
   * view of another type makes the lookup throw, naming the field or method in the message.
   */
  @UiThread
  public SaleFragment_ViewBinding(final SaleFragment target, View source) {
    this.target = target;

    View view;
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tv_table is both stored on the fragment and made clickable, so it is fetched untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_table, "field 'tv_table' and method 'clickEvent'");
    target.tv_table = Utils.castView(view, R.id.tv_table, "field 'tv_table'", TextView.class);
    viewTable = view;
    // Every listener forwards to clickEvent, which must tell the views apart by id. The debouncing
    // base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'clickEvent'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // rl_empty is only stored and gets no click handler.
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clearCustomer, "field 'iv_clearCustomer' and method 'clickEvent'");
    target.iv_clearCustomer = Utils.castView(view, R.id.iv_clearCustomer, "field 'iv_clearCustomer'", ImageView.class);
    viewClearCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recharge, "field 'iv_recharge' and method 'clickEvent'");
    target.iv_recharge = Utils.castView(view, R.id.iv_recharge, "field 'iv_recharge'", ImageView.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selectCustomer, "field 'tv_selectCustomer' and method 'clickEvent'");
    target.tv_selectCustomer = Utils.castView(view, R.id.tv_selectCustomer, "field 'tv_selectCustomer'", TextView.class);
    viewSelectCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The back, quick and cancel views are not stored on the fragment; they are looked up only to
    // attach clicks.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quick, "method 'clickEvent'");
    viewQuick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'clickEvent'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  /**
   * Calling this a second time throws instead of acting silently.
   */
  @Override
  @CallSuper
  public void unbind() {
    SaleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step, so a repeated call fails at the check above even
    // if a later step throws.
    this.target = null;

    // Only the ten fields that the constructor set are nulled; any other field of the fragment is
    // left as it is.
    target.swipe = null;
    target.recyclerView = null;
    target.tv_table = null;
    target.tv_total = null;
    target.tv_number = null;
    target.btn_pay = null;
    target.rl_empty = null;
    target.iv_clearCustomer = null;
    target.iv_recharge = null;
    target.tv_selectCustomer = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // anonymous listeners that point back to the fragment.
    viewTable.setOnClickListener(null);
    viewTable = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewClearCustomer.setOnClickListener(null);
    viewClearCustomer = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewSelectCustomer.setOnClickListener(null);
    viewSelectCustomer = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewQuick.setOnClickListener(null);
    viewQuick = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
