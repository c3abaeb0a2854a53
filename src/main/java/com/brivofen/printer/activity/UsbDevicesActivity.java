/*
 * Shows the USB devices returned by PrinterManager.getUsbDevices and returns the tapped device's
 * name to the caller under EXTRA_USB_NAME with RESULT_OK. It plugs into PrintBaseActivity by
 * supplying a title id and a layout id and by overriding initView, which calls the base version
 * first. The inner adapter keeps the device list and fills each row through a ViewHolder cached on
 * the row view. isSupportedDevice separately matches a device against fixed vendor and product id
 * pairs.
 */
package com.brivofen.printer.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.printer.R;

import app.printer3.PrinterManager;

import java.util.ArrayList;
import java.util.List;

public class UsbDevicesActivity extends PrintBaseActivity {

    public ListView listView = null;
    public static final String TAG = "DeviceListActivity";

    public static final String EXTRA_USB_NAME = "usb_name";

    @Override
    public int getTitleId() {
        return R.string.str_usb;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pt_dialog_usb_devices;
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.lvUsbDevices);
        // The list gets an adapter with an empty list first. The real device list is swapped in
        // below, and notifyDataSetChanged redraws the rows.
        adapter = new UsbDeviceAdapter(mActivity, new ArrayList<UsbDevice>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        adapter.setDevices(PrinterManager.getUsbDevices(mActivity));
        adapter.notifyDataSetChanged();


        TextView emptyView = new TextView(mActivity);
        emptyView.setText(R.string.none_usb_device);
        listView.setEmptyView(emptyView);
    }
    /**
     * Field initializers run before initView, so this listener already exists when initView
     * registers it.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked position indexes the adapter's current list directly. The device name is
            // the only value passed back.
            String usbName = adapter.getItem(position).getDeviceName();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USB_NAME, usbName);

            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Returns true only when both ids match one listed pair. For example, vendor 0x6868 with
     * product 0x0300 matches, but vendor 0x6868 with product 0x0700 does not.
     */
    public boolean isSupportedDevice(final UsbDevice params) {
        final int productId = params.getProductId();
        final int vendorId = params.getVendorId();

        return ((vendorId == 0x8866) && (productId == 0x0100)) ||
                ((vendorId == 0x0471) && (productId == 0x0055)) ||
                ((vendorId == 0x1A86) && (productId == 0x7584)) ||
                ((vendorId == 0x6868) && (productId == 0x0100)) ||
                ((vendorId == 0x6868) && (productId == 0x0200)) ||
                ((vendorId == 0x6868) && (productId == 0x0100)) ||
                ((vendorId == 0x6868) && (productId == 0x0300)) ||
                ((vendorId == 0x6868) && (productId == 0x0400)) ||
                ((vendorId == 0x6868) && (productId == 0x0500)) ||
                ((vendorId == 0x6868) && (productId == 0x0600));
    }

    public class ViewHolder{
        public TextView nameText, detailText;
    }
    public UsbDeviceAdapter adapter;

    public class UsbDeviceAdapter extends BaseAdapter {

        public Context context;
        public List<UsbDevice> devices;

        /**
         * Only replaces the list reference, so callers must call notifyDataSetChanged afterwards.
         * A null list would make getCount throw.
         */
        public void setDevices(List<UsbDevice> devices) {
            this.devices = devices;
        }

        public UsbDeviceAdapter(Context context, List<UsbDevice> devices) {
            this.context = context;
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public UsbDevice getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just its position.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row layout is inflated only when there is no recycled view to reuse. The holder is
            // stored in the view's tag so later calls skip the findViewById lookups.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.pt_item_device_info, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.detailText = (TextView) convertView.findViewById(R.id.tv2);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UsbDevice device = getItem(i);
            viewHolder.nameText.setText(device.getDeviceName());
            String info = "";
            // Product and manufacturer names need API 21 or higher, so on older versions the
            // detail line stays empty. The ids print in decimal; for example, product 256 and
            // vendor 1137 give "[256/1137] " followed by the product name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                info = "[" + device.getProductId() + "/" + device.getVendorId() + "] " + device.getProductName();
                info += "  " + device.getManufacturerName();
            }
            viewHolder.detailText.setText(info);
            return convertView;
        }
    }
}
