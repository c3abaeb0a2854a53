// Stand-in for the Gprinter SDK demo's network printer dialog (sdk.printer.core.WifiParameterDialog; vendor demo
// code, not served by any registry). Only the members the app calls: asks for IP and port and sends them to the
// handler as message 9 with the strings "Ip" and "Port".
package sdk.printer.core;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

public class WifiParameterDialog {

    public static final int MESSAGE_WIFI_PARAMS = 9;

    private final Context context;
    private final Handler handler;
    public EditText ipEdit;
    public EditText portEdit;

    public WifiParameterDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ipEdit = new EditText(context);
        ipEdit.setHint("IP");
        ipEdit.setText("192.168.123.100");
        portEdit = new EditText(context);
        portEdit.setHint("Port");
        portEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        portEdit.setText("9100");
        layout.addView(ipEdit);
        layout.addView(portEdit);
        new AlertDialog.Builder(context)
                .setTitle("WIFI")
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> send(ipEdit.getText().toString().trim(),
                        portEdit.getText().toString().trim()))
                .show();
    }

    /** Hands IP and port to the handler (ignored when the port is not a number). */
    public void send(String ip, String port) {
        try {
            Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return;
        }
        Message msg = handler.obtainMessage(MESSAGE_WIFI_PARAMS);
        Bundle data = new Bundle();
        data.putString("Ip", ip);
        data.putString("Port", port);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
