/*
 * Runs the POS navigation bar. It shows a clock, the saved user name, a renewal banner and an
 * upgrade hint, and has menu buttons for settings, sync, order search and a night/day theme
 * toggle. initViews reads the app preferences, starts a one-second timer, may run a silent login,
 * then has the presenter check the app version and register the POS. The PosView overrides below
 * show the unauthorized and update dialogs. The host must hand over the marquee through
 * setMarqueeView before initViews runs, or the upgrade text has nowhere to go, and onDestroy
 * cancels the timer.
 */
package com.priratix.meal.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.widget.MarqueeTextView;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.pos.R;
import com.priratix.pos.activity.MenuActivity;
import com.priratix.pos.activity.NewSyncActivity;
import com.priratix.pos.activity.login.BuyActivity;

import app.enums.ThemeMode;
import app.base.BaseMvpFragment;
import app.dialogs.OrdersSearchDialog;
import app.pos.sale.PosPresenter;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.config.PreferenceManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class NavFragment extends BaseMvpFragment<PosPresenter> implements PosPresenter.PosView {

    @BindView(R.id.menu_lang)
    public RelativeLayout menuLang;
    @BindView(R.id.tv_user)
    public TextView tvUser;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.iv_night)
    public ImageView iv_night;

    /**
     * Host activity, captured in initViews; the timer tick, dialogs and installs all use it, so it
     * is null before initViews.
     */
    public Activity myAct;
    /**
     * Ticks refreshTime once per second on a background thread until onDestroy cancels it.
     */
    public Timer timer;

    public SharePreferenceUtils prefs;
    public SharePreferenceUtils userPrefs;
    public String title;
    /**
     * Set from the scan-auth flag in onPosRegistered.
     */
    public boolean isOnline;

    /**
     * Scrolling upgrade message supplied by the host; every use is null-checked because it may
     * never be set.
     */
    public MarqueeTextView mdReromMsgView;

    public String TAG = NavFragment.class.getSimpleName();

    /**
     * Formats "yyyy-MM-dd HH:mm:ss" by turning the space into a newline and cutting the first two
     * characters, so the date shows as "yy-MM-dd" above "HH:mm:ss". The null check covers ticks
     * that arrive after the views are unbound.
     */
    private void refreshTime() {
        if (tv_time != null) {
            String date = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            // yy-MM-dd HH:mm:ss
            tv_time.setText(date.replace(" ", "\n").substring(2));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_nav;
    }

    @Override
    public void initViews() {
        myAct = getActivity();
        refreshTime();
        timer = new Timer();
        // Delay 0 and period 1000 ms; a TimerTask runs off the main thread, so the text update is
        // posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                myAct.runOnUiThread(() -> refreshTime());
            }
        }, 0, 1000);
        prefs = PreferenceManager.getInstance().getAppPrefs();
        tvUser.setText(prefs.getString("Username", ""));
        //静默登录
        if (getArguments().getBoolean("silent")) {
            presenter.loginWithSavedCredentials(myAct, NetUtil.isNetworkAvailable(myAct), prefs.getBoolean("Remember", false));
        }
        if (mdReromMsgView != null) {
            // Tapping the marquee installs the downloaded APK, if that file exists.
            mdReromMsgView.setOnClickListener(mdReromMsgView -> {
                installApk(myAct);
            });
            mdReromMsgView.setVisibility(View.VISIBLE);
        }
        // The ShowUpgradeDialog preference decides whether an update dialog opens on top of the
        // marquee hint.
        showUpgradeHint(prefs.getBoolean("ShowUpgradeDialog", false));

        //即将到期续费提醒
        RelativeLayout rl_renewal = rootView.findViewById(R.id.rl_renewal);
        TextView tv_expire_renewal = rootView.findViewById(R.id.tv_expire_renewal);
        // The RenewalRemindDays count fills the banner text; the banner is visible only when
        // RenewalRemind is true, and tapping it opens the purchase screen for the current store.
        int renewalRemindDays = prefs.getInt("RenewalRemindDays", 0);
        boolean renewalRemind = prefs.getBoolean("RenewalRemind", false);
        tv_expire_renewal.setText(getString(R.string.expire_renewal, renewalRemindDays));
        rl_renewal.setVisibility(renewalRemind ? View.VISIBLE : View.GONE);
        rl_renewal.setOnClickListener(v -> {
            MyStore store = PosSettings.getInstance().getMyStore();
            String serverUrl = store.host;
            jumpToBuy(store, serverUrl);
        });


        // The version check is skipped when there is no network.
        if (NetUtil.isNetworkAvailable(myAct)) {
            presenter.checkAppVersion(myAct, false);
        }
        AppManager.getInstance().initPrinter(myAct.getApplicationContext());

        presenter.registerPos(myAct, true, true);
    }

    @Override
    public void onPosRegistered() {
        String posId = String.valueOf(PosSettings.getInstance().getPosId());
        String tit = "POS ID:" + posId;
        isOnline = PosSettings.getInstance().isScanAuth();
    }

    /**
     * UnAuthTimes from the device preferences, defaulting to 10, is the remaining trial count.
     * While it is above 0 the dialog can be dismissed; at 0 or below it cannot be cancelled, and
     * Close also finishes the activity.
     */
    @Override
    public void showUnauthorizedPage() {
        int remainderTimes = PreferenceManager.getInstance().getDevicePrefs().getInt("UnAuthTimes", 10);

        String appVersion = AppUtils.getVersionName(myAct);
        String macAddress = PosSettings.getInstance().getMacAddress();

        View dialog = LayoutInflater.from(myAct).inflate(com.priratix.pos.R.layout.dlg_auth, null);

        Dialog dlg = new Dialog(myAct, com.priratix.pos.R.style.StandardDialog);
        dlg.setContentView(dialog);
        dlg.setCanceledOnTouchOutside(remainderTimes > 0);
        dlg.setCancelable(remainderTimes > 0);
        dlg.show();
        Window window = dlg.getWindow();
        // Width is 420 dp converted to pixels; height wraps the content.
        int windowWidth = DensityUtils.dip2px(myAct, 420);
        window.setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        View btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (remainderTimes <= 0) {
                    myAct.finish();
                }
                dlg.dismiss();
            }
        });

        View btnCopy = dialog.findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(v -> {
            String appName = getString(R.string.app_name);
            String posId = String.valueOf(PosSettings.getInstance().getPosId());
            // Clipboard text lists the app name, version, POS ID and MAC address, one per line.
            String text = "APP名称:" + appName + "\nAPP版本:" + appVersion + "\nPOS  ID:" + posId + "\nMacAddress:" + macAddress;
            UIHelper.copy(myAct, text);
            ToastUtil.getInstance().showToast(myAct, getString(R.string.copied_to_clipboard));
        });

        TextView appNameTv = dialog.findViewById(R.id.tv_app_name);
        TextView appVersionTv = dialog.findViewById(R.id.tv_version);
        TextView posIdTv = dialog.findViewById(R.id.tv_deviceId);
        TextView macAddressTv = dialog.findViewById(R.id.tv_macAddress);
        TextView unAuthTimesTv = dialog.findViewById(R.id.tv_times);
        TextView tv_store = dialog.findViewById(R.id.tv_store);
        appNameTv.setText(getString(R.string.app_name2) + "：" + getString(R.string.app_name));
        appVersionTv.setText(getString(R.string.app_version) + "：" + appVersion);
        posIdTv.setText("POS    ID：" + PosSettings.getInstance().getPosId());
        macAddressTv.setText(macAddress);
        tv_store.setText(PreferenceManager.getInstance().getAppPrefs().getString("PosStoreName", "") + "(ID:" + PosSettings.getInstance().getPosStoreId() + ")");
        String last = getString(R.string.last);
        String tip = remainderTimes + getString(R.string.experience_opportunity);
        String times = "" + remainderTimes;
        SpannableString t = new SpannableString(last + tip);
        // Only the digits are red. With last of length L and remainderTimes 3, times is "3" and
        // the span covers [L, L+1).
        t.setSpan(new ForegroundColorSpan(0xFFFF0000), last.length(), last.length() + times.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        unAuthTimesTv.setText(t);
    }

    /**
     * Cancelling the timer stops ticks from posting to the activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Dispatches by view id; user and settings share the MenuActivity destination.
     */
    @OnClick({R.id.menu_order, R.id.menu_logout, R.id.menu_user, R.id.menu_settings, R.id.menu_sync, R.id.menu_lang, R.id.iv_night})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_lang:
            case R.id.menu_logout: {
                break;
            }
            case R.id.menu_user:
            case R.id.menu_settings: {
                //设置
                UIHelper.jumpActivity(getActivity(), MenuActivity.class);
                break;
            }
            case R.id.menu_sync: {
                //同步
                UIHelper.jumpActivity(myAct, NewSyncActivity.class);
                break;
            }
            case R.id.menu_order: {
                //订单查询
                showOrdersDialog();
                break;
            }
            case R.id.iv_night: {
                //切换夜间模式
                toggleTheme(PreferenceManager.getInstance().getAppPrefs(), iv_night);
                break;
            }
        }
    }

    private void showOrdersDialog() {
        new OrdersSearchDialog().show(getActivity().getSupportFragmentManager(), "orders");
    }

    public void setMarqueeView(MarqueeTextView mdReromMsgView) {
        this.mdReromMsgView = mdReromMsgView;
    }

    /**
     * An upgrade exists only when the stored LastApkCode is greater than the installed version
     * code, and it is forced when the installed code is below MinApkCode. For example, installed
     * 10, LastApkCode 12 and MinApkCode 11 shows the hint and forces the update. The LastApkInfo
     * JSON supplies closeUpgrade, the version name and the log. When no newer code is stored, the
     * marquee is hidden.
     */
    public void showUpgradeHint(boolean showDialog) {
        SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        int versionCode = AppUtils.getVersionCode(myAct);
        int newApkCode = appPrefs.getInt("LastApkCode", 0);
        if (newApkCode > versionCode) {
            int minApkCode = appPrefs.getInt("MinApkCode", 0);
            boolean apkForceUpdate = versionCode < minApkCode;
            boolean closeUpgrade = false;
            String apkNewVersion = "";
            String apkInfoStr = appPrefs.getString("LastApkInfo", "");
            if (!StringUtils.isEmpty(apkInfoStr)) {
                UpdateEntity apkInfo = Json2Bean.getT(apkInfoStr, UpdateEntity.class);
                // When the stored info sets closeUpgrade, nothing is shown, and the early return
                // also leaves the marquee as it was.
                closeUpgrade = apkInfo.closeUpgrade;
                String apkVersionStr = apkInfo.versionName;
                // The hint becomes "v" plus the version name, followed on a new line by the change
                // log when one exists.
                apkNewVersion = "v" + apkVersionStr;
                String apkLog = apkInfo.log;
                if (!StringUtils.isEmpty(apkLog)) {
                    apkNewVersion += "\n" + apkLog;
                }
            }

            if (!closeUpgrade) {
                String hint = getString(R.string.install_apk);
                if (!StringUtils.isEmpty(apkNewVersion)) {
                    hint += "\n" + apkNewVersion;
                }
                if (mdReromMsgView != null) {
                    mdReromMsgView.setText(apkNewVersion + " " + getString(R.string.click_install));
                    mdReromMsgView.setVisibility(View.VISIBLE);
                }

                if (showDialog) {
                    showForceUpdateDialog(myAct, apkForceUpdate, newApkCode, hint, false);
                }
            }
            return;
        }
        //隐藏
        if (mdReromMsgView != null) {
            mdReromMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the store id, type and server host to BuyActivity, which is started for a result with
     * request code 1300.
     */
    private void jumpToBuy(MyStore store, String serverUrl) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", store.storeId);
        bundle.putString("type", store.type);
        bundle.putString("server", serverUrl);
        UIHelper.jumpActivityWithBundleForResult(myAct, BuyActivity.class, bundle, 1300);
    }

    /**
     * Switches between night and the last non-night theme. Going to night stores the current theme
     * under AppTheme_sun and shows the sun icon. Leaving night reads that saved name, defaulting
     * to Default, and either restores the built-in theme or loads the named skin. The chosen name
     * is saved in lowercase under AppTheme in each branch.
     */
    public void toggleTheme(SharePreferenceUtils sharePrefs, ImageView iv_night) {
        String appTheme = PosSettings.getInstance().getAppTheme();
        String theme;
        if (!appTheme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            sharePrefs.put("AppTheme_sun", appTheme).commit();
            iv_night.setImageResource(R.mipmap.sun);
            theme = ThemeMode.Night.getName().toLowerCase();
        } else {
            iv_night.setImageResource(R.mipmap.moon_night);
            theme = sharePrefs.getString("AppTheme_sun", ThemeMode.Default.getName());
            theme = theme.toLowerCase();
            if (theme.equalsIgnoreCase(ThemeMode.Default.getName())) {
                skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
                sharePrefs.put("AppTheme", theme).commit();
                return;
            }
        }
        sharePrefs.put("AppTheme", theme).commit();
        skin.support.SkinCompatManager.getInstance().loadSkin(theme, new skin.support.SkinCompatManager.SkinLoaderListener() {
            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

            }
        }, 1);
    }

    /**
     * Forced dialogs cannot be cancelled and hide the ignore option. Ignore stores the version
     * code so that later calls for the same code return early. The upgrade button either clears
     * local data and opens a web page, when isUpdateLocalDbs is true, or installs the downloaded
     * APK.
     */
    @Override
    public void showForceUpdateDialog(Activity posMain, boolean forceUpdate, int version, String content, boolean isUpdateLocalDbs) {
        final SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        int ignoreVersion = appPrefs.getInt("IgnoreApkCode", 0);
        // Example: with IgnoreApkCode 12, a non-forced, non-local-data call for version 12 returns
        // without a dialog; a forced call for 12 still shows it.
        if (!isUpdateLocalDbs && !forceUpdate && ignoreVersion == version) {
            return;
        }
        final Dialog dialog = new Dialog(posMain, R.style.StandardDialog);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View inflate = posMain.getLayoutInflater().inflate(R.layout.dlg_upgrade, null);
        dialog.setContentView(inflate);
        if (forceUpdate) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
        });
        //同步升级内容
        TextView tvMessage = inflate.findViewById(R.id.tv_message);
        tvMessage.setText(content);
        //忽略此版本更新
        TextView tvIgnore = (TextView) inflate.findViewById(R.id.tv_ignore);
        tvIgnore.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        tvIgnore.setOnClickListener(v -> {
            ToastUtil.getInstance().showToast(posMain, posMain.getString(R.string.ignore_this_version));
            appPrefs.put("IgnoreApkCode", version).commit();
            dialog.dismiss();
        });
        //立即更新
        inflate.findViewById(R.id.btn_upgrade).setOnClickListener(v -> {
            if (isUpdateLocalDbs) {
                presenter.clearLocalData(posMain);
                WebTools.openUrl(posMain, "https://pos-vendor.example");
            } else {
                installApk(posMain);
            }
            dialog.dismiss();
        });
    }

    /**
     * Does nothing when the download file is absent.
     */
    private void installApk(Activity posMain) {
        String destFilename = AppManager.getInstance().getDownloadFile("pos2.0_auto.apk");
        File apkFile = new File(destFilename);
        if (apkFile.exists()) {
            AppManager.getInstance().installApk(posMain, destFilename);
        }
    }
}
