/*
 * Builds a display list of six fixed printer slots by merging per-slot titles and connection info
 * stored in the "SharedPrinter" preferences with the live devices from PrinterDevice.getAll(). For
 * each slot index i, getDeviceList reads the preference keys suffixed with i, falls back to a
 * default name when no title is stored, and fills a map with title, info, connection method and
 * status. Slots lacking stored info, a device or a connection method are initialised as not
 * connected. The remaining slots report isConnected() and are passed to the optional callback with
 * their index.
 */
package com.brivofen.printer;

import android.content.Context;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;

import app.printer3.ConnectionState;
import app.device.printer.PrinterDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterSDK {

	/**
	 * Holds the per-slot keys "DeviceTitle"+i and "DeviceInfo"+i, where i is the slot's position
	 * in getDeviceList.
	 */
	public SharePreferenceUtils preferences;
	
	public PrinterSDK(Context context){
		preferences = new SharePreferenceUtils(context, "SharedPrinter");
	}
	/**
	 * Returns one map per slot in slot order, so a list position matches both the preference
	 * suffix and the device array index; for example, slot 0 with no stored title shows "Cash
	 * Printer".
	 */
	public List<Map<String, Object>>  getDeviceList(Context context,DeviceCallback callback){
		//设备是否连接，枚举方式获取，直接存在本地
		PrinterDevice[] devices = PrinterDevice.getAll();
		List<String> listName = new ArrayList<String>();
		listName.add("Cash Printer");
		listName.add("Printer2");
		listName.add("Printer3");
		listName.add("Printer4");
		listName.add("Printer5");
		listName.add("Printer6");
		List<Map<String, Object>> listPrinter = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		// Stays false throughout, so disconnected slots report statusConn false and initDevice
		// receives false.
		Boolean btEnable = false;//默认蓝牙不可用
		for (int i = 0; i < listName.size(); i++) {
			map = new HashMap<String, Object>();
			
			String devTitle = preferences.getString("DeviceTitle" + i, "");
			if (StringUtils.isEmpty(devTitle)) {//如果为空默认显示本身的内容
				devTitle = listName.get(i);
			}
			
			String devInfo = preferences.getString("DeviceInfo" + i, "");
			map.put("titel", devTitle);
			map.put("info", devInfo);
			
			// Any one of these three missing conditions marks the slot as unconfigured.
			if (StringUtils.isEmpty(devInfo)||devices[i]==null||devices[i].getConnMethod()==null) {
					//未连接
					PrinterDevice.initDevice(i, context, false, btEnable); 
					
					map.put("conn method",context.getString(R.string.str_interface_undefine));
					map.put("btenable", "enable");
					map.put("status", ConnectionState.Disconnect.getName());
					map.put("statusConn", btEnable);
					listPrinter.add(map);
			}else {
				if(devices[i].isConnected()){
					map.put("status", ConnectionState.Connected.getName());
					map.put("statusConn", true);
				}else{
					map.put("status", ConnectionState.Disconnect.getName());
					map.put("statusConn", btEnable);
				}
				
				map.put("conn method", devices[i].getConnMethod().toString());
				map.put("btenable", "enable");
				listPrinter.add(map);
				
				//处理设备
				if(callback!=null){
					callback.onDevice(devices[i], i);
				}
			}
		}
		return listPrinter;
	}
	private void handleDevice(PrinterDevice device){
		
	}
	/**
	 * 设备回调函数
	 */
	public static interface DeviceCallback{
		/**
		 * i is the slot index, matching the preference key suffix.
		 */
		void onDevice(PrinterDevice device,int i);
	}
}
