/*
 * Extends the base fiscal binding for HUFiscalActivity. The superclass constructor binds the
 * shared views and the clickEvent2 buttons, then this constructor routes eight more buttons to
 * clickEvent. unbind reverses that order: it removes its own listeners first, then the base clears
 * the shared fields and listeners.
 */
package com.lorvatia.fiscal;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class HUFiscalActivity_ViewBinding extends BaseFiscalActivity_ViewBinding {
  /**
   * Kept apart from the base's target field, though both point to the same activity; each class
   * guards its own unbind with its own field.
   */
  public HUFiscalActivity target;

  public View btnOnce;

  public View btnCopy;

  public View btnSend1;

  public View btnSend2;

  public View btnCashCard;

  public View btnReturn;

  public View btnFilter;

  public View btnTest;

  @UiThread
  public HUFiscalActivity_ViewBinding(HUFiscalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HUFiscalActivity_ViewBinding(final HUFiscalActivity target, View source) {
    // Must run first; it binds the shared views and throws if any base id is missing from this
    // layout.
    super(target, source);

    this.target = target;

    View view;
    // All eight buttons share clickEvent, which can tell them apart only by the view it receives,
    // while the base buttons go to clickEvent2.
    view = Utils.findRequiredView(source, R.id.btn_once, "method 'clickEvent'");
    btnOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'clickEvent'");
    btnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send1, "method 'clickEvent'");
    btnSend1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send2, "method 'clickEvent'");
    btnSend2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cash_card, "method 'clickEvent'");
    btnCashCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'clickEvent'");
    btnReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'clickEvent'");
    btnFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'clickEvent'");
    btnTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HUFiscalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this target before super.unbind means a second call throws here, before the base
    // class runs its own guard.
    this.target = null;

    btnOnce.setOnClickListener(null);
    btnOnce = null;
    btnCopy.setOnClickListener(null);
    btnCopy = null;
    btnSend1.setOnClickListener(null);
    btnSend1 = null;
    btnSend2.setOnClickListener(null);
    btnSend2 = null;
    btnCashCard.setOnClickListener(null);
    btnCashCard = null;
    btnReturn.setOnClickListener(null);
    btnReturn = null;
    btnFilter.setOnClickListener(null);
    btnFilter = null;
    btnTest.setOnClickListener(null);
    btnTest = null;

    super.unbind();
  }
}
