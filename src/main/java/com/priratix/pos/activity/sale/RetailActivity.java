package com.priratix.pos.activity.sale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.MarqueeTextView;
import com.priratix.api.base.ReqOrder;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.litepal.Product;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.pos.R;
import com.priratix.pos.activity.saleFragment.NavFragment;
import com.priratix.pos.activity.saleFragment.SaleOptionFragment;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.HoldDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.PreferenceManager;
import app.core.pos.display.DisplayType;
import app.core.ui.widget.dialog.DialogHelper;
import app.device.usb.PrintService;
import app.enums.DrawerType;
import app.enums.FeedbackSound;
import app.escpos.command.EscPosBuilder;
import app.feedback.SoundPlayer;
import app.pos.config.PosSettings;
import app.pos.frontlist.BannerPresentation;
import app.pos.frontlist.BasePresentation;
import app.pos.frontlist.FrontGridPresentation;
import app.pos.frontlist.FrontListScreen;
import app.pos.login.SaleItemMerger;
import app.pos.login.SalePricing;
import app.pos.printing.PosPrinterBridge;
import app.pos.view.SaleView;
import app.printer.usb.UsbPrinterConnection;
import app.sale.edit.SalePresenter;
import app.ui.discount.ProductListener;
import app.ui.discount.SaleOptionView;
import app.ui.sale.RetailSearchTask;
import app.ui.sale.SaleItemListener;
import rx.Observable;

/**
 * The retail sale screen: the left navigation panel (NavFragment), the cart (NewSaleAdapter over the
 * greenDAO SaleItem table) with the search / barcode box, and the sale options panel (SaleOptionFragment).
 * Products found by search or scan, or picked in ProductActivity, are added through addProduct().
 */
