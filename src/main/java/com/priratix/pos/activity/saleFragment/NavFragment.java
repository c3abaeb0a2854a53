/*
 * Drives the sale screen's navigation bar: on start it reads stored preferences, registers a
 * broadcast receiver, refreshes the POS authorization and store labels, and asks the presenter to
 * check authorization, load banners, check for upgrades and sync configuration. Button clicks open
 * other screens or popups. The sales options popup saves quantity multiple, price group,
 * specification and currency into the sale preferences, and each change is reported to the
 * injected ProductListener so the product list can refresh. Presenter callbacks come back through
 * the PosSetupView methods to update labels and show the unauthorized, upgrade and store binding
 * dialogs. The upgrade prompt compares stored version codes and can install a downloaded APK.
 */
package com.priratix.pos.activity.saleFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.tinker.SampleApplication;
import com.lorvatia.widget.MarqueeTextView;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;
import com.priratix.pos.activity.MenuActivity;
import com.priratix.pos.activity.NewSyncActivity;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.activity.product.ProductActivity;
import com.priratix.pos.activity.sale.RetailActivity;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.SaleOption;
import com.priratix.service.PTUService;

import app.ui.discount.ProductListener;
import app.ui.discount.PosSetupPresenter;
import app.pay.dialog.StoreSelectDialog;
import app.pay.dialog.QuickSaleDialog;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.pos.login.PriceSeekController;
import app.profile.ProfileApi;
import app.config.PreferenceManager;
import app.enums.CurrencyType;
import app.enums.ThemeMode;
import pos.api.PosApi;
import app.kit.base.manager.AppExitManager;
import app.core.ui.widget.dialog.DialogHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as the presenter's view: the presenter reports authorization, price group, banner and
 * upgrade results back through the overridden callbacks.
 */
public class NavFragment extends BaseFragment<PosSetupPresenter> implements PosSetupPresenter.PosSetupView {
    public static int lastPriceMode = 0;
    //价格分组切换方式
    public static int MODE_SINGLE = 1, MODE_WHOLE_GROUP = 2;
    @BindView(R.id.et)
    public ClearEditText mEt;
    @BindView(R.id.btn_multiple)
    public TextView btnMultiple;
    @BindView(R.id.iv_night)
    public ImageView ivNight;
    @BindView(R.id.rl_sync)
    public RelativeLayout rl_sync;
    @BindView(R.id.tv_syncTime)
    public TextView tvSyncTime;
    @BindView(R.id.tv_posId)
    public TextView tv_posId;
    @BindView(R.id.tv_shop)
    public TextView tvShop;
    /**
     * Injected by the host through setUpgradeTextView and may stay null, so every use is
     * null-checked; the click-to-install listener is attached in initView only if it is already
     * set by then.
     */
    public MarqueeTextView upgradeTextView;
    /**
     * Refreshed from PosSettings.isScanAuth in onPosBound and copyAuthInfo, so it reflects the
     * last of those calls.
     */
    public boolean authorized;
    public ProductListener navListener;
    /**
     * Registered in initView and unregistered then nulled in onDestroy, so a second onDestroy
     * skips the unregister.
     */
    public MyReceiver receiver = new MyReceiver();
    /**
     * Cached copy of the "Multiple" sale preference (default 1), reloaded when the popup opens and
     * in updateMultipleText.
     */
    public int multiple;
    /**
     * Selected price group value, compared against each option's parsed value to colour the
     * current choice blue.
     */
    public int priceGroupType;
    public int specType;
    /**
     * appPrefs holds app-wide settings such as the store name and upgrade codes; userPrefs is the
     * sale preference store that holds the popup selections.
     */
    public SharePreferenceUtils appPrefs, userPrefs;
    public AppCompatActivity activity;
    public ErrData lastError;
    public boolean pendingFlag;
    /**
     * Written by the inner product request and read by the outer subscriber in
     * checkProductUpdates; reset to 0 before each check.
     */
    public int syncProductCount;

