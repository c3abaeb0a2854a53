/*
 * Binds BaseFiscalActivity's views in the ButterKnife pattern. The constructor looks up each
 * required view under the given root, stores eleven of them in the activity's fields, and routes
 * thirteen buttons to the activity's clickEvent2. Each button view is also kept in a field here so
 * that unbind can later remove its listener. Binding has to run after the layout is set, because a
 * missing id makes the lookup fail, and unbind may run only once. The HU subclass calls this
 * constructor first and this unbind last.
 */
package com.lorvatia.fiscal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class BaseFiscalActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind clears it and uses it as the guard against a second call.
   */
  public BaseFiscalActivity target;

  public View btnSelect;

  public View btnUsb;

  public View btnSerial;

  public View btnBluetooth;

  public View btnUsbSend;

  public View btnUsbOpen;

  public View btnBtSend;

  public View btnSerialConn1;

  public View btnSerialConn2;

  public View btnSerialClose1;

  public View btnSerialClose2;

  public View btnSerialSend1;

  public View btnSerialSend2;

  /**
   * Uses the window's decor view as the search root, so every id must exist in the activity's
   * content view.
   */
  @UiThread
  public BaseFiscalActivity_ViewBinding(BaseFiscalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFiscalActivity_ViewBinding(final BaseFiscalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has a different type; it never leaves the field null.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.etPath = Utils.findRequiredViewAsType(source, R.id.et_path, "field 'etPath'", EditText.class);
    target.etBaudrate = Utils.findRequiredViewAsType(source, R.id.et_baudrate, "field 'etBaudrate'", EditText.class);
    target.etParity = Utils.findRequiredViewAsType(source, R.id.et_parity, "field 'etParity'", EditText.class);
    target.etDataBits = Utils.findRequiredViewAsType(source, R.id.et_dataBits, "field 'etDataBits'", EditText.class);
    target.etStopBits = Utils.findRequiredViewAsType(source, R.id.et_stopBits, "field 'etStopBits'", EditText.class);
    target.sp_charset = Utils.findRequiredViewAsType(source, R.id.sp_charset, "field 'sp_charset'", Spinner.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.cbStepSend = Utils.findRequiredViewAsType(source, R.id.cbStepSend, "field 'cbStepSend'", CheckBox.class);
    // Reused for each button: the view is found, kept in its field for unbind, then given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_select, "method 'clickEvent2'");
    btnSelect = view;
    // DebouncingOnClickListener drops further clicks until a posted reset runs on the main thread.
    // Every button in this constructor calls the same clickEvent2, so that method can tell the
    // buttons apart only by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb, "method 'clickEvent2'");
    btnUsb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial, "method 'clickEvent2'");
    btnSerial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'clickEvent2'");
    btnBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb_send, "method 'clickEvent2'");
    btnUsbSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb_open, "method 'clickEvent2'");
    btnUsbOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bt_send, "method 'clickEvent2'");
    btnBtSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_conn1, "method 'clickEvent2'");
    btnSerialConn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_conn2, "method 'clickEvent2'");
    btnSerialConn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_close1, "method 'clickEvent2'");
    btnSerialClose1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_close2, "method 'clickEvent2'");
    btnSerialClose2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    // The id ending in _1 is stored under btnSerialSend1, so the field name does not match the id
    // exactly; the same holds for send2.
    view = Utils.findRequiredView(source, R.id.btn_serial_send1_1, "method 'clickEvent2'");
    btnSerialSend1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_send2_1, "method 'clickEvent2'");
    btnSerialSend2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent2(p0);
      }
    });
  }

  /**
   * target is nulled before anything else, so a second call fails at the guard above instead of
   * partly clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseFiscalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's view references so the activity no longer holds the old view tree.
    target.tvResult = null;
    target.tvMsg = null;
    target.etPath = null;
    target.etBaudrate = null;
    target.etParity = null;
    target.etDataBits = null;
    target.etStopBits = null;
    target.sp_charset = null;
    target.checkBox = null;
    target.et = null;
    target.cbStepSend = null;

    // The listeners capture target, so removing them breaks the views' link to the activity; each
    // field is read before it is nulled.
    btnSelect.setOnClickListener(null);
    btnSelect = null;
    btnUsb.setOnClickListener(null);
    btnUsb = null;
    btnSerial.setOnClickListener(null);
    btnSerial = null;
    btnBluetooth.setOnClickListener(null);
    btnBluetooth = null;
    btnUsbSend.setOnClickListener(null);
    btnUsbSend = null;
    btnUsbOpen.setOnClickListener(null);
    btnUsbOpen = null;
    btnBtSend.setOnClickListener(null);
    btnBtSend = null;
    btnSerialConn1.setOnClickListener(null);
    btnSerialConn1 = null;
    btnSerialConn2.setOnClickListener(null);
    btnSerialConn2 = null;
    btnSerialClose1.setOnClickListener(null);
    btnSerialClose1 = null;
    btnSerialClose2.setOnClickListener(null);
    btnSerialClose2 = null;
    btnSerialSend1.setOnClickListener(null);
    btnSerialSend1 = null;
    btnSerialSend2.setOnClickListener(null);
    btnSerialSend2 = null;
  }
}
