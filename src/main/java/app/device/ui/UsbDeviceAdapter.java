package app.device.ui;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List of attached USB devices: product (or device) name, then vendor and product ids.
 */
public class UsbDeviceAdapter extends ArrayAdapter<UsbDevice> {

    public UsbDeviceAdapter(Context context, List<UsbDevice> devices) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        UsbDevice device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(describe(device));
        ((TextView) view.findViewById(android.R.id.text2)).setText(ids(device));
        return view;
    }

    static String describe(UsbDevice device) {
        if (device == null) {
            return "";
        }
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? device.getProductName() : null;
        return name != null && name.length() > 0 ? name + " (" + device.getDeviceName() + ")" : device.getDeviceName();
    }

    static String ids(UsbDevice device) {
        return device == null ? "" : String.format("VID %04X  PID %04X", device.getVendorId(), device.getProductId());
    }
}
