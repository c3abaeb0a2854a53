/*
 * Syncs a point-of-sale screen's products and store settings into the local LitePal database,
 * clears cached tables and stores two search preferences. The buttons all enter through
 * clickEvent. btn_sync and btn_sync1 start two different product paths. btn_sync2 runs
 * startSettingsSync, whose map step calls syncAllData to fetch settings, memos, reductions, coupon
 * rules, categories and warehouses one after another while stepping progressBar2 from 1 to 7. A
 * single syncing flag is shared by these paths: each run sets it, syncAllData checks it before
 * each later step, and the loading dialogs' dismiss listeners clear it, so closing a dialog stops
 * the steps that remain. Public fields and static accessors expose the pagination counters,
 * mErrData and the syncing flag to other classes; ProductSyncTask is handed this activity.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.pos.data.SettingsCommonData;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.CouponRule;
import com.priratix.db.litepal.HandyMemo;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.MarketReduction;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;

import app.core.ui.widget.dialog.DialogHelper;
import app.pos.config.PosSettings;
import app.pos.login.PriceSeekController;
import app.pos.login.StoreSettingsLoader;
import app.config.AppConstants;
import app.config.PreferenceManager;
import app.enums.ErrorCode;
import app.feedback.ErrorDataProvider;
import app.store.tax.api.StoreApi;
import app.store.tax.api.VoucherApi;
import pos.api.PosApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.tablemanager.Connector;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Sync screen: product and settings sync, cache clearing and search options.
 */
public class NewSyncActivity extends BaseTitleActivity {

    @BindView(R.id.cb_online) public CheckBox cb_online;
    @BindView(R.id.cb_accurate) public CheckBox cb_accurate;

    @BindView(R.id.btn_sync1) public TextView btn_sync1;
    @BindView(R.id.btn_sync2) public TextView btn_sync2;
    @BindView(R.id.progressBar1) public ProgressBar progressBar1;
    @BindView(R.id.progressBar2) public ProgressBar progressBar2;

    @BindView(R.id.tv_time) public TextView tvTime;
    @BindView(R.id.tv_time1) public TextView tv_time1;
    @BindView(R.id.tv_time2) public TextView tv_time2;
    @BindView(R.id.tv_productCount) public TextView tv_productCount;
    @BindView(R.id.tv_db) public TextView tv_db;

    /**
     * Sale preferences, assigned in initView and nulled in onDestroy; refreshSyncTimes and
     * startSettingsSyncSimple read it, so they depend on initView having run first.
     */
    public SharePreferenceUtils prefs;
    /**
     * Ticks once a second to redraw tvTime, and is cancelled in onDestroy so its thread stops
     * posting to the finished screen.
     */
    public Timer clockTimer;

    // ---- sync state ----
    public LoadingDialog downloadDialog;
    /**
     * Dialog of the running settings sync; startSettingsSync treats a showing instance as a run in
     * progress and returns early, and its dismiss listener sets the field back to null.
     */
    public LoadingDialog settingsDialog;
    /**
     * Replaced by a new PriceSeekController on every runSyncTask call.
     */
    public PriceSeekController syncTask;
    public boolean syncing;       // true while a sync is running, cleared when its dialog is dismissed
    public boolean autoSyncing;   // set when sync1 is started automatically
    /**
     * Held so the download dialog's dismiss listener can remove it from mRxManager.
     */
    public Subscription productSubscription;
    /**
     * Held so the settings dialog's dismiss listener can unsubscribe it when the dialog closes
     * before the run ends.
     */
    public Subscription settingsSubscription;
    // product pagination state
    public String updateTime;
    public int updateDay;
    /**
     * Page limit, 100 by default; setPageSize can change it and getPageSize reads it.
     */
    public int pageSize = 100;
    /**
     * Product page counter, starting at 1.
     */
    public int pageNo = 1;
    /**
     * totalCount, totalPages and syncedCount are read and written in this class only through the
     * static accessors below, under the names used there.
     */
    public int totalCount;
    public int totalPages;
    public int syncedCount;

