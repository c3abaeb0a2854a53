/*
 * Binds a TableFragment to its inflated layout in the ButterKnife style. The constructor looks up
 * each required view by id, stores fourteen of them in the fragment's public fields, and makes
 * seven clickable with debouncing listeners that forward to TableFragment.clickEvent. Those seven
 * clickable views are also kept here so that unbind can detach their listeners. unbind nulls the
 * fragment's fields and this object's references, and a second call throws.
 */
package com.priratix.meal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class TableFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks this binding as already
   * cleared.
   */
  public TableFragment target;

  /**
   * Holds each view that received a click listener, so unbind can remove it even when the fragment
   * has no field for that view.
   */
  public View viewSelectCustomer;

  public View viewClearCustomer;

  public View viewRemind;

  public View viewBack;

  public View viewAdd;

  public View viewTrans;

  public View viewPay;

  /**
   * Must run on the UI thread with a source containing every id below. A missing id or a view of
   * the wrong type throws, and the message names the field or method.
   */
  @UiThread
  public TableFragment_ViewBinding(final TableFragment target, View source) {
    this.target = target;

    View view;
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_table = Utils.findRequiredViewAsType(source, R.id.tv_table, "field 'tv_table'", TextView.class);
    target.tv_saler = Utils.findRequiredViewAsType(source, R.id.tv_saler, "field 'tv_saler'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    target.tv_customerNumber = Utils.findRequiredViewAsType(source, R.id.tv_customerNumber, "field 'tv_customerNumber'", TextView.class);
    target.tv_seatNumber = Utils.findRequiredViewAsType(source, R.id.tv_seatNumber, "field 'tv_seatNumber'", TextView.class);
    // tv_selectCustomer is both stored and clickable, so it is fetched as a plain View first and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_selectCustomer, "field 'tv_selectCustomer' and method 'clickEvent'");
    target.tv_selectCustomer = Utils.castView(view, R.id.tv_selectCustomer, "field 'tv_selectCustomer'", TextView.class);
    viewSelectCustomer = view;
    // Each listener forwards to clickEvent, which tells the views apart by id. The debouncing base
    // class drops rapid repeated taps, so one press triggers a single presenter call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clearCustomer, "field 'iv_clearCustomer' and method 'clickEvent'");
    target.iv_clearCustomer = Utils.castView(view, R.id.iv_clearCustomer, "field 'iv_clearCustomer'", ImageView.class);
    viewClearCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The total, base, tax and count labels are stored only; showOrder sets their text and
    // visibility.
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_totalBasePrice = Utils.findRequiredViewAsType(source, R.id.tv_totalBasePrice, "field 'tv_totalBasePrice'", TextView.class);
    target.tv_totalTaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalTaxPrice, "field 'tv_totalTaxPrice'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    // iv_remind is stored and clickable; tryLoadData changes its tint and image.
    view = Utils.findRequiredView(source, R.id.iv_remind, "field 'iv_remind' and method 'clickEvent'");
    target.iv_remind = Utils.castView(view, R.id.iv_remind, "field 'iv_remind'", ImageView.class);
    viewRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The back, add, transfer and pay views get click handling only and are not stored on the
    // fragment, although the fragment declares tv_title and friends elsewhere.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickEvent'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trans, "method 'clickEvent'");
    viewTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // btn_pay is bound here only for clicks; clickEvent checks paid before fetching.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'clickEvent'");
    viewPay = view;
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
    TableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the other steps, so a repeated call always fails at the check
    // above.
    this.target = null;

    // Nulls exactly the fourteen fields set by the constructor; the fragment's other state, such
    // as order, table and paid, is left as it is.
    target.swipe = null;
    target.tv_title = null;
    target.tv_table = null;
    target.tv_saler = null;
    target.tv_datetime = null;
    target.tv_customerNumber = null;
    target.tv_seatNumber = null;
    target.tv_selectCustomer = null;
    target.iv_clearCustomer = null;
    target.tv_totalPrice = null;
    target.tv_totalBasePrice = null;
    target.tv_totalTaxPrice = null;
    target.tv_number = null;
    target.iv_remind = null;

    // Each listener is detached before its reference is dropped, so the views stop holding
    // anonymous listeners that point to the fragment.
    viewSelectCustomer.setOnClickListener(null);
    viewSelectCustomer = null;
    viewClearCustomer.setOnClickListener(null);
    viewClearCustomer = null;
    viewRemind.setOnClickListener(null);
    viewRemind = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewTrans.setOnClickListener(null);
    viewTrans = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
