package common.printer.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;
import java.util.Vector;

import app.device.port.BasePrinter;

/**
 * A Bluetooth printer reached over the serial port profile (RFCOMM, SPP UUID).
 */
public class BtPrinter extends BasePrinter {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public String macAddress;
    public BluetoothSocket socket;

    public BtPrinter(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public boolean open() {
        if (isConnected()) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return false;
        }
        try {
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            return outputStream != null;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public boolean connect() {
        return open();
    }

    @Override
    public boolean close() {
        boolean ok = super.close();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                ok = false;
            }
            socket = null;
        }
        return ok;
    }

    public boolean writeData(byte[] data) {
        return writeBytes(data);
    }

    public void writeDataImmediately(Vector<Byte> data) {
        writeData(data);
    }
}
