package app.device.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.util.List;

/**
 * List of USB-to-serial adapters found by the usb-serial prober: the device, then vendor and product ids.
 */
public class UsbSerialDriverAdapter extends ArrayAdapter<UsbSerialDriver> {

    public UsbSerialDriverAdapter(Context context, List<UsbSerialDriver> drivers) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, drivers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        UsbSerialDriver driver = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(driver == null ? "" : UsbDeviceAdapter.describe(driver.getDevice()));
        ((TextView) view.findViewById(android.R.id.text2)).setText(driver == null ? "" : UsbDeviceAdapter.ids(driver.getDevice()));
        return view;
    }
}