    /**
     * Dispatches on the broadcast action name, compared case-insensitively; actions not listed in
     * initView's filter are not delivered here.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getAction();
            if (name.equalsIgnoreCase("action.SYNC_TIME")) {
                updateSyncTimeText();
            } else if (name.equalsIgnoreCase("action.DOWN_APK_COMPLETE")) {
                // A finished APK download re-runs the version comparison in setBusy, which can
                // show the upgrade banner and dialog.
                setBusy(true);
            } else if(name.equalsIgnoreCase("act.action.logout")){
                logout();
            } else if (name.equalsIgnoreCase("action.SWITCH_STORE")) { // the menu switched the store
                // Falls back to "shop" when no store name is stored, then asks the listener to
                // reload products for the new store.
                tvShop.setText(appPrefs.getString("PosStoreName", "shop"));
                navListener.onRefresh();
            }
        }
    }

    /**
     * Runs only when a product sync time is stored: it asks the server how many products changed
     * since then and, if that total is above zero, shows a dialog prompting the user to sync.
     */
    private void checkProductUpdates() {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        final String productTime = prefs.getString("sync_time_product", "");
        syncProductCount = 0;
        if(!StringUtils.isEmpty(productTime)){
            mRxManager.add(Observable.just("check")
                    .map(new Func1<String, Object>() {
                        @Override
                        public Object call(String mode) {
                            ReqProduct request = new ReqProduct();
                            // One product per page is enough because only result.data.total, the
                            // count of changed products, is read.
                            request.page = 1;
                            request.limit = 1;
                            request.updateTime = productTime;
                            PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                                @Override
                                public void _onNext(ResData<Data<Product>> result, int code) {
                                    ErrData error = result.error;
                                    // An error code of 0 marks success; any other code leaves the
                                    // count at 0, which suppresses the dialog.
                                    if (error.code == 0) {
                                        syncProductCount = result.data.total;
                                    }
                                }

                                @Override
                                public void _onError(ErrData error) {

                                }
                            });
                            return null;
                        }
                    }).compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<Object>(activity) {
                        @Override
                        public void _onNext(Object result, int code) {
                            // The count is inserted as an HTML span so it appears red inside the
                            // localized message.
                            if(syncProductCount>0) {
                                PriceSeekController dialog = new PriceSeekController(activity, mRxManager, null);
                                dialog.setMessage(getString(R.string.find_update_records, "<span style='color:#F63F49'>" + syncProductCount + "</span>"));
                                dialog.setup(0, true, false, null);
                                dialog.prepare();
                                dialog.applyStyle();
                                dialog.show();
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {

                        }
                    }));
        }
    }
    /**
     * Builds the "last sync" label from the stored product sync time, dropping its first two
     * characters and putting the part after a space on a new line; with no stored time, the label
     * text is shown alone.
     */
    private void updateSyncTimeText() {
        String time = getString(R.string.last_sync);
        SharePreferenceUtils spf = PreferenceManager.getInstance().getSalePrefs();
        String syncTime = spf.getString("sync_time_product", "");
        if (!StringUtils.isEmpty(syncTime)) {
            syncTime = syncTime.substring(2).replace(" ", "\n");
            time = time + "\n" + syncTime;
        }
        tvSyncTime.setText(time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_nav;
    }

    /**
     * Starts PTUService with mode "oneKeyRemoveOrders"; the service reads that extra to decide
     * what to run.
     */
    private void startRemoveOrdersService() {
        //开启后台服务一键清除订单
        Intent intent = new Intent(SampleApplication.getApp(), PTUService.class);
        intent.putExtra("mode", "oneKeyRemoveOrders");
        activity.startService(intent);
    }

    /**
     * One handler for all bound buttons, dispatching on the view id.
     */
    @OnClick({R.id.btn_multiple, R.id.btn_product, R.id.btn_quick, R.id.iv_night, R.id.iv_sync, R.id.rl_menu,
            R.id.tv_posId, R.id.tv_shop, R.id.rl_sync})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_multiple:
                showMultiplePopup(btnMultiple);
                break;
            case R.id.btn_product:
                // Request code 1008 identifies the product screen's result to the host activity.
                UIHelper.jumpActivityForResult(activity, ProductActivity.class, 1008);
                break;
            case R.id.btn_quick:
                showNumberKeyboard(activity, "", null);
                break;
            case R.id.iv_night:
                toggleNightMode(appPrefs, ivNight);
                break;
            // The sync icon and the sync row both open the sync screen.
            case R.id.iv_sync:
            case R.id.rl_sync:
                UIHelper.jumpActivity(activity, NewSyncActivity.class);
                break;
            case R.id.rl_menu:
                UIHelper.jumpActivity(activity, MenuActivity.class);
                break;
            case R.id.tv_posId:
                copyAuthInfo();
                break;
            case R.id.tv_shop:
                // Passing true lets the user cancel the store picker, unlike a forced binding.
                showBindingDialog(activity, true);
                break;
        }
    }

    /**
     * Order matters: both preference stores and the activity reference are set before anything
     * reads them, and the receiver is registered before the presenter calls that may trigger
     * broadcasts.
     */
    @Override
    public void initView(View rootView) {
        appPrefs = PreferenceManager.getInstance().getAppPrefs();
        userPrefs = PreferenceManager.getInstance().getSalePrefs();
        tvShop.setText(appPrefs.getString("PosStoreName", "shop"));
        activity = (AppCompatActivity) getActivity();
        //日夜间模式
        String theme = PosSettings.getInstance().getAppTheme();
        // The icon shows the target of a toggle: a sun while in night mode, a moon otherwise.
        if (theme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            ivNight.setImageResource(R.mipmap.sun);
        } else {
            ivNight.setImageResource(R.mipmap.moon_night);
        }
        updateSyncTimeText();
        IntentFilter filter = new IntentFilter("action.SYNC_TIME");
        filter.addAction("action.DOWN_APK_COMPLETE");
        filter.addAction("act.action.logout");
        filter.addAction("action.SWITCH_STORE");
        getActivity().registerReceiver(receiver, filter);
        onPosBound();
        AppManager.getInstance().initPrinter(activity.getApplicationContext());
        mPresenter.checkAuthorization(activity, true, true);
        mPresenter.loadBanners(activity);
        if (upgradeTextView != null) {
            upgradeTextView.setOnClickListener(v -> {
                installAutoUpdateApk(activity);
            });
        }
        // The argument is not read by setBusy; the upgrade decision comes from the stored version
        // codes.
        setBusy(appPrefs.getBoolean("ShowUpgradeDialog", false));
        boolean online = NetUtil.isNetworkAvailable(activity);
        // The upgrade check is skipped when offline.
        if(online)
            mPresenter.checkUpgrade(activity,false);
        mPresenter.syncPosConfig(activity);
        startRemoveOrdersService();
        // The "silent" argument marks a POS switch: then an auto login runs instead of the plain
        // data refresh at the end.
        boolean switchPosFlag = getArguments().getBoolean("silent");
        if(switchPosFlag){
            // Network state is read again because the earlier calls may have taken time.
            online = NetUtil.isNetworkAvailable(activity);
            mPresenter.autoLogin(activity, online, appPrefs.getBoolean("Remember",false));
        }
        // Runs in both cases, before the optional refresh.
        checkProductUpdates();
        if(!switchPosFlag)
            mPresenter.refreshData(activity);
    }
    @Override
    public void onPriceGroupSwitched() {
        navListener.onRefresh();
    }
    @Override
    public void onBannersLoaded() {
        // Banners are shown only when hosted by RetailActivity.
        if(activity instanceof RetailActivity)
            ((RetailActivity)getActivity()).showBanners();
    }
    /**
     * When authorized, stores the POS id, host and access token through SPUtils; otherwise re-runs
     * the authorization check with different flags than initView uses.
     */
    public void copyAuthInfo(){
        authorized = PosSettings.getInstance().isScanAuth();
        if(authorized) {
            SPUtils.put(activity,"PosId",PosSettings.getInstance().getPosId());
            SPUtils.put(activity,"Host",PosSettings.getInstance().getHost());
            SPUtils.put(activity,"AccessToken",PosSettings.getInstance().getAccessToken());
        }else{
            mPresenter.checkAuthorization(activity,true,false);
        }
    }
    /**
     * Lets the host re-trigger the presenter's data refresh, the same call initView makes when not
     * silent.
     */
    public void refreshPresenter(){
        mPresenter.refreshData(activity);
    }
    @Override
    public void onDestroy() {
        // The receiver must be unregistered from the same activity it was registered on, before
        // super tears the fragment down.
        if (this.receiver != null) {
            getActivity().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.onDestroy();
    }
    /**
     * Shows the upgrade banner and dialog when a stored newer APK code exceeds the installed one.
     * Example: installed 10, LastApkCode 12, MinApkCode 11 gives greater true and forceUpgrade
     * true because 10 < 11; with MinApkCode 9 the dialog can be ignored. Otherwise the banner is
     * hidden.
     */
    @Override
    public void setBusy(boolean busy) {
        SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        int currentVersion = AppUtils.getVersionCode(this.activity);
        int lastVersion = appPrefs.getInt("LastApkCode", 0);
        boolean greater = lastVersion > currentVersion;
        if (greater) {
            boolean forceUpgrade = currentVersion < appPrefs.getInt("MinApkCode", 0);
            String msg = "";
            String lastApkInfo = appPrefs.getString("LastApkInfo", "");
            boolean closeUpgrade = false;
            if (!StringUtils.isEmpty(lastApkInfo)) {
                // The stored update info can veto the prompt via closeUpgrade, and supplies the
                // version name and change log shown in the banner and dialog.
                UpdateEntity entity = Json2Bean.getT(lastApkInfo, UpdateEntity.class);
                closeUpgrade = entity.closeUpgrade;
                msg = "v" + entity.versionName;
                if (!StringUtils.isEmpty(entity.log)) {
                    msg = msg + "\n" + entity.log;
                }
            }
            // Returning here leaves the banner's previous visibility untouched.
            if (closeUpgrade)
                return;
            String message = getString(R.string.install_apk);
            if (!StringUtils.isEmpty(msg))
                message = message + "\n" + msg;
            if (upgradeTextView != null) {
                upgradeTextView.setText(msg + " " + getString(R.string.click_install));
                upgradeTextView.setVisibility(View.VISIBLE);
            }
            // message adds the localized install prompt before the version text; the banner uses
            // only the version text.
            showExperienceDialog(activity, forceUpgrade, lastVersion, message,false);
        } else {
            if (upgradeTextView != null)
                upgradeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPosBound() {
        // The POS id label is visible only when unauthorized, with an extra red "unauthorized"
        // line.
        String posStr = "POS ID:" + (PosSettings.getInstance().getPosId());
        authorized = PosSettings.getInstance().isScanAuth();
        if (!authorized) {
            posStr += "\n" + getString(R.string.unauthorized);
            tv_posId.setTextColor(getResources().getColor(R.color.red));
        }
        tv_posId.setText(posStr);
        tv_posId.setVisibility(authorized ? View.GONE : View.VISIBLE);
        if(activity instanceof RetailActivity)
            ((RetailActivity)getActivity()).setAuthorized(authorized);
    }

    //弹出未授权对话框，显示授权信息
    @Override
    public void onUnauthorized() {
        // UnAuthTimes counts remaining trial uses (default 10); at zero or below the dialog cannot
        // be cancelled and closing it finishes the activity.
        int unauthTimes = PreferenceManager.getInstance().getDevicePrefs().getInt("UnAuthTimes", 10);
        String appVersion = AppUtils.getVersionName(activity);
        String macAddress = PosSettings.getInstance().getMacAddress();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_auth, null);
        final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(unauthTimes > 0);
        dialog.setCancelable(unauthTimes > 0);
        dialog.show();
        // The window size and gravity are applied after show so they override the dialog style's
        // defaults.
        int dialogWidth = DensityUtils.dip2px(activity, 420);
        Window dlgWindow = dialog.getWindow();
        dlgWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlgWindow.setGravity(Gravity.CENTER);
        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (unauthTimes <= 0)
                activity.finish();
            dialog.dismiss();
        });
        contentView.findViewById(R.id.btn_copy).setOnClickListener(v -> {
            //复制授权信息到剪贴板
            String copy = "APP名称:" + getString(R.string.app_name) + "\nAPP版本:" + appVersion + "\nPOS  ID:" + PosSettings.getInstance().getPosId() + "\nMacAddress:" + macAddress;
            UIHelper.copy(activity, copy);
            showToastMessage(getString(R.string.copied_to_clipboard));
        });
        TextView tvAppName = (TextView) contentView.findViewById(R.id.tv_app_name);
        TextView tvVersion = (TextView) contentView.findViewById(R.id.tv_version);
        TextView tvDeviceId = (TextView) contentView.findViewById(R.id.tv_deviceId);
        TextView tvMacAddress = (TextView) contentView.findViewById(R.id.tv_macAddress);
        TextView tvTimes = (TextView) contentView.findViewById(R.id.tv_times);
        TextView tvStore = (TextView) contentView.findViewById(R.id.tv_store);
        tvAppName.setText(getString(R.string.app_name2) + "：" + getString(R.string.app_name));
        tvVersion.setText(getString(R.string.app_version) + "：" + appVersion);
        tvDeviceId.setText("POS    ID：" + PosSettings.getInstance().getPosId());
        tvMacAddress.setText(macAddress);
        // Store line reads "name(ID:id)", with an empty name when none is stored.
        tvStore.setText(PreferenceManager.getInstance().getAppPrefs().getString("PosStoreName", "") + "(ID:" + PosSettings.getInstance().getPosStoreId() + ")");
        String msg1 = getString(R.string.last);
        // msg2 begins with the count, so the count sits right after msg1 in the combined text.
        String msg2 = unauthTimes + getString(R.string.experience_opportunity);
        String msg3 = "" + unauthTimes;
        SpannableString ss = new SpannableString(msg1 + msg2);
        int start = msg1.length();
        // The red span covers just the count digits. Example: unauthTimes 3 gives msg3 "3" of
        // length 1, so the span runs from msg1.length() to msg1.length() + 1.
        int end = msg1.length() + msg3.length();
        ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTimes.setText(ss);
    }

    /**
     * Must be called before initView for the install click listener to be attached.
     */
    public void setUpgradeTextView(MarqueeTextView upgradeTextView) {
        this.upgradeTextView = upgradeTextView;
    }

    /**
     * Removing "Remember" stops the next start from logging in automatically; the API singletons
     * are reset so the next login builds fresh ones, and all activities are closed before the
     * login screen opens.
     */
    private void logout() {
        PreferenceManager.getInstance().getAppPrefs().remove("Remember").commit();
        ProfileApi.reset();
        PosApi.clearInstance();
        AppExitManager.getInstance().finishAllActivities();
        UIHelper.jumpActivity(activity, LoginActivity.class);
    }

    /**
     * Builds the sales options popup: a fixed list of quantity multiples, plus a price group list
     * when group prices are enabled, and specification and currency lists when the POS is a sale
     * store. Each choice is saved to userPrefs, the anchor label is rebuilt, and the listener gets
     * a code: 0 multiple, 1 price group, 2 specification, 3 currency.
     */
    public void showMultiplePopup(TextView anchor) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_multiple, null);
        TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(activity, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundAlpha(0.7f);
        List<SaleOption> options = new ArrayList<>();
        // Each value is both the label suffix and the parsed multiple, e.g. "12" shows as "x 12"
        // and stores 12.
        final String[] multiples = new String[]{"1", "2", "3", "4", "5", "6", "10", "12", "24"};
        for (String multiplex : multiples) {
            options.add(new SaleOption(multiplex, "x " + multiplex, multiplex));
        }
        multiple = userPrefs.getInt("Multiple", 1);
        BaseRecyclerAdapter<SaleOption> adapter = new BaseRecyclerAdapter<SaleOption>(R.layout.item_multiple) {
            @Override
            public void convert(ViewHolder holder, SaleOption item, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv);
                tv.setText(item.name);
                // Highlights the option equal to the saved multiple.
                tv.setSelected(multiple == Integer.parseInt(item.value));
            }

        };
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                SaleOption item = adapter.getItem(position);
                multiple = Integer.parseInt(item.value);
                // Persisted before updateMultipleText, which re-reads the value from preferences.
                userPrefs.put("Multiple", multiple).commit();
                updateMultipleText(anchor);
                if (navListener != null)
                    navListener.onOptionChanged(0);
                popupWindow.dismiss();
            }
        });
        RecyclerView rvMultiple = (RecyclerView) view.findViewById(R.id.rv_multiple);
        rvMultiple.setAdapter(adapter);
        adapter.setData(options);

        // Hidden by default so the section appears only when group prices are enabled.
        view.findViewById(R.id.fl_group).setVisibility(View.GONE);
        // Group price
        if (PosSettings.getInstance().isGroupPriceEnabled()) {
            view.findViewById(R.id.fl_group).setVisibility(View.VISIBLE);

            priceGroupType = PosSettings.getInstance().getPriceGroupType();
            BaseRecyclerAdapter<SaleOption> groupAdapter = new BaseRecyclerAdapter<SaleOption>(R.layout.item_multiple) {
                @Override
                public void convert(ViewHolder holder, SaleOption item, int position) {
                    TextView tv = (TextView) holder.getView(R.id.tv);
                    tv.setText(item.name);
                    tv.setTextColor(getResources().getColor(priceGroupType == Integer.parseInt(item.value) ?
                            R.color.kBlueColor : R.color.app_textColor));
                }
            };
            groupAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    SaleOption item = groupAdapter.getItem(position);
                    //一级分组价
                    onPriceGroupSelected(item, MODE_WHOLE_GROUP);
                    popupWindow.dismiss();
                }
            });
            RecyclerView rvGroup = (RecyclerView) view.findViewById(R.id.rv_group);
            rvGroup.setAdapter(groupAdapter);
            groupAdapter.setData(PosSettings.getInstance().buildSaleOptions(activity));
        }
        //Sale store
        if (PosSettings.getInstance().isSaleStore()) {
            //Specification
            view.findViewById(R.id.fl_spec).setVisibility(View.VISIBLE);
            specType = PosSettings.getInstance().getSpecType();
            // Reuses the options variable; the multiples adapter already holds its own list.
            options = PosSettings.getInstance().buildSpecOptions(specType).specOptions;
            BaseRecyclerAdapter<SaleOption> specAdapter = new BaseRecyclerAdapter<SaleOption>(R.layout.item_multiple) {
                @Override
                public void convert(ViewHolder holder, SaleOption item, int position) {
                    TextView tv = (TextView) holder.getView(R.id.tv);
                    tv.setText(item.name);
                    tv.setTextColor(getResources().getColor(specType == Integer.parseInt(item.value) ? R.color.kBlueColor : R.color.app_textColor));
                }
            };

            specAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    SaleOption item = specAdapter.getItem(position);
                    specType = Integer.parseInt(item.value);
                    // SpecName is stored for the anchor label built in updateMultipleText.
                    userPrefs.put("SpecType", specType).put("SpecName", item.name).commit();
                    popupWindow.dismiss();
                    updateMultipleText(anchor);
                    if (navListener != null)
                        navListener.onOptionChanged(2);//切换规格类型
                }
            });
            RecyclerView rvMultiple3 = (RecyclerView) view.findViewById(R.id.rv_spec);
            rvMultiple3.setAdapter(specAdapter);
            specAdapter.setData(options);

            //Currency
            String savedCurrencyType = userPrefs.getString("CurrencyType", CurrencyType.BaseCurrency.getName());
            List<CurrencyOption> currencyOptions = PosSettings.getInstance().buildCurrencyOptions();
            BaseRecyclerAdapter<CurrencyOption> currencyAdapter = new BaseRecyclerAdapter<CurrencyOption>(R.layout.item_multiple) {
                @Override
                public void convert(ViewHolder holder, CurrencyOption item, int position) {
                    TextView tv = (TextView) holder.getView(R.id.tv);
                    // Shows the exchange rate with three decimals next to the currency name.
                    tv.setText(item.name + "(" + NumericFormat.formatDigitToStr(item.exchangeRate, 3) + ")");
                    tv.setTextColor(getResources().getColor(savedCurrencyType.equalsIgnoreCase(item.type) ? R.color.kBlueColor : R.color.textColor));
                }
            };
            currencyAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    CurrencyOption item = currencyAdapter.getItem(position);
                    // PosSettings is updated before the preferences and the presenter call so
                    // later readers see the new currency.
                    PosSettings.getInstance().setCurrencyType(item.type);

                    userPrefs.put("CurrencyType", item.type).put("CurrencyName", item.name).put("LastCurrencyType", item.type).commit();
                    popupWindow.dismiss();
                    updateMultipleText(anchor);
                    if (navListener != null) {
                        navListener.onOptionChanged(3);
                    }
                    // The presenter switch runs after the listener is notified.
                    mPresenter.switchCurrency(activity, item.type);
                }
            });
            view.findViewById(R.id.rl_currency).setVisibility(View.VISIBLE);
            RecyclerView rvMultiple4 = (RecyclerView) view.findViewById(R.id.rv_currency);
            rvMultiple4.setAdapter(currencyAdapter);
            currencyAdapter.setData(currencyOptions);
        }
        popupWindow.showAsDropDown(anchor);
    }
    public void setNavListener(ProductListener navListener) {
        this.navListener = navListener;
    }

    /**
     * 快速售货数字键盘
     */
    public void showNumberKeyboard(Activity activity, String defText, EditText etField) {
        // A product is passed to the listener only when it has a product number and a non-zero
        // price1; in both cases the dialog closes.
        QuickSaleDialog dialog = new QuickSaleDialog(activity, R.xml.keyboard_number_k);
        dialog.show();
        dialog.setProductNumber(defText);
        dialog.setSaleListener(new QuickSaleDialog.SaleListener() {
            @Override
            public void onProductConfirmed(Product product) {
                //如果商品价格为0或者没有输入编码,那么保持页面以及状态不变
                if (!StringUtils.isEmpty(product.productNumber)
                        && product.price1 != 0) {
                    //添加商品到购物车
                    dialog.close();
                    if (navListener != null)
                        navListener.onProductAdded(product);
                } else {
                    //保持页面不变
                    dialog.close();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // When a field was given, focus returns to it with its whole text selected, so the
                // next input replaces it.
                if (etField != null) {
                    etField.requestFocus();
                    etField.setSelection(0, etField.length());
                }
            }
        });
    }
    /**
     * Switches between night and a day theme. Going to night stores the current theme under
     * "AppTheme_sun" and loads the night skin; going back reads that stored theme, restoring the
     * built-in default when it is Default or missing, and loading that skin otherwise. The chosen
     * name is lowercased and saved as "AppTheme".
     */
    public void toggleNightMode(SharePreferenceUtils appPrefs, ImageView iv_night) {
        String theme = PosSettings.getInstance().getAppTheme();
        boolean day = !theme.equalsIgnoreCase(ThemeMode.Night.getName());
        if ( day ) {
            appPrefs.put("AppTheme_sun", theme).commit();
            //修改icon为太阳
            iv_night.setImageResource(R.mipmap.sun);
            theme = ThemeMode.Night.getName().toLowerCase();
        } else {
            //修改icon为月亮
            iv_night.setImageResource(R.mipmap.moon_night);
            String sun_theme = appPrefs.getString("AppTheme_sun", ThemeMode.Default.getName());
            theme=sun_theme.toLowerCase();
            // The default theme has no skin to load, so it is restored directly and the method
            // returns before loadSkin.
            if(sun_theme.equalsIgnoreCase(ThemeMode.Default.getName())) {
                skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
                appPrefs.put("AppTheme", theme).commit();
                return;
            }
        }
        appPrefs.put("AppTheme", theme).commit();
        skin.support.SkinCompatManager.getInstance().loadSkin(theme, new skin.support.SkinCompatManager.SkinLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(String s) {
            }

            @Override
            public void onSuccess() {
            }
        }, 1);
    }

    @Override
    public void showBindingDialog(Activity activity, boolean clickEnabled) {
        if(!NetUtil.isNetworkAvailable(activity)){
            ToastUtil.getInstance().showToast(activity,activity.getString(R.string.no_network));
            return;
        }
        //门店选择对话框
        StoreSelectDialog d = new StoreSelectDialog(activity);
        d.show();
        d.setCancelable(clickEnabled);
        d.setCanceledOnTouchOutside(clickEnabled);

        // After a store is picked, the shop label is updated and the listener reloads products.
        d.setSelectListener(store -> {
            if (tvShop != null) {
                tvShop.setText(store.name);
            }
            if (navListener != null) {
                navListener.onRefresh();
            }

        });
        // Closing without a choice opens the login screen and ends the host, which is cast to
        // RetailActivity.
        d.setCloseListener(() -> {
            UIHelper.jumpActivity(activity, LoginActivity.class);
            ((RetailActivity)activity).terminate(null);
        });
    }
    /**
     * Builds the options button label from the sale preferences, with "-" for missing names.
     * Example: multiple 2 on a sale store with group prices gives "x 2/spec/group/currency"; when
     * not a sale store it gives "x 2..".
     */
    public void updateMultipleText(TextView anchor) {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        multiple = PreferenceManager.getInstance().getSalePrefs().getInt("Multiple", 1);
        String text = "x " + multiple;
        //如果不是零售模式,那么只显示倍数
        if (PosSettings.getInstance().isSaleStore()) {
            if (PosSettings.getInstance().isGroupPriceEnabled()) {
                text = text + "/" + prefs.getString("SpecName", "-");
                text = text + "/" + prefs.getString("PriceGroupName", "-");
            }
            else{
                text = text + "/" + prefs.getString("SpecName", "-");
            }
            text = text + "/" + prefs.getString("CurrencyName", "-");
        }
        else{
            text = text + "..";
        }

        if (anchor != null)
            anchor.setText(text);
    }
    /**
     * Saves the chosen group as current and as "Last" values, refreshes the label and notifies the
     * listener with code 1. MODE_SINGLE switches the presenter's price group at once;
     * MODE_WHOLE_GROUP asks for confirmation first.
     */
    public void onPriceGroupSelected(SaleOption item, int mode) {
        priceGroupType = Integer.parseInt(item.value);
        userPrefs.put("PriceGroupType", priceGroupType).put("PriceGroup", item.code).put("PriceGroupName", item.name)
                .put("LastPriceGroupType", priceGroupType).put("LastPriceGroup", item.code).commit();

            updateMultipleText(btnMultiple);
            if (navListener != null)
                navListener.onOptionChanged(1);
            if (mode == MODE_SINGLE) {
                mPresenter.switchPriceGroup(getActivity(), item.code);//刷新商品
            } else if (mode == MODE_WHOLE_GROUP) {
                DialogHelper.showConfirm(activity, "", getString(R.string.price_group_whole, item.name) + "？", () -> {
                    mPresenter.switchPriceGroup(getActivity(), item.code);
                });
            }
    }

    private void showToastMessage(String message) {
        ToastUtil.getInstance().showToast(activity, message);
    }

    @Override
    public void showExperienceDialog(Activity activity, boolean forceUpgrade, int apkCode, String message, boolean fromReset) {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        // Shown when triggered by a reset, when forced, or when apkCode differs from the one the
        // user chose to ignore.
        if (fromReset || forceUpgrade || prefs.getInt("IgnoreApkCode", 0) != apkCode) {
            final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            View contentView = activity.getLayoutInflater().inflate(R.layout.dlg_upgrade, null);
            dialog.setContentView(contentView);
            // A forced upgrade cannot be dismissed by back or outside touch, and its ignore option
            // is hidden below.
            if (forceUpgrade) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(message);
            TextView ignore = (TextView) contentView.findViewById(R.id.tv_ignore);
            ignore.setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
            ignore.setOnClickListener(v -> {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.ignore_this_version));
                // Storing the code suppresses later prompts for the same version unless forced or
                // from a reset.
                prefs.put("IgnoreApkCode", apkCode).commit();
                dialog.dismiss();
            });
            contentView.findViewById(R.id.btn_upgrade).setOnClickListener(v -> {
                // From a reset the button clears the presenter's update flags and opens a web
                // page; otherwise it installs the downloaded APK.
                if (fromReset) {
                    mPresenter.resetPosUpdateFlags(activity);
                    WebTools.openUrl(activity, "https://www.vendor.example");
                } else {
                    installAutoUpdateApk(activity);
                }
                dialog.dismiss();
            });
        }
    }

    /**
     * Installs the auto-update APK from the download folder if the file exists; if not, nothing
     * happens.
     */
    private void installAutoUpdateApk(Activity activity) {
        String path = AppManager.getInstance().getDownloadFile("pos2.0_auto.apk");
        File file = new File(path);
        if (file.exists())
            AppManager.getInstance().installApk(activity, path);
    }
}
