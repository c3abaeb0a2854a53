/*
 * Lets the user assign a printer connection to each row of a list, connect or disconnect it, and
 * print a test ticket. Tapping an unconfigured row opens an interface picker. Bluetooth, USB and
 * serial choices come back through onActivityResult, and WiFi choices come back as handler message
 * 9. Each path writes the connection method, title and description into the row map, saves the
 * printer through printerManager and refreshes the adapter. Connecting and disconnecting go
 * through handler message 1, and usbReceiver applies USB permission results and connection-state
 * broadcasts. selectedIndex is the shared state that ties these asynchronous results to a row.
 */
package com.brivofen.printer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.printer.PrinterSDK;
import com.brivofen.printer.R;

import app.escpos.command.EscPosBuilder;
import app.printer3.ConnectionState;
import sdk.printer.core.Logger2;
import app.device.printer.PrinterDevice;
import app.printer3.PrinterManager;
import sdk.printer.core.PrinterState;
import app.printer3.UsbPrinterUtils;
import sdk.printer.core.ThreadPoolManager;
import sdk.printer.core.WifiParameterDialog;
import app.printer.ui.DeviceListAdapter;

import java.util.List;
import java.util.Map;

public class DevicesActivity extends PrintBaseActivity {
    /**
     * Row currently being configured. Row taps and connect clicks set it, and onActivityResult,
     * the handler and usbReceiver read it later, so a result that arrives late is applied to
     * whichever row was chosen last. A disconnect broadcast also overwrites it with its "id"
     * extra.
     */
    public int selectedIndex = 0;// 选择使用的socket ID号
    public ListView printerListView;// 打印机连接列表视图
    /**
     * Snapshot of PrinterDevice.getDevices() taken once in initView and indexed by list position;
     * a null entry means that slot has no device yet.
     */
    public PrinterDevice[] printerPorts;// 连接口
    /**
     * Row models shared with the adapter; this class writes the keys "conn method", "titel",
     * "info", "status" and "statusConn".
     */
    public List<Map<String, Object>> printerInfoList;//list事项模版

    public PrinterManager printerManager;// 打印机连接管理
    public UsbManager usbManager;
    /**
     * Request code for the system Bluetooth enable prompt; it is kept apart from codes 1, 2 and 6,
     * which identify the picker activities in onActivityResult.
     */
    public final int REQUEST_ENABLE_BLUETOOTH = 1000;//请求连接蓝牙
    public String usbName;

    public SharePreferenceUtils prefs;//配置项
    public Logger2 logger;
    public PendingIntent usbPermissionIntent;

    public Context appContext;
    public DeviceListAdapter printerAdapter;

