/*
 * Finds a USB printer through the system USB manager and shows status toasts. Both lookups scan
 * the attached devices and accept one whose first interface is of printer or communications class,
 * or whose manufacturer passes isSupportedManufacturer. findDeviceByName first tries an exact
 * device-name key and saves a scanned match into the SharedPrinter preferences.
 */
package app.printer3;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.widget.Toast;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

public class UsbPrinterUtils {
    /**
     * One toast is reused, so a new message replaces the shown text instead of stacking another
     * toast.
     */
    public static Toast toast;

    public static void showToast(final Context context, final String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * When no name is given, falls back to the device's reported manufacturer on API levels that
     * provide it. The name matches if it equals the first literal ignoring case or contains the
     * second. Otherwise it checks whether the product name contains the second literal, and an
     * empty name with no device returns false.
     */
    public static boolean isSupportedManufacturer(final String manufacturerName, final UsbDevice usbDevice) {
        String mm = manufacturerName;
        if (StringUtils.isEmpty(mm)) {
            if (usbDevice == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mm = usbDevice.getManufacturerName();
            }
        }
        if (StringUtils.isEmpty(mm)) {
            // An empty string keeps the comparisons below from dereferencing null.
            mm = "";
        }
        if (mm.equalsIgnoreCase("EPSON") || mm.contains("ZHU HAI")) {
            return true;
        } else if (usbDevice != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mm = usbDevice.getProductName();
                if (!StringUtils.isEmpty(mm)) {
                    return mm.contains("ZHU HAI");
                }
            }
        }
        return false;
    }


    /**
     * When the name key is absent and index is 0, takes the first device that passes the printer
     * test and saves "USB:" plus its device name under DeviceInfo0. Any other index returns null
     * for a missing name.
     */
    public static UsbDevice findDeviceByName(final Context context, final int index, final String deviceName) {
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        UsbDevice device = deviceList.get(deviceName);
        if (device == null) {
            if (index == 0) {
                for (UsbDevice usbDevice : deviceList.values()) {
                    UsbInterface usbInterface = usbDevice.getInterface(0);
                    String mm = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mm = usbDevice.getManufacturerName();
                    }
                    if (StringUtils.isEmpty(mm)) {
                        mm = "";
                    }
                    String deviceKey = mm + "-" + usbInterface.getInterfaceClass();
                    if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER
                        || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM
                        || (!StringUtils.isEmpty(mm) && isSupportedManufacturer(mm, usbDevice))) {
                        device = usbDevice;
                        SharePreferenceUtils mSpUtils = new SharePreferenceUtils(context, "SharedPrinter");
                        mSpUtils.put("DeviceInfo" + index, "USB:" + usbDevice.getDeviceName());
                        mSpUtils.commit();
                        break;
                    }
                }
            }
        }
        return device;
    }

    /**
     * Matches on ids joined as product_vendor, so ids 8 and 1155 give "8_1155". The device must
     * also pass the printer test, and the first match wins; otherwise the method returns null.
     */
    public static UsbDevice findDeviceByIds(Context mContext, int pId, int vId) {
        UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        UsbDevice device;
        String keyTmp = pId + "_" + vId;
        for (Iterator<UsbDevice> iter = deviceList.values().iterator(); iter.hasNext(); ) {
            UsbDevice usbDevice = iter.next();
            UsbInterface usbInterface = usbDevice.getInterface(0);
            String mm = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mm = usbDevice.getManufacturerName();
            }
            if (StringUtils.isEmpty(mm)) {
                mm = "";
            }
            String keyCurrent = usbDevice.getProductId() + "_" + usbDevice.getVendorId();
            if ((usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER
                 || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM
                 || (!StringUtils.isEmpty(mm) && isSupportedManufacturer(mm, usbDevice)))
                && keyTmp.equalsIgnoreCase(keyCurrent)) {
                device = usbDevice;
                return device;
            }
        }
        device = null;
        return device;
    }
}
