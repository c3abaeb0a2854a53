/*
 * Provides a test screen base that sends printer data over USB, Bluetooth, or either of two
 * serial-port wrappers, using ESC/POS for the built-in test receipt. Button clicks in clickEvent2
 * set sendMode and open a link, storing it in fields that the later send methods read:
 * usbConnection and outEndpoint, printer, serialPortDevice or serialPortControl. The payload is
 * either the subclass's getInputText() encoded with the spinner's charset, when the checkbox is
 * ticked, or the receipt from buildTestReceipt. Serial settings move between the edit texts, the
 * fields and shared preferences through loadSettings and saveSettings. afterInitView registers the
 * USB permission receiver, and onDestroy unregisters it and closes every open link.
 */
package com.lorvatia.fiscal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.printer.activity.BTDevicesActivity;
import com.brivofen.printer.activity.DevicesActivity;
import com.brivofen.printer.activity.SerialPortActivity;
import com.printer.serial.SerialPortControl;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pos.R;

import app.config.PreferenceManager;
import app.pay.dialog.ListBottomSheet;
import app.escpos.command.EscPosBuilder;
import app.escpos.util.ByteEncoder;
import app.device.port.SerialPrinter;
import common.printer.device.BtPrinter;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class BaseFiscalActivity extends BaseTitleActivity implements View.OnTouchListener {
    public final String TAG = "BaseFiscalActivity";
    /**
     * Request code shared by the Bluetooth picker and the DevicesActivity picker; onActivityResult
     * reads the "address" extra for both.
     */
    public final int bluetoothRequestCode = 0x01;

    @BindView(R.id.sp_charset)
    public Spinner sp_charset;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.et_path)
    public EditText etPath;
    @BindView(R.id.et_baudrate)
    public EditText etBaudrate;
    @BindView(R.id.et_parity)
    public EditText etParity;
    @BindView(R.id.et_stopBits)
    public EditText etStopBits;
    @BindView(R.id.et_dataBits)
    public EditText etDataBits;
    @BindView(R.id.tv_msg)
    public TextView tvMsg;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.cb)
    public CheckBox checkBox;
    @BindView(R.id.cbStepSend)
    public CheckBox cbStepSend;

    /**
     * 发送模式
     * 0：usb
     * 1：蓝牙
     * 2：串口
     * 3：串口控制
     */
    public int sendMode = 0;

    /**
     * The same action string builds the receiver's filter in afterInitView and the PendingIntent
     * in openUsbDevice, so the permission reply only arrives if the two match.
     */
    public final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public UsbManager usbManager;
    public UsbDevice usbDevice;
    public UsbInterface usbInterface;
    /**
     * setupUsbDevice fills both endpoints; when an interface has several bulk or interrupt
     * endpoints in one direction, the last one in endpoint order is kept.
     */
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    /**
     * Opened by setupUsbDevice; sendUsbText treats null as not connected, and writeBulkOut and
     * sendChunkedData write through it.
     */
    public UsbDeviceConnection usbConnection;
    public PendingIntent permissionIntent;

    public SharePreferenceUtils prefs;

    /**
     * Chooses which serial object checkSerialState tests: 2 tests serialPortDevice, and any other
     * value tests serialPortControl.
     */
    public int connectionType = 2;
    public BtPrinter printer;
    /**
     * Used by getBytes for typed input and by buildTestReceipt; the spinner listener replaces it
     * with the selected item's text.
     */
    public String charset = "UTF-8";

    //串口
    public SerialPortControl serialPortControl;
    public SerialPrinter serialPortDevice;
    public String serialPath;
    public boolean serialOpened;
    /**
     * These defaults hold only until saveSettings parses the edit texts; openSerialPort and
     * openSerialPortControl both call saveSettings first.
     */
    public int baudrate = 9600; //串口波特率
    public int dataBits = 8;   //数据位 8
    public int stopBits = 1;   // 停止位1
    public String parity = "N";    //校验 N

    public BaseRecyclerAdapter<UsbDeviceItem> deviceAdapter;

    /**
     * Supplies the text sent when the checkbox is ticked; an empty result shows the not-set toast
     * instead of sending anything.
     */
    public abstract String getInputText();

    @Override
    public int getTitleId() {
        return R.string.fiscal;
    }

    @Override
    public void initView() {
        initToolbar();

        // prefs must be assigned before loadSettings, because loadSettings reads every saved
        // serial value from it.
        prefs = PreferenceManager.getInstance().getAppPrefs();
        loadSettings();

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!StringUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            }
        }

        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        sp_charset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                charset = sp_charset.getSelectedItem().toString();
                Toast.makeText(mActivity, charset, Toast.LENGTH_SHORT).show();
                // The spinner position is stored, not the charset name, so reordering the spinner
                // entries changes what a saved value selects.
                prefs.put("Charset", position).commit();
                saveSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener is registered before this call, so restoring the saved position can fire
        // onItemSelected, which stores the position again and also runs saveSettings.
        sp_charset.setSelection(prefs.getInt("Charset", 0));

        // onTouch keeps the multi-line input scrollable inside a scrolling parent.
        et.setOnTouchListener(this);

        //发送打印数据立即发送/分步发送
        cbStepSend.setChecked(prefs.getBoolean("DATA_STEP_SEND", true));
        // sendData reads this checkbox; it is checked when no value has been saved.
        cbStepSend.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.put("DATA_STEP_SEND", isChecked).commit());

        findViewById(R.id.tv_show).setOnClickListener((view) -> {
            et.setVisibility(et.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    @OnClick({R.id.btn_usb_open, R.id.btn_usb_send, R.id.btn_usb
            , R.id.btn_serial, R.id.btn_serial_conn1, R.id.btn_serial_conn2, R.id.btn_serial_send1_1, R.id.btn_serial_send2_1, R.id.btn_serial_close1, R.id.btn_serial_close2
            , R.id.btn_bluetooth, R.id.btn_bt_send
            , R.id.btn_select
    })
    public void clickEvent2(View view) {
        // Only the open and connect buttons and the Bluetooth send button change sendMode, so
        // sendData goes to whichever link was chosen last.
        switch (view.getId()) {
            //选择蓝牙
            case R.id.btn_bluetooth: {
                Intent intent = new Intent(mActivity, BTDevicesActivity.class);
                startActivityForResult(intent, bluetoothRequestCode);
                break;
            }
            //选择设备
            case R.id.btn_select: {
                Bundle bundle = new Bundle();
                UIHelper.jumpActivityWithBundleForResult(mActivity, DevicesActivity.class, bundle, bluetoothRequestCode);
                break;
            }
            //蓝牙发送
            case R.id.btn_bt_send: {
                sendMode = 1;
                sendBluetooth();
                break;
            }

            //选择串口
            case R.id.btn_serial: {
                Intent intent = new Intent(mActivity, SerialPortActivity.class);
                // The literal request code 6 is matched by the second case in onActivityResult,
                // which fills in the serial path and baud rate.
                startActivityForResult(intent, 6);
                break;
            }
            case R.id.btn_serial_conn1: {
                //连接串口
                sendMode = 2;
                openSerialPort();
                break;
            }
            case R.id.btn_serial_send1_1: {
                //发送串口数据
                sendSerialText();
                break;
            }
            case R.id.btn_serial_close1: {
                //关闭串口
                closeSerialPort();
                break;
            }
            //SerialPortControl
            case R.id.btn_serial_conn2: {
                //连接串口
                sendMode = 3;
                openSerialPortControl();
                break;
            }
            case R.id.btn_serial_send2_1: {
                //发送串口数据
                sendSerialControl();
                break;
            }
            case R.id.btn_serial_close2: {
                //关闭串口
                closeSerialPortControl();
                break;
            }

            //扫描设备
            case R.id.btn_usb: {
                scanUsbDevices();
                break;
            }

            //打开USB
            case R.id.btn_usb_open: {
                //连接USB
                sendMode = 0;
                // etPath is shared: it holds a USB device name here, a serial device path for the
                // serial buttons, and a Bluetooth address for sendBluetooth.
                openUsbDevice(etPath.getText().toString());
                break;
            }
            //发送USB数据
            case R.id.btn_usb_send: {
                sendUsbText();
                break;
            }
        }
    }


    //=================USB START============================================
    public BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        // Handles the reply to requestPermission from openUsbDevice; when the user grants
        // permission, the device carried in the broadcast is set up right away.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ACTION_USB_PERMISSION)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (granted) { // user choose YES for your previously popup window asking for grant permission for this usb device
                    if (null != usbDevice) {
                        Toast.makeText(mActivity, "permission ok", Toast.LENGTH_SHORT).show();
                        setupUsbDevice(usbDevice);
                    }
                } else { // user choose NO for your previously popup window asking for grant permission for this usb device
                    String msg = "permission denied for device \n" + usbDevice.getDeviceName();
                    ToastUtil.getInstance().showToast(mActivity, msg);
                    System.out.println(msg);
                }
            }
        }
    };

    @Override
    public void afterInitView() {
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Paired with unregisterReceiver in onDestroy, which runs only while the field is still
        // non-null.
        registerReceiver(usbPermissionReceiver, filter);
    }

    /**
     * 连接USB
     */
    private void openUsbDevice(String path) {
        // The path must be a key of UsbManager.getDeviceList, that is a device name such as the
        // one scanUsbDevices writes into etPath.
        if (StringUtils.isEmpty(path)) {
            ToastUtil.getInstance().showToast(mActivity, "请输入USB地址");
            return;
        }
        try {
            UsbDevice usbDevice = findUsbDevice(mActivity, path);
            if (usbDevice == null) {
                ToastUtil.getInstance().showToast(mActivity, "设备不存在");
                return;
            }
            // With permission already held, the device is set up at once; otherwise setup happens
            // later in usbPermissionReceiver when the system broadcasts the user's answer.
            if (usbManager.hasPermission(usbDevice)) {
                this.usbDevice = usbDevice;
                setupUsbDevice(usbDevice);
            } else {
                permissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(ACTION_USB_PERMISSION), 0);
                usbManager.requestPermission(usbDevice, permissionIntent);
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "设备权限异常。" + e.getMessage());
        }
    }

    /**
     * Looks the name up in the system's current device map and returns null when no attached
     * device has that name.
     */
    public UsbDevice findUsbDevice(Context application, String path) {
        UsbManager manager = (UsbManager) application.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        return deviceList.get(path);
    }

    /**
     * Only interface 0 is used, and it is claimed with force set to true, which lets Android
     * detach a kernel driver bound to it. For an interface with a bulk-in and then a bulk-out
     * endpoint, the loop sets inEndpoint, then outEndpoint, and text ends as "getType = 2,
     * getDirection() = 0", because each matching endpoint overwrites text while other types are
     * appended to it.
     */
    private void setupUsbDevice(UsbDevice usbDevice) {
        UsbInterface usbInterface = null;
        if (usbDevice.getInterfaceCount() > 0) {
            usbInterface = usbDevice.getInterface(0);
        }
        String text = "";
        if (usbInterface != null) {
            this.usbInterface = usbInterface;
            usbConnection = null;
            usbConnection = usbManager.openDevice(usbDevice);
            if (usbConnection != null && usbConnection.claimInterface(usbInterface, true)) {
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);

                    if ((ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) || (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT)) {
                        text = "getType = " + ep.getType() + ", getDirection() = " + ep.getDirection();
                        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                            inEndpoint = ep;
                        } else {
                            outEndpoint = ep;
                        }
                    } else {
                        text += "getType ==" + ep.getType();
                    }
                }
            } else {
                // Reached when openDevice returns null or the claim fails; the toast then shows
                // "err" after the opened prefix.
                text = "err";
            }
        }
        showToast("USB已打开\n" + text);
        System.out.println("USB已打开");
    }

    /**
     * 扫描在线设备
     */
    private void scanUsbDevices() {
        // Lists every attached device as a button in a bottom sheet, and does not open any of
        // them. A label has the form "<device name>\nv1234_p5678_icls7_cls0", with "_n" and the
        // product name appended on Lollipop and later.
        Map<String, UsbDevice> temp = new HashMap<>();
        final List<String> items = new ArrayList<>();
        final List<UsbDeviceItem> entryList = new ArrayList<>();

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbManager.getDeviceList().size() > 0) {
            Iterator iterator = usbManager.getDeviceList().values().iterator();
            while (iterator.hasNext()) {
                UsbDevice usbDevice = (UsbDevice) iterator.next();
                UsbInterface usbInterface = usbDevice.getInterface(0);

                String manufacturer = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    manufacturer = usbDevice.getManufacturerName();
                }
                if (StringUtils.isEmpty(manufacturer)) {
                    manufacturer = "";
                }

                //打印机
                if (usbInterface.getInterfaceClass() == 7) {
                    temp.put(usbDevice.getDeviceName(), usbDevice);
                }

                //串口设备
                if (usbInterface.getInterfaceClass() == 2) {
                    // When several devices have interface class 2, the one iterated last leaves
                    // its name in etPath.
                    etPath.setText(usbDevice.getDeviceName());
                }

                String con = usbDevice.getDeviceName() + "\n"
                        + "v" + usbDevice.getVendorId()
                        + "_p" + usbDevice.getProductId()
                        + "_icls" + usbInterface.getInterfaceClass()
                        + "_cls" + usbDevice.getDeviceClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    con = con + "_n" + usbDevice.getProductName();
                }

                items.add(con);
                entryList.add(new UsbDeviceItem(con, usbDevice));
            }
        }

        // Resets the result view to a timestamp header each time a scan runs.
        tvResult.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "\n");

        final ListBottomSheet dialog = new ListBottomSheet();
        dialog.show(mActivity, "Usb设备");

        RecyclerView recyclerView = dialog.getRecyclerView();
        deviceAdapter = new BaseRecyclerAdapter<UsbDeviceItem>(R.layout.item_btn, entryList) {

            @Override
            public void bindItem(ViewHolder holder, UsbDeviceItem entry, int position) {
                Button btn = (Button) holder.getView(R.id.btn);
                btn.setText(entry.label);
                btn.setGravity(Gravity.CENTER | Gravity.LEFT);
                // Tapping a device only copies its name into etPath and closes the sheet; the open
                // button then passes that name to openUsbDevice.
                btn.setOnClickListener(v -> {
                    etPath.setText(entry.device.getDeviceName());
                    ToastUtil.getInstance().showToast(mActivity, entry.device.getDeviceName());
                    dialog.getDialog().dismiss();
                });
            }
        };
        recyclerView.setAdapter(deviceAdapter);
    }

    //检查串口状态
    private void checkSerialState() {
        boolean isOpen = false;
        if (connectionType == 2) {
            if (serialPortDevice != null && serialPortDevice.getConnection() != null) {
                isOpen = true;
            }
        } else {
            if (serialPortControl != null && serialPortControl.getInputStream() != null) {
                isOpen = true;
            }
        }
        if (isOpen) {
            tvMsg.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "\n串口已打开");
        } else {
            tvMsg.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss") + "\n串口打开失败");
        }
        ToastUtil.getInstance().showToast(mActivity, tvMsg.getText().toString());
    }
    //=================USB END==============================================

    //=================串口 START===========================================
    /**
     * 连接串口
     */
    private void openSerialPort() {
        // Pulls the current edit-text values into serialPath, baudrate, dataBits, stopBits and
        // parity before they are used to build the port.
        saveSettings();

        try {
            // Each press creates a new SerialPrinter from the current settings, and the result of
            // connect() is recorded in serialOpened.
            serialPortDevice = new SerialPrinter(serialPath, baudrate, dataBits, stopBits, parity);
            serialOpened = serialPortDevice.connect();
            if (serialOpened) {
                tvMsg.setText(serialPath + "已打开");
                ToastUtil.getInstance().showToast(mActivity, "打开成功");
            } else {
                tvMsg.setText(serialPath + "打开失败。请尝试其它串口路径");
                ToastUtil.getInstance().showToast(mActivity, "打开失败。请尝试其它串口路径");
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * 发送串口数据
     */
    private void sendSerialText() {
        try {
            // A ticked checkbox sends the typed text as a byte vector; otherwise the test
            // receipt's command vector is sent. Both go through writeDataImmediately.
            if (serialPortDevice != null) {
                if (checkBox.isChecked()) {
                    String str = getInputText();
                    if (!StringUtils.isEmpty(str)) {
                        serialPortDevice.writeDataImmediately(ByteEncoder.toByteVector(str.getBytes(charset)));
                    } else {
                        showNotSetToast();
                    }
                } else {
                    serialPortDevice.writeDataImmediately(buildTestReceipt().getCommand());
                }
                tvMsg.setText(serialPath + "已发送1");
            } else {
                tvMsg.setText(serialPath + "未打开");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * 关闭串口
     */
    private void closeSerialPort() {
        // The reference is kept after closing, unlike closeSerialPortControl.
        if (serialPortDevice != null)
            serialPortDevice.close();
        tvMsg.setText(serialPath + "已关闭");
    }

    /**
     * 连接串口
     */
    private void openSerialPortControl() {
        saveSettings();
        try {
            // The port counts as opened only when the wrapper exposes a non-null output stream.
            serialPortControl = new SerialPortControl(new File(serialPath), baudrate, dataBits, stopBits, parity);
            if (serialPortControl.getOutputStream() != null) {
                tvMsg.setText(serialPath + "已打开");
                ToastUtil.getInstance().showToast(mActivity, "打开成功");
            } else {
                tvMsg.setText(serialPath + "打开失败。请尝试其它串口路径");
                ToastUtil.getInstance().showToast(mActivity, "打开失败。请尝试其它串口路径");
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * 发送串口数据
     */
    private void sendSerialControl() {
        try {
            if (serialPortControl != null && serialPortControl.getOutputStream() != null) {
                if (checkBox.isChecked()) {
                    String str = getInputText();
                    if (!StringUtils.isEmpty(str)) {
                        // Writes the encoded bytes straight to the stream in one call, with no
                        // chunking.
                        serialPortControl.getOutputStream().write(str.getBytes(charset));
                    } else {
                        showNotSetToast();
                    }
                } else {
                    // The receipt's command vector is flattened to an array because
                    // OutputStream.write takes byte[].
                    serialPortControl.getOutputStream().write(ByteEncoder.toByteArray(buildTestReceipt().getCommand()));
                }
                tvMsg.setText(serialPath + "已发送2");
            } else {
                tvMsg.setText(serialPath + "未打开");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * 关闭串口
     */
    private void closeSerialPortControl() {
        if (serialPortControl != null) {
            serialPortControl.close();
            // Clearing the field makes sendSerialControl report the port as not open, and turns
            // the second close in onDestroy into a no-op.
            serialPortControl = null;
        }
        tvMsg.setText(serialPath + "已关闭");
    }
    //=================串口 END=============================================


    /**
     * 发送蓝牙
     */
    private void sendBluetooth() {
        try {
            // Each press builds and connects a new BtPrinter for the address in etPath. The
            // printer field keeps it so that sendData with sendMode 1 can reuse the connection.
            String mac = etPath.getText().toString();
            printer = new BtPrinter(mac);
            if (printer.connect()) {
                if (checkBox.isChecked()) {
                    String str = getInputText();
                    if (!StringUtils.isEmpty(str)) {
                        printer.writeData(str.getBytes(charset));
                    } else {
                        showNotSetToast();
                    }
                } else {
                    printer.writeData(ByteEncoder.toByteArray(buildTestReceipt().getCommand()));
                }
                showSentToast();
            } else {
                showNotConnectedToast();
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }


    /**
     * 加载串口设置
     */
    private void loadSettings() {
        // Fills the edit texts from preferences, falling back to /dev/ttyS4, 9600, N, 8 and 1 when
        // nothing has been saved.
        etPath.setText(prefs.getString("SerialPath", "/dev/ttyS4"));
        etBaudrate.setText((prefs.getInt("Baudrate", 9600)) + "");
        etParity.setText(prefs.getString("Parity", "N"));
        etDataBits.setText((prefs.getInt("DataBits", 8)) + "");
        etStopBits.setText((prefs.getInt("StopBits", 1)) + "");
    }

    /**
     * 保存串口设置
     */
    private void saveSettings() {
        // The fields are parsed in order, and the first NumberFormatException stops the rest. For
        // example, baudrate "115200" with dataBits "x" updates baudrate and parity, leaves
        // dataBits and stopBits at their old values, and then stores all five anyway. Parity is
        // upper-cased, so "n" is saved as "N".
        serialPath = etPath.getText().toString();
        try {
            baudrate = Integer.parseInt(etBaudrate.getText().toString());
            parity = etParity.getText().toString().toUpperCase();
            dataBits = Integer.parseInt(etDataBits.getText().toString());
            stopBits = Integer.parseInt(etStopBits.getText().toString());
        } catch (NumberFormatException e) {
            showToast(e.getMessage());
        }

        prefs.put("SerialPath", serialPath)
                .put("Baudrate", baudrate)
                .put("DataBits", dataBits)
                .put("StopBits", stopBits)
                .put("Parity", parity)
                .commit();
    }

    public void showSentToast() {
        showToast("已发送");
    }

    private void showNotSetToast() {
        showToast("未设置发送内容");
    }

    public void showNotConnectedToast() {
        showToast("未连接");
    }

    /**
     * 测试票据
     */
    public EscPosBuilder buildTestReceipt() {
        // Builds a fixed ESC/POS receipt: centred double-size greeting lines, three line feeds,
        // then a cut. getCommand() on the result gives the byte vector that the send methods use.
        EscPosBuilder builder = new EscPosBuilder();
        int feed = 3;

        // The charset is set before initialize and before any text is added, so the selected
        // spinner encoding applies to the receipt text.
        builder.setCharset(charset);

        // 初始化
        builder.initialize();

        builder.setPrintWidth((short) 560);

        // 设置居中
        builder.setJustify(EscPosBuilder.Justify.CENTER);

        // 设置为 2 倍大小
        builder.setCharacterSize(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);

        builder.addText("恭喜\n");
        builder.addText("打印机已连接！\n");
        builder.addText("Printer is connected！\n");
        builder.addText("----\n");

        // The three feeds move the last printed line past the cutter before cutPaper.
        for (int i = 0; i < feed; i++) {
            builder.feedLine(); // 上纸
        }

        // 切割
        builder.cutPaper();
        return builder;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, so cancelling a picker leaves the edit texts
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case bluetoothRequestCode: {
                    String mac = intent.getStringExtra("address");
                    String name = intent.getStringExtra("name");
                    etPath.setText(mac);
                    break;
                }
                case 6: {
                    // The baud rate defaults to 0 when the extra is missing. Only the edit texts
                    // change here; the fields are updated the next time saveSettings runs.
                    int baudrate = intent.getIntExtra("SerialPortBaudrate", 0);
                    String path = intent.getStringExtra("SerialPortPath");
                    etBaudrate.setText(baudrate + "");
                    etPath.setText(path);
                    // Moves the cursor to the end of the inserted path.
                    etPath.setSelection(etPath.length());
                    break;
                }
            }
        }
    }

    /**
     * These helpers can be called from any thread, because each one posts its toast to the UI
     * thread.
     */
    public void showErrorToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.getInstance().showToast(mActivity, message);
            }
        });
    }

    public void alert(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void info(final String message) {
        mActivity.runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showSendSuccessToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(mActivity, "已发送");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver, then closes both serial wrappers and finally the USB
        // connection before the activity is torn down.
        if (null != usbPermissionReceiver) {
            this.unregisterReceiver(usbPermissionReceiver);
        }
        usbPermissionReceiver = null;
        closeSerialPort();
        closeSerialPortControl();
        if (usbConnection != null) {
            usbConnection.close();
        }
        super.onDestroy();
    }

    /**
     * Sends the whole array in a single bulk transfer with a 1000 ms timeout; the returned byte
     * count is not checked.
     */
    public void writeBulkOut(byte[] bytes) {
        if (outEndpoint == null) {
            showToast("mmEndOut 是空的");
            return;
        }
        usbConnection.bulkTransfer(outEndpoint, bytes, bytes.length, 1000);
    }

    /**
     * Splits data into blocks of 1024 bytes. The size check runs before each byte is added, so a
     * full block is sent only when another byte follows it, and the tail is sent after the loop.
     * For 2500 bytes, blocks of 1024 go out at i=1024 and i=2048, then 452. For exactly 1024
     * bytes, one block is sent after the loop, and empty data sends nothing. dataCount adds up the
     * values returned by bulkTransfer.
     */
    public void sendChunkedData(Vector<Byte> data) {
        try {
            Vector<Byte> sendData = new Vector<Byte>();
            int dataSize = 1024;
            int dataCount = 0;
            for (int i = 0; i < data.size(); i++) {
                if (sendData.size() >= dataSize) {
                    String str = "";
                    str = "i = " + i + "\tsendData size -> " + sendData.size() + "\tdata size -> " + data.size();
                    dataCount += usbConnection.bulkTransfer(outEndpoint, ByteEncoder.toByteArray(sendData), sendData.size(), 1000);
                    sendData.clear();
                    str = "sendData.clear() size -> " + sendData.size();
                }
                sendData.add(data.get(i));
            }
            if (sendData.size() > 0) {
                String str = "";
                str = "sendData size -> " + sendData.size();
                dataCount += usbConnection.bulkTransfer(outEndpoint, ByteEncoder.toByteArray(sendData), sendData.size(), 1000);
            }
        } catch (final Exception e) {
            final String message = "Exception occured while sending data immediately: " + e.getMessage();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                }
            });
        }
    }

    /**
     * The step-send checkbox chooses between the chunked or immediate path of the current link and
     * a single plain write. A sendMode outside 0 to 3 writes nothing but still shows the success
     * toast. When the chosen link was never opened, the send fails inside the try and its message
     * is toasted.
     */
    public void sendData(byte[] data) {
        try {
            boolean sendImmediately = cbStepSend.isChecked();

            if (sendMode == 0) {
                if (sendImmediately) {
                    Vector<Byte> dataVector = ByteEncoder.toByteVector(data);
                    sendChunkedData(dataVector);
                } else {
                    writeBulkOut(data);
                }
            } else if (sendMode == 1) {
                if (sendImmediately) {
                    Vector<Byte> dataVector = ByteEncoder.toByteVector(data);
                    printer.writeDataImmediately(dataVector);
                } else {
                    printer.writeData(data);
                }
            } else if (sendMode == 2) {
                if (sendImmediately) {
                    Vector<Byte> dataVector = ByteEncoder.toByteVector(data);
                    serialPortDevice.writeDataImmediately(dataVector);
                } else {
                    serialPortDevice.writeData(data);
                }
            } else if (sendMode == 3) {
                if (sendImmediately) {
                    Vector<Byte> dataVector = ByteEncoder.toByteVector(data);
                    serialPortControl.writeDataImmediately(dataVector);
                } else {
                    serialPortControl.writeData(data);
                }
            }
            showSendSuccessToast();
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                }
            });
        }
    }

    private void sendUsbText() {
        // Requires setupUsbDevice to have opened a connection first, through the open button or a
        // granted permission.
        if (usbConnection == null) {
            showNotConnectedToast();
            return;
        }

        try {
            if (checkBox.isChecked()) {
                String str = getInputText();
                if (!StringUtils.isEmpty(str)) {
                    Vector<Byte> data = ByteEncoder.toByteVector(str.getBytes(charset));
                    sendChunkedData(data);
                } else {
                    showNotSetToast();
                }
            } else {
                // Without the checkbox, the test receipt's command vector is sent through the same
                // 1024-byte chunking.
                sendChunkedData(buildTestReceipt().getCommand());
            }
            ToastUtil.getInstance().showToast(mActivity, "USB已发送");
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et: {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Pairs a button label built by scanUsbDevices with its device. The label is shown on the
     * button, and the device name is copied into etPath when the button is tapped.
     */
    public class UsbDeviceItem {
        public String label;
        public UsbDevice device;

        public UsbDeviceItem(String label, UsbDevice device) {
            this.label = label;
            this.device = device;
        }
    }
}
