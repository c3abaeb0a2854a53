/*
 * Binds a list of printer-entry maps to the rows of a device list, each row showing an index, a
 * title, optional info, and connect, test and delete buttons. Each row's state is read from string
 * keys in its map. A connect click flips the map's status entries and reports to the listener, and
 * a test click reports the row's position. A delete click strips the entry's info and status keys,
 * clears the saved preferences for that position and refreshes the list. The data list is held by
 * reference, so changes made here are seen by whoever passed it in.
 */
package app.printer.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.brivofen.printer.R;

import app.printer3.ConnectionState;

import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * 日志标识
     */
    public static final String TAG = "MyAdapter";

    /**
     * Keys each row map is read by: title and info hold strings, status holds a connection-state
     * name, btenable holds VALUE_ENABLE or VALUE_DISABLE, and statusConn must hold a Boolean in
     * every row because getView unboxes it.
     */
    public static final String KEY_IMG = "img";
    public static final String KEY_TITLE = "titel";
    public static final String KEY_INFO = "info";
    public static final String KEY_CONN_METHOD = "conn method";
    public static final String KEY_STATUS = "status";
    public static final String KEY_BT_ENABLE = "btenable";
    public static final String KEY_STATUS_CONN = "statusConn";

    public static final String VALUE_ENABLE = "enable";

    public static final String VALUE_DISABLE = "disable";


    public static final int FLAG_DEFAULT = 1;

    public List<Map<String, Object>> data;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    public ViewHolder holder = null;

    /**
     * Positions are zero-based list indexes; disconnect is true when the row showed as connected
     * at the time it was bound.
     */
    public interface OnDeviceActionListener {
        void onTestClick(int position);

        void onConnectClick(int position, boolean disconnect);
    }

    public OnDeviceActionListener listener;

/**
 * 初始化Adapter,将数据列表 data 初始化
 *
 * @para context   context 是传递过来的上下文
 * @para List data 是传递过来的一个列表数据
 */
    public DeviceListAdapter(Context context, List<Map<String, Object>> data, Handler handler) {
        //实例化一个 LayoutInflater
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // ListView中条目的数量
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // 当前条目的数据 Object 类型
        return null;
    }

    @Override
    public long getItemId(int position) {
        // 当前条目的id
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in a tag holder. A recycled row
        // reuses that holder, so every view below is set again for the new position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pt_item_device, null);
            holder.icon = convertView.findViewById(R.id.ivOperationItem);
            holder.title = (TextView) convertView.findViewById(R.id.tvOperationItem);
            holder.info = convertView.findViewById(R.id.tvInfo);
            holder.connectButton = convertView.findViewById(R.id.btTestConnect);
            holder.testButton = convertView.findViewById(R.id.btTest);
            holder.index = convertView.findViewById(R.id.idx);
            holder.deleteButton = convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);

        } else {
            // 重用时第二次加载，便从holder中读取视图组件
            holder = (ViewHolder) convertView.getTag();
        }

        // The index label is one-based, so position 0 shows "1.".
        holder.index.setText((position + 1) + ".");
        holder.title.setText((String) data.get(position).get(KEY_TITLE));

        String info = (String) data.get(position).get(KEY_INFO);
        String status = (String) data.get(position).get(KEY_STATUS);
        // The button reads connect unless the status equals the connected state's name, compared
        // ignoring case; an empty or missing status keeps connect.
        String connTest = context.getString(R.string.connect);
        if (!StringUtils.isEmpty(status)) {
            if (status.equalsIgnoreCase(ConnectionState.Connected.getName())) {
                connTest = context.getString(R.string.disconnect);
            }
        }
        boolean statusConn = (boolean) data.get(position).get(KEY_STATUS_CONN);
        holder.info.setText(info);
        holder.info.setVisibility(StringUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        holder.connectButton.setText(connTest);

        holder.connectButton
            .setTextColor(context.getResources().getColor(statusConn ? R.color.key_ok_color : R.color.black));
        String bolEnable = (String) data.get(position).get(KEY_BT_ENABLE);
        boolean conntest = !StringUtils.isEmpty(status) && status
            .equalsIgnoreCase(ConnectionState.Connected.getName());
        // Enabled only when the enable key holds exactly VALUE_ENABLE; VALUE_DISABLE, null or any
        // other string disables the button.
        if (!StringUtils.isEmpty(bolEnable) && bolEnable.equals(VALUE_ENABLE)) {
            holder.connectButton.setEnabled(true);
        } else {
            holder.connectButton.setEnabled(false);
        }
        // A final copy lets the click handler capture the connected state as it was when the row
        // was bound.
        final boolean connectedFlag = conntest;
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips statusConn and writes a status name into the map before notifying; the
                // listener gets the bind-time flag to choose between disconnect and connect.
                if (connectedFlag) {
                    data.get(position).put(KEY_STATUS_CONN, false);
                    data.get(position).put(KEY_STATUS, ConnectionState.Connected.getName());
                } else {
                    data.get(position).put(KEY_STATUS_CONN, true);
                    data.get(position).put(KEY_STATUS, ConnectionState.Disconnect.getName());
                }
                if (listener != null) {
                    listener.onConnectClick(position, connectedFlag);
                }
            }
        });
        // The test button is shown only for rows whose status is connected.
        holder.testButton.setVisibility(conntest ? View.VISIBLE : View.GONE);
        holder.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTestClick(position);
                }
            }
        });
        // Delete is offered only when the row has info. A click hides the info views at once and
        // removes the info, status and enable keys, so the next bind shows connect, disabled. It
        // then clears the saved entry and rebinds through notifyDataSetChanged.
        if (!StringUtils.isEmpty(info)) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.info.setVisibility(View.GONE);
                    holder.info.setText("");
                    data.get(position).remove(KEY_INFO);
                    data.get(position).remove(KEY_STATUS);
                    data.get(position).remove(KEY_BT_ENABLE);
                    clearDevicePrefs(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keys are built by appending the position, so the first row clears DeviceTitle0 and
     * DeviceInfo0, the same form findDeviceByName writes.
     */
    private void clearDevicePrefs(int position) {
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(context, "SharedPrinter");
        sharePreferenceUtils.remove("DeviceTitle" + position);
        sharePreferenceUtils.remove("DeviceInfo" + position);
        sharePreferenceUtils.commit();
    }


    /**
     * convertView 的优化办法是用 ViewHolder 实现,创建 ViewHolder 的作用有两个:
     * 1.用于存储每一个 convertView 的状态，使每一个 convertView 有自己独立的状态
     * 2.用于高效的提取 convertView 的子控件
     */
    public final class ViewHolder {

        public ImageView icon;
        public TextView index;
        public TextView title;
        public TextView info;
        public Button testButton;
        public Button connectButton;
        public ImageView deleteButton;
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }
}
