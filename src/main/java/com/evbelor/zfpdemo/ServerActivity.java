/*
 * Screen for changing the server address and for controlling the local server. A saved address is
 * written to ZFP_SETTINGS, MainActivity.ServerAddress and FiscalPrinterManager together, so all
 * three agree afterwards. Other buttons start, stop or open the server package through
 * ZfpLabServerManager, or show library version numbers.
 */
package com.evbelor.zfpdemo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.fiscal2.FiscalPrinterManager;
import com.lorvatia.core.utils.SharePreferenceUtils;

public class ServerActivity extends AppCompatActivity
{
    public EditText srvAddrTxt;

    private void InitViews()
    {
        srvAddrTxt = (EditText) findViewById(R.id.tbServerAddress);
        // Uses MainActivity.mContext rather than this activity, so MainActivity must have been
        // created first. The same prefs object is used later for the save.
        final SharePreferenceUtils prefs = new SharePreferenceUtils(MainActivity.mContext, "ZFP_SETTINGS");
        srvAddrTxt.setText(prefs.getString("ZFTLAB_SERVER_ADDRESS", "http://localhost:4444/"));

        findViewById(R.id.btnSetServerAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = srvAddrTxt.getText().toString();
                // The text is taken as entered, with no format check before it is saved and
                // applied.
                MainActivity.ServerAddress = address;
                // save address
                prefs.put("ZFTLAB_SERVER_ADDRESS", address).commit();
                FiscalPrinterManager.getInstance().setServerAddress(address);
                MainActivity.info("Server address changed\n" + address);
            }
        });
        findViewById(R.id.btnStartSrv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both start and stop show their toast right after the request, without confirming
                // the service state.
                ZfpLabServerManager.startServerService(MainActivity.mContext);
                MainActivity.info("ZfpLabServer service started");
            }
        });
        findViewById(R.id.btnStopSrv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZfpLabServerManager.stopServerService(MainActivity.mContext);
                MainActivity.info("ZfpLabServer service stopped");
            }
        });

        findViewById(R.id.btnOpenServer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZfpLabServerManager.openServerUI(MainActivity.mContext);
            }
        });

        findViewById(R.id.aboutBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses alert so the long toast duration gives time to read both version lines.
                MainActivity.alert("FP Core version: " + FiscalPrinterManager.getInstance().getVersion() + "\n"+ "Library definitions: " + Integer.toString(FiscalPrinterManager.getInstance().getVersionCode()));

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfp_activity_server);
        InitViews();
    }
}
