/*
 * Base activity that turns barcode broadcasts from handheld scanners into onScanResult calls,
 * which subclasses override. initView creates the receiver, onResume registers it for two scanner
 * actions and onPause unregisters it, so scans arrive only while the activity is resumed.
 */
package com.priratix.base.activity;

import android.content.IntentFilter;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.scan.ScanBroadcastReceiver;

import app.module.base.scan.OnScanListener;

public abstract class BaseScanActivity<T extends BasePresenter> extends BaseTitleActivity<T> implements OnScanListener {
    public boolean scanEnabled = true;
    public boolean dispatchEnabled = true;
    public boolean scanning;

    public ScanBroadcastReceiver scanReceiver;

    @Override
    public void onScanResult(String result) {

    }

    public void initScanReceiver() {
        scanReceiver = new ScanBroadcastReceiver(barcode -> {
            // Checked on every scan, so clearing dispatchEnabled drops scans without unregistering
            // the receiver.
            if (dispatchEnabled) {
                onScanResult(barcode);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // scanEnabled must be set before initView and left unchanged, since onResume and onPause
        // register and unregister the receiver created here.
        if (scanEnabled) {
            initScanReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanEnabled) {
            unregisterReceiver(scanReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("urovo.rcv.message");
            filter.addAction("nlscan.action.SCANNER_RESULT");
            registerReceiver(scanReceiver, filter);
        }
    }
}
