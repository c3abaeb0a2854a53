/*
 * Builds the serial settings dialog for a fiscal printer, together with its helpers: pickers for
 * plain USB devices and for USB-serial drivers, the serial port list, permission requests, saving
 * and two kinds of device test. showSettingsDialog reads one combined settings string and two mode
 * flags from app preferences under a key the caller gives. It fills the widgets from them and
 * hands the widgets to the confirm and test listeners. saveSerialSettings validates the choice for
 * the active mode, writes the combined string and both path keys back, then clears the fiscal
 * session and PL port state. USB-only outranks serial; with neither flag set the mode is
 * USB-to-serial.
 */
package app.pos.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.demo.UsbSerialActivity;
import com.printer.serial.SerialPortFinder;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.SysSettings;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.pos.R;

import app.device.ui.UsbDeviceAdapter;
import app.device.ui.UsbSerialDriverAdapter;
import app.callback2.UsbDeviceCallback;
import app.callback2.VoidCallback;
import app.config.PreferenceManager;
import app.enums.FiscalDocumentType;
import app.fiscal.EscCommands;
import app.fiscal.FiscalConnector;
import app.fiscal.PrintSettings;
import app.fiscal.FiscalSender;
import app.fiscal.FiscalSession;
import app.fiscal.FiscalType;
import app.pos.config.PosSettings;
import app.core.ui.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SerialConfigDialog {

    /**
     * Action of the broadcast the permission PendingIntent sends when the user answers. No code
     * shown in this class registers for it.
     */
    public final String usbPermissionAction = "com.android.example.USB_PERMISSION";
    /**
     * Context for every dialog, toast and system service here. The listeners also read it through
     * this field.
     */
    public Activity activity;
    public UsbSerialDriver usbDriver;

    public SerialConfigDialog(Activity activity) {
        this.activity = activity;
    }

    // Lets listeners outside this class run the private test write
    public static void runWriteTest(SerialConfigDialog dialog, int fiscalType, boolean withUsb) {
        dialog.writeTestData(fiscalType, withUsb);
    }

    // USB设备信息
    private void showUsbDeviceList(final Activity activity, final UsbDeviceCallback callback) {
        final UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.devices, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // show() runs before setContentView, so the shown dialog's content is replaced by the
        // device list layout.
        final AlertDialog dialog = builder.show();
        dialog.setContentView(dialogView);

        final ListView listView = (ListView) dialogView.findViewById(R.id.lv);
        HashMap<String, UsbDevice> devices = findUsbDevices(usbManager);
        // The map is keyed by device name, so the list order follows HashMap iteration order, not
        // the order in which devices were plugged in.
        ArrayList<UsbDevice> deviceList = new ArrayList<>(devices.values());
        final UsbDeviceAdapter adapter = new UsbDeviceAdapter(activity, deviceList);
        listView.setAdapter(adapter);

        // The callback runs right after the permission request is sent, without waiting for the
        // grant, so the chosen path is shown even if the user later refuses.
        listView.setOnItemClickListener((parent, listView1, position, id) -> {
            UsbDevice device = adapter.getItem(position);
            requestUsbPermission(activity, usbManager, device);

            if (callback != null) {
                callback.onDeviceAttached(device);
            }
            dialog.dismiss();
        });
    }

    /**
     * Opens the settings dialog for one device. All of its preferences derive from prefKey:
     * prefKey holds the combined string, prefKey_serialPort and prefKey_serialPortOnlyUsb hold the
     * mode flags, and prefKey_path_usb holds the USB-only path. settings may be null; then the
     * test button gets no listener and the PL checkbox stays hidden.
     */
    public void showSettingsDialog(final SysSettings settings, final String prefKey, final String title, final VoidCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dlg_serial_port2, null);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // The width is fixed at 400 dp converted to pixels; the height wraps the content.
        window.setLayout(DensityUtils.dip2px(activity, 400), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(title);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        final RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl_devPath);
        final RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.rl_usbToSerialPath);
        final RelativeLayout rl3 = (RelativeLayout) view.findViewById(R.id.rl_onlyUsbPath);
        final SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        final String serialKey = prefKey + "_serialPort";
        final String usbOnlyKey = prefKey + "_serialPortOnlyUsb";
        // With nothing saved, the dialog opens in serial mode, with serial true and USB-only
        // false.
        boolean checkSerialPort = prefs.getBoolean(serialKey, true);
        boolean checkUsbPort = prefs.getBoolean(usbOnlyKey, false);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        // USB-only outranks serial when both flags are true. saveSerialSettings and the test
        // listeners use the same priority.
        if (checkUsbPort) {
            rg.check(R.id.radioUsb);
        } else if (checkSerialPort) {
            rg.check(R.id.radio0);
        } else {
            rg.check(R.id.radio1);
        }

        // The listener is attached after the initial check, so restoring the stored mode does not
        // rewrite the flags. Each later change commits the flags at once, before confirm, so the
        // test button reads the new mode even if the dialog is then closed without saving.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio0) {
                    prefs.put(serialKey, true).put(usbOnlyKey, false).commit();
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);

                } else if (checkedId == R.id.radio1) {
                    prefs.put(serialKey, false).put(usbOnlyKey, false).commit();
                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.VISIBLE);
                    rl3.setVisibility(View.GONE);

                } else {
                    // USB-only leaves the serial flag as it was. That is harmless because the
                    // USB-only flag is checked first, and both other buttons overwrite both flags.
                    prefs.put(usbOnlyKey, true).commit();
                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.VISIBLE);
                }
            }
        });

        // These rows follow the stored flags when the dialog opens; the listener above only
        // handles later changes.
        if (checkUsbPort) {
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.VISIBLE);

        } else if (checkSerialPort) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);

        } else {
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.GONE);
        }

        final TextView usbToSerialText = (TextView) view.findViewById(R.id.tv_usbToSerialPath);
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUsbSerialDriverList(activity, new UsbDeviceCallback() {
                    @Override
                    public void onDeviceAttached(UsbDevice device) {
                        // The label is "USB:" plus /productId/vendorId, e.g. product 5 and vendor
                        // 7 give USB:/5/7. The USB prefix is how a stored USB-to-serial port is
                        // told apart from a serial path when the dialog reopens.
                        String ret = "/" + device.getProductId() + "/" + device.getVendorId();
                        usbToSerialText.setText("USB:" + ret);
                    }
                });
            }
        });

        final TextView onlyUsbPathText = (TextView) view.findViewById(R.id.tv_onlyUsbPath);
        // The USB-only device path is read from its own key, not from the combined string, and
        // only saveSerialSettings writes it back.
        String text = PreferenceManager.getInstance().getAppPrefs().getString(prefKey + "_path_usb", "");
        onlyUsbPathText.setText(text);
        rl3.setOnClickListener(v -> {
            showUsbDeviceList(activity, device -> {
                // Same /productId/vendorId form as the converter label, but without the USB:
                // prefix.
                String path = "/" + device.getProductId() + "/" + device.getVendorId();
                onlyUsbPathText.setText(path);
            });
        });

        final EditText et0 = (EditText) view.findViewById(R.id.et_start_index0);
        final EditText et1 = (EditText) view.findViewById(R.id.et_start_index1);
        // Both start numbers default to 1 when none was saved.
        et0.setText("" + prefs.getInt("fiscal_serial_start_ticket", 1));
        et1.setText("" + prefs.getInt("fiscal_serial_start_invoice", 1));
        et0.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(final String s) {
                DialogHelper.showConfirm(activity, "", activity.getString(R.string.confirm) + "？", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On confirm, the typed number becomes the serial of the ticket TaxSerial
                        // row for the current format pattern. The preference is written only after
                        // the database update. Any exception silently ends the remaining steps, so
                        // a parse failure changes neither the row nor the preference.
                        try {
                            String serialFormatPattern = PosSettings.getInstance().getSerialFormatPattern();
                            int startSerial = NumericFormat.getValue2(s);
                            TaxSerial taxSerial = OrderHelper.getInstance().getTaxSerialNew(FiscalDocumentType.PL_BONO_TICKET.getName(), serialFormatPattern);
                            taxSerial.serialNumber = startSerial;
                            GreenManager.daoSession().getTaxSerialDao().update(taxSerial);
                            prefs.put("fiscal_serial_start_ticket", startSerial).commit();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

        et1.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(final String s) {
                DialogHelper.showConfirm(activity, "", activity.getString(R.string.confirm) + "？", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Same steps as the ticket field above, but for the PL_BONO document type
                        // and the invoice start preference.
                        try {
                            String serialFormatPattern = PosSettings.getInstance().getSerialFormatPattern();
                            int startSerial = NumericFormat.getValue2(s);
                            TaxSerial taxSerial = OrderHelper.getInstance().getTaxSerialNew(FiscalDocumentType.PL_BONO.getName(), serialFormatPattern);
                            taxSerial.serialNumber = startSerial;
                            GreenManager.daoSession().getTaxSerialDao().update(taxSerial);
                            prefs.put("fiscal_serial_start_invoice", startSerial).commit();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

        final Spinner spinner = (Spinner) view.findViewById(R.id.SpinnerCOMA);
        final Spinner spinnerBaudRate = (Spinner) view.findViewById(R.id.SpinnerBaudRateCOMA);
        final Spinner spinnerParity = (Spinner) view.findViewById(R.id.SpinnerParity);
        final Spinner spinnerDataBits = (Spinner) view.findViewById(R.id.SpinnerDataBits);
        final Spinner spinnerStopBits = (Spinner) view.findViewById(R.id.SpinnerStopBits);
        final Spinner spinnerCharset = (Spinner) view.findViewById(R.id.SpinnerCharset);
        // When the key is missing, the default parses as port /dev/ttyS4, 9600 baud, parity N, 8
        // data bits, 1 stop bit and charset ISO8859-2.
        String settings1 = PreferenceManager.getInstance().getAppPrefs().getString(prefKey, "/dev/ttyS4_9600_N_8_1_ISO8859-2");
        String selPort = "";
        if (!StringUtils.isEmpty(settings1)) {
            // The split is positional. The stored string must have at least six
            // underscore-separated fields in this order, and the port is whatever comes before the
            // first underscore.
            String[] s = settings1.split("_");
            selPort = s[0];
            String baudRate = s[1];
            String dataParity = s[2];
            String dataBits = s[3];
            String stopBits = s[4];
            String charset = s[5];

            Resources res = activity.getResources();
            String[] arrayBaudRate = res.getStringArray(R.array.arr_baud_rates);

            // The first case-insensitive match in arr_baud_rates gives the position; when the
            // stored rate is not in the array, index 3 is used.
            int selBaud = 3;
            for (int i = 0; i < arrayBaudRate.length; i++) {
                if (baudRate.equalsIgnoreCase(arrayBaudRate[i])) {
                    selBaud = i;
                    break;
                }
            }
            spinnerBaudRate.setSelection(selBaud);

            // N, O and E map to positions 0, 1 and 2. Any other letter leaves the parity spinner
            // where it was.
            if (dataParity.equalsIgnoreCase("N")) {
                spinnerParity.setSelection(0);
            } else if (dataParity.equalsIgnoreCase("O")) {
                spinnerParity.setSelection(1);
            } else if (dataParity.equalsIgnoreCase("E")) {
                spinnerParity.setSelection(2);
            }

            // Only 8 and 7 move this spinner; likewise only 1 and 2 move the stop-bits spinner
            // below.
            if (dataBits.equalsIgnoreCase("8")) {
                spinnerDataBits.setSelection(0);
            } else if (dataBits.equalsIgnoreCase("7")) {
                spinnerDataBits.setSelection(1);
            }

            if (stopBits.equalsIgnoreCase("1")) {
                spinnerStopBits.setSelection(0);
            } else if (stopBits.equalsIgnoreCase("2")) {
                spinnerStopBits.setSelection(1);
            }

            // Only UTF-8 (position 1) and CP1251 (position 2) move the charset spinner. ISO8859-2
            // and any other value keep its initial position.
            if (charset.equalsIgnoreCase("UTF-8")) {
                spinnerCharset.setSelection(1);
            } else if (charset.equalsIgnoreCase("CP1251")) {
                spinnerCharset.setSelection(2);

            }
        }

        // The spinner is filled even when a USB port is stored, so serial mode still lists ports.
        // A USB-prefixed port is shown in the converter label instead, and the spinner keeps its
        // first entry.
        int selectedIndex = populatePortList(selPort, spinner);
        if (selPort.startsWith("USB")) {
            usbToSerialText.setText(selPort);
        } else {
            spinner.setSelection(selectedIndex);
        }

        // Confirm receives the same widgets and keys that saveSerialSettings takes.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ButtonClickListener(this, prefs, serialKey, usbOnlyKey, prefKey, onlyUsbPathText, spinner, usbToSerialText, spinnerBaudRate, spinnerParity, spinnerDataBits, spinnerStopBits, spinnerCharset, callback, dialog));
        if (settings != null) {
            // The test listener needs the fiscal type from settings, which is why it is attached
            // only when settings is given.
            view.findViewById(R.id.btn_test).setOnClickListener(new TestClickListener(this, prefs, serialKey, usbOnlyKey, prefKey, settings, onlyUsbPathText, spinner, usbToSerialText, spinnerBaudRate, spinnerParity, spinnerDataBits, spinnerStopBits, spinnerCharset, callback));
            // The filter-name checkbox is shown only for the PL fiscal type and is checked by
            // default. Each toggle is saved at once under a fixed key that does not derive from
            // prefKey.
            if (settings.fiscalType == FiscalType.FISCAL_PL.getValue()) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_PLEnableFilterName);
                cb.setVisibility(View.VISIBLE);
                cb.setChecked(prefs.getBoolean("fiscal_pl_enable_filter_name", true));
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        prefs.put("fiscal_pl_enable_filter_name", isChecked).commit();
                    }
                });
            }
        }

        view.findViewById(R.id.tv_usb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate USB serial screen and closes this dialog without saving.
                UIHelper.jumpActivity(activity, UsbSerialActivity.class);
                dialog.dismiss();
            }
        });
    }

    public void saveSerialSettings(SharePreferenceUtils prefs, String serialKey, String usbOnlyKey, String prefKey, TextView onlyUsbPathText, Spinner spinner, TextView usbToSerialText, Spinner spinnerBaudRate, Spinner spinnerParity, Spinner spinnerDataBits, Spinner spinnerStopBits, Spinner spinnerCharset, VoidCallback callback, Dialog dialog, View finalView) {
        boolean checkSerialPort = prefs.getBoolean(serialKey, true);
        boolean checkUsbPort = prefs.getBoolean(usbOnlyKey, false);
        // The method starts from the stored USB-only path, so the serial and USB-to-serial modes
        // write it back unchanged.
        String memSavedSelUsbPort = prefs.getString(prefKey + "_path_usb", "");
        String selectedPort = "";
        // In USB-only mode, only the device path key takes the new label text. The combined string
        // keeps the port last stored under prefKey_path.
        if (checkUsbPort) {
            memSavedSelUsbPort = onlyUsbPathText.getText().toString();
            if (StringUtils.isEmpty(memSavedSelUsbPort)) {
                ToastUtil.getInstance().showToast(activity, "请选择USB设备");
                return;
            }
            selectedPort = prefs.getString(prefKey + "_path", "");
        } else {
            if (checkSerialPort) {
                // An empty port list means no serial device was found. The dialog stays open.
                if (spinner.getCount() <= 0) {
                    ToastUtil.getInstance().showToast(activity, "请选择串口设备");
                    return;
                }
                selectedPort = spinner.getSelectedItem().toString();
            } else {
                selectedPort = usbToSerialText.getText().toString();
                if (StringUtils.isEmpty(selectedPort)) {
                    ToastUtil.getInstance().showToast(activity, "请选择USB设备");
                    return;
                }
            }
        }

        String selectedBaudRate = spinnerBaudRate.getSelectedItem().toString();
        String selectedParity = spinnerParity.getSelectedItem().toString();
        String selectedDataBits = spinnerDataBits.getSelectedItem().toString();
        String selectedStopBits = spinnerStopBits.getSelectedItem().toString();
        String selectedCharset = spinnerCharset.getSelectedItem().toString();
        // Example: /dev/ttyS4, 9600, N, 8, 1 and ISO8859-2 join to
        // /dev/ttyS4_9600_N_8_1_ISO8859-2, the form showSettingsDialog splits.
        String selectSettings = selectedPort
                + "_"
                + selectedBaudRate
                + "_"
                + selectedParity
                + "_"
                + selectedDataBits
                + "_"
                + selectedStopBits
                + "_"
                + selectedCharset;

        // All three keys are committed in one chain, before the callback and the resets below.
        PreferenceManager.getInstance().getAppPrefs().put(prefKey, selectSettings).put(prefKey + "_path", selectedPort).put(prefKey + "_path_usb", memSavedSelUsbPort).commit();

        if (callback != null) {
            callback.call();
        }
        // The session and PL port state are cleared only after the new values are committed.
        FiscalSession.clearInstance();
        PLUsbSerialPort.reset();
        // connectType is 2 for USB-only, 0 for serial and 1 for USB-to-serial. writeTestData uses
        // the same 2 and 1 for its two USB cases.
        PLUsbSerialPort.connectType = checkUsbPort ? 2 : (checkSerialPort ? 0 : 1);
        // The dialog closes only on success. Every validation failure returns earlier and leaves
        // it open.
        dialog.dismiss();
    }

    /**
     * Fills the spinner with the device paths found and returns the position of the path equal to
     * selectedPort, ignoring case. If several paths match, the last one wins. With no match, as
     * for a USB-prefixed port, it returns 0.
     */
    private int populatePortList(String selectedPort, Spinner spinner) {
        int selectedIndex = 0;
        String serialPortName;
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        String[] entries = serialPortFinder.getUseDevicesPath();
        List<String> entryList = new ArrayList<String>();
        for (int z = 0; z < entries.length; z++) {
            serialPortName = entries[z];
            entryList.add(serialPortName);
            if (serialPortName.equalsIgnoreCase(selectedPort)) {
                selectedIndex = z;
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, entryList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        return selectedIndex;
    }

    /**
     * Requests USB permission for the device unless it is already granted.
     */
    private void requestUsbPermission(Activity activity, final UsbManager usbManager, final UsbDevice device) {
        // A device that already has permission only gets a short toast. Otherwise the request is
        // sent and the answer arrives later as a broadcast, so the caller does not wait for it.
        if (usbManager.hasPermission(device)) {
            ToastUtil.getInstance().showToast(activity, "ok");
            return;
        }
        PendingIntent permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(usbPermissionAction), 0);
        usbManager.requestPermission(device, permissionIntent);
    }

    @TargetApi(12)
    public HashMap<String, UsbDevice> findUsbDevices(UsbManager usbManager) {
        HashMap<String, UsbDevice> usbDevices = new HashMap<>();

        if (usbManager.getDeviceList().size() > 0) {

            for (UsbDevice audioDevice : usbManager.getDeviceList().values()) {
                String ret = "/" + audioDevice.getProductId() + "/" + audioDevice.getVendorId();
                UsbInterface usbInterface = audioDevice.getInterface(0);

                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER
                        || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {  // keep only printer and communication-class devices
                    usbDevices.put(audioDevice.getDeviceName(), audioDevice);
                }
            }
        }

        return usbDevices;
    }

    /**
     * The same picker as showUsbDeviceList, except that it lists every device the default
     * usb-serial prober finds a driver for, with no interface-class filter. The callback receives
     * the driver's device.
     */
    public void showUsbSerialDriverList(final Activity activity, final UsbDeviceCallback callback) {
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.devices, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.show();
        dialog.setContentView(dialogView);

        final ListView listView = (ListView) dialogView.findViewById(R.id.lv);
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        List<UsbSerialDriver> driverList = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        final UsbSerialDriverAdapter adapter = new UsbSerialDriverAdapter(activity, driverList);
        listView.setAdapter(adapter);

        // As in the plain USB picker, the callback runs right after the permission request,
        // without waiting for its result.
        listView.setOnItemClickListener((parent, view1, which, id) -> {
            UsbDevice device = adapter.getItem(which).getDevice();
            requestUsbPermission(activity, usbManager, device);

            if (callback != null) {
                callback.onDeviceAttached(device);
            }
            dialog.dismiss();
        });

    }

    /**
     * Sends a test order through the normal fiscal send path. For the HU and PL types it first
     * makes sure a connected session exists, connecting if needed and sending only when the
     * connect reports success. A failed connect sends nothing. Other types send at once.
     */
    public void runFiscalTest(final SysSettings settings) {
        final int selectedFiscal = settings.fiscalType;

        PrintSettings context = PosSettings.getInstance().createPrintConfig(selectedFiscal);
        Order order = new Order();
        // The fiscalTest flag marks this otherwise empty order as a test.
        order.fiscalTest = true;
        if (selectedFiscal == FiscalType.FISCAL_HU.getValue()
                || selectedFiscal == FiscalType.FISCAL_PL.getValue()) {
            if (FiscalSession.getInstance() == null || !FiscalSession.getInstance().isConnected()) {
                new FiscalConnector().connect(activity, selectedFiscal, new FiscalConnector.OnFiscalConnectListener() {
                    @Override
                    public void onFiscalConnect(boolean b) {
                        if (b) {
                            new FiscalSender().sendFiscal(activity, context, order);
                        }
                    }
                });
            } else {
                new FiscalSender().sendFiscal(activity, context, order);
            }

        } else {
            new FiscalSender().sendFiscal(activity, context, order);
        }
    }

    // Writes an init command straight to the configured serial/USB port
    private void writeTestData(int fiscalType, boolean withUsb) {
        // USB-only uses connection type 2 and USB-to-serial uses 1, the same numbers
        // saveSerialSettings stores. The type is set before the port arguments for the fiscal type
        // are loaded.
        int port = withUsb ? 2 : 1;
        try {
            PLUsbSerialPort.connectType = port;
            PLUsbSerialPort.getSerialPortArgs(fiscalType);
            String charset = PLUsbSerialPort.getCharset();
            EscCommands command = new EscCommands();

            // The end command's bytes go after the test print's bytes, so one write sends both in
            // order.
            Vector<Byte> started = command.toBytes(command.buildTestPrint(charset));
            Vector<Byte> finish = new Vector<>(started);
            finish.addAll(command.toBytes(command.buildEndCommand(charset)));
            PLUsbSerialPort.writeDataImmediately(finish);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


}
