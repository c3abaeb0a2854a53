package app.printer3;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.brivofen.printer.PrinterSDK;

import java.util.ArrayList;
import java.util.List;

import app.device.printer.PrinterDevice;

/**
 * Printer slots and attached USB printers: lists the USB devices that look like printers, saves a slot's
 * connection so it comes back at the next start, and rescans the saved slots.
 */
public class PrinterManager {

    /** Attached USB devices with a printer or communication interface, or from a supported maker. */
    public static List<UsbDevice> getUsbDevices(Context context) {
        List<UsbDevice> result = new ArrayList<>();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return result;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            boolean printer = false;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                int cls = device.getInterface(i).getInterfaceClass();
                if (cls == UsbConstants.USB_CLASS_PRINTER || cls == UsbConstants.USB_CLASS_COMM) {
                    printer = true;
                }
            }
            String maker = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? device.getManufacturerName() : null;
            if (printer || UsbPrinterUtils.isSupportedManufacturer(maker, device)) {
                result.add(device);
            }
        }
        return result;
    }

    /** Saves slot index: its title ("DeviceTitle&lt;i&gt;") and connection ("DeviceInfo&lt;i&gt;"). */
    public void savePrinter(Context context, int index, PrinterDevice device, String title) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PrinterDevice.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("DeviceTitle" + index, title == null ? "" : title);
        editor.putString("DeviceInfo" + index, device == null ? "" : device.describe());
        editor.apply();
    }

    /** Restores the saved slots and reports each one that is set up. */
    public List<java.util.Map<String, Object>> scanDevices(Context context, PrinterSDK.DeviceCallback callback) {
        return new PrinterSDK(context).getDeviceList(context, callback);
    }
}