    @Override
    public void afterInitView() {
        // 本地时钟（不依赖网络）
        clockTimer = new Timer();
        // A delay of 0 and a period of 1000 ms run the task at once and then every second on the
        // Timer's own thread, which is why the text is set through runOnUiThread; the null test
        // skips the update when tvTime is not bound.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String dateStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                mActivity.runOnUiThread(() -> {
                    if (tvTime != null && tvTime != null) {
                        tvTime.setText(dateStr);
                    }
                });
            }
        }, 0, 1000);

        // Sets the clock text right away on the UI thread, so it shows before the first timer post
        // is handled.
        tvTime.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));

        // 同步时间
        refreshSyncTimes();

        // 在线/离线搜索
        cb_online.setChecked(PosSettings.getInstance().isPosSearchOnline());
        // The new value goes into the sale preferences first and is then sent to the server as
        // PosSearchOnline, so the local value is written whatever the server answers.
        cb_online.setOnCheckedChangeListener((view, checked) -> {
            // Save preference first, then sync to server
            PreferenceManager.getInstance().getSalePrefs().put("PosSearchOnline", checked).commit();
            mRxManager.add(PosApi.getInstance().updateSettings(
                    "PosSearchOnline", checked)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<Object>>(mActivity,
                            getString(R.string.submitting)) {
                        @Override
                        public void _onNext(ResData<Object> result, int resCode) {
                            // An error code of 0 means the server accepted the change; any other
                            // code is passed to _onError, so both failure paths end in the same
                            // toast.
                            if (result.error.code == 0) {
                                ToastUtil.getInstance().showToast(mActivity,
                                        checked ? NewSyncActivity.this.getString(R.string.search_online)
                                                : NewSyncActivity.this.getString(R.string.search_local));
                            } else {
                                _onError(result.error);
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {
                            NewSyncActivity.this.showToast(error);
                        }
                    }));
        });

        // 精准搜索
        cb_accurate.setChecked(PosSettings.getInstance().isAccurate());
        // Accurate search is kept only locally, in the app preferences under SP_Accurate, and no
        // request is made.
        cb_accurate.setOnCheckedChangeListener((view, checked) ->
                PreferenceManager.getInstance().getAppPrefs()
                .put("SP_Accurate", checked).commit());

        // Both labels are filled once here; the count label is refreshed again when runSyncTask
        // finishes and reset by clearAllData.
        updateProductCount();
        updateDbName();
    }

    /**
     * Single handler for the five bound buttons; btn_sync shows the download dialog and runs
     * ProductSyncTask, while btn_sync1 hands the product sync to PriceSeekController.
     */
    @OnClick({R.id.iv_close, R.id.btn_clear, R.id.btn_sync, R.id.btn_sync1, R.id.btn_sync2})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                terminate(null);
                break;
            case R.id.btn_clear:
                // Clearing only runs after the user confirms in this dialog.
                DialogHelper.showConfirm(mActivity, "",
                        getString(R.string.clear_cache) + "？",
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                clearAllData();
                                showToast(getString(R.string.cleared));
                            }
                        });
                break;
            case R.id.btn_sync:
                onSyncClick();
                break;
            case R.id.btn_sync1:
                runSyncTask(false);
                break;
            case R.id.btn_sync2:
                startSettingsSync(false);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // prefs must be set here because refreshSyncTimes, called from afterInitView, reads it.
        prefs = PreferenceManager.getInstance().getSalePrefs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sync_new;
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public boolean resetBackgroundDrawable() {
        return false;
    }

    @Override
    public void onDestroy() {
        AppConstants.flagOne = true;
        // Clears mRxManager, which holds the count, clear and product subscriptions added in this
        // class, and cancels the clock timer before super.onDestroy runs.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        prefs = null;
        super.onDestroy();
    }

    // ------------------------------------------------------------------
    // Accessors for classes outside this file
    // ------------------------------------------------------------------

    public static AppCompatActivity getActivityForProduct(NewSyncActivity activity) {
        // The five getActivityFor accessors all return the same mActivity and differ only in name.
        return activity.mActivity;
    }

    public static AppCompatActivity getActivityForSettingsDialog(NewSyncActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getActivityForProductError(NewSyncActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getActivityForDownload(NewSyncActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getActivityForTimer(NewSyncActivity activity) {
        return activity.mActivity;
    }

    /**
     * Getters return the field as it stands; getWarehouseProgress returns totalCount,
     * getSettingsProgress returns totalPages and getProductTotal returns syncedCount.
     */
    public static int getPageSize(NewSyncActivity activity) {
        return activity.pageSize;
    }

    public static int getPageNo(NewSyncActivity activity) {
        return activity.pageNo;
    }

    public static int getWarehouseProgress(NewSyncActivity activity) {
        return activity.totalCount;
    }

    public static int getSettingsProgress(NewSyncActivity activity) {
        return activity.totalPages;
    }

    public static int getProductTotal(NewSyncActivity activity) {
        return activity.syncedCount;
    }

    public static ErrData storeSyncError(NewSyncActivity activity, ErrData errData) {
        // Writes into mErrData, the slot that the settings map step returns to its subscriber, and
        // hands back the same object.
        activity.mErrData = errData;
        return errData;
    }

    public static int setPageSize(NewSyncActivity activity, int value) {
        // Each setter stores the value and returns it unchanged, so a call can sit inside an
        // expression; for example, setPageNo(a, 3) sets pageNo to 3 and evaluates to 3.
        activity.pageSize = value;
        return value;
    }

    public static int setPageNo(NewSyncActivity activity, int value) {
        activity.pageNo = value;
        return value;
    }

    public static int setWarehouseProgress(NewSyncActivity activity, int value) {
        activity.totalCount = value;
        return value;
    }

    public static int setSettingsProgress(NewSyncActivity activity, int value) {
        activity.totalPages = value;
        return value;
    }

    public static int setProductTotal(NewSyncActivity activity, int value) {
        activity.syncedCount = value;
        return value;
    }

    public static void dispatchProgressUpdate(NewSyncActivity activity, int bmax, boolean byPage) {
        // Forwards to the private onProgressUpdate, which moves progressBar1 to bmax.
        activity.onProgressUpdate(bmax, byPage);
    }

    public static boolean startSyncAll(NewSyncActivity activity, boolean syncing) {
        // Only assigns the syncing flag and returns it, without starting a sync; passing false
        // makes syncAllData skip its remaining steps, since each of them checks syncing first.
        activity.syncing = syncing;
        return syncing;
    }

    public static boolean isSyncing(NewSyncActivity activity) {
        return activity.syncing;
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private void updateProductCount() {
        // The count is read from the database inside map, and only the label update happens in the
        // subscriber; a count of 250 shows the product label followed by "(250)", while 0 shows
        // the bare label.
        mRxManager.add(Observable.just("count")
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        return LitePalManager.getInstance().getProductCount();
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Long>(mActivity) {
                    @Override
                    public void _onNext(Long count, int resCode) {
                        String text = getString(R.string.product);
                        if (count > 0) {
                            text += "(" + count + ")";
                        }
                        tv_productCount.setText(text);
                    }

                    // A failed count leaves the label unchanged.
                    @Override
                    public void _onError(ErrData error) {
                    }
                }));
    }

    private void updateDbName() {
        String path = Connector.getDatabase().getPath();
        // A path ending in "/databases/pos.db" gives "pos". With no "/" in the path, lastIndexOf
        // returns -1, so the substring starts at 0 and keeps the whole path. replace removes every
        // ".db" in the name, not only a trailing one.
        String name = path.substring(path.lastIndexOf("/") + 1).replace(".db", "");
        tv_db.setText(name);
    }

    private void refreshSyncTimes() {
        // Missing keys fall back to "", so a screen that has never synced shows the label and the
        // colon with nothing after it.
        tv_time1.setText(getString(R.string.last_sync_time)
                + "：" + prefs.getString("sync_time_product", ""));
        tv_time2.setText(getString(R.string.last_sync_time)
                + "：" + prefs.getString("sync_time_settings", ""));
    }

    private void clearAllData() {
        mRxManager.add(Observable.just("clear")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // The deletes run inside map, and then sequence is called with each of the
                        // same five table names in the same order; memos, coupon rules and market
                        // reductions are left in place.
                        LitePalManager.getInstance().clearWarehouses();
                        LitePalManager.getInstance().clearCategories();
                        LitePalManager.getInstance().clearProducts();
                        LitePalManager.getInstance().clearCustomers();
                        LitePalManager.getInstance().clearProSKU();
                        LitePalManager.getInstance().sequence("Warehouse");
                        LitePalManager.getInstance().sequence("Category");
                        LitePalManager.getInstance().sequence("Product");
                        LitePalManager.getInstance().sequence("CustomerInfo");
                        LitePalManager.getInstance().sequence("ProSKU");
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, getString(R.string.deleting)) {
                    @Override
                    public void _onNext(Object o, int resCode) {
                        ToastUtil.getInstance().showToast(mActivity,
                                getString(R.string.success));
                        // The label is reset to its bare form without recounting, because the
                        // product table was just emptied.
                        String text = getString(R.string.product);
                        tv_productCount.setText(text);
                        Logger.d("Sync", "clear all !");
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                    }
                }));
    }

    // ------------------------------------------------------------------
    // Sync logic
    // ------------------------------------------------------------------

    private void dismissDownloadDialog() {
        if (downloadDialog != null) {
            // Dismissing fires the listener set in startProductSync, which clears syncing and
            // drops productSubscription, so both completion paths end the same way.
            downloadDialog.dismiss();
        }
    }

    /** Handles btn_sync: starts the product sync. */
    private void onSyncClick() {
        startProductSync();
    }

    /** Marks the sync as automatic and starts sync1 by clicking its button. */
    private void triggerAutoSync() {
        // The click goes through clickEvent, which calls runSyncTask(false); the product task
        // therefore starts with autoTrigger false, and only autoSyncing marks the automatic case.
        autoSyncing = true;
        btn_sync1.performClick();
    }

    /**
     * Starts the product sync in the background behind a loading dialog.
     */
    public void startProductSync() {
        // Dialog in front (mActivity), disappear on completion or dismiss
        downloadDialog = LoadingDialog.showLoadingStyle2(mActivity,
                getString(R.string.download_wait), true);
        // Dismissing the dialog is the one place on this path that clears syncing and removes the
        // subscription from mRxManager.
        downloadDialog.setOnDismissListener(dialog -> {
            syncing = false;
            if (productSubscription != null) {
                mRxManager.remove(productSubscription);
            }
            productSubscription = null;
        });
        // The dialog and its listener are in place before syncing is set and the work is
        // subscribed, so any result can close it.
        downloadDialog.show();

        // Sync products in background thread
        syncing = true;
        // Setting progress bar active
        progressBar2.setMax(7);
        // ProductSyncTask receives this activity and does its work inside map. Its return value is
        // ignored, either outcome closes the dialog, and failures are also shown as a toast.
        productSubscription = Observable.just("products")
                .map(new ProductSyncTask(this))
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, false) {
                    @Override
                    public void _onNext(Object obj, int code) {
                        dismissDownloadDialog();
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                        dismissDownloadDialog();
                    }
                });
        // Added to mRxManager so onDestroy's clear covers it; the dismiss listener removes it
        // again.
        mRxManager.add(productSubscription);
    }

    private void setPrimaryProgress(int value) {
        // Posts to the UI thread so that work running inside map and dispatchProgressUpdate can
        // call it; the null check skips the update when progressBar1 is not bound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar1 != null) {
                    progressBar1.setProgress(value);
                }
            }
        });
    }

    private void setSecondaryBarProgress(int value) {
        // Same pattern for progressBar2, which syncAllData moves through steps 1 to 7 and the
        // settings subscribers set to a final value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar2 != null) {
                    progressBar2.setProgress(value);
                }
            }
        });
    }

    /** Starts the settings sync; if autoTrigger is true, starts sync1 afterwards. */
    private void startSettingsSync(boolean autoTrigger) {
        // A showing dialog means a run is still going, so a second tap on btn_sync2 returns
        // without starting another.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            return;
        }
        // Setting progress bar active
        if (progressBar2 != null) {
            progressBar2.setMax(7);
        }
        // Dialog in front (mActivity), disappear on completion or dismiss
        settingsDialog = LoadingDialog.showLoadingStyle4(mActivity, getString(R.string.loading), true);
        // Closing the dialog ends the run. syncing turns false, so syncAllData skips its remaining
        // steps; the subscription is cancelled if it is still live; and settingsDialog is cleared,
        // so the guard above lets the next run start.
        settingsDialog.setOnDismissListener(dialog -> {
            syncing = false;
            if (settingsSubscription != null && !settingsSubscription.isUnsubscribed()) {
                settingsSubscription.unsubscribe();
                settingsSubscription = null;
            }
            settingsDialog = null;
        });
        settingsDialog.show();

        // Sync settings, reductions, and coupons in background thread
        syncing = true;
        // Unlike the simple variant, this subscription is not added to mRxManager; only the
        // dismiss listener ends it.
        settingsSubscription = Observable.just("settings")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // mErrData is reset before each run, so an error from an earlier run is
                        // not returned. syncAllData's callbacks overwrite it, and whatever it
                        // holds when syncAllData returns becomes this step's result.
                        mErrData = new ErrData();
                        syncAllData(syncing);
                        return mErrData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, false) {
                    @Override
                    public void _onNext(ErrData error, int code) {
                        if (error.code == 0) {
                            // syncing is read before the dialog is dismissed below, because the
                            // dismiss listener sets it to false. True means the run was not cut
                            // short, so the bar is filled and the settings time saved; false puts
                            // the bar back at step 1 and saves no new time.
                            if (syncing) {
                                setSecondaryBarProgress(7);
                                PreferenceManager.getInstance().getSalePrefs()
                                        .put("sync_time_settings",
                                                DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"))
                                        .commit();
                            } else {
                                setSecondaryBarProgress(1);
                            }
                            refreshSyncTimes();
                        } else {
                            // A non-zero code is only shown, and the stored settings time stays as
                            // it was.
                            showToast(error);
                        }
                        if (settingsDialog != null) {
                            settingsDialog.dismiss();
                        }
                        // The product sync is chained after any run that reaches onNext, with or
                        // without an error code; the exception path below never chains it.
                        if (autoTrigger) {
                            triggerAutoSync();
                        }
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                        // On an exception the bar goes back to 0, and the dialog is closed, which
                        // also clears syncing through the listener.
                        setSecondaryBarProgress(0);
                        if (settingsDialog != null) {
                            settingsDialog.dismiss();
                        }
                    }
                });
    }

    /** Variant of startSettingsSync without the re-entry guard; the subscription is kept in mRxManager. */
    private void startSettingsSyncSimple(boolean autoTrigger) {
        // Dialog in front (mActivity), disappear on completion or dismiss
        settingsDialog = LoadingDialog.showLoadingStyle4(mActivity, getString(R.string.loading), true);
        // Here the listener only clears syncing; settingsDialog and settingsSubscription keep
        // their values, and the subscription is not cancelled on dismiss.
        settingsDialog.setOnDismissListener(dialog -> syncing = false);
        settingsDialog.show();
        // Setting progress bar active
        progressBar2.setMax(7);

        // Sync settings, reductions, and coupons in background thread
        syncing = true;
        settingsSubscription = Observable.just("settings")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mErrData = new ErrData();
                        syncAllData(syncing);
                        return mErrData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, false) {
                    @Override
                    public void _onNext(ErrData error, int code) {
                        if (error.code == 0) {
                            if (syncing) {
                                setSecondaryBarProgress(7);
                                // prefs is the same sale preferences object that startSettingsSync
                                // reaches through PreferenceManager.
                                prefs.put("sync_time_settings",
                                        DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"))
                                        .commit();
                            } else {
                                setSecondaryBarProgress(1);
                            }
                            refreshSyncTimes();
                        } else {
                            showToast(error);
                        }
                        // settingsDialog was assigned at the top of this method, before the work
                        // was subscribed.
                        settingsDialog.dismiss();
                        if (autoTrigger) {
                            triggerAutoSync();
                        }
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                        setSecondaryBarProgress(0);
                        settingsDialog.dismiss();
                    }
                });
        // Kept in mRxManager, so onDestroy's clear covers this run.
        mRxManager.add(settingsSubscription);
    }

    /** Fetches settings, memos, reductions, coupons, categories and warehouses; runs on a background thread. */
    private void syncAllData(boolean checked) {
        // Subscriptions of the six requests, each released in finally if it was created.
        Subscription t1 = null, t2 = null, t3 = null, t4 = null, t5 = null, t6 = null;
        try {
            // Step 1 of 7 on progressBar2; unlike the later steps, fetching the common settings
            // does not check syncing.
            setSecondaryBarProgress(1);

            ReqCommon reqCommon = new ReqCommon();
            t1 = PosApi.getInstance().fetchCommonSettings(reqCommon).subscribe(
                    new RxSubscriber<ResData<SettingsCommonData>>(mActivity) {
                        @Override
                        public void _onNext(ResData<SettingsCommonData> res, int code) {
                            if (res.error.code == 0) {
                                try {
                                    StoreSettingsLoader settingsLoader = new StoreSettingsLoader();
                                    // The settings list is saved into the sale preferences; an
                                    // exception while saving becomes an ERR error carrying the
                                    // exception's message instead of ending the run.
                                    settingsLoader.saveSettingsCommon(
                                            PreferenceManager.getInstance().getSalePrefs(), res.data.list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mErrData = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
                                    mErrData.message = e.getMessage();
                                }
                            } else {
                                // A non-zero code goes through _onError, so mErrData holds the
                                // server's error.
                                _onError(res.error);
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {
                            // Each failing step overwrites mErrData, so when several steps fail
                            // only the last error stored is returned.
                            mErrData = error;
                        }
                    });

            // Every later step checks syncing, which the dialog's dismiss listener clears; a run
            // cancelled after step 3, for example, sends no requests for reductions, coupons,
            // categories or warehouses.
            if (syncing) {
                // Any failure in the logo step is ignored.
                try {
                    setSecondaryBarProgress(2);
                    StoreSettingsLoader settingsLoader = new StoreSettingsLoader();
                    settingsLoader.cacheTicketLogo();
                } catch (Exception e) {
                    // a failure here does not stop the sync
                }
            }

            if (syncing) {
                setSecondaryBarProgress(3);
                t2 = PosApi.getInstance().listMemos(
                        "SaleOrderMemo").subscribe(
                        new RxSubscriber<ResData<Data<HandyMemo>>>(mActivity) {
                            @Override
                            public void _onNext(ResData<Data<HandyMemo>> res, int code) {
                                if (res.error.code == 0) {
                                    // An empty memo list clears the stored SaleOrderMemo memos, so
                                    // the local table matches the empty server list.
                                    if (!ListUtils.isEmpty(res.data.list)) {
                                        LitePalManager.getInstance().saveMemos(res.data.list);
                                    } else {
                                        LitePalManager.getInstance().clearMemos("SaleOrderMemo");
                                    }
                                } else {
                                    mErrData = res.error;
                                }
                            }

                            @Override
                            public void _onError(ErrData error) {
                                mErrData = error;
                            }
                        });
            }

            if (syncing) {
                setSecondaryBarProgress(4);
                t3 = new StoreApi().searchReductions("").subscribe(
                        new RxSubscriber<ResData<Data<MarketReduction>>>(mActivity) {
                            @Override
                            public void _onNext(ResData<Data<MarketReduction>> res, int code) {
                                if (res.error.code == 0) {
                                    // An empty or null list is replaced by a new empty list, so
                                    // saveMarketReductions is always given a non-null list.
                                    List<MarketReduction> reductions = new ArrayList<>();
                                    if (!ListUtils.isEmpty(res.data.list)) {
                                        reductions = res.data.list;
                                    }
                                    LitePalManager.getInstance().saveMarketReductions(reductions);
                                } else {
                                    mErrData = res.error;
                                }
                            }

                            @Override
                            public void _onError(ErrData error) {
                                mErrData = error;
                            }
                        });
            }

            if (syncing) {
                setSecondaryBarProgress(5);
                t4 = new VoucherApi().listCouponRules(reqCommon).subscribe(
                        new RxSubscriber<ResData<Data<CouponRule>>>(mActivity) {
                            @Override
                            public void _onNext(ResData<Data<CouponRule>> res, int code) {
                                if (res.error.code == 0) {
                                    // A null data field changes nothing, while an empty list
                                    // clears the stored coupon rules.
                                    if (res.data != null) {
                                        if (!ListUtils.isEmpty(res.data.list)) {
                                            LitePalManager.getInstance().saveCouponRules(res.data.list);
                                        } else {
                                            LitePalManager.getInstance().clearCouponRules();
                                        }
                                    }
                                } else {
                                    mErrData = res.error;
                                }
                            }

                            @Override
                            public void _onError(ErrData error) {
                                mErrData = error;
                            }
                        });
            }

            // Runs on every pass, between the coupon and category steps, and does not check
            // syncing.
            SettingsHelper settingsHelper = new SettingsHelper();
            settingsHelper.initSettings();
            settingsHelper.settingsToPrefs();

            ReqCategory reqCategory = new ReqCategory();
            // A limit of 9999 asks for all categories in one page; this method has no paging loop.
            reqCategory.limit = 9999;
            if (syncing) {
                setSecondaryBarProgress(6);
                t5 = PosApi.getInstance().queryCategories(reqCategory).subscribe(
                        new RxSubscriber<ResData<Data<Category>>>(mActivity) {
                            @Override
                            public void _onNext(ResData<Data<Category>> res, int code) {
                                if (res.error.code == 0) {
                                    if (!ListUtils.isEmpty(res.data.list)) {
                                        LitePalManager.getInstance().saveCategories(res.data.list);
                                    } else {
                                        LitePalManager.getInstance().clearCategories();
                                    }
                                } else {
                                    // Here and in the warehouse step a non-zero code goes through
                                    // _onError, whereas memos, reductions and coupons store
                                    // res.error directly; both forms leave the same value in
                                    // mErrData.
                                    _onError(res.error);
                                }
                            }

                            @Override
                            public void _onError(ErrData error) {
                                mErrData = error;
                            }
                        });
            }
            ReqCommon common = new ReqCommon();
            if (syncing) {
                setSecondaryBarProgress(7);
                t6 = PosApi.getInstance().fetchOperational(common).subscribe(
                        new RxSubscriber<ResData<Data<Warehouse>>>(mActivity) {
                            @Override
                            public void _onNext(ResData<Data<Warehouse>> res, int code) {
                                if (res.error.code == 0) {
                                    if (!ListUtils.isEmpty(res.data.list)) {
                                        LitePalManager.getInstance().saveWarehouses(res.data.list);
                                    } else {
                                        LitePalManager.getInstance().clearWarehouses();
                                    }
                                } else {
                                    _onError(res.error);
                                }
                            }

                            @Override
                            public void _onError(ErrData error) {
                                mErrData = error;
                            }
                        });
            }
            // Set to 7 on every run that gets this far, including one cut short; the subscriber
            // then moves it back to 1 if syncing is false.
            setSecondaryBarProgress(7);
        } catch (Exception e) {
            // recorded as a sync error; the remaining steps are skipped
            e.printStackTrace();
            // Only exceptions thrown directly inside this try land here; errors reported to the
            // subscribers were already stored by their own callbacks.
            mErrData = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
            mErrData.message = e.getMessage();
        } finally {
            // Runs on both the normal and the exception path, so each created subscription is
            // unsubscribed before the map step returns.
            if (t1 != null) t1.unsubscribe();
            if (t2 != null) t2.unsubscribe();
            if (t3 != null) t3.unsubscribe();
            if (t4 != null) t4.unsubscribe();
            if (t5 != null) t5.unsubscribe();
            if (t6 != null) t6.unsubscribe();
        }
    }

    /** Handles btn_sync1: starts the product sync task and refreshes the product count when it finishes. */
    private void runSyncTask(boolean autoTrigger) {
        // Each call builds a new PriceSeekController with mActivity and mRxManager and starts seek
        // with the autoTrigger value it was given.
        syncTask = new PriceSeekController(mActivity, mRxManager, null);
        syncTask.seek(0, true, autoTrigger, new PriceSeekController.SeekState() {
            @Override
            public void callback() {
                // The callback moves to the UI thread, fills progressBar1 to its maximum and
                // recounts products so the label shows the new total.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPrimaryProgress(progressBar1.getMax());
                        updateProductCount();
                    }
                });
            }
        });
    }

    /** Builds a product request for the given page and limit. */
    public ReqProduct buildProductRequest(int pageNo, int pageSize) {
        // For example, buildProductRequest(2, 100) asks for page 2 with a limit of 100, carrying
        // the current updateTime and updateDay fields.
        ReqProduct req = new ReqProduct();
        req.page = pageNo;
        req.limit = pageSize;
        req.updateTime = updateTime;
        req.updateDay = updateDay;
        return req;
    }

    /** Updates the primary progress bar. */
    private void onProgressUpdate(int bmax, boolean byPage) {
        // byPage has no effect on the result; bmax becomes progressBar1's progress as it is.
        setPrimaryProgress(bmax);
    }
}
