/*
 * Lists USB serial drivers found by the usb-serial-for-android prober, opens the first port of the
 * chosen device, and writes prebuilt fiscal byte sequences to it when a button is pressed.
 * refreshDrivers fills the list and picks the first driver. openPort then either opens that driver
 * at once or requests permission, and usbReceiver calls it again once permission is granted. The
 * opened port lives in serialPorts[0], which sendPl and sendHu write to and onDestroy closes, so a
 * send reaches the device only after an open has succeeded. Every result or error goes through
 * showToast, which also copies it into tvMsg.
 */
package com.lorvatia.demo;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.priratix.pos.R;

import app.fiscal.EscCommands;
import app.fiscal.FiscalType;
import app.escpos.util.ByteEncoder;
import app.fiscal.ReceiptBuilder;

import java.util.List;
import java.util.Vector;

public class UsbSerialActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Driver that the permission receiver and the connect button reopen; set by a list tap and by
     * refreshDrivers picking the first entry.
     */
    public UsbSerialDriver selectedDriver;
    public AppCompatActivity hostActivity;

    public TextView tvDriver;
    public ListView listView;
    public TextView tvMsg;

    public final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Single slot for the port openPort picks; it is filled before open is tried, so it can hold a
     * port whose open threw, and onDestroy resets it to null.
     */
    public UsbSerialPort[] serialPorts = new UsbSerialPort[1];
    public PendingIntent mPermissionIntent;
    /**
     * Reacts only to the permission broadcast; when permission is granted and a device is present,
     * it reopens selectedDriver through openDriver, not the device carried in the intent.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(ACTION_USB_PERMISSION)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (usbDevice != null) {
                        openDriver(UsbSerialActivity.this, selectedDriver);
                    }
                } else {
                    String msg = "permission denied for device \n" + usbDevice.getDeviceName();
                    showMessage(UsbSerialActivity.this, msg);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_demo_usb_serial);

        listView = findViewById(R.id.lv);
        tvDriver = findViewById(R.id.tv_driver);
        tvMsg = findViewById(R.id.tv_msg);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        findViewById(R.id.btn_conn).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_send2).setOnClickListener(this);

        // Used as the Context for the driver adapter and for the permission PendingIntent.
        hostActivity = this;
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Registered before refreshDrivers below, because that call can already request permission
        // and the reply is delivered to this receiver.
        registerReceiver(usbReceiver, filter);

        refreshDrivers();
    }

    private void refreshDrivers() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        // An empty result still installs an empty adapter below, which clears rows left from an
        // earlier refresh.
        if (drivers.isEmpty()) {
            showToast("未查询到串口设备");
        }
        final DriverAdapter driverAdapter = new DriverAdapter(hostActivity, drivers);
        listView.setAdapter(driverAdapter);
        // A tap replaces the selection and opens it at once, taking the same permission path as
        // the automatic first pick.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedDriver = driverAdapter.getItem(position);
            openPort(selectedDriver);
        });

        if (drivers.size() > 0) {
            selectedDriver = drivers.get(0);
            openPort(selectedDriver);
        }
    }

    private void openPort(UsbSerialDriver driver) {
        if (driver == null) {
            showToast("driver is null");
            return;
        }

        UsbDevice device = driver.getDevice();

        StringBuilder desc = new StringBuilder();
        // Example: product id 4660 and vendor id 22136 give "/4660/22136", then the device name on
        // the next line; the product id comes before the vendor id.
        desc.append("/").append(device.getProductId()).append("/").append(device.getVendorId()).append("\n")
                .append(device.getDeviceName());

        // getProductName exists only from API 21, so older systems show just the ids and the
        // device name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            desc.append("\n").append(device.getProductName());
        }

        tvDriver.setText(desc.toString());
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        UsbDevice usbDevice = driver.getDevice();
        if (!usbManager.hasPermission(usbDevice)) {
            // The permission result arrives in usbReceiver, which opens the port
            mPermissionIntent = PendingIntent.getBroadcast(hostActivity, 0, new Intent(ACTION_USB_PERMISSION), 0);
            usbManager.requestPermission(usbDevice, mPermissionIntent);
            return;
        }
        // openDevice returns null when the device cannot be opened; the method stops here without
        // touching serialPorts.
        UsbDeviceConnection connection = usbManager.openDevice(driver.getDevice());
        if (null == connection) {
            showToast("连接串口失败，请确认是否开启usb权限");
            return;
        }
        // Only the driver's first port is used, even when the driver reports more than one.
        serialPorts[0] = driver.getPorts().get(0);
        try {
            serialPorts[0].open(connection);

            // Fixed line settings: 9600 baud, 8 data bits, 1 stop bit and parity code 0, which is
            // no parity in usb-serial-for-android.
            serialPorts[0].setParameters(9600, 8, 1, 0);
            showToast("打开串口成功");
        } catch (Exception e) {
            showToast(e.getMessage());
        }

    }

    /**
     * Static bridges that let usbReceiver reach the private openPort and showToast.
     */
    public static void openDriver(UsbSerialActivity activity, UsbSerialDriver driver) {
        activity.openPort(driver);
    }

    public static void showMessage(UsbSerialActivity activity, String msg) {
        activity.showToast(msg);
    }

    /**
     * Joins two command blocks built with the ISO8859-2 charset, with the end command after the
     * first block, and writes them as one array with a 2000 ms timeout.
     */
    private void sendPl() {
        try {
            EscCommands command = new EscCommands();
            Vector<Byte> buffer = command.toBytes(command.buildBono("ISO8859-2"));
            buffer.addAll(command.toBytes(command.buildEndCommand("ISO8859-2")));

            byte[] data = ByteEncoder.toByteArray(buffer);
            // If no port was opened, serialPorts[0] is null; the exception this causes is caught
            // below and shown like any other write error.
            serialPorts[0].write(data, 2000);
            showToast("PL Success");
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }


    /**
     * Builds a whole receipt for the FISCAL_HU type in one call and writes it the same way sendPl
     * does.
     */
    private void sendHu() {
        try {
            ReceiptBuilder builder = new ReceiptBuilder();
            Vector<Byte> buffer = builder.buildReceipt(FiscalType.FISCAL_HU.getName(), "ISO8859-2");
            byte[] data = ByteEncoder.toByteArray(buffer);
            serialPorts[0].write(data, 2000);
            showToast("HU Success");
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    /**
     * Shows the message as a short toast and also in tvMsg, so the latest status stays visible
     * after the toast fades.
     */
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        tvMsg.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // Handles the five buttons wired in onCreate; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn:
                finish();
                break;
            case R.id.btn_refresh:
                refreshDrivers();
                break;
            case R.id.btn_conn:
                openPort(selectedDriver);
                break;
            case R.id.btn_send:
                sendPl();
                break;
            case R.id.btn_send2:
                sendHu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops permission replies from calling openPort while the port is
        // being closed.
        if (usbReceiver != null) {
            unregisterReceiver(usbReceiver);
        }
        if (serialPorts[0] != null) {
            try {
                // close can throw if the port was never opened; the exception is ignored so that
                // the slot is still cleared.
                serialPorts[0].close();
            } catch (Exception e) {
                // port was not open
            }
            serialPorts[0] = null;
        }
        super.onDestroy();
    }

    /**
     * Reads rows straight from the list passed in and keeps that reference, so refreshDrivers
     * builds a new adapter rather than updating this one.
     */
    public class DriverAdapter extends BaseAdapter {

        public Context context;
        public List<UsbSerialDriver> drivers;

        public DriverAdapter(Context context, List<UsbSerialDriver> drivers) {
            this.context = context;
            this.drivers = drivers;
        }

        @Override
        public int getCount() {
            return drivers.size();
        }

        @Override
        public UsbSerialDriver getItem(int position) {
            return drivers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            UsbDevice device;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
                holder = new ViewHolder();
                holder.pathText = convertView.findViewById(R.id.tv);
                holder.deviceNameText = convertView.findViewById(R.id.tv_device_name);
                holder.manufacturerText = convertView.findViewById(R.id.tv_manufacturer_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            device = getItem(position).getDevice();
            if (device != null) {
                // Uses the same "/product/vendor" format as the header built in openPort.
                holder.pathText.setText("/" + device.getProductId() + "/" + device.getVendorId());
                holder.deviceNameText.setText(device.getDeviceName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.manufacturerText.setText(device.getProductName());
                }
            } else {
                holder.pathText.setText("");
                holder.deviceNameText.setText("");
                holder.manufacturerText.setText("");
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView pathText;
            public TextView deviceNameText;
            public TextView manufacturerText;
        }
    }

}
