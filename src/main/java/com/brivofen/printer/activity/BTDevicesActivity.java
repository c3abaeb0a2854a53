package com.brivofen.printer.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.printer.R;

import app.printer3.UsbPrinterUtils;

import java.util.Set;

public class BTDevicesActivity extends PrintBaseActivity {
    // Debugging
    public static final String TAG = "DeviceListActivity";
    /**
     * Callers using this request code receive the address and name through EXTRA_ADDRESS and
     * EXTRA_NAME on RESULT_OK.
     */
    public static final int REQUEST_DEVICE_PICK = 3;
    
    // Return Intent extra
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_NAME = "name";
    
    // Member fields
    public BluetoothAdapter bluetoothAdapter;
    
    // Array adapters
    public ArrayAdapter<String> deviceAdapter;
    
    // Set Bluetooth
    public static final int REQUEST_ENABLE_BT = 2;
    
    public final int initialState = 1;
    
    public static LinearLayout layoutHeader;
    
    /**
     * Get the Array adapter of device list widget.
     * 
     * @return The array adapter of list widget.
     */
    public static ArrayAdapter getDeviceAdapter(BTDevicesActivity devListActivity) {
    
        return devListActivity.deviceAdapter;
    }
    
    /**
     * Get the bluetooth adapter of this device.
     * 
     * @return The bluetooth adapter of current device.
     */
    public static BluetoothAdapter getBluetoothAdapter(BTDevicesActivity devListActivity) {
    
        return devListActivity.bluetoothAdapter;
    }
    
    // Widget
    public ListView deviceList = null;
    public Button scanButton = null;
    
    /**
     * Start to discover nearby devices.
     */
    private void startDiscovery() {
    
        deviceAdapter.add(getString(R.string.str_title_newdev));
        // Cancelling an active scan first makes startDiscovery begin a fresh full scan.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }
    
    private void initBluetooth() {
        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, neither showPairedDevices nor the enable request runs. onDestroy checks
        // for null for this reason.
        if (bluetoothAdapter == null) {
            UsbPrinterUtils.showToast(this, "Bluetooth is not supported by the device");
        }
        else if (!bluetoothAdapter.isEnabled()) {
            // If BT is not on, request that it be enabled.
            // showPairedDevices() will then be called during onActivityResult
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
        else {
            // Show the paired devices
            showPairedDevices();
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.pt_act_bt_devices;
    }
    
    @Override
    public int getTitleId() {
        return R.string.str_bluetooth;
    }
    
    public void showPairedDevices() {
        // Each call builds a fresh adapter, so rows from an earlier call and from discovery are
        // dropped. Both the paired list and discovered devices go into this single adapter.
        deviceAdapter = new ArrayAdapter<String>(this, R.layout.pt_item_device_name);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(itemClickListener);
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        
        // If there are paired devices, add each one to the ArrayAdapter
        deviceAdapter.add(getString(R.string.str_title_pairedev));
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                deviceAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        else {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            deviceAdapter.add(noDevices);
        }
    }
    
    @Override
    public void initView() {
        super.initView();
        deviceList = (ListView) findViewById(R.id.lvPairedDevices);
        scanButton = (Button) findViewById(R.id.btBluetoothScan);
        scanButton.setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                // Request code 1 has no case in onActivityResult, so returning from system
                // Bluetooth settings does not rebuild the list.
                startActivityForResult(intent, 1);
            }
        });
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered once here and released in onDestroy. It must be registered
        // before any discovery starts, or ACTION_FOUND broadcasts are missed.
        registerReceiver(discoveryReceiver, filter);
        initBluetooth();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // The list is filled only if the user accepts enabling Bluetooth. A refusal leaves
                // the screen without rows.
                if (resultCode == Activity.RESULT_OK) {
                    showPairedDevices();
                }
                else {
                    Toast.makeText(this, R.string.bluetooth_is_not_enabled, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
    
        @Override
        public void onReceive(Context context, Intent intent) {
        
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    getDeviceAdapter(BTDevicesActivity.this).add(device.getName() + "\n" + device.getAddress());
                }
                // When discovery is finished, change the Activity title
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_bluetooth_device);
                String newDevices = "finish discovery" + (getDeviceAdapter(BTDevicesActivity.this).getCount() - 2);
                if (getDeviceAdapter(BTDevicesActivity.this).getCount() == 0) {
                    String noDevices = getResources().getText(R.string.none_bluetooth_device_found).toString();
                    getDeviceAdapter(BTDevicesActivity.this).add(noDevices);
                }
            }
        }
    };
    
    // The on-click listener for all devices in the ListViews
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Cancel discovery because it's costly and we're about to connect
            String info = ((TextView) v).getText().toString();
            String noDevices = getResources().getText(R.string.none_paired).toString();
            String noNewDevices = getResources().getText(R.string.none_bluetooth_device_found).toString();
            
            // Header and placeholder rows are recognised only by their text, so these strings must
            // match exactly what showPairedDevices and the receiver add.
            if (info.equals(noDevices) || info.equals(noNewDevices) || info.equals(getString(R.string.str_title_newdev))
                || info.equals(getString(R.string.str_title_pairedev))) {
                // Header and placeholder rows are not selectable
            }
            else {
                getBluetoothAdapter(BTDevicesActivity.this).cancelDiscovery();
                
                // Get the device MAC address, which is
                // the last 17 chars in the view
                
                String address = info.substring(info.length() - 17);
                String name = info.substring(0, info.length() - 17).replace("\n", "");
                // Set result and finish this Activity
                Intent btIntent = new Intent();
                btIntent.putExtra(EXTRA_ADDRESS, address);
                btIntent.putExtra(EXTRA_NAME, name);
                setResult(Activity.RESULT_OK, btIntent);
                finish();
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        if (discoveryReceiver != null)
            unregisterReceiver(discoveryReceiver);
    }
    
}
