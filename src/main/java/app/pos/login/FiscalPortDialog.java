/*
 * Builds a serial-port settings dialog whose spinners are prefilled from a preference string of
 * six underscore-separated fields: path, baud rate, parity, data bits, stop bits and charset. The
 * confirm button writes the current choices back in the same format, runs the caller's callback
 * and clears the shared fiscal session. When device settings are passed, the test button gets a
 * TestButtonListener holding the same spinners; after consent it calls back into runFiscalTest.
 * runFiscalTest sends a test order and, for HU and PL device types, first connects when no
 * connected session exists.
 */
package app.pos.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.demo.UsbSerialActivity;
import com.printer.serial.SerialPortFinder;
import com.priratix.db.greendao.Order;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;

import app.config.PreferenceManager;
import app.fiscal.FiscalConnector;
import app.fiscal.FiscalSession;
import app.fiscal.FiscalType;
import app.fiscal.FiscalSender;
import app.fiscal.PrintSettings;
import app.callback2.VoidCallback;
import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.List;

public class FiscalPortDialog {
    /**
     * Used to inflate views and show toasts here; TestButtonListener also reads it to build its
     * consent dialog.
     */
    public Activity activity;

    public FiscalPortDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the serial port settings dialog.
     *
     * @param config   settings of the fiscal device, enables the test button when not null
     * @param portKey  preference key the port configuration is stored under
     * @param msg      text shown in the dialog
     * @param callback called after the configuration was saved
     */
    public void showSerialDialog(final SysSettings config, final String portKey, final String msg, final VoidCallback callback) {
        final Dialog mDialog = new Dialog(activity, R.style.StandardDialog);
        View contentView = activity.getLayoutInflater().inflate(R.layout.dlg_serial_port, null);
        mDialog.setContentView(contentView);
        Window dialogWindow = mDialog.getWindow();
        // The window is a fixed 400 dp wide, converted to pixels for the screen density, and as
        // tall as its content.
        dialogWindow.setLayout(DensityUtils.dip2px(activity, 400), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        mDialog.show();

        TextView tv = (TextView) contentView.findViewById(R.id.tv);
        tv.setText(msg);

        View ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        CheckBox cbUsb = (CheckBox) contentView.findViewById(R.id.cbUsb);

        final Spinner serialPath = (Spinner) contentView.findViewById(R.id.SpinnerCOMA);
        final Spinner baudRate = (Spinner) contentView.findViewById(R.id.SpinnerBaudRateCOMA);
        final Spinner parityMode = (Spinner) contentView.findViewById(R.id.SpinnerParity);
        final Spinner dataBits = (Spinner) contentView.findViewById(R.id.SpinnerDataBits);
        final Spinner stopBits = (Spinner) contentView.findViewById(R.id.SpinnerStopBits);
        final Spinner charset = (Spinner) contentView.findViewById(R.id.SpinnerCharset);

        // stored format: path_baudrate_parity_databits_stopbits_charset
        String serialPort = PreferenceManager.getInstance().getAppPrefs().getString(portKey,
                "/dev/ttyS4_9600_N_8_1_ISO8859-2");
        // Stays empty when the stored string is empty, so no device matches in fillPortSpinner and
        // the first device is selected.
        String usePath="";
        if (!StringUtils.isEmpty(serialPort)) {
            // Expects the six fields written by the confirm button; a stored string with fewer
            // parts makes the index reads below throw.
            String[] serial = serialPort.split("_");

            usePath = serial[0];

            String baudRateStr = serial[1];
            String par = serial[2];
            String dataB = serial[3];
            String stopB = serial[4];
            String charsetStr = serial[5];

            String[] items = activity.getResources().getStringArray(R.array.arr_baud_rates);
            // If the stored baud rate matches no entry of the baud-rate array, the fourth entry is
            // selected.
            int itemIndex = 3;
            for (int i = 0; i < items.length; i++) {
                if (baudRateStr.equalsIgnoreCase(items[i])) {
                    itemIndex = i;
                    break;
                }
            }
            baudRate.setSelection(itemIndex);

            // Each known value maps to a fixed spinner index; an unmatched value leaves that
            // spinner at its current selection.
            if (par.equalsIgnoreCase("N")) {
                parityMode.setSelection(0);
            } else if (par.equalsIgnoreCase("O")) {
                parityMode.setSelection(1);
            } else if (par.equalsIgnoreCase("E")) {
                parityMode.setSelection(2);
            }

            if (dataB.equalsIgnoreCase("8")) {
                dataBits.setSelection(0);
            } else if (dataB.equalsIgnoreCase("7")) {
                dataBits.setSelection(1);
            }

            if (stopB.equalsIgnoreCase("1")) {
                stopBits.setSelection(0);
            } else if (stopB.equalsIgnoreCase("2")) {
                stopBits.setSelection(1);
            }

            // ISO8859-2 and any other unmatched charset set no index. With the default string
            // "/dev/ttyS4_9600_N_8_1_ISO8859-2", parity, data bits and stop bits all go to index 0
            // and the charset spinner is left as it is.
            if (charsetStr.equalsIgnoreCase("UTF-8")) {
                charset.setSelection(1);
            } else if (charsetStr.equalsIgnoreCase("CP1251")) {
                charset.setSelection(2);
            }
        }

        // Runs after parsing so that the stored path can be preselected among the devices found.
        fillPortSpinner(usePath, serialPath);

        View sure = contentView.findViewById(R.id.btn_confirm);

        final Spinner finalCharset = charset;
        final Spinner finalStopBits = stopBits;
        final Spinner finalDataBits = dataBits;
        final Spinner finalParityMode = parityMode;
        final Spinner finalBaudRate = baudRate;
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no device listed, a toast is shown and the dialog stays open with nothing
                // saved.
                if (serialPath.getCount() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Joins the displayed items in the same field order that is parsed above; for
                    // example, /dev/ttyS4, 9600, N, 8, 1 and ISO8859-2 reproduce the default
                    // string.
                    sb.append(serialPath.getSelectedItem().toString()).append("_").append(finalBaudRate.getSelectedItem().toString())
                            .append("_").append(finalParityMode.getSelectedItem().toString())
                            .append("_").append(finalDataBits.getSelectedItem().toString())
                            .append("_").append(finalStopBits.getSelectedItem().toString())
                            .append("_").append(finalCharset.getSelectedItem().toString());

                    String newSerialPort = sb.toString();
                    PreferenceManager.getInstance().getAppPrefs().put(portKey, newSerialPort).commit();

                    if (callback != null) {
                        callback.call();
                    }

                    // Clearing after the save means a later runFiscalTest for HU or PL finds no
                    // session and connects again.
                    FiscalSession.clearInstance();
                    mDialog.dismiss();
                } else {
                    ToastUtil.getInstance().showToast(activity, "请选择串口路径");
                }
            }
        });

        // Without device settings the test button gets no listener and the PL filter checkbox
        // stays hidden.
        if (config != null) {
            contentView.findViewById(R.id.btn_test).setOnClickListener(new TestButtonListener(this, portKey, config, serialPath, finalBaudRate, finalParityMode, finalDataBits, finalStopBits, finalCharset, callback));
            final SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
            if (config.fiscalType== FiscalType.FISCAL_PL.getValue()) {
                CheckBox cbPLEnableFilterName = (CheckBox) contentView.findViewById(R.id.cb_PLEnableFilterName);
                cbPLEnableFilterName.setVisibility(View.VISIBLE);
                // The PL name filter defaults to on and is saved on every toggle, apart from the
                // confirm button.
                cbPLEnableFilterName.setChecked(prefs.getBoolean("fiscal_pl_enable_filter_name", true));
                cbPLEnableFilterName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        prefs.put("fiscal_pl_enable_filter_name", isChecked).commit();
                    }
                });
            }
        }

        contentView.findViewById(R.id.tv_usb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the dialog for the USB serial screen without saving the spinner choices.
                UIHelper.jumpActivity(activity, UsbSerialActivity.class);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Lists the device paths from SerialPortFinder and selects the one equal to usePath, ignoring
     * case. If no path matches, the first one is selected; if several match, the last one wins.
     * With no devices the adapter is empty and no selection is made, which the confirm and allow
     * handlers catch through getCount.
     */
    private void fillPortSpinner(final String usePath, Spinner serialPath) {
        SerialPortFinder serialPortFinder = new SerialPortFinder();

        String[] devices = serialPortFinder.getUseDevicesPath();
        List<String> serialPorts = new ArrayList<>();
        int selIndex = 0;
        for (int i = 0; i < devices.length; i++) {
            serialPorts.add(devices[i]);

            if (devices[i].equalsIgnoreCase(usePath)) {
                selIndex = i;
            }
        }

        ArrayAdapter<String> commAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, serialPorts);
        commAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serialPath.setAdapter(commAdapter);
        if (serialPorts.size() > 0) {
            serialPath.setSelection(selIndex);
        }
    }

    /**
     * Sends an order flagged as a fiscal test, using a print configuration built for the device
     * type. HU and PL types without a connected session connect asynchronously and send only when
     * the callback reports success, so a failed connect sends nothing. All other cases send at
     * once.
     */
    public void runFiscalTest(SysSettings config) {
        PrintSettings setting = PosSettings.getInstance().createPrintConfig(config.fiscalType);

        final Activity mActivity = this.activity;
        final Order order = new Order();
        order.fiscalTest = true;
        if(config.fiscalType==FiscalType.FISCAL_HU.getValue()||config.fiscalType==FiscalType.FISCAL_PL.getValue()){//针对要初始化的打印类
            if(FiscalSession.getInstance()==null||!FiscalSession.getInstance().isConnected()) {
                FiscalConnector fc = new FiscalConnector();
                fc.connect(mActivity, config.fiscalType, isConnected -> {
                    if (isConnected) {
                        new FiscalSender().sendFiscal(mActivity, setting, order);
                    }
                });
                // Returning here stops the direct send below from running before the asynchronous
                // connect has finished.
                return;
            }
        }

        new FiscalSender().sendFiscal(mActivity, setting, order);
    }
}
