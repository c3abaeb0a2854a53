/*
 * Lets the user pick how the fiscal printer is reached, either a Bluetooth device name or a TCP
 * address, port and password, each entered on its own tab of a ViewPager. The tab shown on screen
 * is tracked in currPage, and the Connect button reads the values from that tab's fragment. It
 * then hands them to FiscalPrinterManager through Execute and saves them under the ZFP_SETTINGS
 * preferences along with a connection type: 0 for Bluetooth, 1 for TCP. When the activity opens
 * and the server package is not installed, it offers a download dialog.
 */
package com.evbelor.zfpdemo;

import tasks.AppState;
import tasks.Job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.fiscal2.FiscalPrinterManager;
import com.lorvatia.core.utils.SharePreferenceUtils;

import com.google.android.material.tabs.TabLayout;
import com.evbelor.zfpdemo.Adapters.conPagerAdapter;
import com.evbelor.zfpdemo.Tabs.BluetoothConnTab;
import com.evbelor.zfpdemo.Tabs.WifiConnTab;

public class ConnActivity extends AppCompatActivity
{

    public Button connBtn;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public conPagerAdapter adapter;

    /**
     * Index of the selected page. 0 is the Bluetooth tab and 1 is the WiFi tab, matching the order
     * in which InitViews adds the fragments.
     */
    public int currPage;
    /**
     * TCP values from the WiFi tab: address, port as text, then password. Execute reads them at
     * index 0, 1 and 2.
     */
    public String[] data;
    public String btName;

    /**
     * The job reads the data and btName fields when it runs, so callers must set them before
     * calling Execute. Only the two device-settings operations do anything here.
     */
    private void Execute(final MainActivity.Operation op) {
        // Success messages and errors are reported through MainActivity.info and
        // MainActivity.handleException, which post to the UI thread.
        AppState.runWithProgress(MainActivity.mContext, "Please wait...", "Execute a command", new Job() {
            @Override
            public void run(AppState appState) {

                try {
                    switch (op) {
                        case SetDeviceTcpSettings: {
                            // The port text is parsed here, so "8000" becomes 8000. Text that is
                            // not a number throws NumberFormatException, which the catch below
                            // passes to handleException.
                            FiscalPrinterManager.getInstance().setDeviceTcpSettings(data[0], Integer.parseInt(data[1]), data[2]);
                            MainActivity.info("The settings have been applied successfully");
                            break;
                        }
                        case SetDeviceSerialSettings: {
                            FiscalPrinterManager.getInstance().setDeviceSerialSettings(btName, 0);
                            MainActivity.info("The settings have been applied successfully");
                            break;
                        }

                        default:
                            break;
                    }
                } catch (Exception ex) {
                    // Every failure, whether from parsing or from the library, is shown to the
                    // user as a toast and is not rethrown.
                    MainActivity.handleException(ex);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfp_activity_conn);
        InitViews();

        // Checked on every creation, so the download prompt appears each time this screen opens
        // until the package is installed.
        if (!ZfpLabServerManager.isServerInstalled(this))
            showDialog(this, "ZFPLabServer", "Download ZFPLabServer?");
    }

    private void InitViews()
    {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.masterViewPager);
        adapter = new conPagerAdapter(getSupportFragmentManager());
        adapter.addFragment("Bluetooth", BluetoothConnTab.createInstance("Bluetooth"));
        adapter.addFragment("WiFi", WifiConnTab.createInstance("WiFi"));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Keeps the pager in step with tab taps. The listener set by setupWithViewPager is
        // replaced by this one, so only the page follows the tab here.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                ;
            }

            @Override
            public void onPageSelected(int position) {
                // Only this updates currPage. Before any page change it keeps its default of 0,
                // which means Bluetooth.
                currPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ;
            }
        });

        connBtn = findViewById(R.id.btnConnect);
        connBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    if (currPage == 0) {
                        BluetoothConnTab conn = (BluetoothConnTab) adapter.getItem(currPage);
                        if(conn != null)
                        {
                            btName = conn.getData();
                            // An empty name skips the library call, but the empty name is still
                            // saved below with connection type 0.
                            if (!btName.isEmpty()){
                                Execute(MainActivity.Operation.SetDeviceSerialSettings);
                            }
                            SharePreferenceUtils _ps = new SharePreferenceUtils(ConnActivity.this, "ZFP_SETTINGS");
                            _ps.put("ZFTLAB_BT_NAME", btName)
                            .put("ZFTLAB_CONN_TYPE", 0)
                            .commit();
                        }
                    } else if (currPage == 1) {
                        WifiConnTab conn = (WifiConnTab) adapter.getItem(currPage);
                        if(conn != null)
                        {
                            // No check is made on the length of the array. Execute and the
                            // preference writes below both index elements 0 to 2.
                            data = conn.getData();
                            Execute(MainActivity.Operation.SetDeviceTcpSettings);
                            // The port is stored as the raw text, not as the parsed number. The
                            // values are saved right after the job is handed off, without waiting
                            // for it to succeed.
                            SharePreferenceUtils _ps = new SharePreferenceUtils(ConnActivity.this, "ZFP_SETTINGS");
                            _ps.put("ZFPLAB_IP_ADDRESS", data[0]).put("ZFTLAB_TCP_PORT", data[1]).put("ZFTLAB_IP_PASSWORD", data[2])
                            .put("ZFTLAB_CONN_TYPE", 1)
                            .commit();
                        }
                    }

            }
        });
    }



    public void showDialog(Activity activity, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (title != null) builder.setTitle(title);
        // Not cancelable, so the dialog can only be closed with one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the package download link in whatever app handles ACTION_VIEW for that
                // URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/download/fiscal/ZFPLabServer_v1.7.4.apk")));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
