/*
 * Holds a mutable static device manufacturer code, initialised to -1.
 */
package com.lorvatia.core.utils.statusBar;

public class StatusConst {
    /**
     * 设备厂商
     */
    public static int DEVICE_FIRM = -1;
}
