/*
 * Lists printer settings from SysMenu items. Type 1 rows are headers showing only a name; type 0
 * rows are printer groups with remove and settings icons and a nested list of bound printers. The
 * nested list gets printer ids from AppManager.getDevicesByType for the group code and the known
 * USB devices. Each id indexes PrinterDevice.getDevices() to build a label, a connected highlight
 * and texts saved in the SharedPrinter preferences. Clicks are reported through PrinterListener.
 */
package app.pay.ui;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.SysMenu;
import com.priratix.pos.R;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;
import app.widget.base.list.decoration.ColorDividerItemDecoration;
import widget.adapter.ViewHolder;
import app.pos.config.AppManager;
import app.device.printer.PrinterDevice;

import java.util.List;

/**
 * @ClassName PrinterSettingsAdapter
 */
public class PrinterSettingsAdapter extends BaseRecyclerAdapter<SysMenu> {
    public List<UsbDevice> devices;
    public SharePreferenceUtils prefs;
    /**
     * Stays -1 until a remove or settings icon is clicked, then holds that row's position.
     */
    public int selectedPosition = -1;
    public Context context;

    public PrinterSettingsAdapter(Context context, List<UsbDevice> devices, List<SysMenu> items) {
        super(items);
        this.context = context;
        this.devices = devices;
        // The "DeviceInfo" plus id and "DeviceTitle" plus id keys are read from this preference
        // file when binding nested rows.
        prefs = new SharePreferenceUtils(context, "SharedPrinter");

        // 设置不同的vType对应的布局
        putLayoutId(0, R.layout.item_settings_printer);
        putLayoutId(1, R.layout.item_settings_head);
    }

    public interface PrinterListener {
        void onRemoveClick(int position, SysMenu sysMenu);
        void onSettingsClick(int position, SysMenu sysMenu);
        void onPrinterBound(int position, SysMenu sysMenu, boolean add);
    }

    public PrinterListener listener;

    /**
     * Despite its name, this sets the PrinterListener that receives every click callback.
     */
    public void setOnItemLongClickListener(PrinterListener listener) {
        this.listener = listener;
    }


    @Override
    public void convert(BaseViewHolder2 holder, SysMenu item, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(item.name);

        int vType = item.type;
        switch (vType) {
            case 0:
                holder.getView(R.id.iv1).setOnClickListener(view -> {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onRemoveClick(position, item);
                    }
                });

                holder.getView(R.id.iv2).setOnClickListener(view -> {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onSettingsClick(position, item);
                    }
                });

                // Each returned string must be a decimal index within PrinterDevice.getDevices(),
                // because the nested adapter parses it and indexes that array.
                List<String> items = AppManager.getInstance().getDevicesByType(item.code, devices);
                RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
                rv.setVisibility(View.VISIBLE);
                // The row view is recycled across binds, so the divider is added only once;
                // without this check, dividers would pile up on each bind.
                if (rv.getItemDecorationCount() == 0) {
                    rv.addItemDecoration(new ColorDividerItemDecoration(context.getResources().getColor(R.color.white), 1));
                }
                // A new nested adapter is built on each bind, so its list always matches the
                // current devices.
                rv.setAdapter(new widget.adapter.BaseRecyclerAdapter<String>(R.layout.item_printer_bind, items) {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void convert(ViewHolder holder1, String model1, int position1) {
                        int id = Integer.parseInt(model1);
                        String more = "";
                        PrinterDevice device = PrinterDevice.getDevices()[id];
                        // Defaults to "USB" when no device exists at the id. A connected device
                        // gets a green background and any other device gets a transparent one.
                        String name = "USB";
                        if (device != null) {
                            name = device.getConnectionType().toString();
                            if (name.equalsIgnoreCase("USB") && device.getUsbDevice() != null) {
                                more = name + ":" + device.getUsbDevice().getDeviceName();
                            }

                            int bgColor = device.isConnected() ? R.color.kGreenColor : R.color.transparent;
                            holder1.getView(R.id.root).setBackgroundColor(PrinterSettingsAdapter.this.context.getResources().getColor(bgColor));
                        }
                        // 设置item的内容(USB)
                        holder1.setText(R.id.tv, "ID-" + id + "-" + name);
                        TextView tv1 = (TextView) holder1.getView(R.id.tv1);
                        // USB printers with an attached device show "USB:" plus the device name.
                        // All others show the saved DeviceInfo text for the id, for example key
                        // DeviceInfo2 for id 2.
                        if (!StringUtils.isEmpty(more)) {
                            tv1.setText(more);
                        } else {
                            tv1.setText(prefs.getString("DeviceInfo" + id, ""));
                        }
                        String title = "";
                        // The title is set only for a device without a UsbDevice but with an
                        // address. Otherwise it stays empty, which clears any text left in a
                        // recycled row.
                        if (device != null && device.getUsbDevice() != null) {


                        } else { //更多
                            if (device != null && !StringUtils.isEmpty(device.getAddress())) {
                                title = prefs.getString("DeviceTitle" + id, "");
                            }
                        }
                        holder1.setText(R.id.tv_more, title);

                        // 解除
                        holder1.getView(R.id.iv).setOnClickListener(view -> {
                            // Removes the row from the nested list only, then reports the printer
                            // id rather than the row position, along with the group item.
                            remove(position1);

                            if (PrinterSettingsAdapter.this.listener != null) {
                                PrinterSettingsAdapter.this.listener.onPrinterBound(id, item, true);
                            }
                        });


                    }
                });

                break;
        }
    }
}
