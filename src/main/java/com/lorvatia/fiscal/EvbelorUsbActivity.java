package com.lorvatia.fiscal;

import android.hardware.usb.UsbDevice;
import android.view.View;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.R;

import app.fiscal.HexUtils;
import e.q.h.fiscal.CommandBuilder;
import e.q.h.fiscal.FiscalPrinterConnector;

/**
 * @desc Romanian fiscal printer on direct USB (the ZFP frames of e.q.h.fiscal): chooses the USB device used by
 * FiscalPrinterConnector (pref FP_USB_DEVICE = /productId/vendorId in FISCAL_SETTINGS) and sends reports.
 */
public class EvbelorUsbActivity extends BaseFiscalActivity {
    public static final String PREFS = "FISCAL_SETTINGS";
    public static final String KEY_USB_DEVICE = "FP_USB_DEVICE";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fiscal_ro;
    }

    @Override
    public String getInputText() {
        return et.getText().toString();
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        String saved = new SharePreferenceUtils(mActivity, PREFS).getString(KEY_USB_DEVICE, "/4107/5156");
        tvMsg.setText(KEY_USB_DEVICE + ": " + saved);
        View.OnClickListener listener = this::clickEvent;
        findViewById(R.id.btn_save_usb).setOnClickListener(listener);
        findViewById(R.id.btn_x_report).setOnClickListener(listener);
        findViewById(R.id.btn_z_report).setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_drawer).setOnClickListener(listener);
    }

    public void clickEvent(View v) {
        CommandBuilder builder = new CommandBuilder();
        String frame;
        switch (v.getId()) {
            case R.id.btn_save_usb:
                saveUsbDevice();
                return;
            case R.id.btn_x_report:
                frame = builder.xReport();
                break;
            case R.id.btn_z_report:
                frame = builder.zReport();
                break;
            case R.id.btn_cancel:
                frame = builder.buildClose();
                break;
            case R.id.btn_drawer:
                frame = builder.dailyReport();
                break;
            default:
                return;
        }
        tvResult.setText(frame);
        sendData(HexUtils.hexToBytes(frame.replace(" ", "")));
    }

    /** stores the device of the path field as the fiscal printer of the sale flow */
    private void saveUsbDevice() {
        String path = etPath.getText().toString();
        UsbDevice device = StringUtils.isEmpty(path) ? usbDevice : findUsbDevice(mActivity, path);
        if (device == null) {
            showNotConnectedToast();
            return;
        }
        String id = "/" + device.getProductId() + "/" + device.getVendorId();
        new SharePreferenceUtils(mActivity, PREFS).put(KEY_USB_DEVICE, id).commit();
        FiscalPrinterConnector.printer = null;
        tvMsg.setText(KEY_USB_DEVICE + ": " + id);
    }
}
