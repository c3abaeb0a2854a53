/*
 * Binds the payment screen's layout views to fields of a PayActivity and routes clicks from five
 * views to that activity's click(View) method. Construction looks up each view by id, casts it
 * where a field is set, and attaches a debouncing listener to each clickable one, keeping that
 * view in a field of its own. A later unbind() call releases every reference and listener, and a
 * second call fails.
 */
package com.priratix.pos.activity.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayActivity_ViewBinding implements Unbinder {
  public PayActivity target;

  /**
   * Kept so that unbind() can remove this view's click listener even after the activity field has
   * been cleared.
   */
  public View btnPayView;

  public View btnTicketView;

  public View btnBillView;

  /**
   * This field and cashBoxView are the only references held for these two views, because no
   * activity field is bound to them.
   */
  public View vwView;

  public View cashBoxView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the root, so every id below must be found in the activity's
    // content after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong class makes this throw, and the quoted description
    // names the field in that error, so the screen fails at bind time rather than later.
    target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rv_payType, "field 'rvPayType'", RecyclerView.class);
    target.rvPaper = Utils.findRequiredViewAsType(source, R.id.rv_paper, "field 'rvPaper'", RecyclerView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rlTotalDiscount = Utils.findRequiredViewAsType(source, R.id.rl_totalDiscount, "field 'rlTotalDiscount'", RelativeLayout.class);
    target.tvTotalDiscount = Utils.findRequiredViewAsType(source, R.id.tv_totalDiscount, "field 'tvTotalDiscount'", TextView.class);
    target.etWipeZero = Utils.findRequiredViewAsType(source, R.id.et_wipeZero, "field 'etWipeZero'", EditText.class);
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tvPaid'", TextView.class);
    target.tvDiffTip = Utils.findRequiredViewAsType(source, R.id.tv_diffTip, "field 'tvDiffTip'", TextView.class);
    target.tvDiff = Utils.findRequiredViewAsType(source, R.id.tv_diff, "field 'tvDiff'", TextView.class);
    // The view is fetched once without a type so that the same instance can be cast into the
    // field, stored for unbinding, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'click'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
    btnPayView = view;
    // All five listeners call the same click(View) with the clicked view, so the activity must
    // tell the buttons apart itself; the debouncing base class drops repeated taps that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ticket, "field 'btnTicket' and method 'click'");
    target.btnTicket = Utils.castView(view, R.id.btn_ticket, "field 'btnTicket'", TextView.class);
    btnTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill, "field 'btnBill' and method 'click'");
    target.btnBill = Utils.castView(view, R.id.btn_bill, "field 'btnBill'", TextView.class);
    btnBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rvPaperRecord = Utils.findRequiredViewAsType(source, R.id.rv_pager_record, "field 'rvPaperRecord'", RecyclerView.class);
    // No castView step here, since only the click handler is bound for this id.
    view = Utils.findRequiredView(source, R.id.vw, "method 'click'");
    vwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cashBox, "method 'click'");
    cashBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Reading and clearing target first makes a second unbind() throw instead of touching views
    // that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPayType = null;
    target.rvPaper = null;
    target.rvPay = null;
    target.tvTotal = null;
    target.rlTotalDiscount = null;
    target.tvTotalDiscount = null;
    target.etWipeZero = null;
    target.tvPaid = null;
    target.tvDiffTip = null;
    target.tvDiff = null;
    target.btnPay = null;
    target.btnTicket = null;
    target.btnBill = null;
    target.rvPaperRecord = null;

    // Listeners are detached through the saved views, because the anonymous listeners capture the
    // activity and would otherwise keep it reachable from the view tree.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnTicketView.setOnClickListener(null);
    btnTicketView = null;
    btnBillView.setOnClickListener(null);
    btnBillView = null;
    vwView.setOnClickListener(null);
    vwView = null;
    cashBoxView.setOnClickListener(null);
    cashBoxView = null;
  }
}
