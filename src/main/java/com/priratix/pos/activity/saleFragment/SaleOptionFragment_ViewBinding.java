/*
 * Binds a sale-options fragment to its inflated layout by looking up views by id, storing them in
 * the fragment's fields, and sending taps on ten of those views to the fragment's single
 * click(View) method. The constructor does all the binding in one pass. Each view that gets a
 * listener is also kept in a field here, so unbind can detach that listener later. unbind clears
 * every fragment field the constructor set, removes the listeners and drops the fragment
 * reference. It can succeed only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.priratix.pos.activity.saleFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaleOptionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bound views; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  public SaleOptionFragment target;
  
  /**
   * This and the View fields below each keep one view that got a click listener, only so unbind
   * can remove that listener again.
   */
  public View saleModeView;
  
  public View closeCustomerView;
  
  public View couponView;
  
  public View warehouseView;
  
  public View sallerView;
  
  public View discountView;
  
  public View reduceView;
  
  public View selectCustomerView;
  
  public View syncCustomerView;
  
  public View vatRateView;
  
  /**
   * Every id used below must exist in source with the expected type, otherwise Utils throws and
   * binding stops partway; the quoted description string is used only in that exception's message.
   */
  @UiThread
  public SaleOptionFragment_ViewBinding(final SaleOptionFragment target, View source) {
    this.target = target;
    // Views that are both a fragment field and a click source are found once and then cast,
    // because the same reference is also needed for the listener.
    View view = Utils.findRequiredView(source, R.id.rl_saleMode, "field 'rlSaleMode' and method 'click'");
    target.rlSaleMode = Utils.castView(view, R.id.rl_saleMode, "field 'rlSaleMode'", RelativeLayout.class);
    this.saleModeView = view;
    // The listener forwards the tapped view unchanged, so click must tell the ten sources apart by
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    // Fields without a listener are looked up and type-checked in one call, because no untyped
    // reference is needed.
    target.ivSaleMode = Utils.findRequiredViewAsType(source, R.id.iv_saleMode, "field 'ivSaleMode'", ImageView.class);
    target.tvSaleMode = Utils.findRequiredViewAsType(source, R.id.tv_saleMode, "field 'tvSaleMode'", TextView.class);
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextView.class);
    target.tvVatRate = Utils.findRequiredViewAsType(source, R.id.tv_vatRate, "field 'tvVatRate'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvReduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customerName, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customerPhone, "field 'tvCustomerPhone'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.btnCZ = Utils.findRequiredViewAsType(source, R.id.btn_cz, "field 'btnCZ'", TextView.class);
    target.btnCK = Utils.findRequiredViewAsType(source, R.id.btn_ck, "field 'btnCK'", TextView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tip1'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tip2'", TextView.class);
    // view is reused here; the earlier view is already held in saleModeView, so overwriting the
    // local loses nothing.
    view = Utils.findRequiredView(source, R.id.iv_closeCustomer, "field 'ivCloseCustomer' and method 'click'");
    target.ivCloseCustomer = Utils.castView(view, R.id.iv_closeCustomer, "field 'ivCloseCustomer'", ImageView.class);
    this.closeCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.rl_renewal = Utils.findRequiredViewAsType(source, R.id.rl_renewal, "field 'rl_renewal'", RelativeLayout.class);
    target.tv_expire_renewal = Utils.findRequiredViewAsType(source, R.id.tv_expire_renewal, "field 'tv_expire_renewal'", TextView.class);
    // rl_warehouse is both a fragment field and a click source, so it follows the same find, cast
    // and listen steps as rl_saleMode.
    view = Utils.findRequiredView(source, R.id.rl_warehouse, "field 'rl_warehouse' and method 'click'");
    target.rl_warehouse = Utils.castView(view, R.id.rl_warehouse, "field 'rl_warehouse'", RelativeLayout.class);
    this.warehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_saller, "field 'rl_saller' and method 'click'");
    target.rl_saller = Utils.castView(view, R.id.rl_saller, "field 'rl_saller'", RelativeLayout.class);
    this.sallerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    // tv_saller only displays a value; the tappable area for the same setting is rl_saller, bound
    // just above.
    target.tv_saller = Utils.findRequiredViewAsType(source, R.id.tv_saller, "field 'tv_saller'", TextView.class);
    target.btn_priceGroup1 = Utils.findRequiredViewAsType(source, R.id.btn_priceGroup1, "field 'btn_priceGroup1'", TextView.class);
    target.btn_discount1 = Utils.findRequiredViewAsType(source, R.id.btn_discount1, "field 'btn_discount1'", TextView.class);
    target.btn_reduce1 = Utils.findRequiredViewAsType(source, R.id.btn_reduce1, "field 'btn_reduce1'", TextView.class);
    // rl_coupon, rl_vatRate, rl_discount, rl_reduce, tv_selectCustomer and iv_syncCustomer are
    // bound only for clicks, with no fragment field, so unbind has only their listeners to remove.
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'click'");
    this.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_vatRate, "method 'click'");
    this.vatRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_discount, "method 'click'");
    this.discountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_reduce, "method 'click'");
    this.reduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_selectCustomer, "method 'click'");
    this.selectCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    // This is the last of the ten listener bindings; each of them has a matching
    // setOnClickListener(null) in unbind.
    view = Utils.findRequiredView(source, R.id.iv_syncCustomer, "method 'click'");
    this.syncCustomerView = view;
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
    // The fragment is copied to a local so that target can be nulled first while its fields are
    // still cleared through the local.
    SaleOptionFragment saleOptionFragment = this.target;
    if (saleOptionFragment != null) {
      // Nulling target before anything else makes any later unbind call fall through to the
      // exception.
      this.target = null;
      // Only the fields that the constructor assigned are nulled, so the fragment no longer holds
      // views after unbind.
      saleOptionFragment.rlSaleMode = null;
      saleOptionFragment.ivSaleMode = null;
      saleOptionFragment.tvSaleMode = null;
      saleOptionFragment.tvWarehouse = null;
      saleOptionFragment.tvVatRate = null;
      saleOptionFragment.tvDiscount = null;
      saleOptionFragment.tvReduce = null;
      saleOptionFragment.tvCustomerName = null;
      saleOptionFragment.tvCustomerPhone = null;
      saleOptionFragment.tvBalance = null;
      saleOptionFragment.tvCoupon = null;
      saleOptionFragment.btnCZ = null;
      saleOptionFragment.btnCK = null;
      saleOptionFragment.tip1 = null;
      saleOptionFragment.tip2 = null;
      saleOptionFragment.ivCloseCustomer = null;
      saleOptionFragment.progressBar = null;
      saleOptionFragment.rl_renewal = null;
      saleOptionFragment.tv_expire_renewal = null;
      saleOptionFragment.rl_warehouse = null;
      saleOptionFragment.rl_saller = null;
      saleOptionFragment.tv_saller = null;
      saleOptionFragment.btn_priceGroup1 = null;
      saleOptionFragment.btn_discount1 = null;
      saleOptionFragment.btn_reduce1 = null;
      // All ten View fields are non-null here, because a binding object exists only if the
      // constructor finished, and the constructor sets every one of them.
      this.saleModeView.setOnClickListener(null);
      this.saleModeView = null;
      this.closeCustomerView.setOnClickListener(null);
      this.closeCustomerView = null;
      this.warehouseView.setOnClickListener(null);
      this.warehouseView = null;
      this.sallerView.setOnClickListener(null);
      this.sallerView = null;
      this.couponView.setOnClickListener(null);
      this.couponView = null;
      this.vatRateView.setOnClickListener(null);
      this.vatRateView = null;
      this.discountView.setOnClickListener(null);
      this.discountView = null;
      this.reduceView.setOnClickListener(null);
      this.reduceView = null;
      this.selectCustomerView.setOnClickListener(null);
      this.selectCustomerView = null;
      this.syncCustomerView.setOnClickListener(null);
      this.syncCustomerView = null;
      return;
    } 
    // Reached only when unbind runs on a binding that has already been cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
