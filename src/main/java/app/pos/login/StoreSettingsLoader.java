/*
 * Loads a store's settings into shared preferences and a LitePal cache before the POS starts
 * selling. applyStore writes the store's own fields to the app and sale prefs, sets a renewal
 * reminder, initialises the database and then calls syncStore. syncStore, when online, subscribes
 * to the privilege and common-settings requests and caches the ticket logo. It then saves any
 * value it has to the cache or reads the cached row in its place, and flattens the results into
 * sale prefs. The fields settingsCommon, privilege, pagePrivilege and error carry state between
 * these steps.
 */
package app.pos.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.PagePrivilege;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.mall.pos.bean.SettingsCommon;
import com.priratix.api.mall.pos.data.SettingsCommonData;
import com.priratix.db.DBInitHelper;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;

import app.currency.ImageLink;
import pos.api.PosApi;
import app.profile.ProfileApi;
import app.config.PreferenceManager;
import app.enums.ErrorCode;
import app.feedback.ErrorDataProvider;
import app.format.SoIdValidator;
import app.pos.config.PosSettings;
import app.ui.image.ImageDownloader;
import app.util.TimeUtils;

import java.io.File;
import java.lang.reflect.Field;

public class StoreSettingsLoader {

    public SettingsCommon settingsCommon;
    public Privilege privilege;
    public PagePrivilege pagePrivilege;
    public ErrData error;

    public StoreSettingsLoader() {
    }

    // Stores every declared field of obj under its field name; empty strings and nulls are removed.
    public void saveFieldsToPrefs(SharePreferenceUtils prefs, Object obj) throws IllegalAccessException {
        // getDeclaredFields covers only the object's own class, not inherited fields, so
        // superclass values are never written.
        for (Field f : obj.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            String fName = f.getName();
            Object fObj = f.get(obj);

            if (fObj instanceof String && fObj.toString().equalsIgnoreCase("")) {
                prefs.remove(fName);
            } else if (fObj instanceof CurrencyInfo) {
                if (fObj != null) {
                    prefs.put(fName, Json2Bean.toJsonFromBean(fObj));
                } else {
                    prefs.remove(fName);
                }
            } else if (fObj instanceof ImageLink) {
                if (fObj != null) {
                    prefs.put(fName, Json2Bean.toJsonFromBean(fObj));
                } else {
                    prefs.remove(fName);
                }
            } else if (fObj != null) {
                prefs.put(fName, fObj);
            } else {
                prefs.remove(fName);
            }
        }
        // A single commit after the loop persists all puts and removals together.
        prefs.commit();
    }

    private void clearPosSaleType() {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        prefs.remove("PosSaleType").commit();
    }

    public void refreshSaleOptions(Context context) {
        PosSettings.getInstance().savePriceGroup();
        PosSettings.getInstance().applySpecType();
        PosSettings.getInstance().ensureCurrency();
        // The order type is set from the stored POS store type.
        PosSettings.getInstance().setOrderType(PosSettings.getInstance().getPosStoreType());

        new SettingsHelper().init();

        // Listeners registered for this action can reload sale options; syncStore calls this
        // method only after writing privilege and common settings to sale prefs.
        context.sendBroadcast(new Intent("act.refresh.sale.option"));
    }

