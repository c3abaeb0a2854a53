/*
 * Hosts the home tables screen: a navigation fragment, a tables fragment and an optional banner
 * presentation on a second display. initView runs in order: it shares the app context, reads the
 * silent flag, registers the refresh receiver, installs both fragments, opens the presentation and
 * loads banners. When isEnabledByDefault is false, it moves on to MealActivity one second later.
 * The receiver either refreshes the tables or recreates the activity on a store switch. onDestroy
 * undoes the receiver registration and the presentation.
 */
package com.priratix.meal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.MarqueeTextView;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.meal.fragment.NavFragment;
import com.priratix.meal.fragment.TablesFragment;
import com.priratix.pos.R;

import app.config.AppConstants;
import app.pos.sale.BannerPresenter;
import app.pos.config.PosSettings;
import app.core.pos.display.DisplayType;
import app.pos.frontlist.BannerPresentation;
import app.pos.frontlist.BasePresentation;
import app.pos.frontlist.FrontGridPresentation;
import app.pos.frontlist.FrontListScreen;

public class HomeActivity extends BaseTitleActivity<BannerPresenter> {
    /**
     * The refresh receiver reaches the tables through this field and checks it for null.
     */
    public TablesFragment    tablesFragment;
    public NavFragment navFragment;
    /**
     * Upgrade marquee view, handed to NavFragment in initView.
     */
    public MarqueeTextView upgradeText;

    /**
     * Compared with DisplayType values in setupPresentation; initView always sets it to Banner.
     */
    public int displayType;
    public BasePresentation presentation;

    /**
     * True when the activity was launched with the silent extra; passed on to NavFragment as its
     * silent argument.
     */
    public boolean silentMode;

    @Override
    public void applySkin() {
        setStatusBar(R.color.ml_theme_color);
    }

    /**
     * Needs at least two displays and uses the last one the DisplayManager reports; with a single
     * display nothing is created.
     */
    public void setupPresentation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
            final Display[] presentationDisplays =
                    dm.getDisplays();
            if (presentationDisplays.length > 1) {
                Display presentationDisplay =
                        presentationDisplays[presentationDisplays.length-1];
                // Create the Presentation for the chosen display type.
                if(displayType == DisplayType.Grid.getValue())
                    presentation = new FrontGridPresentation(this, presentationDisplay);
                else if(displayType == DisplayType.List.getValue())
                    presentation = new FrontListScreen(this, presentationDisplay);
                else if(displayType == DisplayType.Banner.getValue())
                    presentation = new BannerPresentation(this, presentationDisplay);
                // A displayType that matches none of the three types leaves presentation null, so
                // the method stops here.
                if (presentation == null) return;
                // Open the Presentation on the secondary display.
                Window window = presentation.getWindow();
                // Android 10 and later get the application overlay window type; earlier versions
                // get the system alert type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                // Below API 23 no permission check is made; from 23 on, the presentation is
                // created but stays hidden until drawing over other apps is granted.
                if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
                    presentation.show();
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        AppConstants.appContext = mActivity;

        Intent intent = getIntent();
        if (intent!=null){
            // A missing extra means the activity is not silent.
            silentMode = intent.getBooleanExtra("silent", false);
        }

        //注册广播接收函数
        IntentFilter homeFilter = new IntentFilter("action.DR_REFRESH_TABLE");
        homeFilter.addAction("action.SWITCH_STORE");
        // The receiver is registered before tablesFragment exists, which is why onReceive checks
        // that field for null.
        registerReceiver(refreshReceiver,homeFilter);

        upgradeText = findViewById(R.id.tv_app_upgrade);

        Bundle bundle = new Bundle();
        bundle.putBoolean("silent", silentMode);

        navFragment = new NavFragment();
        // The marquee view and the arguments are set before the transaction commits, so the
        // fragment has both when it attaches.
        navFragment.setMarqueeView(upgradeText);
        navFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_nav, navFragment).commit();

        tablesFragment = new TablesFragment();
        // Loading is requested right after construction, before the fragment is committed.
        tablesFragment.tryLoadData(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, tablesFragment).commit();

        // The home screen always uses the banner mode, while MealActivity reads its mode from
        // settings.
        displayType = DisplayType.Banner.getValue();
        setupPresentation();

        mPresenter.loadBanners(mActivity);

        // With the setting off, MealActivity is opened after a 1000 ms delay.
        if (PosSettings.getInstance().isEnabledByDefault() == false){
            new Handler().postDelayed(()->{
                UIHelper.jumpActivity(mActivity, MealActivity.class);
            }, 1000);
        }

    }

    // 接受信号进程
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        // Action names are compared ignoring case; other actions do nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("action.DR_REFRESH_TABLE")) {
                if(tablesFragment != null)
                    tablesFragment.onRefresh();
            } else if (intent.getAction().equalsIgnoreCase("action.SWITCH_STORE")) {
                recreate(); // the menu switched to another restaurant: open its home page
            }
        }
    };

    //销毁注册广播接收函数
    @Override
    public void onDestroy() {
        // Nulling the field makes a repeat call skip unregistering, which would throw for a
        // receiver that is no longer registered.
        if(refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        // The presentation is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (presentation != null) {
            presentation.dismiss();
            presentation = null;
        }

        super.onDestroy();
    }

    /*
     * 拦截后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handed to AppUtils.againstClick instead of closing the
        // screen; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.againstClick(mActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_home;
    }
}