public class RetailActivity extends BaseTitleActivity<SalePresenter>
        implements SaleView, SaleOptionView, ProductListener, SaleItemListener {

    /** The live retail screen, for ProductActivity to add the product it picks. */
    public static AppCompatActivity currentActivity;

    public EditText et;
    public RecyclerView recyclerView;
    public TextView tvCount;
    public TextView tvTotal;
    public TextView tvTake;
    public NewSaleAdapter adapter;
    public NavFragment navFragment;
    public SaleOptionFragment optionFragment;
    public BasePresentation presentation;
    public int displayType;

    public SaleStat saleStat = new SaleStat();
    public boolean authorized = true;
    public boolean saleEnabled = true;
    public boolean saleLocked;

    // keyboard-wedge scanner input collected until Enter
    public String searchText = "";
    public boolean scanEnabled = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RetailSearchTask searchTask;

    @Override
    public int getLayoutId() {
        return R.layout.act_retail;
    }

    @Override
    public void initView() {
        super.initView();
        currentActivity = this;

        et = findViewById(R.id.et_sn);
        recyclerView = findViewById(R.id.rv_sale);
        tvCount = findViewById(R.id.tv_saleCount);
        tvTotal = findViewById(R.id.tv_saleTotal);
        tvTake = findViewById(R.id.btn_take);

        boolean silent = getIntent() != null && getIntent().getBooleanExtra("silent", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("silent", silent);
        navFragment = new NavFragment();
        navFragment.setArguments(bundle);
        navFragment.setNavListener(this);
        navFragment.setUpgradeTextView((MarqueeTextView) findViewById(R.id.tv_app_upgrade));
        optionFragment = new SaleOptionFragment();
        optionFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_nav, navFragment)
                .replace(R.id.fl_option, optionFragment)
                .commit();

        adapter = new NewSaleAdapter(this, mRxManager, R.layout.item_new_sale);
        adapter.setListener(this);
        adapter.setSpecIndex(PosSettings.getInstance().getSpecType());
        adapter.setPriceOption(new SalePricing().getPriceOption());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchTask = new RetailSearchTask(this);
        et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    handler.removeCallbacks(searchTask);
                    handler.postDelayed(searchTask, 200);
                }
                return true;
            }
            return false;
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search(et.getText().toString().trim()));
        findViewById(R.id.btn_hold).setOnClickListener(v -> holdSale());
        tvTake.setOnClickListener(v -> showHoldOrders());
        findViewById(R.id.btn_clearSale).setOnClickListener(v -> confirmClear());
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());

        registerOwnReceiver(offlineReceiver, "act.action.sale.offline");
        registerOwnReceiver(drawerReceiver, "action.drawer.open");

        mPresenter.initFiscal(this);
        registerOwnReceiver(posnetReceiver, "com.priratix.pos.act.usb");
        mPresenter.loadHoldCount();
        displayType = PosSettings.getInstance().getFrontScreenMode();
        setupPresentation();
        refreshSaleList(true);
    }

    /** Registers a receiver of this app's own broadcasts, not exported where the platform allows it. */
    private void registerOwnReceiver(BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(action));
        }
    }

    public BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // repeated upload failures: keep selling offline until the end of the day
            new app.pos.login.DialogHelper().showServerDialog(RetailActivity.this, false, null);
        }
    };

    public void setupPresentation() {
        DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();
        if (displays.length > 1) {
            Display display = displays[displays.length - 1];
            if (displayType == DisplayType.Grid.getValue())
                presentation = new FrontGridPresentation(this, display);
            else if (displayType == DisplayType.List.getValue())
                presentation = new FrontListScreen(this, display);
            else if (displayType == DisplayType.Banner.getValue())
                presentation = new BannerPresentation(this, display);
            if (presentation == null) return;
            // from Android 11 a Presentation has its own window context of the presentation type
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Window window = presentation.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            presentation.show();
        }
    }

    /** Resets the scanner buffer (used by RetailSearchTask before it searches with the box text). */
    public static void setSearchText(RetailActivity activity, String text) {
        activity.searchText = text;
    }

    // Collects hardware scanner input until Enter, then searches with it
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (scanEnabled && !et.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String code = searchText.trim();
                searchText = "";
                if (!StringUtils.isEmpty(code)) {
                    et.setText(code);
                    search(code);
                }
                return true;
            }
            int c = event.getUnicodeChar();
            if (c > 0) {
                searchText += (char) c;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** Looks the code up (local first, then online) through the presenter; showError gets the result. */
    public void search(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        if (!saleEnabled || saleLocked) {
            return;
        }
        mPresenter.searchProduct(this, code);
    }

    /**
     * Adds one unit of the product to the cart: priced by the current price option (currency, price group,
     * order discount, return mode), merged with an equal line by the sale add mode. Products with several
     * SKUs go through the SKU dialog, products without a price through the sale dialog.
     */
    public void addProduct(String sn, Product product) {
        if (product == null) {
            return;
        }
        boolean isReturn = PreferenceManager.getInstance().getSalePrefs().getBoolean("ReturnGoods", false);
        SalePricing pricing = new SalePricing();
        SaleResult result = pricing.createSaleResult(isReturn, pricing.getPriceOption(), 1, product);
        result.productNumber = sn;
        result.mAppendMode = PosSettings.getInstance().getSaleAddMode();
        result.last = adapter.getItemCount() > 0 ? adapter.getItem(0) : null;
        result.showSKUSaleDialog = product.stocksSize > 1;
        result.showSaleDialog = !result.showSKUSaleDialog && result.item.soPrice <= 0 && result.item.priceChangeable;
        if (result.showSKUSaleDialog) {
            mPresenter.showSkuSaleDialog(this, result.item, 0, result);
            return;
        }
        if (result.showSaleDialog) {
            mPresenter.showSaleDialog(this, result.item, 0, result);
            return;
        }
        mRxManager.add(Observable.just("add")
                .map(s -> {
                    new SaleItemMerger().mergeSaleItem(result.mPriceOption, result.mAppendMode, result.item, result.last,
                            (isAppend, saleItem, position, beyond) -> {
                                result.add = isAppend;
                                result.item = saleItem;
                                result.notifyPosition = position;
                            });
                    result.stat = loadStat();
                    return result;
                })
                .compose(RxSchedulers.<SaleResult>normalSchedulers())
                .subscribe(new RxSubscriber<SaleResult>(this, false) {
                    @Override
                    public void _onNext(SaleResult saleResult, int code) {
                        new SoundPlayer().play(FeedbackSound.SUCCESS);
                        showResult(saleResult, false, saleResult.item, saleResult.notifyPosition);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }
                }));
    }

    /** Cart totals; count is the number of lines. Runs off the main thread. */
    public SaleStat loadStat() {
        SaleStat stat = GreenManager.saleStat(PosSettings.getInstance().readCurrencyInfo().decimals);
        stat.count = GreenManager.getSaleItemCount();
        return stat;
    }

    public void showBanners() {
        if (presentation != null) {
            presentation.loadBanners();
        }
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    private void holdSale() {
        if (adapter.getItemCount() == 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.retail_empty));
            return;
        }
        HoldDialog.showHoldDialog(this, getString(R.string.order_hold), new HoldDialog.HoldListener() {
            @Override
            public void onSave(String memo) {
                mPresenter.holdOrder(mPresenter.createHoldOrder(memo, saleStat), 0, null);
            }

            @Override
            public void onClear() {
                PreferenceManager.getInstance().getSalePrefs().remove("HoldOrderMemo").commit();
            }
        });
    }

    /** Lists the held orders of this cashier; the one picked comes back into the cart (the cart is held first). */
    private void showHoldOrders() {
        ReqOrder req = new ReqOrder();
        req.saleId = PosSettings.getInstance().getUserId();
        req.limit = 50;
        req.page = 0;
        List<HoldOrder> orders = new HoldHelper().getOrders(req);
        if (ListUtils.isEmpty(orders)) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.retail_no_hold));
            return;
        }
        String[] labels = new String[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            HoldOrder o = orders.get(i);
            labels[i] = o.orderNo + "  " + NumericFormat.formatDigitToStr(o.total, o.currencyDecimals) + o.currencyName
                    + (StringUtils.isEmpty(o.memo) ? "" : "  " + o.memo);
        }
        new AlertDialog.Builder(this)
                .setItems(labels, (dialog, which) -> takeHoldOrder(orders.get(which)))
                .show();
    }

    public void takeHoldOrder(HoldOrder order) {
        HoldOrder current = adapter.getItemCount() > 0 ? mPresenter.createHoldOrder("", saleStat) : null;
        mPresenter.holdOrder(current, 1, order);
    }

    private void confirmClear() {
        if (adapter.getItemCount() == 0) {
            return;
        }
        DialogHelper.showConfirm(this, "", getString(R.string.confirm_clear), () -> clearSale());
    }

    private void clearSale() {
        mRxManager.add(Observable.just("clear")
                .map(s -> {
                    GreenManager.clearSaleItems();
                    PosSettings.getInstance().resetSaleState();
                    return loadStat();
                })
                .compose(RxSchedulers.<SaleStat>normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(this, false) {
                    @Override
                    public void _onNext(SaleStat stat, int code) {
                        onClear();
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }
                }));
    }

    private void pay() {
        if (adapter.getItemCount() == 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.retail_empty));
            return;
        }
        saleStat.goPay = true;
        mPresenter.showPayment(this, saleStat);
    }

    // ---- SaleView ----

    @Override
    public void showItem(SaleItem item, int selectedIndex, boolean forceScroll) {
        refreshSaleList(true);
    }

    @Override
    public void showHoldResult(HoldOrder order, int type, HoldOrder saleOrder, long orderId) {
        // orderId: the number of held orders now
        showTime(orderId);
        if (type != 0) {
            optionFragment.setButtonsEnabled(true);
        }
        refreshSaleList(true);
    }

    @Override
    public void showSavedOrder(Order order) {
        refreshSaleList(true);
        optionFragment.setButtonsEnabled(true);
    }

    @Override
    public void showResult(SaleResult result, boolean isHold, SaleItem saleItem, int selectedIndex) {
        if (result.stat != null) {
            showTotals(result.stat);
        }
        refreshSaleList(true);
        if (result.add) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.getInstance().showToast(mActivity, message);
    }

    @Override
    public void refreshList() {
        refreshSaleList(true);
    }

    @Override
    public void showStat(int stat, int show, SaleStat saleStat) {
        if (saleStat.refreshSales) {
            refreshSaleList(true);
        } else {
            saleStat.count = adapter.getItemCount();
            showTotals(saleStat);
        }
    }

    /** Opens the cash drawer (pay dialog's drawer button, auto drawer after a cash payment) as DR_OPEN_TYPE says. */
    @Override
    public void showCount(int fiscalType) {
        String drawerType = PosSettings.getInstance().getDrawerType();
        if (drawerType.equalsIgnoreCase(DrawerType.Printer.getName())) {
            sendBroadcast(new Intent("action.drawer.open"));
        } else if (drawerType.equalsIgnoreCase(DrawerType.Fiscal.getName())) {
            mPresenter.sendFiscalType(this, fiscalType);
        } else if (drawerType.equalsIgnoreCase(DrawerType.Pos.getName())) {
            PosSettings.getInstance().openCashBox(this);
        }
    }

    /** action.drawer.open: the cash printers pulse the drawer. */
    public BroadcastReceiver drawerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRxManager.add(Observable.just("drawer")
                    .map(s -> {
                        EscPosBuilder builder = new EscPosBuilder();
                        builder.feed((byte) 0, false, false);
                        if (PosSettings.getInstance().isNewUsbPrint()) {
                            PrintService.getInstance().sendData(getApplicationContext(), "CashPrinters", builder.build());
                        } else {
                            mPresenter.printerSelector.setShowSentToast(false);
                            mPresenter.printerSelector.sendCommands(builder);
                        }
                        return s;
                    })
                    .compose(RxSchedulers.<String>normalSchedulers())
                    .subscribe(new RxSubscriber<String>(mActivity, false) {
                        @Override
                        public void _onNext(String s, int code) {
                        }

                        @Override
                        public void _onError(ErrData err) {
                            ToastUtil.getInstance().showToast(mActivity, err);
                        }
                    }));
        }
    };

    @Override
    public void showKeyboard() {
        et.requestFocus();
    }

    @Override
    public void showOrderDetail(Order order) {
        refreshSaleList(true);
    }

    /** The number of held orders, shown on the resume button. */
    @Override
    public void showTime(long count) {
        tvTake.setText(count > 0 ? getString(R.string.retail_take) + "(" + count + ")" : getString(R.string.retail_take));
    }

    @Override
    public void onClear() {
        adapter.setNewData(new ArrayList<>());
        showTotals(new SaleStat());
        optionFragment.setButtonsEnabled(true);
        if (presentation != null) {
            presentation.updateItems(new ArrayList<>());
        }
    }

    @Override
    public void showProduct(String memo, Product product) {
        addProduct(memo, product);
    }

    @Override
    public void setLoading(boolean isLoading) {
        saleLocked = isLoading;
    }

    @Override
    public void hideLoading() {
        saleLocked = false;
    }

    /** Result of a product search: one product is added, several are offered in a popup. */
    @Override
    public void showError(ErrData errData, String message, List<Product> products) {
        if (errData != null && errData.code != 0) {
            ToastUtil.getInstance().showToast(mActivity, errData);
            return;
        }
        if (ListUtils.isEmpty(products)) {
            new SoundPlayer().play(FeedbackSound.BEEP);
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.retail_not_found, message));
        } else if (products.size() == 1) {
            et.setText("");
            addProduct(message, products.get(0));
        } else {
            mPresenter.showProductPopup(this, et, products, message);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        saleEnabled = enable;
        et.setEnabled(enable);
    }

    @Override
    public void setButtonsEnabled(boolean enable) {
        findViewById(R.id.btn_pay).setEnabled(enable);
        findViewById(R.id.btn_hold).setEnabled(enable);
    }

    /** Reloads the cart lines from the database, then the totals. */
    @Override
    public void refreshSaleList(boolean reload) {
        mRxManager.add(Observable.just("list")
                .map(s -> GreenManager.getSaleItems())
                .compose(RxSchedulers.<List<SaleItem>>normalSchedulers())
                .subscribe(new RxSubscriber<List<SaleItem>>(this, false) {
                    @Override
                    public void _onNext(List<SaleItem> items, int code) {
                        adapter.setNewData(items);
                        if (presentation != null) {
                            // the customer display keeps its own copy of the lines
                            presentation.updateItems(new ArrayList<>(items));
                        }
                        refreshTotals(false);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }
                }));
    }

    @Override
    public void refreshTotals(boolean scroll) {
        mRxManager.add(Observable.just("stat")
                .map(s -> loadStat())
                .compose(RxSchedulers.<SaleStat>normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(this, false) {
                    @Override
                    public void _onNext(SaleStat stat, int code) {
                        showTotals(stat);
                        if (scroll && adapter.getItemCount() > 0) {
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }
                }));
    }

    @Override
    public void onSaleItemSaved(SaleItem item, int position, boolean isNew) {
        refreshSaleList(true);
    }

    public void showTotals(SaleStat stat) {
        this.saleStat = stat;
        CurrencyInfo currency = PosSettings.getInstance().readCurrencyInfo();
        tvCount.setText(getString(R.string.retail_count, stat.count, NumericFormat.formatDouble(stat.sumNumber)));
        tvTotal.setText(getString(R.string.retail_total,
                NumericFormat.formatDigitToStr(stat.total, currency.decimals) + currency.name));
        if (presentation != null) {
            presentation.loadSaleStat(stat);
        }
    }

    // ---- SaleOptionView (sale options panel) ----

    @Override
    public void addSaleOption(SaleOption option) {
        // an order option (discount, reduction, VAT, customer, warehouse...) changed: reprice the view
        refreshSaleList(true);
    }

    /** A price group chosen in the options panel (customer group price): switched through the nav panel. */
    @Override
    public void addSaleOptionAt(SaleOption option, int mode) {
        if (option != null) {
            navFragment.onPriceGroupSelected(option, mode);
        }
        adapter.setPriceOption(new SalePricing().getPriceOption());
        refreshSaleList(true);
    }

    @Override
    public void setSaleEnabled(boolean enabled) {
        // sale / return mode switched: start from an empty cart line list of the new kind
        refreshSaleList(true);
    }

    /** The options panel changed the cart (order discount, reduce, VAT rate, a return put in): reload it. */
    @Override
    public void setSaleLocked(boolean locked) {
        refreshSaleList(true);
    }

    @Override
    public SaleStat getSaleStat() {
        return saleStat;
    }

    // ---- ProductListener (navigation panel) ----

    @Override
    public void onOptionChanged(int option) {
        // 0 quantity multiplier, 1 price group, 2 spec type, 3 currency
        adapter.setSpecIndex(PosSettings.getInstance().getSpecType());
        adapter.setPriceOption(new SalePricing().getPriceOption());
        refreshSaleList(true);
    }

    @Override
    public void onRefresh() {
        adapter.setPriceOption(new SalePricing().getPriceOption());
        refreshSaleList(true);
    }

    @Override
    public void onProductAdded(Product product) {
        addProduct("", product);
    }

    // ---- SaleItemListener (cart lines) ----

    @Override
    public void onItemChanged(SaleItem item, int position) {
        mPresenter.editSaleItem(this, item, position, false, true);
    }

    @Override
    public void onItemStatChanged(SaleItem item, SaleStat stat, int statPos) {
        refreshTotals(false);
    }

    @Override
    public void onItemQuantityChanged(SaleItem item, int oldValue, int newValue) {
        mPresenter.editSaleItem(this, item, newValue, false, false);
    }

    @Override
    public void onItemStatRemoved(SaleItem item, SaleStat si, int position) {
        refreshTotals(false);
    }

    @Override
    public void onItemRemoved(SaleItem item, int position) {
        mPresenter.editSaleItem(this, item, position, false, true);
    }

    @Override
    public void onItemSelected(SaleItem item, int adapterPosition) {
        mPresenter.editSaleItem(this, item, adapterPosition, false, item.changePrice);
    }

    @Override
    public void onStatChanged(SaleStat item, int position) {
        refreshTotals(false);
    }

    /** Removes the line (after the adapter's confirmation or authorisation). */
    @Override
    public void onItemUpdated(SaleItem item, int position, int prevQuantity, boolean toastEnabled) {
        mPresenter.deleteSaleItem(this, item, position, prevQuantity);
    }

    /** com.priratix.pos.act.usb (POSNET fiscal button): opens the USB fiscal printer of the PL settings for PosReceiptPrinter. */
    public BroadcastReceiver posnetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PLUsbSerialPort.getOnlyUsbDriver(context, PLUsbSerialPort.fiscalType, connected -> {
                if (connected) PosPrinterBridge.printer = (UsbPrinterConnection) PLUsbSerialPort.usbPort;
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    public void onDestroy() {
        if (offlineReceiver != null) {
            unregisterReceiver(offlineReceiver);
            offlineReceiver = null;
        }
        unregisterReceiver(drawerReceiver);
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(posnetReceiver);
        if (presentation != null) {
            presentation.release();
            presentation.dismiss();
            presentation = null;
        }
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
