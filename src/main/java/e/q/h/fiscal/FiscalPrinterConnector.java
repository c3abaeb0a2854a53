/*
 * Keeps one USB printer connection in static fields and sends hex text to it, connecting on first
 * use. connect finds the device whose product and vendor ids match the saved setting, opens it and
 * stores the connection in printer. printText writes at once when printer is set and otherwise
 * writes from the connect callback. Because the state is static, every caller shares one device
 * and connection.
 */
package e.q.h.fiscal;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.tencent.tinker.loader.app.TinkerApplication;

import com.lorvatia.core.utils.SharePreferenceUtils;
import app.fiscal.FiscalType;
import app.printer.usb.UsbPrinterConnection;

import java.util.HashMap;

public class FiscalPrinterConnector {
    public static int deviceType = FiscalType.FISCAL_RO.getValue();
    /**
     * Filled during connect with printer- or communications-class devices seen before the match,
     * and recreated on every connect.
     */
    public static HashMap<String, UsbDevice> deviceMap;
    public static UsbDevice usbDevice;
    public static UsbPrinterConnection printer;

    public static void printText(final String text) {
        if (printer == null) {
            connect(TinkerApplication.getInstance(), deviceType, new ConnectCallback() {
                @Override
                public void call(boolean isSuccess) {
                    try {
                        // isSuccess is not checked here, and any exception from the write is
                        // printed and dropped. If connect returns early, this callback never runs
                        // and the text is not sent.
                        printer.writeHex(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            printer.writeHex(text);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void connect(Context context, int connectType, final ConnectCallback callback) {
        SharePreferenceUtils settingsStore = new SharePreferenceUtils(context, "FISCAL_SETTINGS");
        // The setting has the form "/productId/vendorId" in decimal and is compared
        // case-insensitively with each device.
        String usbDeviceStr = settingsStore.getString("FP_USB_DEVICE", "/4107/5156");
        if (StringUtils.isEmpty(usbDeviceStr)) {
            ToastUtil.getInstance().showToast(context, "未设置USB[RO]");
            return;
        }

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        deviceMap = new HashMap<String, UsbDevice>();
        usbDevice = null;

        if (manager.getDeviceList().size() > 0) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                UsbInterface iface = device.getInterface(0);

                String pidAndVid = "/" + device.getProductId() + "/" + device.getVendorId();
                // The loop stops at the first match, so devices after it are not sorted into
                // deviceMap.
                if (pidAndVid.equalsIgnoreCase(usbDeviceStr)) {
                    usbDevice = device;
                    break;
                }

                if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER
                        || iface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM)
                    deviceMap.put(device.getDeviceName(), device);
            }
        }

        if (usbDevice != null) {
            final UsbPrinterConnection connection = new UsbPrinterConnection(context, usbDevice);
            // Whenever the connection reports a result, the listener sets or clears printer and
            // forwards the result to the callback.
            connection.setListener(isSuccess -> {
                printer = isSuccess ? connection : null;
                if (callback != null)
                    callback.call(isSuccess);
            });
            boolean isOpen = connection.open();

            // When open() succeeds, printer is set at once and the callback receives true; when it
            // fails, nothing is reported here.
            if (isOpen) {
                printer = connection;
                if (callback != null) {
                    callback.call(true);
                }
            }
        } else {
            ToastUtil.getInstance().showToast(context, "请检查税控设备[RO]");
        }
    }

    public static interface ConnectCallback {
        void call(boolean isSupport);
    }
}
