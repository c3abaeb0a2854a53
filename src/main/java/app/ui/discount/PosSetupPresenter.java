/*
 * Handles the setup and upkeep of a POS device on behalf of a PosSetupView. It binds the device to
 * the back end and acts on commands carried in the bind response, checks for app and patch
 * upgrades, uploads log files, reprices stored sale items, caches customer-display banners and
 * performs auto-login. Every asynchronous job is added to the RxManager from BasePresenter and
 * reports back through RxSubscriber callbacks that call into the view or show a toast. Settings
 * come from PosSettings and are persisted through the PreferenceManager preference groups and
 * SPUtils. The errData field is shared between the login path and the crash-upload path.
 */
package app.ui.discount;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.LogUtils;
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
import com.priratix.api.mall.store.bean.AdsenseData;
import com.priratix.api.mall.store.bean.AdsenseResourceBean;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.meal.activity.HomeActivity;
import com.priratix.pos.R;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.activity.sale.RetailActivity;
import com.priratix.pos.bean.BannerItem;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.LoginParam;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.kit.base.manager.AppExitManager;
import app.core.ui.widget.dialog.DialogHelper;
import app.enums.ErrorCode;
import app.enums.OrderType;
import app.config.PreferenceManager;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.pos.login.LoginService;
import app.pos.login.SalePricing;
import app.pos.login.TimeZoneChecker;
import app.pos.login.WorkTimeChecker;
import app.callback2.SimpleCallback;
import app.store.tax.api.VoucherApi;
import app.pos.types.LoginType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.tablemanager.Connector;

import rx.Observable;
import rx.functions.Func1;

public class PosSetupPresenter extends BasePresenter<PosSetupPresenter.PosSetupView> {
    /**
     * Shared mutable result. autoLogin stores its login result here, syncPosConfig replaces it
     * with a fresh instance, and each failed log upload in uploadCrashFiles overwrites it with
     * that request's error.
     */
    public ErrData errData;

