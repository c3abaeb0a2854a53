package app.pos.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;

import app.config.PreferenceManager;
import pos.api.PosApi;
import rx.Observable;

/**
 * Download-progress dialog of the master-data sync: shows a message and a progress bar and runs
 * SyncFunction (settings, memos, reductions, coupon rules, categories, warehouses, then the products page
 * by page) in the background. Mode 0 downloads only the products changed since the last product sync,
 * mode 1 all of them. Also downloads the customer list page by page (downloadMemberLevel).
 */
public class PriceSeekController {

    public interface SeekState {
        void callback();
    }

    public static final int MODE_UPDATED = 0;
    public static final int MODE_ALL = 1;

    public final Activity activity;
    public final RxManager rxManager;
    public SeekState seekState;

    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView messageView;
    public TextView progressView;
    public TextView startButton;
    public String message;

    public int mode;
    public boolean fullSync;
    public boolean autoStart;
    public boolean syncing;
    public int step;

    public int page = 1;
    public int pageSize = 200;
    public int totalPage;
    public int totalCount;
    public int syncCount;
    public int progress;
    public ErrData result = new ErrData();

    public PriceSeekController(Activity activity, RxManager rxManager, SeekState seekState) {
        this.activity = activity;
        this.rxManager = rxManager;
        this.seekState = seekState;
    }

    // accessors used by SyncFunction and its subscribers
    public static Activity getActivity(PriceSeekController c) {
        return c.activity;
    }

    public static void reportError(PriceSeekController c, ErrData err) {
        c.result = err == null ? new ErrData() : err;
    }

    public static ErrData getResult(PriceSeekController c) {
        return c.result;
    }

    public static int getSyncCount(PriceSeekController c) {
        return c.syncCount;
    }

    public static void setSyncCount(PriceSeekController c, int count) {
        c.syncCount = count;
    }

    public static int getTotalCount(PriceSeekController c) {
        return c.totalCount;
    }

    public static void setTotalCount(PriceSeekController c, int count) {
        c.totalCount = count;
    }

    public static int getTotalPage(PriceSeekController c) {
        return c.totalPage;
    }

    public static void setTotalPage(PriceSeekController c, int totalPage) {
        c.totalPage = totalPage;
    }

    public static int getPage(PriceSeekController c) {
        return c.page;
    }

    public static void setPage(PriceSeekController c, int page) {
        c.page = page;
    }

    public static int getPageSize(PriceSeekController c) {
        return c.pageSize;
    }

    public static void setProgress(PriceSeekController c, int progress) {
        c.progress = progress;
    }

    /** The sync step now running (1 settings ... 7 warehouses); shown while the products are not counted yet. */
    public void setStep(int step) {
        this.step = step;
        if (messageView != null && activity != null) {
            activity.runOnUiThread(() -> progressView.setText(step + "/7"));
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(Html.fromHtml(message));
        }
    }

    public void setup(int mode, boolean fullSync, boolean autoStart, SeekState seekState) {
        this.mode = mode;
        this.fullSync = fullSync;
        this.autoStart = autoStart;
        if (seekState != null) {
            this.seekState = seekState;
        }
    }

