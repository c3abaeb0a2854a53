package com.lorvatia.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's MAC address (identifies the POS when it registers).
 */
public class MacAddress {

    public static final String UNKNOWN = "02:00:00:00:00:00";

    /**
     * MAC of wlan0, else eth0, else the first interface with one, else what WifiManager gives.
     */
    public String getMACAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (String name : new String[]{"wlan0", "eth0"}) {
                for (NetworkInterface nif : all) {
                    if (name.equalsIgnoreCase(nif.getName())) {
                        String mac = format(nif.getHardwareAddress());
                        if (mac != null) {
                            return mac;
                        }
                    }
                }
            }
            for (NetworkInterface nif : all) {
                String mac = format(nif.getHardwareAddress());
                if (mac != null) {
                    return mac;
                }
            }
        } catch (Exception e) {
            Logger.e("MacAddress", "getMACAddress: " + e.getMessage());
        }
        return fromWifiManager(context);
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    private String fromWifiManager(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && !StringUtils.isEmpty(info.getMacAddress())) {
                return info.getMacAddress().toUpperCase();
            }
        } catch (Exception ignored) {
        }
        return UNKNOWN;
    }

    private static String format(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