    private ErrData syncStore(final Activity activity, MyStore myStore, boolean isOnline) {
        // Starts from a fresh ErrData. The privileges subscriber replaces it on failure, and the
        // checks below may overwrite it again.
        error = new ErrData();

        SharePreferenceUtils prefsSale = PreferenceManager.getInstance().getSalePrefs();

        try {
            // The access token is set on PosApi before the common-settings request below is
            // issued.
            PosApi.getInstance().setAuthToken(PosSettings.getInstance().getAccessToken());

            //update pos common settings
            if (isOnline && NetUtil.isNetworkAvailable(activity)) {
                ProfileApi.getInstance().getPrivileges().subscribe(new RxSubscriber<ResData<Privilege>>(activity) {
                    @Override
                    public void _onNext(ResData<Privilege> resData, int i) {
                        // This local error shadows the field. A nonzero code is routed through
                        // _onError, which stores it in the field.
                        ErrData error = resData.error;
                        if (error.code == 0) {
                            privilege = resData.data;

                        } else {
                            _onError(error);
                        }
                    }

                    @Override
                    public void _onError(ErrData data) {
                        StoreSettingsLoader.this.error = data;
                    }
                });

                ReqCommon req = new ReqCommon();
                PosApi.getInstance().fetchCommonSettings(req).subscribe(new RxSubscriber<ResData<SettingsCommonData>>(activity) {
                    @Override
                    public void _onNext(ResData<SettingsCommonData> resData, int i) {
                        // A failed or erroring common-settings response changes nothing, so
                        // settingsCommon keeps whatever value this instance already had.
                        if (resData.error.code == 0) {
                            settingsCommon = resData.data.list;
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                    }
                });

                cacheTicketLogo();
            }

            // With no stored UserId the key is 0, and privilege rows are read and written for that
            // id.
            long userId = PreferenceManager.getInstance().getAppPrefs().getLong("UserId", 0L);
            // The common-settings row is looked up by code alone, while the two privilege rows
            // below are also keyed by userId.
            Common commonDAO = LitePalManager.getInstance().getCommon("settings_common");
            // A value fetched or already held is saved by updating the cached row or creating one.
            // Otherwise the cached JSON is parsed back into the field, so offline runs reuse the
            // last saved settings.
            if (settingsCommon != null) {
                commonDAO = commonDAO == null ? new Common() : commonDAO;
                commonDAO.code = "settings_common";
                commonDAO.value = Json2Bean.toJsonFromBean(settingsCommon);
                // The store JSON, including the host set in applyStore, is saved with the common
                // settings.
                commonDAO.store = Json2Bean.toJsonFromBean(myStore);
                LitePalManager.getInstance().updateCommon(commonDAO);
            } else if (commonDAO != null) {
                settingsCommon = Json2Bean.getT(commonDAO.value, SettingsCommon.class);
            }

            commonDAO = LitePalManager.getInstance().getCommon(userId, "settings_privilege");
            if (privilege != null) {
                commonDAO = commonDAO == null ? new Common() : commonDAO;
                commonDAO.userId = userId;
                commonDAO.code = "settings_privilege";
                commonDAO.value = Json2Bean.toJsonFromBean(privilege);
                LitePalManager.getInstance().updateCommon(commonDAO, userId);
            } else if (commonDAO != null) {
                privilege = Json2Bean.getT(commonDAO.value, Privilege.class);
            }

            commonDAO = LitePalManager.getInstance().getCommon(userId, "settings_pagePrivilege");
            if (pagePrivilege != null) {
                commonDAO = commonDAO == null ? new Common() : commonDAO;
                commonDAO.userId = userId;
                commonDAO.code = "settings_pagePrivilege";
                commonDAO.value = Json2Bean.toJsonFromBean(pagePrivilege);
                LitePalManager.getInstance().updateCommon(commonDAO, userId);
            } else if (commonDAO != null) {
                pagePrivilege = Json2Bean.getT(commonDAO.value, PagePrivilege.class);
            }

            // pagePrivilege comes from myStore in applyStore, or from the cache when the store
            // carried none.
            if (pagePrivilege != null) {
                saveFieldsToPrefs(prefsSale, pagePrivilege);
            }

            // Both privilege and common settings are needed. If either is still null after
            // fetching and cache fallback, ERR_STORE_SETTINGS is returned and sale options are not
            // refreshed.
            if (privilege != null && settingsCommon != null) {
                saveFieldsToPrefs(prefsSale, privilege);
                saveFieldsToPrefs(prefsSale, settingsCommon);

                // Besides the flattened fields, the whole settings object is kept as one JSON
                // string under StorePosSettings.
                prefsSale.put("StorePosSettings", Json2Bean.toJsonFromBean(settingsCommon)).commit();

                refreshSaleOptions(activity);
            } else {
                error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_STORE_SETTINGS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception becomes a generic ERR whose message is the exception's message.
            error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
            error.message = e.getMessage();
        }

        return error;
    }

    public void initDatabase(Context context) {
        try {
            // Exceptions from database setup are dropped, so applyStore still goes on to
            // syncStore.
            new DBInitHelper().init(context);
        } catch (Exception e) {
        }
    }

    public void saveSettingsCommon(SharePreferenceUtils prefsSale, SettingsCommon obj) throws IllegalAccessException {
        // Uses the same save-or-fall-back rule as syncStore for the common-settings row, but
        // stores no store JSON. A null obj is replaced by the cached value when one exists.
        Common commonDAO = LitePalManager.getInstance().getCommon("settings_common");
        if (obj != null) {
            commonDAO = commonDAO == null ? new Common() : commonDAO;
            commonDAO.code = "settings_common";
            commonDAO.value = Json2Bean.toJsonFromBean(obj);
            LitePalManager.getInstance().updateCommon(commonDAO);
        } else if (commonDAO != null) {
            obj = Json2Bean.getT(commonDAO.value, SettingsCommon.class);
        }

        if (obj != null) {
            saveFieldsToPrefs(prefsSale, obj);
        }
    }

    public int daysUntilExpiry(long expiresTime) {
        // expiresTime is in seconds and is scaled to milliseconds, so 1700000000 becomes
        // 1700000000000. The first ten characters of the formatted text are taken as the
        // yyyy-MM-dd date compared with today.
        String expiresTimeStr = new TimeUtils().formatTime(expiresTime * 1000L);
        return DateUtil.daysBetween(DateUtil.getCurDateStr("yyyy-MM-dd"), expiresTimeStr.substring(0, 10));
    }

    public void cacheTicketLogo() {
        SharePreferenceUtils prefsSale = PreferenceManager.getInstance().getSalePrefs();
        String ticketLogoIdExit = prefsSale.getString("TicketLogoId", "");
        // TicketLogoId holds an ImageLink as JSON. An empty value or JSON that does not parse
        // clears the id, the logo and its scaled copy.
        if (StringUtils.isEmpty(ticketLogoIdExit)) {
            prefsSale.remove("TicketLogoId").remove("TicketLogo").remove("TicketLogo_zoom").commit();
            return;
        }

        ImageLink ticketLogo = Json2Bean.getT(ticketLogoIdExit, ImageLink.class);
        if (ticketLogo == null) {
            prefsSale.remove("TicketLogoId").remove("TicketLogo").remove("TicketLogo_zoom").commit();
            return;
        }

        String media = ticketLogo.thumbnail;
        // The file name is the text after the last slash: a thumbnail ending in /img/logo.png
        // gives logo.png.
        String fileNew = media.substring(media.lastIndexOf("/") + 1);
        String ticketLogoZoomExit = PosSettings.getInstance().getTicketLogoZoom();
        // If the stored scaled path already ends with that name, the logo is treated as cached and
        // nothing is downloaded.
        if (ticketLogoZoomExit.endsWith(fileNew)) {
            return;
        }

        String dir = PathUtil.getInstance().getImagePath().getPath();
        final ImageDownloader imageDownloader = new ImageDownloader();
        imageDownloader.download(dir, media, fileNew, prefsSale, "TicketLogo", new ImageDownloader.Callback() {
            @Override
            public void onDownloaded(File fileOri) {
                if (fileOri == null) {
                    return;
                }

                try {
                    Bitmap bmpOri = BitmapFactory.decodeFile(fileOri.getPath());
                    // The scaled copy is saved beside the original with a w200_ prefix, such as
                    // w200_logo.png, fitted to 200 by 200.
                    String fileZoom = "w200_" + fileNew;
                    Bitmap bmpZoom = imageDownloader.scaleBitmap(bmpOri, 200f, 200f);
                    File newFile = new File(dir + File.separator + fileZoom);
                    if (imageDownloader.saveBitmap(newFile, bmpZoom)) {
                        // The path is stored only when saveBitmap reports success; decoding or
                        // saving errors are dropped and leave the previous path in place.
                        prefsSale.put("TicketLogo_zoom", newFile.getAbsoluteFile().getPath()).commit();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public ErrData applyStore(final Activity activity, MyStore myStore, boolean isOnline) {
        String host = PosSettings.getInstance().getHost();
        long storeId = myStore.storeId;
        try {
            // The directory key is built from the store id, so store 42 gives store_42 under the
            // current host.
            String storeKey = "store_" + storeId;
            PathUtil.getInstance().initDirs(host, storeKey, activity);
        } catch (Exception e) {
        }

        error = new ErrData();
        // The store's page privileges are taken before syncing, so syncStore caches them and
        // writes them to sale prefs.
        pagePrivilege = myStore.pagePrivileges;
        myStore.host = host;

        if (myStore.costSettings != null) {
            SharePreferenceUtils prefsApp = PreferenceManager.getInstance().getAppPrefs();
            // The reminder is cleared first, so a store further from expiry does not keep an
            // earlier reminder.
            prefsApp.put("RenewalRemind", false).remove("RenewalRemindDays").commit();
            int days = new StoreSettingsLoader().daysUntilExpiry(myStore.costSettings.packageExpiresTime);
            // A reminder is set and a toast posted on the UI thread only when expiry is between 0
            // and 7 days away, both ends included.
            if (days >= 0 && days <= 7) {
                prefsApp.put("RenewalRemind", true).put("RenewalRemindDays", days).commit();
                activity.runOnUiThread(() -> {
                    ToastUtil.getInstance().toast2(activity,
                            activity.getString(R.string.expire_renewal, days));
                });
            }
        }

        PreferenceManager.getInstance().getAppPrefs()
                .put("PosStoreId", myStore.storeId)
                .put("PosStoreName", SoIdValidator.isEmpty(myStore.name) ? "" : myStore.name)
                .put("PosStoreType", myStore.type)
                .put("PosStore", Json2Bean.toJsonFromBean(myStore))
                .commit();

        PreferenceManager.getInstance().getSalePrefs()
                .put("DefaultWarehouseId", myStore.warehouseId)
                .put("WarehouseId", myStore.warehouseId)
                .put("timezone", myStore.timezone)
                .put("gmt", myStore.gmt.replace(" ", ""))
                .put("storeName", myStore.name)
                .put("MyStore", Json2Bean.toJsonFromBean(myStore))
                .put("WarehouseId", myStore.warehouseId)
                .put("UserRole", myStore.role)
                .commit();

        // Database setup runs before syncStore, which reads and writes the cached LitePal rows.
        initDatabase(activity);

        // The result of syncStore replaces the error set above and is what the caller receives.
        error = syncStore(activity, myStore, isOnline);

        return error;
    }
}
