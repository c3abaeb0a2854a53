/*
 * Handles device-level work for the POS screens. This covers registering the terminal with the SSO
 * host, refreshing its server record, and logging in again with credentials kept in app
 * preferences. It also checks for app and patch updates, uploads crash logs on server request, and
 * wipes local data when the server marks the device as applying. Most chains are added to the
 * presenter's RxManager; the updatePos call inside registerPos and the per-file log uploads are
 * subscribed directly. Results reach the screen through PosView callbacks, toasts and dialogs, and
 * several steps write PreferenceManager stores and SPUtils values.
 */
package app.pos.sale;

import android.app.Activity;
import android.content.Context;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.crash.CrashFile;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.meal.activity.HomeActivity;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.activity.sale.RetailActivity;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.kit.base.manager.AppExitManager;
import app.core.ui.widget.dialog.DialogHelper;
import app.config.PreferenceManager;
import app.enums.ErrorCode;
import app.enums.OrderType;
import app.base.BasePresenter2;
import app.pos.types.LoginType;
import app.pos.login.LoginService;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;

import java.io.File;

import org.litepal.tablemanager.Connector;

import rx.Observable;
import rx.functions.Func1;

public class PosPresenter extends BasePresenter2<PosPresenter.PosView> {
    /**
     * verifyAuth makes an unauthorized reply open the unauthorized page, and updatePos is passed
     * through to the posId request. With no network, the method only shows a toast and sends
     * nothing.
     */
    public void registerPos(final Activity activity, final boolean verifyAuth, final boolean updatePos) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().showToast(activity, activity.getString(com.priratix.pos.R.string.no_network));
            return;
        }
        final SharePreferenceUtils sp = PreferenceManager.getInstance().getDevicePrefs();
        String macAddress = PosSettings.getInstance().getMacAddress();
        // A missing MAC address is read from the device and saved under MacAddress in the device
        // preferences before being sent.
        if (StringUtils.isEmpty(macAddress)) {
            macAddress = new MacAddress().getMACAddress(activity);
            sp.put("MacAddress", macAddress).commit();
        }
        String cpuSerial;
        try {
            cpuSerial = PosSettings.getInstance().getChipPlatform();
        } catch (Exception ex) {
            cpuSerial = "";
        }
        // Example: site type eu, store 12, POS id 3 and chip value X give POS_EU12_3_X.
        String posCode = "POS_" + PosSettings.getInstance().getSiteType().toUpperCase() + PosSettings.getInstance().getMyStore().storeId + "_" + PosSettings.getInstance().getPosId() + "_" + cpuSerial;
        String appVersion = AppUtils.getVersionName(activity);
        // The site type sent as its own parameter comes from app preferences with EU as the
        // default, a different source from the one used in posCode.
        String siteType = PreferenceManager.getInstance().getAppPrefs().getString("SiteType", "EU");
        long merchantId = PosSettings.getInstance().getMyStore().storeId;
        getRxManager().add(new AppApi(PosSettings.getInstance().getErpSsoHost(), PosSettings.getInstance().getAccessToken()).posId(siteType, merchantId, updatePos, macAddress, posCode, appVersion).compose(RxSchedulers.<ResData<PosBean>>normalSchedulers()).subscribe(new RxSubscriber<ResData<PosBean>>(activity) {
            @Override
            public void _onNext(ResData<PosBean> t, int position) {
                if (t.error.code == 0 && t.data != null) {
                    // A status of Applying, in any letter case, wipes all local data and ends in
                    // the exit dialog instead of saving the registration.
                    if (!StringUtils.isEmpty(t.data.status) && t.data.status.equalsIgnoreCase("Applying")) {
                        clearLocalData(activity);
                    } else {
                        if (t.data.authorized) {
                            // Authorization sets ScanAuth and drops UnAuthTimes, while a refusal
                            // only removes ScanAuth. UnAuthTimes is then written again from
                            // loginTimesExtend a few lines below.
                            sp.put("ScanAuth", true).remove("UnAuthTimes");
                        } else {
                            sp.remove("ScanAuth");
                        }
                        // PosId, Host and AccessToken are stored in SPUtils as well as in the
                        // device preferences.
                        SPUtils.put(activity, "PosId", t.data.id);
                        SPUtils.put(activity, "Host", PosSettings.getInstance().getHost());
                        SPUtils.put(activity, "AccessToken", PosSettings.getInstance().getAccessToken());
                        sp.put("PosId", t.data.id).put("UnAuthTimes", t.data.loginTimesExtend).commit();
                        // onPosRegistered fires before the authorization and update checks, so the
                        // view may get an unauthorized page or an update dialog right after it.
                        getView().onPosRegistered();
                        if (verifyAuth && !t.data.authorized) {
                            getView().showUnauthorizedPage();
                        }
                        // forceUpdate takes precedence over uploadLog: a reply with both set shows
                        // only the update dialog and uploads no logs.
                        if (t.data.forceUpdate) {
                            int memo = 0;
                            if (!StringUtils.isEmpty(t.data.memo1)) {
                                try {
                                    // memo1 holds the target version. For example, 35 parses to
                                    // 35, and a_35 takes the piece after the first underscore,
                                    // also 35. Text that does not parse leaves 0.
                                    memo = !t.data.memo1.contains("_") ? Integer.parseInt(t.data.memo1) : Integer.parseInt(t.data.memo1.split("_")[1]);
                                } catch (Exception e) {
                                }
                            }
                            getView().showForceUpdateDialog(activity, true, memo, activity.getString(com.priratix.pos.R.string.invite_you_experience), true);
                        } else if (t.data.uploadLog) {
                            String requestLogDate = t.data.memo1;
                            // Without dates from the server, the log folder named for today in
                            // yyyyMMdd form is uploaded.
                            if (StringUtils.isEmpty(requestLogDate)) {
                                requestLogDate = DateUtil.getCurDateStr("yyyyMMdd");
                            }
                            // memo1 lists log folder names separated by semicolons. A value made
                            // only of semicolons splits to an empty array and uploads nothing.
                            String[] specialDates = requestLogDate.split(";");
                            if (specialDates.length > 0) {
                                uploadLogs(activity, specialDates);
                            }
                            //更新平台设置
                            t.data.uploadLog = false;
                            t.data.memo1 = "";
                            new AppApi(PosSettings.getInstance().getErpSsoHost(), PosSettings.getInstance().getAccessToken())
                                    .updatePos(t.data)
                                    .compose(RxSchedulers.<Object>normalSchedulers())
                                    .subscribe(new RxSubscriber(activity) {
                                        @Override
                                        public void _onNext(Object resData, int position) {
                                        }

                                        @Override
                                        public void _onError(ErrData errData) {
                                        }
                                    });
                        }
                    }
                } else {
                    // A nonzero code or missing data goes down the error path, which shows the
                    // error as a toast.
                    _onError(t.error);
                }
            }

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(activity, errData);
            }
        }));
    }

    /**
     * Sends a record holding only this POS id, with forceUpdate and uploadLog false. Failures
     * appear as a toast.
     */
    public void updatePosRecord(final Context activity) {
        PosBean params = new PosBean();
        params.id = PosSettings.getInstance().getPosId();
        params.forceUpdate = false;
        params.uploadLog = false;
        getRxManager().add(new AppApi(PosSettings.getInstance().getErpSsoHost(), PosSettings.getInstance().getAccessToken())
                .updatePos(params)
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber(activity) {
                    @Override
                    public void _onNext(Object resData, int position) {
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                }));
    }

    /**
     * The activity must be a HomeActivity when login succeeds outside restaurant mode, and a
     * RetailActivity for the listed account errors, because each branch casts it to close the
     * screen.
     */
    public void loginWithSavedCredentials(final Activity activity, final boolean isLogin, final boolean remember) {
        final SharePreferenceUtils sp = PreferenceManager.getInstance().getAppPrefs();
        getRxManager().add(Observable.just("login")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String o) {
                        // Saved login values default to the cell-phone login type, area 86, and
                        // empty username and password.
                        String loginType = sp.getString("LoginType", LoginType.CellPhone.getName());
                        String area = sp.getString("Area", "86");
                        String username = sp.getString("Username", "");
                        String password = sp.getString("Password", "");
                        // The result is also kept in the presenter's errData field before it is
                        // passed on.
                        errData = new LoginService().login(activity, loginType, area, username, password, remember, isLogin, true, null);
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    public void _onNext(ErrData errData, int position) {
                        // Without remember, the saved Remember and Password entries are deleted
                        // whatever the login result.
                        if (!remember) {
                            sp.remove("Remember").remove("Password").commit();
                        }

                        if (errData.code == 0) {
                            // In restaurant mode a successful login does nothing here. Otherwise
                            // it opens the retail screen and terminates the current one.
                            if (PosSettings.getInstance().getOrderType() != OrderType.Restaurant.getValue()) {
                                UIHelper.jumpActivity(activity, RetailActivity.class);
                                ((HomeActivity) activity).terminate(null);
                            }
                        } else if (errData.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue() || errData.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue() || errData.code == ErrorCode.ERR_STORE_EXPIRED.getValue() || errData.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                            // For offline-limit, inactive, expired or unselected-store errors, the
                            // saved login state is cleared and the user is sent to the login
                            // screen.
                            sp.remove("Remember").remove("IsLogin").remove("Phone").remove("Email").remove("Password").commit();
                            UIHelper.jumpActivity(activity, LoginActivity.class);
                            ((RetailActivity) activity).terminate(null);
                        } else {
                            // Any other nonzero code is shown as a toast.
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                }));
    }

    /**
     * interactive shows a loading dialog and dismisses it in both callbacks. It also adds a toast
     * when the app is already up to date; background checks stay silent in that case.
     */
    public void checkAppVersion(final Activity activity, final boolean interactive) {
        if (interactive) {
            LoadingDialog.showShared(activity, activity.getString(com.priratix.pos.R.string.version_checking), true);
        }
        final int localVersion = AppUtils.getVersionCode(activity);
        String hostUrl = PosSettings.getInstance().getAdminHost();
        getRxManager().add(new AppApi(hostUrl).getPosVersion()
                .compose(RxSchedulers.<ResData<UpdateEntity>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UpdateEntity>>(activity) {
                    @Override
                    public void _onNext(ResData<UpdateEntity> resData, int position) {
                        if (interactive) {
                            LoadingDialog.dismissInstance();
                        }
                        UpdateEntity entity = resData.data;
                        // A reply without data ends the check quietly, saving nothing.
                        if (entity == null) {
                            return;
                        }
                        SPUtils.put(activity, "EnableCrash", entity.enableCrash);

                        String message = entity.log;
                        if (StringUtils.isEmpty(message)) {
                            message = activity.getString(com.priratix.pos.R.string.app_name);
                        } else {
                            // Literal backslash-n pairs in the change log become real line breaks.
                            message = message.replace("\\n", "\n");
                        }
                        // The ignore list is matched as text with a trailing semicolon. For
                        // example, local version 57 against the list 55;57; ends the check before
                        // any preference is saved.
                        if (!StringUtils.isEmpty(entity.ignoreVersionCodes) && entity.ignoreVersionCodes.contains(localVersion + ";")) {
                            return;
                        }
                        //保存服务器最新版本号，版本提醒功能
                        PreferenceManager.getInstance().getAppPrefs().put("ShowUpgradeDialog", entity.showUpgradeDialog)
                                .put("LatestVersion", entity.versionCode)
                                .put("ApkUrl", StringUtils.isEmpty(entity.apkUrl) ? "" : entity.apkUrl)
                                .put("MinApkCode", entity.minVersionCode)
                                .commit();
                        try {
                            // A patch is downloaded only when the server's patch id exceeds the
                            // fixed level parsed here and the stored TinkerId is lower than the
                            // server's id. Any exception in this block is swallowed.
                            int currentTinkerId = Integer.parseInt("20");
                            if (entity.tinkerId > currentTinkerId) {
                                int tinkerId = PreferenceManager.getInstance().getAppPrefs().getInt("TinkerId", 0);
                                if (tinkerId >= entity.tinkerId) {
                                    String tips = "tinkerId=" + entity.tinkerId + "已下载";
                                } else {
                                    AppManager.getInstance().downloadPatch(entity);
                                }
                            }
                        } catch (Exception ex) {
                        }
                        // A server versionCode above the local one starts an update. Silent
                        // replies download in the background with the application instance as
                        // context; other replies show the upgrade dialog.
                        if (localVersion < entity.versionCode) {
                            String title = StringUtils.isEmpty(message) ? activity.getString(com.priratix.pos.R.string.new_version_found) : message;
                            String versionName = StringUtils.isEmpty(entity.versionName) ? "" : " v" + entity.versionName;
                            if (entity.silent) {
                                AppManager.getInstance().setContext(TinkerApplication.getInstance());
                                AppManager.getInstance().downloadUpdate(entity, entity.apkUrl);
                            } else {
                                showUpgradeDialog(activity, versionName, title, localVersion, entity);
                            }
                        } else if (interactive) {
                            ToastUtil.getInstance().showToast(activity, activity.getString(com.priratix.pos.R.string.latest_version));
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        if (interactive) {
                            LoadingDialog.dismissInstance();
                        }
                    }
                }));
    }

    //上传崩溃日志
    private void uploadCrashLogs(final Activity activity, String[] dates) {
        // Uploads the crash log of each entry in the log-root folder for every given date. Missing
        // date folders are created, and entries whose log text is empty are skipped. Each entry is
        // deleted only after its upload succeeds, while a failure is stored in errData.
        int id = PosSettings.getInstance().getPosId();
        AppApi service = new AppApi(PosSettings.getInstance().getErpSsoHost());
        service.setAuthToken(PosSettings.getInstance().getAccessToken());
        CrashFile helper = new CrashFile();
        Observable<ResData<LogData>> observable;
        for (String date : dates) {
            File dateDir = new File(Logger.getLogRoot(), date);
            if (!dateDir.exists()) {
                dateDir.mkdirs();
            }
            File[] subDirs = null;
            if (dateDir.isDirectory()) {
                subDirs = dateDir.listFiles();
            }
            if (subDirs != null) {
                for (int i = 0; i < subDirs.length; i++) {
                    final File subDir = subDirs[i];
                    if (subDir == null || !subDir.exists()) {
                        continue;
                    }
                    String content = helper.getCrashLog(subDir);
                    if (!StringUtils.isEmpty(content)) {
                        observable = service.log(id, content);
                        observable.subscribe(new RxSubscriber<ResData<LogData>>(activity) {
                            @Override
                            public void _onNext(ResData<LogData> resData, int position) {
                                //上传成功，删除缓存
                                subDir.delete();
                            }

                            @Override
                            public void _onError(ErrData errData) {
                                PosPresenter.this.errData = errData;
                            }
                        });
                    }
                }
            }
        }
    }

    private void showUpgradeDialog(final Activity activity, String versionName, String title, int localVersion, final UpdateEntity entity) {
        // An install below minVersionCode forces the upgrade. For example, version 40 with minimum
        // 42 gets the confirm dialog, while 42 or higher gets the info dialog; both open apkUrl.
        boolean forceUpgrade = localVersion < entity.minVersionCode;
        if (forceUpgrade) {
            DialogHelper.showConfirmDialog(activity, versionName, title, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    WebTools.openUrl(activity, entity.apkUrl);
                }
            }, false);
        } else {
            DialogHelper.showInfoDialog(activity, versionName, title, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    WebTools.openUrl(activity, entity.apkUrl);
                }
            });
        }
    }

    /**
     * Deletes the LitePal database file and drops all greenDAO tables, ignoring failures in either
     * step. It then clears the app, sale and device preferences and the cache.
     */
    public void clearLocalData(Activity activity) {
        try {
            String file = Connector.getDatabase().getPath();
            File dataFile = new File(file);
            if (dataFile.exists()) {
                dataFile.delete();
            }
        } catch (Exception ex) {
        }
        try {
            DaoMaster.dropAllTables(GreenDaoManager.getInstance().getSession().getDatabase(), true);
        } catch (Exception ex) {
        }
        //清理所有设置数据
        PreferenceManager.getInstance().getAppPrefs().clear().commit();
        PreferenceManager.getInstance().getSalePrefs().clear().commit();
        PreferenceManager.getInstance().getDevicePrefs().clear().commit();
        PreferenceManager.getInstance().clearCache();
        // WASTE_EQUIPMENT is written after the device preferences are cleared; written earlier,
        // the clear would erase it.
        PreferenceManager.getInstance().getDevicePrefs().put("WASTE_EQUIPMENT", 1).commit();
        // The app exits only when the alert is confirmed.
        DialogHelper.showAlertDialog(activity, activity.getString(com.priratix.pos.R.string.tips), activity.getString(com.priratix.pos.R.string.device_disabled), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppExitManager.getInstance().exit();
            }
        });
    }

    /**
     * Runs the crash log upload inside an Observable map, so the file work runs under
     * normalSchedulers instead of directly in the caller. The outcome is ignored.
     */
    public void uploadLogs(final Activity activity, final String[] dates) {
        getRxManager().add(Observable.just("0")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        //发送崩溃日志
                        uploadCrashLogs(activity, dates);
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onNext(Object o, int position) {

                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

    /**
     * Screen callbacks used by registerPos. showForceUpdateDialog receives the version parsed from
     * memo1 as targetVersion, with enforced and alarm both true.
     */
    public interface PosView extends BaseView {
        void onPosRegistered();

        void showForceUpdateDialog(Activity activity, boolean enforced, int targetVersion, String tips, boolean alarm);

        void showUnauthorizedPage();
    }
}
