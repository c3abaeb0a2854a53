/*
 * Reacts to USB attach and detach broadcasts by re-sending them as a custom "UsbChange" broadcast
 * and then refreshing printers. On attach, it may first open a direct connection to the device
 * when the new USB print setting is on. Both events then start a printer scan, whose callback
 * reinitializes the printer.
 */
package com.priratix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lorvatia.core.utils.StringUtils;
import com.brivofen.printer.PrinterSDK;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.device.printer.PrinterDevice;
import app.printer3.PrinterManager;
import app.device.usb.PrintService;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;

/**
 * 创建一个新的广播接收器，用于接收USB的插入或拔出
 */
public class UsbReceiver extends BroadcastReceiver {

	/**
	 * Set on each onReceive call so that handleUsbChange can use it for the direct connection.
	 */
	public Context context;

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onReceive(Context context, Intent intent) {
		//从广播Intent中找出一个“action”字符串，这表明识别出所发送的广播是干什么用的。【当USB插入或拔出时执行开关】
		String action = intent.getAction();
		// Intents without an action are ignored before any state is stored.
		if(StringUtils.isEmpty(action)) return;
		this.context = context;
		//从广播Intent中提取出一个UsbDevice类型的参数，是UsbManager发送的。
		UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

		//USB插入
		if(action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
			Intent usbIntent = new Intent("UsbChange");
			// Listeners read usb_attached: 1 for attach, 0 for detach.
			usbIntent.putExtra("usb_attached", 1);
			context.sendBroadcast(usbIntent);
			handleUsbChange(true, usbDevice);
		// USB断开
		} else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)){
			Intent usbIntent = new Intent("UsbChange");
			usbIntent.putExtra("usb_attached", 0);
			context.sendBroadcast(usbIntent);
			handleUsbChange(false, usbDevice);
		}
	}

	private void handleUsbChange(boolean usbIn, UsbDevice usbDevice) {
		try {
			// The direct connection needs all three conditions: an attach, the setting enabled,
			// and a device extra. A detach skips it but still rescans.
			if(usbIn && PosSettings.getInstance().isNewUsbPrint() && usbDevice != null) {
				PrintService.getInstance().connectUsbDevice(context, usbDevice);
			}
			// The callback runs initPrinter for each reported device. Any exception in this block
			// is swallowed, so a failed connect also skips the scan.
			new PrinterManager().scanDevices(TinkerApplication.getInstance(),new PrinterSDK.DeviceCallback() {
				@Override
				public void onDevice(PrinterDevice printerDevice, int i) {
					AppManager.getInstance().initPrinter(TinkerApplication.getInstance().getApplicationContext());
				}
			});
		}catch (Exception e){
		}
	}
}