    /** Builds the dialog: message, progress, start and close buttons. */
    public void prepare() {
        View view = activity.getLayoutInflater().inflate(R.layout.dlg_price_seek, null);
        dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        messageView = view.findViewById(R.id.tv_message);
        progressView = view.findViewById(R.id.tv_progress);
        progressBar = view.findViewById(R.id.progressBar);
        startButton = view.findViewById(R.id.btn_sync);
        if (!StringUtils.isEmpty(message)) {
            messageView.setText(Html.fromHtml(message));
        }
        startButton.setOnClickListener(v -> start());
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            // stops the remaining pages of a running sync
            app.config.AppConstants.flagOne = true;
            dismiss();
        });
    }

    public void applyStyle() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(DensityUtils.dip2px(activity, 420), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public void show() {
        if (dialog == null) {
            prepare();
            applyStyle();
        }
        dialog.show();
        if (autoStart) {
            start();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the dialog and starts the sync at once; state is called when it ends. */
    public void seek(int mode, boolean fullSync, boolean autoStart, SeekState state) {
        setup(mode, fullSync, true, state);
        if (StringUtils.isEmpty(message)) {
            message = activity.getString(R.string.sync);
        }
        prepare();
        applyStyle();
        show();
    }

    /** Product request of one page: in mode 0 only the products changed since the last product sync. */
    public ReqProduct buildRequest(int page, int pageSize) {
        ReqProduct req = new ReqProduct();
        req.page = page;
        req.limit = pageSize;
        if (mode == MODE_UPDATED) {
            String time = PreferenceManager.getInstance().getSalePrefs().getString("sync_time_product", "");
            if (!StringUtils.isEmpty(time)) {
                req.updateTime = time;
            }
        }
        return req;
    }

    /** Shows how many products are saved; syncing false means the last page is done. */
    public void updateProgress(int count, boolean syncing) {
        this.syncing = syncing;
        if (progressBar != null) {
            progressBar.setProgress(count);
            progressView.setText(count + "/" + totalCount);
        }
    }

    public void start() {
        if (syncing) {
            return;
        }
        syncing = true;
        if (startButton != null) {
            startButton.setEnabled(false);
        }
        final String startTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        rxManager.add(Observable.just("sync")
                .map(new SyncFunction(this, fullSync))
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, false) {
                    @Override
                    public void _onNext(ErrData err, int code) {
                        syncing = false;
                        if (err == null || err.code == 0) {
                            PreferenceManager.getInstance().getSalePrefs().put("sync_time_product", startTime).commit();
                            activity.sendBroadcast(new Intent("action.SYNC_TIME"));
                            updateProgress(syncCount, false);
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                            dismiss();
                            if (seekState != null) {
                                seekState.callback();
                            }
                        } else {
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        syncing = false;
                        if (startButton != null) {
                            startButton.setEnabled(true);
                        }
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }

    /**
     * Downloads the customer list into the local cache, page by page from the given page index (0 = first),
     * replacing the cached customers on the first page.
     */
    public void downloadMemberLevel(int pageIndex) {
        rxManager.add(Observable.just(pageIndex)
                .map(index -> {
                    ErrData err = new ErrData();
                    int p = index + 1;
                    int pages = p;
                    while (p <= pages) {
                        ReqCustomer req = new ReqCustomer();
                        req.page = p;
                        req.limit = pageSize;
                        final int current = p;
                        final int[] total = {pages};
                        final ErrData[] error = {null};
                        PosApi.getInstance().listCustomers(req)
                                .subscribe(new RxSubscriber<ResData<Data<CustomerInfo>>>(activity, false) {
                                    @Override
                                    public void _onNext(ResData<Data<CustomerInfo>> res, int code) {
                                        if (res.error != null && res.error.code != 0) {
                                            error[0] = res.error;
                                            return;
                                        }
                                        if (res.data != null) {
                                            if (current == 1) {
                                                LitePalManager.getInstance().clearCustomers();
                                            }
                                            if (!ListUtils.isEmpty(res.data.list)) {
                                                LitePalManager.getInstance().saveCustomers(res.data.list);
                                            }
                                            total[0] = res.data.totalPage;
                                        }
                                    }

                                    @Override
                                    public void _onError(ErrData e) {
                                        error[0] = e;
                                    }
                                });
                        if (error[0] != null) {
                            err = error[0];
                            break;
                        }
                        pages = total[0];
                        p++;
                    }
                    return err;
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.sync)) {
                    @Override
                    public void _onNext(ErrData err, int code) {
                        if (err.code == 0) {
                            PreferenceManager.getInstance().getSalePrefs()
                                    .put("sync_time_customer", DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).commit();
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                        } else {
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }
}