    @Override
    public void initView() {
        // The base initView sets up the toolbar first. After that, the list must exist before the
        // adapter is built, and the receiver is registered last so broadcasts only arrive once the
        // list and adapter are in place.
        super.initView();
        printerManager = new PrinterManager();
        appContext = mActivity.getApplicationContext();
        prefs = new SharePreferenceUtils(mActivity, "SharedPrinter");
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        logger = new Logger2("DevicesActivity");

        printerListView = findViewById(R.id.lv_printer_lists);
        printerPorts = PrinterDevice.getDevices();

        printerInfoList = new PrinterSDK(appContext).getDeviceList(appContext, null);
        printerAdapter = new DeviceListAdapter(this, printerInfoList,handler);
        printerListView.setAdapter(printerAdapter);
        printerAdapter.setListener(new DeviceListAdapter.OnDeviceActionListener() {
            @Override
            public void onConnectClick(int postion, boolean flag) {
                // An empty slot opens the interface picker, and a configured slot posts message 1
                // so the handler toggles its connection; the flag argument is not read.
                selectedIndex = postion;
                if (printerPorts[selectedIndex] == null) {//通过ID找到具体设备连接信息
                    showInterfaceTypeDialog();
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = postion;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onTestClick(int postion) {
                try {
                    // Builds a fixed ESC/POS test ticket: UTF-8 text, a 560-dot print width,
                    // centered double-width and double-height characters, three feed lines and a
                    // cut. Any exception, including one from an empty slot, ends up as a toast
                    // with its message.
                    EscPosBuilder imageCommandsChecker = new EscPosBuilder();
                    imageCommandsChecker.setEncoding("UTF-8");
                    imageCommandsChecker.initPrinter();
                    imageCommandsChecker.setPrintAreaWidth((short) 560);
                    imageCommandsChecker.setJustify(EscPosBuilder.Justify.CENTER);
                    imageCommandsChecker.setCharacterSize(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
                    imageCommandsChecker.addText("恭喜\n");
                    imageCommandsChecker.addText("打印机已连接！\n");
                    imageCommandsChecker.addText("Printer is connected！\n");
                    imageCommandsChecker.addText("----\n");
                    imageCommandsChecker.printAndFeedLine();
                    imageCommandsChecker.printAndFeedLine();
                    imageCommandsChecker.printAndFeedLine();
                    imageCommandsChecker.cutPaper();

                    // Reads the live device array at send time rather than the printerPorts
                    // snapshot.
                    PrinterDevice.getDevices()[postion].sendData(imageCommandsChecker.getCommand());

                } catch (Exception e) {
                     UsbPrinterUtils.showToast(mActivity, e.getMessage());
                }
            }
        });

        //点击列表展开选择连接方式
        printerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose device is already connected closes the screen and returns that row's
                // index; any other row asks how to connect.
                selectedIndex = position;
                if (printerPorts[selectedIndex] != null && printerPorts[selectedIndex].isConnected()) {
                    finishWithResult();
                } else {
                    showInterfaceTypeDialog();
                }
            }

        });

        // 广播监听
        IntentFilter usbfilter = new IntentFilter("com.android.example.USB_PERMISSION");
        usbfilter.addAction("action_connect_state");
        usbfilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(usbReceiver, usbfilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the row as it was.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ENABLE_BLUETOOTH:
                    // Bluetooth has just been switched on, so the connect for selectedIndex is
                    // retried through the handler.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = selectedIndex;
                    handler.sendMessage(msg);
                    break;
                case 1:
                    // The Bluetooth picker returns "address" and "name"; the name becomes both the
                    // row title and the saved printer label.
                    String BluetoothAddress = data.getStringExtra("address");
                    String titleBT = data.getStringExtra("name");

                    new PrinterDevice.Builder()
                            .setConnectType(PrinterDevice.ConnectType.BLUETOOTH)
                            .setBluetoothAddress(BluetoothAddress)
                            .setId(selectedIndex)
                            .setContext(mActivity.getApplicationContext())
                            .build();
                    // The row map is updated before notifyDataSetChanged so the list redraws with
                    // the new values; "info" is built from the printerPorts slot for this row.
                    printerInfoList.get(selectedIndex).put("conn method", (PrinterDevice.ConnectType.BLUETOOTH).toString());
                    printerInfoList.get(selectedIndex).put("titel", titleBT);
                    printerInfoList.get(selectedIndex).put("info", describeConnection(printerPorts[selectedIndex]));

                    printerManager.savePrinter(mActivity, selectedIndex, printerPorts[selectedIndex], titleBT);
                    printerAdapter.notifyDataSetChanged();
                    break;
                case 2://选择usb返回的结果
                    // The USB picker returns only a device name. It is resolved to a UsbDevice
                    // here, and the connection then waits for permission, which may arrive later
                    // through usbReceiver.
                    usbName = data.getStringExtra("usb_name");
                    UsbDevice usbd = UsbPrinterUtils.findDeviceByName(mActivity, -1, usbName);
                    requestUsbPermission(usbd);
                    break;
                case 6://选择串口返回结果
                    int bault = data.getIntExtra("SerialPortBaudrate", 0);
                    String serialPath = data.getStringExtra("SerialPortPath");
                    // A baud rate of 0, which is also the default when the extra is absent, or an
                    // empty path skips serial setup entirely and leaves the row untouched.
                    if (0 != bault && !TextUtils.isEmpty(serialPath)) {
                        new PrinterDevice.Builder()
                                .setId(selectedIndex)
                                .setConnectType(PrinterDevice.ConnectType.SERIAL_PORT)
                                .setBaudrate(bault)
                                .setSerialPortPath(serialPath)
                                .setContext(mActivity.getApplicationContext())
                                .build();
                        printerInfoList.get(selectedIndex).put("conn method", PrinterDevice.ConnectType.SERIAL_PORT.toString());
                        printerInfoList.get(selectedIndex).put("titel", serialPath);
                        printerInfoList.get(selectedIndex).put("info", describeConnection(printerPorts[selectedIndex]));
                        printerManager.savePrinter(mActivity, selectedIndex, printerPorts[selectedIndex], serialPath);
                        printerAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the row list and drops references to it. The receiver registered in initView is
        // unregistered here, and that pairing has to stay one-to-one because Android throws when
        // asked to unregister a receiver it does not know.
        printerInfoList.clear();
        printerInfoList = null;
        handler = null;
        // 注销广播监听
        unregisterReceiver(usbReceiver);
        usbReceiver = null;
        usbManager = null;
        logger = null;
        printerAdapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current selectedIndex as a RESULT_OK result instead of plainly
        // finishing, so the caller always receives a slot id.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created during construction, so it is bound to the main thread's looper and its messages run
     * on the UI thread. Message 1 toggles the connection of slot arg1, and message 9 carries "Ip"
     * and "Port" strings in its data bundle from WifiParameterDialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 选择连接接口
                    selectedIndex = msg.arg1;
                    final int portIndex = msg.arg1;
                    if (printerPorts[portIndex] == null) {
                        Toast.makeText(mActivity, "未检测正确的端口，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When Bluetooth is off, the user is asked to enable it instead of connecting.
                    // The retry comes from onActivityResult using selectedIndex, which was just
                    // set to this slot.
                    if (printerPorts[portIndex].connectType
                            == PrinterDevice.ConnectType.BLUETOOTH
                            && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {

                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
                        return;
                    }

                    // Closing runs directly on this thread. Opening runs on the thread pool
                    // because it can block, and any failure is shown back on the UI thread because
                    // toasts need the main thread.
                    if (printerPorts[portIndex].isConnected()) {
                        printerPorts[portIndex].closePort(portIndex);
                    } else {
                        ThreadPoolManager.getInstance().execute(logger.newThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    printerPorts[portIndex].openPort();
                                } catch (final Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                                        }
                                    });
                                }
                            }
                        }));
                    }
                    break;
                case 9:
                    // The port is parsed with Integer.parseInt, so a non-numeric string throws
                    // NumberFormatException here. The row title is the fixed text "WIFI" and the
                    // saved label is empty.
                    String ip = msg.getData().getString("Ip");
                    String port = msg.getData().getString("Port");
                    new PrinterDevice.Builder()
                            .setConnectType(PrinterDevice.ConnectType.WIFI)
                            .setIp(ip)
                            .setId(selectedIndex)
                            .setPort(Integer.parseInt(port))
                            .setContext(mActivity.getApplicationContext())
                            .build();
                    printerInfoList.get(selectedIndex).put("conn method", "WIFI");
                    printerInfoList.get(selectedIndex).put("titel", "WIFI");
                    printerInfoList.get(selectedIndex).put("info", describeConnection(printerPorts[selectedIndex]));

                    printerManager.savePrinter(mActivity, selectedIndex, printerPorts[selectedIndex], "");
                    printerAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the chosen slot back in the "id" extra with RESULT_OK and closes the screen.
     */
    private void finishWithResult() {
        Intent returnData = new Intent();
        returnData.putExtra("id", selectedIndex);

        setResult(Activity.RESULT_OK, returnData);
        finish();
    }

    private void showInterfaceTypeDialog() {
        // Item order in R.array.str_interf_type must match the switch: 0 Bluetooth, 1 WiFi, 2 USB,
        // 3 serial port. The request codes 1, 2 and 6 select the branch in onActivityResult, while
        // WiFi reports back through handler message 9.
        new AlertDialog.Builder(this).setItems(
                getResources().getStringArray(R.array.str_interf_type),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// 蓝牙
                                Intent intent = new Intent(mActivity, BTDevicesActivity.class);
                                startActivityForResult(intent, 1);
                                break;
                            case 1:// WIFI
                                new WifiParameterDialog(mActivity, handler).show();
                                break;
                            case 2:// USB
                                Intent usbIntent = new Intent(mActivity, UsbDevicesActivity.class);
                                startActivityForResult(usbIntent, 2);
                                break;
                            case 3:
                                Intent serialPortIntent = new Intent(mActivity, SerialPortActivity.class);
                                startActivityForResult(serialPortIntent, 6);
                                break;
                        }
                    }

                }).show();
    }

    // 蓝牙、USB、串口、WIFI获取名字
    private String describeConnection(PrinterDevice printerDevice) {
        String description = new String();
        if (printerDevice != null) {
            PrinterDevice.ConnectType connectType = printerDevice.getConnectType();
            if (connectType == null) {
                description = getString(R.string.port);
            }
            if (connectType == PrinterDevice.ConnectType.BLUETOOTH) {
                description += "bluetooth:";
                description += printerDevice.getBluetoothAddress();
            } else if (connectType == PrinterDevice.ConnectType.USB) {

                description += "USB:";
                UsbDevice device = printerDevice.getUsbDevice();
                if (device != null) {
                    description += device.getDeviceName();
                }
            } else if (connectType == PrinterDevice.ConnectType.WIFI) {
                description += "WIFI";
                description += " IP:";
                description += printerDevice.getIp();
                description += " PORT:";
                description += printerDevice.getPort();
            } else if (connectType == PrinterDevice.ConnectType.SERIAL_PORT) {
                description += "SerialPort:";
                description += printerDevice.getSerialPortPath();
                description += "-";
                description += printerDevice.getBaudrate();
            }
        } else {
            description = "none";
        }
        return description;
    }

    private void requestUsbPermission(UsbDevice usbDevice) {
        // With permission already held, the device connects at once. Otherwise the system dialog
        // is shown, and its answer arrives as the USB permission broadcast, where usbReceiver
        // calls connectUsbDevice.
        if (usbManager.hasPermission(usbDevice)) {
            connectUsbDevice(usbDevice);
        } else {
            usbPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            usbManager.requestPermission(usbDevice, usbPermissionIntent);
        }
    }

    private void connectUsbDevice(UsbDevice usbDevice) {
        new PrinterDevice.Builder()
                .setId(selectedIndex)
                .setConnectType(PrinterDevice.ConnectType.USB)
                .setUsbDevice(usbDevice)
                .setContext(mActivity.getApplicationContext())
                .build();
        // The title and connection method are both the USB type name, while the saved label is the
        // device name.
        printerInfoList.get(selectedIndex).put("conn method", PrinterDevice.ConnectType.USB.toString());
        printerInfoList.get(selectedIndex).put("titel", PrinterDevice.ConnectType.USB.toString());
        printerInfoList.get(selectedIndex).put("info", describeConnection(printerPorts[selectedIndex]));
        printerManager.savePrinter(mActivity, selectedIndex, printerPorts[selectedIndex], usbDevice.getDeviceName());
        printerAdapter.notifyDataSetChanged();

        // Simulates a tap on the row's test button so a ticket prints straight after setup.
        // getChildAt takes a position relative to the first visible row, so a row scrolled off
        // screen gives null and no test print happens.
        View selectedRow = printerListView.getChildAt(selectedIndex - printerListView.getFirstVisiblePosition());
        if (selectedRow != null) {
            selectedRow.findViewById(R.id.btTestConnect).performClick();
        }
    }

    /**
     * Dispatches on the intent action: USB permission answers, device detach, device attach, and
     * connection-state changes carrying an integer "state" extra.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.android.example.USB_PERMISSION":
                    synchronized (this) {
                        // A grant with a null device does nothing; a denial is only logged to
                        // standard output.
                        UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                System.out.println("permission ok for device " + usbDevice);
                                connectUsbDevice(usbDevice);
                            }
                        } else {
                            System.out.println("permission denied for device " + usbDevice);
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    handler.obtainMessage(7).sendToTarget();
                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    // Permission is requested for every attached USB device, but only when one or
                    // two are present; zero, or three or more, are ignored.
                    List<UsbDevice> usbDevices = PrinterManager.getUsbDevices(mActivity);
                    int count = usbDevices.size();
                    if (count > 0 && count <= 2) {
                        for (int i = 0; i < usbDevices.size(); i++) {
                            requestUsbPermission(usbDevices.get(i));
                        }
                    }
                    break;
                case "action_connect_state":
                    // The inline comments name the state codes: 288 connecting, 1152 connected,
                    // 144 disconnected, 576 failed. A missing extra gives -1, which matches no
                    // case.
                    int connState = intent.getIntExtra("state", -1);
                    switch (connState)//连接状态改变
                    {
                        case 288://连接中
                            UsbPrinterUtils.showToast(appContext, getString(R.string.connecting));
                            printerInfoList.get(selectedIndex).put("status", ConnectionState.Connecting.getName());
                            printerInfoList.get(selectedIndex).put("statusConn", false);
                            printerAdapter.notifyDataSetChanged();
                            break;
                        case 1152://已连接
                            // Only a successful connection clears the shared
                            // PrinterState.connectPending flag.
                            PrinterState.connectPending = false;
                            UsbPrinterUtils.showToast(appContext, getString(R.string.str_conn_state_connected));
                            printerInfoList.get(selectedIndex).put("status", ConnectionState.Connected.getName());
                            printerInfoList.get(selectedIndex).put("statusConn", true);
                            printerAdapter.notifyDataSetChanged();
                            break;
                        case 144://未连接
                            // Only the disconnect case takes its row from the broadcast's "id"
                            // extra; every other case updates whichever row selectedIndex already
                            // names.
                            selectedIndex = intent.getIntExtra("id", -1);
                            UsbPrinterUtils.showToast(appContext, getString(R.string.str_conn_state_disconnect));
                            printerInfoList.get(selectedIndex).put("status", ConnectionState.Disconnect.getName());
                            printerInfoList.get(selectedIndex).put("statusConn", false);
                            printerAdapter.notifyDataSetChanged();
                            break;
                        case 576://连接失败
                            UsbPrinterUtils.showToast(appContext, getString(R.string.str_conn_fail));
                            printerInfoList.get(selectedIndex).put("status", ConnectionState.Disconnect.getName());
                            printerInfoList.get(selectedIndex).put("statusConn", false);
                            printerAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public int getTitleId() {
        // Title string resource, applied to the toolbar by PrintBaseActivity.initView.
        return R.string.str_conn_devices;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pt_act_devices;
    }
}
