/*
 * Main screen of the demo and holder of process-wide static state that the other screens use: the
 * current activity as a context, the server address and whether the server package is installed.
 * The alert, info and handleException helpers post toasts on the UI thread through mContext, so
 * background jobs can call them. onCreate points FiscalPrinterManager at a local server address
 * and builds the tabs. onResume starts the server service and sends the library definitions once
 * it finds the server installed. Buttons lead to USB setup in another package, to ConnActivity and
 * to ServerActivity.
 */
package com.evbelor.zfpdemo;

import IxtaTra.FPcore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.fiscal2.FiscalPrinterManager;
import com.lorvatia.core.utils.SharePreferenceUtils;

import com.google.android.material.tabs.TabLayout;
import com.evbelor.zfpdemo.Adapters.mainPagerAdapter;

public class MainActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager simpleViewPager;


    /**
     * Set in onCreate. Every static helper and the other activities use it, so they work only
     * after this activity has been created.
     */
    public static Activity mContext;
    public static String country;
    /**
     * Set once the definitions upload has been started, whatever its outcome, so onResume does not
     * start it a second time for this instance.
     */
    public boolean defSend;

    public static String ServerAddress;
    /**
     * Once true it stays true for the process, and onResume stops checking the package again.
     */
    public static boolean serverInstalled;

    /**
     * Safe to call from any thread because the toast is posted with runOnUiThread. Uses the long
     * duration, while info uses the short one.
     */
    public static void alert(final String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Maps library errors to readable toasts. Device errors are matched on the STE1 and STE2
     * status pair, and other SExceptions are matched on ErrType. Any other exception shows its
     * message.
     */
    public static void handleException(Exception e) {
        if(e instanceof FPcore.SException) {
            FPcore.SException sx = (FPcore.SException)e;
            // Two status pairs share one prompt text and a third has its own. Every other pair
            // shows the library message with both codes appended.
            if (sx.isFpException()) {
                if(sx.getSTE1() == 0x30 && sx.getSTE2() == 0x32) {
                    alert("请尝试点击关闭现金收据！\n sx.getSTE1() == 0x30 - command is OK  AND  sx.getSTE2() == 0x32 - command is Illegal in current context");
                } else if(sx.getSTE1() == 0x30 && sx.getSTE2() == 0x33) {
                    alert("sx.getSTE1() == 0x30 - command is OK  AND sx.getSTE2() == 0x33 - make Z report");
                }
                else if(sx.getSTE1() == 0x34 && sx.getSTE2() == 0x32) {
                    alert("请尝试点击关闭现金收据！\n sx.getSTE1() == 0x34 - Opened fiscal receipt  AND  sx.getSTE2() == 0x32 - command is Illegal in current context");
                }
                else {
                    alert(sx.getMessage() + "\nSTE1=" + sx.getSTE1() + ", STE2=" + sx.getSTE2());
                }
            }
            else {
                // Errors that are not from the device come from the server link or its setup. Each
                // known ErrType gets a prefix line, and an unknown one shows only the message.
                if (sx.ErrType == FPcore.SErrorType.ServerDefsMismatch) {
                    alert("The current library version and server definitions version do not match\n" + sx.getMessage());
                }
                else if (sx.ErrType == FPcore.SErrorType.ServMismatchBetweenDefinitionAndFPResult) {
                    alert("The current library version and the fiscal device firmware is not match\n" + sx.getMessage());
                }
                else if (sx.ErrType == FPcore.SErrorType.ServerAddressNotSet) {
                    alert("Specify server ServerAddress property\n" + sx.getMessage());
                }
                else if (sx.ErrType == FPcore.SErrorType.ServerConnectionError) {
                    alert("Connection from this app to the server is not established\n" + sx.getMessage());
                }
                else if (sx.ErrType == FPcore.SErrorType.ServSockConnectionFailed) {
                    alert("服务器连接不上财务设备. 请检查您财务设备网络。\n" + sx.getMessage());
                }
                else if (sx.ErrType == FPcore.SErrorType.ServTCPAuth) {
                    alert("设备\u0422CP密码错误\n" + sx.getMessage());
                }
                else if (sx.ErrType == FPcore.SErrorType.ServWaitOtherClientCmdProcessingTimeOut) {
                    alert("Processing of other clients command is taking too long\n" + sx.getMessage());
                }
                else {
                    alert(sx.getMessage());
                }
            }
        } else {
            String mess = e.getMessage();
            // Falls back to toString when the message is null or empty, which at least shows the
            // exception class name.
            if (mess == null || mess.equals("")) {
                mess = e.toString();
            }
            alert(mess);
        }
    }

    public static void info(final String msg) {
        MainActivity.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Runs applyLibraryDefinitions on a new thread so the UI thread does not block on it. Failures
     * show only the exception message through alert.
     */
    private void serverSendDefs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FiscalPrinterManager.getInstance().applyLibraryDefinitions();
                } catch (Exception ex) {
                    MainActivity.alert(ex.getMessage());
                }
            }
        }).start();
        // Set straight after the thread starts, not when the upload completes, so a failed upload
        // is not retried on a later resume.
        defSend = true;
    }

    /**
     * Builds four tabs and a mainPagerAdapter sized by the tab count. The pager and the tabs are
     * linked both ways: page swipes move the tab indicator, and tab taps move the page.
     */
    public void initViews() {
        simpleViewPager = (ViewPager) findViewById(R.id.simpleViewPager); // initiate a ViewPager
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout); // initiate a TabLayout

        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(getString(R.string.header_receipt)); // set the Text for the first Tab
        tabLayout.addTab(firstTab); // add  the tab  in the TabLayout

        TabLayout.Tab secondTab = tabLayout.newTab(); // create a new Tab
        secondTab.setText(getString(R.string.header_status));
        tabLayout.addTab(secondTab);

        TabLayout.Tab forthTab = tabLayout.newTab(); // create a new Tab
        forthTab.setText(getString(R.string.header_info));
        tabLayout.addTab(forthTab);

        TabLayout.Tab reportsTab = tabLayout.newTab(); // create a new Tab
        reportsTab.setText(getString(R.string.header_reports));
        tabLayout.addTab(reportsTab);

        // Setting the adapter for viewPager
        mainPagerAdapter adapter = new mainPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        simpleViewPager.setAdapter(adapter);

        //Connect the TabLayout with the ViewPager
        simpleViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                simpleViewPager.setCurrentItem(tab.getPosition());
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

        findViewById(R.id.usbBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves connection type 2, next to the 0 and 1 that ConnActivity writes, before
                // opening the USB setup screen.
                new SharePreferenceUtils(mContext, "ZFP_SETTINGS").put("ZFTLAB_CONN_TYPE", 2).commit();

                Intent intent = new Intent();
                        // Explicit component in another package. startActivity throws if that
                        // package is absent, and nothing here catches it.
                        intent.setComponent(new ComponentName("com.priratix.pos", "com.lorvatia.fiscal.EvbelorUsbActivity"));
                startActivity(intent);
            }
        });


        ((Button) findViewById(R.id.devicesBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.mContext, ConnActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.serverBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.mContext, ServerActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflates the layout again and rebuilds all views and listeners, because the old view
        // references point at the replaced layout.
        setContentView(R.layout.zfp_activity_main);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        setContentView(R.layout.zfp_activity_main);

        // Must come before the preference and server calls below, which use mContext.
        mContext = this;

        // Country shown on screen, read from preferences with a default of "RO".
        country = new SharePreferenceUtils(mContext, "ZFP_SETTINGS").getString("ZFTLAB_COUNTRY", "RO");
        ((TextView) findViewById(R.id.tv_country)).setText(country);

        ServerAddress = "http://LocalHost:4444/";


        // Fixed local address, applied on every creation. ServerActivity can change it later at
        // runtime.
        FiscalPrinterManager.getInstance().setServerAddress(ServerAddress);
        initViews();


        // Caches the installed state here so onResume can skip the package lookup.
        if(ZfpLabServerManager.isServerInstalled(this)) {
            serverInstalled = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the package again on each resume until it is found, which covers the case where
        // it is installed while this app is in the background.
        if (!serverInstalled) {
            serverInstalled = ZfpLabServerManager.isServerInstalled(mContext);
        }
        if (serverInstalled) {
            // Asks the service to start on every resume while the server is installed.
            ZfpLabServerManager.startServerService(mContext);
        }
        if (serverInstalled && !defSend) {
            serverSendDefs();
        }
    }

    /**
     * Commands that the demo can ask for. ConnActivity's Execute uses only the two device-settings
     * values.
     */
    public enum Operation {
        SetDeviceTcpSettings, SetDeviceSerialSettings, PaperFeed, PrintDiagnostics,PrintZReport, PrintXReport, ReadSN, ReadGSinfo, ReadEJ, OpenFiscReceipt, Sell, CloseFiscReceiptInCash, CancelFiscalReceipt,
        GetLibVersions;
    }

}
