/*
 * Keeps one shared fiscal-device connection and its settings in static fields. Settings come from
 * app preferences under keys built from "fiscal_type_<n>". The base key holds underscore-separated
 * serial parameters, "_path" picks a USB-to-serial driver by product and vendor id, and
 * "_path_usb" picks a plain USB device. writeDataImmediately chooses the route by connectType.
 * Serial writes go through FiscalSession, while the USB routes write to the cached usbPort and
 * open one first when none is cached. Because the state is static, every open replaces usbPort for
 * all callers, and reset drops it so the next write reconnects.
 */
package com.priratix.fiscal.pl;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.device.port.BasePrinter;
import app.fiscal.FiscalSession;
import app.order.convert.serial.SerialPortConfig;
import app.fiscal.FiscalType;
import app.fiscal.UsbFiscalPort;
import app.config.PreferenceManager;
import app.printer.usb.UsbPrinterConnection;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class PLUsbSerialPort {

    public static final String TAG = "PLUsbSerialPort";

    public static final int TYPE_SERIAL = 0;
    public static final int TYPE_USB_TO_SERIAL = 1;
    public static final int TYPE_USB = 2;

    public static boolean isSerialPort = true;

    public static int fiscalType = FiscalType.FISCAL_PL.getValue();
    /**
     * Compared against the TYPE_* constants. Its default of 0 selects TYPE_SERIAL.
     */
    public static int connectType;

    /**
     * Set only when getDriver finds a match and never cleared in this class, so a later call with
     * no match keeps the earlier driver.
     */
    public static UsbSerialDriver driver;
    public static UsbDevice usbDevice;
    public static BasePrinter usbPort;

    /**
     * Replaced on every getSerialPortArgs call. getCharset and getDriver read it.
     */
    public static SerialPortConfig serialPortArgs;

    /**
     * Falls back to ISO8859-2 when no args are loaded or their charset is empty.
     */
    public static String getCharset() {
        String charset = serialPortArgs != null ? serialPortArgs.charset : "";
        if (StringUtils.isEmpty(charset)) {
            charset = "ISO8859-2";
        }
        return charset;
    }

    /**
     * Reloads the serial args first because the port is opened with their baud rate, data bits,
     * stop bits and parity.
     */
    public static void getDriver(Context context, int fiscalType, Callback callback) {
        getSerialPortArgs(fiscalType);

        String serialPreKey = "fiscal_type_" + fiscalType;
        String key = serialPreKey + "_path";
        String usbPath = PreferenceManager.getInstance().getAppPrefs().getString(key, "");
        Logger.d(TAG, "getDriver, usb Path:" + usbPath);

        // Returns without invoking the callback, so a write waiting in writeDataImmediately is
        // never sent.
        if (StringUtils.isEmpty(usbPath)) {
            ToastUtil.getInstance().showToast(context, "未设置USB[PL]");
            return;
        }

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // 获取所有可用的 USB 转串口驱动
        final List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        for (UsbSerialDriver driver1 : drivers) {
            UsbDevice usbDevice = driver1.getDevice();
            // Example: product 1234 and vendor 5678 give "USB:/1234/5678". The comparison ignores
            // case.
            String usbName = "USB:/" + usbDevice.getProductId() + "/" + usbDevice.getVendorId();
            if (usbPath.equalsIgnoreCase(usbName)) {
                driver = driver1;
                break;
            }
        }

        if (driver != null) {
            UsbFiscalPort port = new UsbFiscalPort(context, serialPortArgs.baudRate, serialPortArgs.dataBits, serialPortArgs.stopBits, serialPortArgs.parity);
            port.bindDriver(driver);
            // The port's own connection events are forwarded to the caller. A successful open
            // below also calls back with true directly.
            port.setCallback(connected -> {
                if (callback != null) {
                    callback.call(connected);
                }
            });

            usbPort = port;

            if (usbPort.open()) {
                if (callback != null) {
                    callback.call(true);
                }
            } else {
                Logger.e(TAG, "getDriver, device open fail!");
                // usbPort is cleared only when permission is already held. Without permission the
                // port stays cached, so the next write reuses it instead of reopening.
                if (usbManager.hasPermission(driver.getDevice())) {
                    usbPort = null;
                }
            }

        } else {
            Logger.e(TAG, "getDriver, not found device!");
            ToastUtil.getInstance().showToast(context, "请检查税控设备[PL]");
        }
    }

    /**
     * Matches a plain USB device against "/<productId>/<vendorId>", without the "USB:" prefix that
     * getDriver uses.
     */
    public static void getOnlyUsbDriver(Context context, int fiscalType, Callback callback) {
        String preKey = "fiscal_type_" + fiscalType;
        String key = preKey + "_path_usb";
        String usbPath = PreferenceManager.getInstance().getAppPrefs().getString(key, "");
        Logger.d(TAG, "getOnlyUsbDriver, usb Path:" + usbPath);

        if (StringUtils.isEmpty(usbPath)) {
            ToastUtil.getInstance().showToast(context, "未设置USB[PL]");
            return;
        }


        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        {
            // Cleared before searching so that a device from an earlier call is not reused when
            // nothing matches.
            usbDevice = null;
            if (usbManager.getDeviceList().size() > 0) {
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    device.getInterface(0);
                    String deviceStr = "/" + device.getProductId() + "/" + device.getVendorId();
                    if (deviceStr.equalsIgnoreCase(usbPath)) {
                        usbDevice = device;
                        break;
                    }
                }
            }
        }

        if (usbDevice != null) {
            UsbPrinterConnection port = new UsbPrinterConnection(context, usbDevice);
            port.setListener(result -> {
                if (callback != null) callback.call(result);
            });

            usbPort = port;

            if (usbPort.open()) {
                if (callback != null) {
                    callback.call(true);
                }
            } else {
                Logger.e(TAG, "getOnlyUsbDriver, device open fail!");
                // Same rule as getDriver: the cached port is dropped only if permission was
                // already granted.
                if (usbManager.hasPermission(usbDevice)) {
                    usbPort = null;
                }
            }

        } else {
            Logger.e(TAG, "getOnlyUsbDriver, not found device!");
            ToastUtil.getInstance().showToast(context, "请检查税控设备[PL]");
        }
    }

    /**
     * The stored value splits on "_" into port name, baud rate, parity, data bits, stop bits and
     * charset. Example: "COM1_9600_N_8_1_UTF-8" gives baud 9600, parity N, 8 data bits, 1 stop bit
     * and charset UTF-8. Fewer than six parts or a non-numeric number throws. An empty value
     * leaves the new config at its defaults.
     */
    public static SerialPortConfig getSerialPortArgs(int fiscalType) {
        serialPortArgs = new SerialPortConfig();

        String serialPreKey = "fiscal_type_" + fiscalType;
        String key = serialPreKey;
        String value = PreferenceManager.getInstance().getAppPrefs().getString(key, "");

        if (!StringUtils.isEmpty(value)) {
            String[] keyArr = value.split("_");
            serialPortArgs.charset = keyArr[5];
            serialPortArgs.portName = keyArr[0];
            serialPortArgs.baudRate = Integer.parseInt(keyArr[1]);
            serialPortArgs.dataBits = Integer.parseInt(keyArr[3]);
            serialPortArgs.stopBits = Integer.parseInt(keyArr[4]);
            serialPortArgs.parity = keyArr[2];
        }
        return serialPortArgs;
    }

    public static void reset() {
        usbPort = null;
    }

    /**
     * Any exception is caught and printed, including one from a null usbPort, so a failed write is
     * lost without reaching the caller.
     */
    public static void writeData(Vector<Byte> vector) {
        try {
            usbPort.write(vector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With no cached port, the write is deferred to the open callback. That callback writes
     * whatever connected flag it receives.
     */
    public static void writeDataImmediately(Vector<Byte> vector) {
        if (connectType == TYPE_SERIAL) {
            FiscalSession.getInstance().writeBytes(vector);

        } else { // USB / USB TO SERIAL
            if (usbPort != null) {
                writeData(vector);
            } else {

                if (connectType == TYPE_USB) {
                    getOnlyUsbDriver(TinkerApplication.getInstance(), fiscalType, connected -> writeData(vector));
                } else {
                    getDriver(TinkerApplication.getInstance(), fiscalType, connected -> writeData(vector));
                }
            }
        }
    }

    public interface Callback {
        void call(boolean connected);
    }
}
