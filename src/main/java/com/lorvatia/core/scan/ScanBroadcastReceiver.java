/*
 * Receives barcode-scanner broadcasts and passes the decoded text to an OnScanListener. Each
 * supported action has its own extra layout: a byte array plus a length, a text extra, or a
 * bundle. onReceive picks the branch from the intent action. A broadcast that matches no branch is
 * ignored.
 */
package com.lorvatia.core.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvatia.core.utils.StringUtils;

import app.module.base.scan.OnScanListener;

public class ScanBroadcastReceiver extends BroadcastReceiver {
    public OnScanListener listener;

    public ScanBroadcastReceiver(OnScanListener listener) {
        this.listener = listener;
    }

    public static final String ACTION_UROVO = "urovo.rcv.message";//广播接收Action
    public static final String ACTION_SCAN = "scan.rcv.message";//广播接收Action
    public static final String ACTION_NLSCAN = "nlscan.action.SCANNER_RESULT";//广播接收Action

    public static final String ACTION_ZKC = "com.zkc.scancode";//zkc 广播接收Action
    public static final String ACTION_SUNMI = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";//商米扫描头的扫码结果广播

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_UROVO) && intent.hasExtra("barocode")) {//判断是否为U扫发出的广播行为，且扫码信息以键名barocode放入
            byte[] barocode = intent.getByteArrayExtra("barocode");//barocode是byte数组，如果是UTF-8编码，直接new String(array)可得到扫描的二维码内容。
            int barocodelen = intent.getIntExtra("length", 0);//获取二维码长度
            // Only the first length bytes are decoded, using the platform default charset; a
            // missing length extra gives 0, which yields an empty string.
            String scanStr = new String(barocode, 0, barocodelen).trim();//将颗粒byte转为String
            listener.onScanResult(scanStr);
        } else if (!StringUtils.isEmpty(action) && action.equals(ACTION_SCAN)) {
            byte[] barocode = intent.getByteArrayExtra("barocode");
            int barocodelen = intent.getIntExtra("length", 0);
            String barcodeStr = new String(barocode, 0, barocodelen);
            String scanStr = "barcode:" + barcodeStr;
            listener.onScanResult(barcodeStr.trim());
        } else if (action.equals(ACTION_NLSCAN) && intent.hasExtra("SCAN_BARCODE1")) {
            String scanStr = intent.getStringExtra("SCAN_BARCODE1").trim();
            listener.onScanResult(scanStr);
        } else if (action.equalsIgnoreCase(ACTION_ZKC)) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String barcode = b.getString("code");
                // A short braced suffix is stripped: for "12345{AB}", l is 5 and r is 8, and 8 - 5
                // < 5, so "12345" is delivered; a longer suffix such as "{ABCDEF}" gives a
                // distance of 7 and stays in the barcode.
                if (barcode.contains("{") && barcode.contains("}")) {//包含{左括号和}右括号
                    int l = barcode.lastIndexOf("{");
                    int r = barcode.lastIndexOf("}");
                    if (l > -1 && r > -1 && r - l < 5) {
                        barcode.substring(l + 1, r);
                        barcode = barcode.substring(0, l);//{}之前的条码正文
                    }
                }
                listener.onScanResult(barcode);
            }
        } else if (action.equalsIgnoreCase(ACTION_SUNMI)) {
            // This text is delivered untrimmed and may be null if the extra is missing.
            String scanStr = intent.getStringExtra("data");
            listener.onScanResult(scanStr);
        }
    }
}