    /**
     * Wipes local state when the back end reports the device status as "Applying". It deletes the
     * database file, drops all GreenDao tables and clears the app, sale and device preferences
     * along with the cache. It then leaves one marker behind and exits the app once the user
     * confirms.
     */
    private void resetDevice(final Activity activity) {
        try {
            // 删除数据库文件
            String dbPath = Connector.getDatabase().getPath();
            File file = new File(dbPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
        }

        try {
            GreenDaoManager manager = GreenDaoManager.getInstance();
            // The true argument makes the drop tolerate tables that do not exist.
            DaoMaster.dropAllTables(manager.getSession().getDatabase(), true);
        } catch (Exception e) {
        }

        // 清楚所有配置项
        PreferenceManager.getInstance().getAppPrefs().clear().commit();
        PreferenceManager.getInstance().getSalePrefs().clear().commit();
        PreferenceManager.getInstance().getDevicePrefs().clear().commit();
        PreferenceManager.getInstance().clearCache();

        // This is written after the device preferences are cleared; if the order were reversed,
        // the clear would erase the marker.
        PreferenceManager.getInstance().getDevicePrefs().put("WASTE_EQUIPMENT", 1).commit();
        //这里等待用户确认退出
        DialogHelper.showAlert(activity, activity.getString(R.string.tips), activity.getString(R.string.device_disabled), new DialogHelper.ConfirmListener() {

            @Override
            public void onConfirm() {
                // 退出应用程序
                AppExitManager.getInstance().exitApp();
            }
        });
    }

    /**
     * Reprices every stored sale item for the current price group and writes all of them back in
     * one transaction. It then tells the view through onPriceGroupSwitched. The map returns null,
     * and that null is still delivered to _onNext, so the view is notified even when the list is
     * empty and nothing is updated. The priceGroup argument is not read here.
     */
    public void switchPriceGroup(final Activity activity, String priceGroup) {
        LogUtils.d("switchPriceGroup~~");
        getRxManager().add(
                Observable.just("priceGroup").map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        List<SaleItem> saleItems = GreenManager.getSaleItems();
                        // With no stored sale items, pricing and the database write are skipped
                        // entirely.
                        if (saleItems.size() > 0) {
                            SalePricing salePricing = new SalePricing();
                            salePricing.refreshSaleItems(saleItems);
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(saleItems);
                        }
                        return null;
                    }
                }).compose(RxSchedulers.<Object>normalSchedulers())
                        .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {

                                       @Override
                                       public void _onError(ErrData error) {
                                           ToastUtil.getInstance().showToast(activity, error);
                                       }

                                       @Override
                                       public void _onNext(Object o, int code) {
                                           getView().onPriceGroupSwitched();
                                       }
                                   }
                        )
        );
    }

    /**
     * Registers this device with the back end and acts on the returned PosBean. Without a network
     * connection it only shows a toast and returns. setMenu controls whether an unauthorized
     * result is reported to the view. ignoreScanLogin is passed through to the posId request.
     */
    public void checkAuthorization(final Activity activity, final boolean setMenu, boolean ignoreScanLogin) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
            return;
        }

        // 后台绑定POS
        final SharePreferenceUtils devicePrefs = PreferenceManager.getInstance().getDevicePrefs();
        String macAddress = PosSettings.getInstance().getMacAddress();
        // Falls back to reading the MAC address from the device when none is configured, and
        // persists it in the device preferences so later calls reuse it.
        if (StringUtils.isEmpty(macAddress)) {
            macAddress = new MacAddress().getMACAddress(activity);
            devicePrefs.put("MacAddress", macAddress).commit();
        }
        // If the chip platform cannot be read, the platform stays empty and the login number ends
        // with an underscore.
        String platform = "";
        try {
            platform = PosSettings.getInstance().getChipPlatform();
        } catch (Exception e) {
        }

        // For example, site type "eu", store 12, POS 3 and an empty platform give "POS_EU12_3_".
        String loginNo = "POS_" + PosSettings.getInstance().getSiteType().toUpperCase() + PosSettings.getInstance().getMyStore().storeId + "_" + PosSettings.getInstance().getPosId() + "_" + platform;
        String versionName = AppUtils.getVersionName(activity);
        // This value comes from the app preferences with "EU" as the default. It is a separate
        // source from PosSettings.getSiteType used in loginNo above.
        String siteType = PreferenceManager.getInstance().getAppPrefs().getString("SiteType", "EU");
        long storeId = PosSettings.getInstance().getMyStore().storeId;
        AppApi appApi = new AppApi(PosSettings.getInstance().getErpSsoHost(), PosSettings.getInstance().getAccessToken());
        getRxManager().add(
                appApi.posId(siteType, storeId, ignoreScanLogin, macAddress, loginNo, versionName)
                        .compose(RxSchedulers.<ResData<PosBean>>normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<PosBean>>(activity) {

                                       @Override
                                       public void _onError(ErrData error) {
                                           ToastUtil.getInstance().showToast(activity, error);
                                       }

                                       @Override
                                       public void _onNext(ResData<PosBean> res, int code) {
                                           // A response counts as success only with error code 0
                                           // and non-null data. Anything else is passed to
                                           // _onError at the end of this method.
                                           if (res.error.code == 0 && res.data != null) {
                                               // A status of "Applying" resets the device and stops
                                               // here, so nothing below, including saving the POS
                                               // id, runs.
                                               if (!StringUtils.isEmpty(res.data.status) && res.data.status.equalsIgnoreCase("Applying")) {
                                                   resetDevice((Activity) activity);
                                                   return;
                                               }
                                               // Authorization sets ScanAuth and drops UnAuthTimes.
                                               // Both are then committed together with PosId
                                               // further down, and UnAuthTimes is rewritten there
                                               // from loginTimesExtend.
                                               if (res.data.authorized) {
                                                   devicePrefs.put("ScanAuth", true).remove("UnAuthTimes");
                                               } else {
                                                   devicePrefs.remove("ScanAuth");
                                               }
                                               //保存当前POS ID
                                               SPUtils.put(activity, "PosId", res.data.id);
                                               SPUtils.put(activity, "Host", PosSettings.getInstance().getHost());
                                               SPUtils.put(activity, "AccessToken", PosSettings.getInstance().getAccessToken());
                                               devicePrefs.put("PosId", res.data.id).put("UnAuthTimes", res.data.loginTimesExtend).commit();
                                               // 可以拿到POS ID
                                               getView().onPosBound();
                                               // onPosBound is always called before this check, so
                                               // the view sees the binding even when it then hears
                                               // about the unauthorized state.
                                               if (setMenu && !res.data.authorized) {
                                                   // 未授权
                                                   getView().onUnauthorized();
                                               }
                                               // forceUpdate, uploadLog and a bare memo1 are
                                               // handled as mutually exclusive branches, with
                                               // forceUpdate taking priority. memo1 therefore means
                                               // something different in each branch.
                                               if (res.data.forceUpdate) {
                                                   //升级并体验App
                                                   if (StringUtils.isEmpty(res.data.memo1)) {
                                                       getView().showExperienceDialog(activity, true, 0, activity.getString(R.string.invite_you_experience), true);
                                                   } else {
                                                       try {
                                                           // memo1 holds either a plain number or an
                                                           // underscored value whose second part is the number.
                                                           // For example, "x_30" gives 30 and "15" gives 15. If
                                                           // parsing fails, no dialog is shown at all.
                                                           int days = res.data.memo1.contains("_") ? Integer.parseInt(res.data.memo1.split("_")[1]) : Integer.parseInt(res.data.memo1);
                                                           getView().showExperienceDialog(activity, true, days, activity.getString(R.string.invite_you_experience), true);
                                                       } catch (Exception e) {
                                                       }
                                                   }
                                               } else if (res.data.uploadLog) {
                                                   // memo1 here is a semicolon-separated list of
                                                   // yyyyMMdd directory names to upload. When it is
                                                   // empty, today's date is used.
                                                   String memo1 = res.data.memo1;
                                                   if (StringUtils.isEmpty(memo1)) {
                                                       memo1 = DateUtil.getCurDateStr("yyyyMMdd");
                                                   }
                                                   try {
                                                       String[] dates = memo1.split(";");
                                                       if (dates.length > 0) {
                                                           //上传指定日期崩溃日志
                                                           uploadLogs(activity, dates);
                                                       }
                                                       // Clears both flags on the fetched bean and sends it
                                                       // back through updatePos. The outcome of that
                                                       // request is ignored in both callbacks.
                                                       res.data.uploadLog = false;
                                                       res.data.memo1 = "";
                                                       //错误日志恢复
                                                       new AppApi(PosSettings.getInstance().getErpSsoHost(), PosSettings.getInstance().getAccessToken()).updatePos(res.data).compose(RxSchedulers.<ResData<Object>>normalSchedulers())
                                                               .subscribe(new RxSubscriber<ResData<Object>>(activity) {

                                                                   @Override
                                                                   public void _onError(ErrData error) {
                                                                   }

                                                                   @Override
                                                                   public void _onNext(ResData<Object> res, int code) {

                                                                   }
                                                               });
                                                   } catch (Exception e) {
                                                   }
                                               } else if (!StringUtils.isEmpty(res.data.memo1)) {
                                                   String memo1 = res.data.memo1;
                                                   // The stored ResetOrderNo is removed whenever memo1
                                                   // is non-empty in this branch, so an old value is
                                                   // cleared before it is possibly set again below.
                                                   PreferenceManager.getInstance().getAppPrefs().remove("ResetOrderNo").commit();
                                                   if (memo1.contains("DailyLog")) {
                                                       try {
                                                           // A "DailyLog" command uploads only the previous
                                                           // day's log directory, with "DailyLog" added in
                                                           // front of each log's text.
                                                           String day = DateUtil.getCurDateStr("yyyyMMdd");
                                                           String day1 = DateUtil.getSpecifiedDayBefore(day, 1, "yyyyMMdd");
                                                           String[] dates = new String[]{day1};
                                                           uploadLogsWithPrefix(activity, dates, "DailyLog");
                                                       } catch (Exception e) {
                                                       }
                                                   } else if (memo1.startsWith("ResetOrderNo_")) {
                                                       // Keeps only the second underscore-separated part.
                                                       // For example, "ResetOrderNo_1001" stores "1001",
                                                       // and "ResetOrderNo_10_2" stores "10".
                                                       String orderNo = memo1.split("_")[1];
                                                       PreferenceManager.getInstance().getAppPrefs().put("ResetOrderNo", orderNo).commit();
                                                   }
                                               }
                                           } else {
                                               _onError(res.error);
                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Acts only when the CRASH flag stored through SPUtils equals 1. It uploads today's log
     * directory with no prefix, then removes the flag in _onNext so a later call does not upload
     * again.
     */
    public void syncPosConfig(final Activity activity) {
        int crash = (Integer) SPUtils.get(activity, "CRASH", 0);
        if (crash == 1) {
            getRxManager().add(Observable.just("crash").map(new Func1<String, ErrData>() {
                @Override
                public ErrData call(String s) {
                    // errData is replaced with a fresh instance before the upload, and upload
                    // errors then overwrite it. The map itself returns null rather than errData,
                    // so _onNext always receives null.
                    errData = new ErrData();
                    String curTimeStr = DateUtil.getCurDateStr("yyyyMMdd");
                    String[] dates = new String[]{curTimeStr};
                    uploadCrashFiles(activity, dates, "");
                    return null;
                }
            }).compose(RxSchedulers.<ErrData>normalSchedulers())
                    .subscribe(new RxSubscriber<ErrData>(activity) {
                                   @Override
                                   public void _onError(ErrData error) {
                                       showErrorToast(activity, error);
                                   }

                                   @Override
                                   public void _onNext(ErrData errData, int code) {
                                       SPUtils.remove(activity, "CRASH");
                                   }
                               }
                    )
            );
        }
    }

    /**
     * For each date, reads every file in the matching directory under the log root and sends its
     * crash text, with the prefix in front, as a log entry for the current POS id. A file is
     * deleted only when its upload reaches _onNext. Failed uploads keep the file and leave their
     * error in errData.
     */
    private void uploadCrashFiles(Activity activity, String[] dates, String prefix) {
        int posId = PosSettings.getInstance().getPosId();
        AppApi api = new AppApi(PosSettings.getInstance().getErpSsoHost());
        api.setAuthToken(PosSettings.getInstance().getAccessToken());
        final CrashFile crashFile = new CrashFile();
        for (String day : dates) {
            final File dir = new File(Logger.getLogRoot(), day);
            // A missing date directory is created, so a date with no logs yields an empty
            // directory.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = null;
            if (dir.isDirectory()) {
                files = dir.listFiles();
            }
            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                if (file != null && file.exists()) {
                    String text = crashFile.getCrashLog(file);
                    // Files whose crash text is empty are neither uploaded nor deleted.
                    if (!StringUtils.isEmpty(text)) {
                        api.log(posId, prefix + text)
                                .subscribe(new RxSubscriber<ResData<LogData>>(activity) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        errData = error;
                                    }

                                    @Override
                                    public void _onNext(ResData<LogData> res, int code) {
                                        file.delete();
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Applies the stored CurrencyInfo to every stored sale item and saves them in one transaction.
     * It reports completion through the same onPriceGroupSwitched callback that switchPriceGroup
     * uses. The rate argument is not read; the currency always comes from PosSettings.
     */
    public void switchCurrency(final Activity activity, final String rate) {
        getRxManager().add(
                Observable.just("discount").map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        CurrencyInfo currencyInfo = PosSettings.getInstance().readCurrencyInfo();
                        List<SaleItem> saleItems = GreenManager.getSaleItems();
                        if (saleItems.size() > 0) {
                            SalePricing salePricing = new SalePricing();
                            salePricing.applyCurrencyToItems(currencyInfo, saleItems);
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(saleItems);
                        }
                        return null;
                    }
                }).compose(RxSchedulers.<Object>normalSchedulers())
                        .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {

                                       @Override
                                       public void _onError(ErrData error) {
                                           ToastUtil.getInstance().showToast(activity, error);
                                       }

                                       @Override
                                       public void _onNext(Object o, int code) {
                                           getView().onPriceGroupSwitched();
                                       }
                                   }
                        )
        );
    }

    /**
     * checkBinding runs only from inside the time zone checker's callback, so the binding check
     * always comes after the time zone check.
     */
    public void refreshData(final AppCompatActivity activity) {
        TimeZoneChecker timeZoneChecker = new TimeZoneChecker();
        timeZoneChecker.checkTimeZone(activity, new SimpleCallback() {
            @Override
            public void callback() {
                checkBinding(activity);
            }
        });
    }

    /**
     * Shows the binding dialog, with canCancel set to false, only when WorkTimeChecker reports
     * that the device is not in working time.
     */
    public void checkBinding(Activity activity) {
        WorkTimeChecker workTimeChecker = new WorkTimeChecker();
        workTimeChecker.checkWorkTime(activity, true, isWorking -> {
            if (!isWorking) {
                getView().showBindingDialog(activity, false);
            }
        });
    }

    /**
     * Fetches version information from the admin host and stores upgrade settings. It downloads a
     * patch when a newer one exists and offers or installs a newer app. The loading flag controls
     * both the shared loading dialog and the "latest version" toast.
     */
    public void checkUpgrade(final Activity activity, final boolean loading) {
        if (loading) {
            LoadingDialog.showShared(activity, activity.getString(R.string.version_checking), true);
        }
        final int versionCode = AppUtils.getVersionCode(activity);
        String host = PosSettings.getInstance().getAdminHost();
        final AppApi appApi = new AppApi(host);
        getRxManager().add(
                appApi.getPosVersion()
                        .compose(RxSchedulers.<ResData<UpdateEntity>>normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<UpdateEntity>>(activity) {

                                       @Override
                                       public void _onError(ErrData error) {
                                           if (loading) {
                                               LoadingDialog.dismissInstance();
                                           }

                                       }

                                       @Override
                                       public void _onNext(ResData<UpdateEntity> res, int code) {
                                           if (loading) {
                                               LoadingDialog.dismissInstance();
                                           }
                                           UpdateEntity updateEntity = res.data;
                                           // A response without data ends the check silently, with
                                           // the loading dialog already dismissed.
                                           if (updateEntity == null) {
                                               return;
                                           }
                                           // 保存是否开启奔溃日志上传
                                           SPUtils.put(activity, "EnableCrash", updateEntity.enableCrash);
                                           // updateEntity 不会为空
                                           String log = updateEntity.log;
                                           // An empty log falls back to the app name, so log is
                                           // never empty after this point. Literal backslash-n
                                           // sequences from the server become real line breaks.
                                           if (StringUtils.isEmpty(log)) {
                                               log = activity.getString(R.string.app_name);
                                           } else {
                                               log = log.replace("\\n", "\n");
                                           }
                                           // The ignore list is semicolon-terminated. For example,
                                           // "55;57;" with version code 57 returns here, before
                                           // any upgrade settings, patch or dialog are handled.
                                           if (!StringUtils.isEmpty(updateEntity.ignoreVersionCodes) && updateEntity.ignoreVersionCodes.contains(versionCode + ";")) {
                                               return;
                                           }
                                           PreferenceManager.getInstance().getAppPrefs()
                                                   .put("ShowUpgradeDialog", updateEntity.showUpgradeDialog)
                                                   .put("LatestVersion", updateEntity.versionCode)
                                                   .put("ApkUrl", StringUtils.isEmpty(updateEntity.apkUrl) ? "" : updateEntity.apkUrl)
                                                   .put("MinApkCode", updateEntity.minVersionCode)
                                                   .commit();
                                           //修复包更新
                                           try {
                                               // Patches are considered only when tinkerId is above
                                               // 20. A patch is downloaded only when the stored
                                               // TinkerId is lower; for example, stored 25 and
                                               // server 27 downloads, while stored 27 and server 27
                                               // only logs.
                                               int tinkerIdStart = Integer.parseInt("20");
                                               if (updateEntity.tinkerId > tinkerIdStart) {
                                                   int downloadTinker = PreferenceManager.getInstance().getAppPrefs().getInt("TinkerId", 0);
                                                   if (downloadTinker >= updateEntity.tinkerId) {
                                                       String tinkerMsg = "tinkerId=" + updateEntity.tinkerId + "已下载";
                                                       LogUtils.d(tinkerMsg);
                                                   } else {
                                                       // 下载补丁
                                                       AppManager.getInstance().downloadPatch(updateEntity);
                                                   }
                                               }
                                           } catch (Exception ex) {
                                           }

                                           // A silent update downloads the APK through AppManager,
                                           // with its context set to the Tinker application.
                                           // Otherwise the user gets the upgrade dialog, with the
                                           // version name shown as " v" plus versionName when one
                                           // is given.
                                           if (versionCode < updateEntity.versionCode) {
                                               if (StringUtils.isEmpty(log)) {
                                                   log = activity.getString(R.string.new_version_found);
                                               }
                                               String version = StringUtils.isEmpty(updateEntity.versionName) ? "" : " v" + updateEntity.versionName;
                                               if (updateEntity.silent) {
                                                   // 授权静默安装
                                                   AppManager.getInstance().setContext( TinkerApplication.getInstance());
                                                   AppManager.getInstance().downloadUpdate(updateEntity, updateEntity.apkUrl);
                                               } else {
                                                   showUpgradeDialog(activity, version, log, versionCode, updateEntity);
                                               }
                                           } else {
                                               if (loading) {
                                                   ToastUtil.getInstance().showToast(activity, activity.getString(R.string.latest_version));
                                               }
                                           }

                                           // The bug list has a semicolon on both sides of each
                                           // code. For example, ";56;57;" matches 57. This dialog
                                           // is shown even when the app is already up to date, and
                                           // it can follow the dialog above when both conditions
                                           // hold.
                                           if (!StringUtils.isEmpty(updateEntity.bugVersion) && updateEntity.bugVersion.contains(";" + versionCode + ";")) {
                                               showUpgradeDialog(activity, activity.getString(R.string.new_version_found), log, versionCode, updateEntity);
                                           }
                                       }
                                   }

                        )
        );
    }

    /**
     * The update is forced when the current code is below minVersionCode. For example, code 40
     * with minimum 45 uses showAlertDialog with false as the last argument; otherwise a plain
     * confirm is shown. Both open apkUrl on confirmation.
     */
    private void showUpgradeDialog(final Activity activity, String version, String log, int versionCode, final UpdateEntity updateEntity) {
        boolean force = versionCode < updateEntity.minVersionCode;
        if (force) {
            // 强制更新
            DialogHelper.showAlertDialog(activity, version, log, new DialogHelper.ConfirmListener() {

                @Override
                public void onConfirm() {
                    WebTools.openUrl(activity, updateEntity.apkUrl);
                }
            }, false);
        } else {
            DialogHelper.showConfirm(activity, version, log, new DialogHelper.ConfirmListener() {

                @Override
                public void onConfirm() {
                    WebTools.openUrl(activity, updateEntity.apkUrl);
                }
            });
        }

    }

    // 上传日志
    public void uploadLogs(final Activity activity, final String[] dates) {
        // Same as uploadLogsWithPrefix with no prefix added to each log text.
        uploadLogsWithPrefix(activity, dates, "");
    }

    // 上传日志
    public void uploadLogsWithPrefix(final Activity activity, final String[] dates, final String prefix) {
        getRxManager().add(
                Observable.just("0").map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        uploadCrashFiles(activity, dates, prefix);
                        return null;
                    }
                }).compose(RxSchedulers.<Object>normalSchedulers())
                        .subscribe(new RxSubscriber<Object>(activity) {

                                       @Override
                                       public void _onError(ErrData error) {
                                       }

                                       @Override
                                       public void _onNext(Object o, int code) {

                                       }
                                   }
                        )
        );
    }

    /**
     * Queries the "pos_customer_display_banner" adsense for the current store and stores the
     * banners as JSON under FrontBanners in the sale preferences. Without a network connection the
     * stored banners are left untouched. onBannersLoaded is still called once the map returns.
     */
    public void loadBanners(final AppCompatActivity activity) {
        getRxManager().add(
                Observable.just("banner").map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        if (NetUtil.isNetworkAvailable(activity)) {
                            VoucherApi voucherApi = new VoucherApi();
                            voucherApi.queryAdsense("pos_customer_display_banner", PosSettings.getInstance().getMyStore().storeId).subscribe(new RxSubscriber<ResData<AdsenseData>>(activity) {
                                @Override
                                public void _onNext(ResData<AdsenseData> res, int code) {
                                    List<BannerItem> items = new ArrayList<BannerItem>();
                                    // A resource without an image is skipped. If every resource
                                    // lacks one, an empty JSON list is stored rather than the key
                                    // being removed.
                                    if (res.error.code == 0 && res.data != null && !ListUtils.isEmpty(res.data.resource)) {
                                        for (AdsenseResourceBean banner : res.data.resource) {
                                            ImageInfo image = banner.resource;
                                            if (image != null) {
                                                BannerItem dataItem = new BannerItem(image.url).setTitle(banner.name)
                                                        .setLink(banner.link);
                                                items.add(dataItem);
                                            }
                                        }
                                        PreferenceManager.getInstance().getSalePrefs().put("FrontBanners", Json2Bean.toJsonFromBean(items)).commit();
                                    } else {
                                        // An error code, null data or an empty resource list
                                        // removes any previously cached banners.
                                        PreferenceManager.getInstance().getSalePrefs().remove("FrontBanners").commit();
                                    }
                                }

                                @Override
                                public void _onError(ErrData error) {

                                }
                            });
                        }
                        return null;
                    }
                }).compose(RxSchedulers.<Object>normalSchedulers()).subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onNext(Object o, int code) {
                        getView().onBannersLoaded();
                    }

                    @Override
                    public void _onError(ErrData error) {
                    }
                })
        );
    }

    /**
     * 重置当前POS的强制更新与日志上传标记
     */
    public void resetPosUpdateFlags(final Context context) {
        PosBean updateBean = new PosBean();
        updateBean.id = PosSettings.getInstance().getPosId();
        updateBean.forceUpdate = false;
        updateBean.uploadLog = false;
        getRxManager().add(
                new AppApi(PosSettings.getInstance().getErpSsoHost(), PosSettings.getInstance().getAccessToken()).updatePos(updateBean)
                        .compose(RxSchedulers.<ResData<Object>>normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<Object>>(context) {
                            @Override
                            public void _onError(ErrData error) {
                                ToastUtil.getInstance().showToast(context, error);
                            }

                            @Override
                            public void _onNext(ResData<Object> data, int code) {

                            }
                        })
        );
    }

    private void showErrorToast(Activity activity, ErrData error) {
        ToastUtil.getInstance().showToast(activity, error);
    }

    /**
     * Callbacks through which the presenter drives the screen: dialogs for binding and experience,
     * busy state, and notifications after binding, authorization checks, repricing and banner
     * loading.
     */
    public interface PosSetupView extends BaseView {

        void showBindingDialog(final Activity activity, boolean canCancel);

        void showExperienceDialog(final Activity mContext, boolean cancelable, int minutes, String tips, final boolean doubleCheck);

        void setBusy(boolean busy);

        void onPosBound();

        void onUnauthorized();

        void onPriceGroupSwitched();

        void onBannersLoaded();
    }

    /**
     * Logs in again with the stored login type, area (default "86"), username and password, with
     * database initialization turned off. The result is also kept in errData.
     */
    public void autoLogin(final AppCompatActivity activity, final boolean isAuto, final boolean hasRemember) {
        final SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        Observable<ErrData> observable = Observable.just("login").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String o) {
                String loginType = appPrefs.getString("LoginType", LoginType.CellPhone.getName());
                String area = appPrefs.getString("Area", "86");
                String username = appPrefs.getString("Username", "");
                String password = appPrefs.getString("Password", "");
                LoginParam param = new LoginParam();
                param.isInitDB = false;
                errData = new LoginService().login(
                        activity, loginType, area, username,
                        password, hasRemember, isAuto, true, null, param);
                return errData;
            }
        });
        getRxManager().add(
                observable
                        .compose(RxSchedulers.<ErrData>normalSchedulers())
                        .subscribe(
                                new RxSubscriber<ErrData>(activity) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        ToastUtil.getInstance().showToast(activity, error);
                                    }

                                    @Override
                                    public void _onNext(ErrData data, int code) {
                                        // Runs before the result code is checked, so without
                                        // "remember" the password is cleared even when login
                                        // fails.
                                        if (!hasRemember) {
                                            appPrefs.remove("Remember").remove("Password").commit();
                                        }
                                        if (data.code == 0) {
                                            // The restaurant order type switches to HomeActivity
                                            // and terminates the current screen. The cast requires
                                            // the activity to be a RetailActivity. refreshData
                                            // still runs afterwards.
                                            if (PosSettings.getInstance().getOrderType() == OrderType.Restaurant.getValue()) {
                                                // 餐厅模式，则切换至餐厅界面
                                                UIHelper.jumpActivity(
                                                        activity,
                                                        HomeActivity.class);
                                                ((RetailActivity) activity).terminate(null);
                                            }
                                            refreshData(activity);
                                        } else if (data.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()
                                                || data.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue()
                                                || data.code == ErrorCode.ERR_STORE_EXPIRED.getValue()
                                                || data.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                                            // These four store or offline errors clear the
                                            // remembered login, login state, phone, email and
                                            // password, then send the user to LoginActivity.
                                            appPrefs.remove("Remember").remove("IsLogin")
                                                    .remove("Phone").remove("Email").remove("Password")
                                                    .commit();
                                            UIHelper.jumpActivity(activity,
                                                    LoginActivity.class);
                                            ((RetailActivity) activity).terminate(null);
                                        } else {
                                            // Any other non-zero code is shown as a toast through
                                            // _onError.
                                            _onError(data);
                                        }
                                    }
                                }
                        )
        );
    }
}
