/*
 * Names keys for device-level settings: fiscal settings and the chosen USB fiscal and receipt
 * printer devices.
 */
package app.config;

/**
 * device文件参数定义
 */

public class DeviceKeys {
    public static final String FISCAL_SETTINGS = "FISCAL_SETTINGS";

    public static final String POSNET_USB_DEVICE = "POSNET_USB_DEVICE"; //POSNET USB设备
    public static final String FP_USB_DEVICE = "FP_USB_DEVICE"; //usb打印机
}
