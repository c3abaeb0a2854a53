/*
 * Drives the point-of-sale screen. It looks up products by code (local store or online API, then
 * an internal-barcode fallback), edits and deletes cart lines, parks and restores held orders, and
 * settles orders before passing them on to upload, receipt printing and fiscal devices. Most
 * operations wrap database or network work in an Observable registered with the presenter's
 * RxManager, and they report back through SaleView methods such as showError, showStat and
 * showSavedOrder. Sale context (VIP, discount, reduction, warehouse) lives in the sale
 * preferences, so holding and taking orders reads and rewrites those keys. initFiscal must run
 * before processFiscal reaches issueTax, because that call uses the fiscalPrinter field it sets.
 */
package app.sale.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.req.ReqTax;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.ProSKU;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.SysSettings;
import com.priratix.fiscal.pl.PLNip;
import com.priratix.fiscal.pl.PLOption;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.pos.R;
import com.priratix.pos.activity.order.OrderActivity;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.bean.SearchProductData;
import com.priratix.pos.dialog.PLNipDialog;
import com.priratix.pos.dialog.SKUSaleDialog;
import com.priratix.pos.dialog.SaleDialog;
import com.priratix.pos.dialog.VatNumRODialog;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.widget.base.list.decoration.ColorDividerItemDecoration;
import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.common.util.click.ClickGuard;
import app.device.printer.PrinterDevice;
import pos.api.PosApi;
import app.enums.ErrorCode;
import app.enums.FeedbackSound;
import app.enums.SettingType;
import app.fiscal.Callback;
import app.fiscal.FiscalConnector;
import app.fiscal.PrintSettings;
import app.fiscal.FiscalPrinter2;
import app.fiscal.FiscalSender;
import app.fiscal.FiscalSession;
import app.fiscal.FiscalType;
import app.fiscal.PrFiscalPrinter;
import app.fiscal.TaxRequestHandler;
import app.pos.printing.PosPrinterBridge;
import app.config.PreferenceManager;
import app.feedback.SoundPlayer;
import app.pay.dialog.PayDialog;
import app.pay.dialog.PayDialog2;
import app.pay.dialog.TradeSuccessToast;
import app.pos.config.PosSettings;
import app.sale.presenter.PrintPresenter;
import app.pos.login.SaleItemMerger;
import app.pos.login.SerialConfigDialog;
import app.pos.login.OrderUploadHelper;
import app.callback2.OrderCallback;
import app.callback2.VoidCallback;
import app.pos.view.SaleView;
import app.print.receipt.PrinterSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class SalePresenter extends BasePresenter<SaleView> {

    /**
     * Loading dialog for the product search. searchProduct dismisses any earlier instance before
     * showing a new one, and its subscriber dismisses it on both result and error.
     */
    public LoadingDialog loadingDialog;
    /**
     * Single-line edit dialog opened by editSaleItem. A still-showing instance is dismissed and
     * replaced, so at most one is tracked here; showSaleDialog uses its own local dialog and
     * leaves this field alone.
     */
    public SaleDialog saleDialog;

    /**
     * Counts held orders through HoldHelper inside the map step and passes the count to
     * SaleView.showTime. Errors are swallowed, so a failed count leaves the view as it was.
     */
    public void loadHoldCount() {
        getRxManager().add(Observable.just("holdCount")
                .map(s -> {
                    HoldHelper holdHelper = new HoldHelper();
                    return holdHelper.getOrderCount();
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Long>(getContext(), getContext().getString(R.string.loading)) {

                    @Override
                    public void _onNext(Long count, int msgId) {
                        getView().showTime(count.longValue());
                    }

                    @Override
                    public void _onError(ErrData err) {
                    }

                }));
    }

    /**
     * Takes a raw search response and returns its product list only when the response, its data
     * and a non-empty list are all present. Otherwise it returns a new empty list, so callers
     * never receive null. Only the ResData part of the cast is checked at runtime, so an argument
     * of another class throws ClassCastException here.
     */
    public List toProductList(Object obj) {
        ResData<Data<Product>> resData = (ResData<Data<Product>>) obj;
        if (resData != null && resData.data != null) {
            if (!ListUtils.isEmpty(resData.data.list)) {
                return resData.data.list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 生成挂单
     */
    public HoldOrder createHoldOrder(String memo, SaleStat stat) {
        // Builds an unsaved HoldOrder snapshot of the current cart. Totals and counts come from
        // stat; currency, warehouse id and salesperson come from PosSettings; warehouse name,
        // discount, reduction and VIP come from the sale preferences, with 0 or empty defaults.
        // Nothing is persisted here; holdOrder(mode 0) stores the result.
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        HoldOrder holdOrder = new HoldOrder();
        holdOrder.memo = memo;
        holdOrder.orderNo = OrderHelper.getInstance().generateHoldOrderNo();
        holdOrder.orderTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        holdOrder.total = stat.total;
        holdOrder.itemCount = stat.count;
        holdOrder.qty = stat.sumNumber;
        holdOrder.currencyId = PosSettings.getInstance().getCurrencyId();
        holdOrder.currencyDecimals = PosSettings.getInstance().getCurrencyDecimals();
        holdOrder.currencyName = PosSettings.getInstance().getCurrencyName();
        holdOrder.warehouseId = PosSettings.getInstance().getWarehouseId();
        holdOrder.warehouseName = salePrefs.getString("WarehouseName", "");
        holdOrder.discount = salePrefs.getFloat("Discount", 0.0F);
        holdOrder.reduce = salePrefs.getFloat("Reduce", 0.0F);
        holdOrder.vipId = salePrefs.getLong("VipId", 0L);
        holdOrder.vipName = salePrefs.getString("VipName", "");
        // The sale id is narrowed with an int cast to fit the HoldOrder field, so any value
        // outside int range does not survive the narrowing.
        holdOrder.saleId = (int) PosSettings.getInstance().getSaleId();
        holdOrder.saleName = PosSettings.getInstance().getSaleName();
        return holdOrder;
    }

    /**
     * 直接结账
     */
    public void settleOrder(AppCompatActivity activity, SaleStat stat) {
        // Settles the cart without the payment dialog. It builds an Order from the stat totals,
        // the VAT rate and VIP from the sale preferences, and the stored currency info, then saves
        // it through OrderHelper.createOrUpdateOrder on the Observable.
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        Order order = new Order();
        order.vatRate = salePrefs.getFloat("VatRate", 0.0F);
        order.totalTaxPrice = stat.totalTaxPrice;
        order.totalPricePreTax = stat.totalPricePreTax;
        order.totalPriceAfterTax = stat.totalPriceAfterTax;
        order.baseTotal = stat.baseTotal;
        order.total = stat.total;
        order.status = 0;
        CurrencyInfo cInfo = PosSettings.getInstance().readCurrencyInfo();
        order.currencyType = PosSettings.getInstance().getCurrencyType();
        order.currencyId = cInfo.id;
        order.currencyName = cInfo.name;
        order.currencyDecimals = cInfo.decimals;
        order.vipId = salePrefs.getLong("VipId", 0L);
        order.vipName = salePrefs.getString("VipName", "");
        // On this path the payable amount is the full total, with no further payment adjustment
        // applied.
        order.totalPayable = order.total;
        getRxManager().add(Observable.just("order")
                .map(s -> {
                    // The save outcome travels in result.errData rather than as a stream error.
                    // The map returns the result whatever its code, and _onNext branches on that
                    // code.
                    OrderResult result = OrderHelper.getInstance().createOrUpdateOrder(order);
                    int code = result.errData.code;
                    return result;
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<OrderResult>(activity) {

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(OrderResult result, int msgId) {
                        // Code 0 is success. The paid amount is shown with the currency name, the
                        // sale state is reset and the success sound plays. The order is then
                        // uploaded without fiscal signing and printed, and finally shown in the
                        // view.
                        if (result.errData.code == 0) {
                            new TradeSuccessToast().showTradeSuccess(activity,
                                    order.currencyName + " " + NumericFormat.formatDouble(result.order.totalPayable),
                                    activity.getString(R.string.trade_successful));
                            clearSale();
                            new SoundPlayer().play(FeedbackSound.SUCCESS);
                            uploadOrder(activity, order, false);
                            printOrder(activity, order);
                            getView().showSavedOrder(order);
                        } else {
                            ToastUtil.getInstance().showToast(activity, result.errData);
                            // On failure the cart is kept only for ERR_SAVE_ORDER. Any other error
                            // code still resets the sale state, shows the order and opens
                            // OrderActivity.
                            if (result.errData.code != ErrorCode.ERR_SAVE_ORDER.getValue()) {
                                clearSale();
                                getView().showSavedOrder(order);
                                UIHelper.jumpActivity(activity, OrderActivity.class);
                            }
                        }
                    }

                }));
    }

    /**
     * 挂单 (mode 为 0) 或取单
     */
    public void holdOrder(HoldOrder holdOrder, int mode, HoldOrder takeOrder) {
        // Mode 0 parks holdOrder and removes the stored HoldOrderMemo. Any other mode first parks
        // holdOrder when it is non-null, then restores takeOrder's warehouse, discount and
        // reduction into the sale preferences and takes it back, so takeOrder must be non-null
        // there. Both paths return the new held-order count, which goes to showHoldResult together
        // with the original arguments.
        getRxManager().add(Observable.just("hold")
                .map(s -> {
                    HoldHelper holdHelper = new HoldHelper();
                    if (mode == 0) {
                        holdHelper.hold(holdOrder);
                        PreferenceManager.getInstance().getSalePrefs().remove("HoldOrderMemo").commit();
                    } else {
                        if (holdOrder != null) {
                            holdHelper.hold(holdOrder);
                        }
                        PreferenceManager.getInstance().getSalePrefs()
                                .put("WarehouseId", takeOrder.warehouseId)
                                .put("WarehouseName", takeOrder.warehouseName)
                                .put("Discount", Float.parseFloat("" + takeOrder.discount))
                                .put("Reduce", Float.parseFloat("" + takeOrder.reduce)).commit();
                        // take runs only after the restored preferences are committed, so the
                        // order is taken with its warehouse and discount already in place.
                        holdHelper.take(takeOrder);
                    }
                    return holdHelper.getOrderCount();
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Long>(getContext(), true) {

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(getContext(), err);
                    }

                    @Override
                    public void _onNext(Long count, int msgId) {
                        getView().showHoldResult(holdOrder, mode, takeOrder, count.longValue());
                    }

                }));
    }

    /**
     * Result of the latest product search. It is rebuilt at the start of each search's map step,
     * filled or overwritten by the local lookup, the online callback and the SKU fallback, and
     * then emitted. A later search replaces it.
     */
    public ResData<Data> searchResult;

    /**
     * Searches products by a scanned or typed code. A local or online lookup comes first, then the
     * internal-barcode fallback when nothing matched. The outcome goes to SaleView.showError with
     * the searched code, and the loading dialog covers the whole search.
     */
    public void searchProduct(final AppCompatActivity activity, String sn) {
        // Closes a loading dialog left by a previous search, so the field never refers to a stale
        // dialog while the new one is shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoadingStyle2(activity,
                activity.getString(R.string.loading), true);
        ReqProduct req = new ReqProduct();
        req.orderBy = PosSettings.getInstance().getProductOrderField();
        req.order = PosSettings.getInstance().getProductOrderDirection();
        // At most 50 products are requested. Sort field and direction, as well as exact-match
        // mode, come from PosSettings.
        req.limit = 50;
        req.categoryId = -1L;
        req.accurate = PosSettings.getInstance().isAccurate();
        // The trimmed code is what the view gets back, while sw also has NUL characters removed.
        // For example, " 590\0123 " yields code "590\0123" and sw "590123".
        req.code = sn.trim();
        req.sw = stripNulls(req.code);
        final ReqProduct request = req;
        getRxManager().add(Observable.just("search")
                .map(o -> {
                    // A fresh empty result is built for every search, so products or errors from
                    // the previous search are never emitted again.
                    searchResult = new ResData<>();
                    searchResult.error = new ErrData();
                    searchResult.data = new Data<>();
                    searchResult.data.list = new ArrayList<>();
                    boolean isPosSearchOnline = true;
                    // With online search switched off, the local LitePal store answers, and its
                    // error and list replace the empty result. With it on, the list stays empty
                    // unless the API callback fills it.
                    if (!PosSettings.getInstance().isPosSearchOnline()) {
                        isPosSearchOnline = false;
                        SearchProductData searchProductData = LitePalManager.getInstance().searchProducts(request);
                        searchResult.error = searchProductData.err;
                        searchResult.data.list = searchProductData.list;
                    }

                    // The API is called only when online search is on and a network is available.
                    // beginTime feeds the slow-response rule in recordResponseTime.
                    if (isPosSearchOnline && NetUtil.isNetworkAvailable(activity)) {
                        final long beginTime = System.currentTimeMillis();
                        PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {

                            @Override
                            public void _onError(ErrData err) {
                                searchResult.error = err;
                                // A 502 turns online search off at once and appends a note to the
                                // message. Any other error only counts toward the slow-response
                                // rule.
                                if (err.code == 502) {
                                    searchResult.error.message += "【自动关闭在线查询】";
                                    disableOnlineSearch();
                                } else {
                                    recordResponseTime(beginTime);
                                }
                            }

                            @Override
                            public void _onNext(ResData<Data<Product>> resData, int salePrice) {
                                recordResponseTime(beginTime);
                                if (resData != null) {
                                    if (resData.code == 200) {
                                        searchResult.error.code = resData.code;
                                        searchResult.error.message = resData.message;
                                    } else {
                                        // Returned products replace the result list, and the whole
                                        // list is also written to the local store through
                                        // saveProducts.
                                        if (!ListUtils.isEmpty(resData.data.list)) {
                                            searchResult.data.list.clear();
                                            searchResult.data.list.addAll(resData.data.list);
                                            LitePalManager.getInstance().saveProducts(searchResult.data.list);
                                        }
                                    }
                                }
                            }

                            // Counts consecutive responses slower than 3000 ms in the presenter's
                            // onlineErrorCount, so the count carries over between searches. For
                            // example, 3500 ms then 3200 ms raise it to 1 and then 2, which
                            // disables online search; a 1200 ms response in between would reset it
                            // to 0.
                            private void recordResponseTime(long beginTime) {
                                //连续两次请求超过3秒的，关闭在线查询
                                long time = System.currentTimeMillis() - beginTime;
                                if (time > 3000) {
                                    onlineErrorCount++;
                                    if (onlineErrorCount >= 2) {
                                        disableOnlineSearch();
                                    }
                                } else {
                                    onlineErrorCount = 0;
                                }
                            }

                            // Writes false to the PosSearchOnline sale preference and commits it.
                            // The search in progress keeps whatever result it already has.
                            private void disableOnlineSearch() {
                                PreferenceManager.getInstance().getSalePrefs()
                                        .put("PosSearchOnline", false).commit();
                            }
                        });

                    }

                    // Fallback when nothing was found and third-barcode scanning is enabled. The
                    // dialog text changes through runOnUiThread, and the NUL-stripped code is
                    // looked up as an internal SKU barcode.
                    if (ListUtils.isEmpty(searchResult.data.list) && PosSettings.getInstance().isScanBarcode3Enabled()) {
                        activity.runOnUiThread(() -> loadingDialog.setMessage(activity.getString(R.string.search_barcode3)));
                        searchResult = fillProductBySku(activity, request.sw, searchResult);
                    }
                    return searchResult;
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data>>(activity, false) {

                    @Override
                    public void _onNext(ResData<Data> resData, int salePrice) {
                        loadingDialog.dismiss();
                        ErrData err = resData.error;
                        if (err.code == 0) {
                            List resList = toProductList(resData);
                            // 显示successful
                            getView().showError(resData.error, request.code, resList);
                        } else {
                            // A non-zero code is routed through _onError, so both failure kinds
                            // share one display path.
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        Logger.e("SearchLocal", "err:" + Json2Bean.toJsonFromBean(errData));
                        loadingDialog.dismiss();
                        // 显示error
                        getView().showError(errData, request.code, null);
                    }

                }));
    }

    /**
     * Used after settlement to drop the current sale context through PosSettings.resetSaleState.
     */
    private void clearSale() {
        PosSettings.getInstance().resetSaleState();
    }

    /**
     * Removes every NUL character and keeps everything else. For example, "12\0 34" becomes "12
     * 34". A null argument throws NullPointerException.
     */
    private String stripNulls(String str) {
        return str.replace("\0", "");
    }

    /**
     * SKUs returned by the last online SKU search. Each fillProductBySku call resets the field to
     * an empty list.
     */
    public List<ProSKU> skuList;

    /**
     * 通过内部码查找
     */
    private ResData<Data> fillProductBySku(final AppCompatActivity activity, String sku, ResData<Data> searchResult) {
        skuList = new ArrayList<>();
        ProSKU skuInfo = LitePalManager.getInstance().getProSKU(sku);
        if (skuInfo != null) {
            Product pro = LitePalManager.getInstance().getProduct(skuInfo.productId);
            if (pro != null) {
                pro.barcode3 = skuInfo.barcode;
                pro.curColor = skuInfo.color;
                pro.curSize = skuInfo.size;
                searchResult.data.list.add(pro);
            } else {
                // A local SKU whose product is not in the local store can only be resolved online.
                // Without a network the result is returned without it.
                if (!NetUtil.isNetworkAvailable(activity)) {
                    return searchResult;
                }
                ReqProduct req = new ReqProduct();
                req.id = skuInfo.productId;
                PosApi.getInstance().queryProduct(req).subscribe(new RxSubscriber<ResData<Product>>(activity) {

                    @Override
                    public void _onNext(ResData<Product> resData, int salePrice) {
                        if (resData.data != null) {
                            resData.data.barcode3 = skuInfo.barcode;
                            resData.data.curColor = skuInfo.color;
                            resData.data.curSize = skuInfo.size;
                            searchResult.data.list.add(resData.data);
                            // The whole result list, not just the fetched product, is passed to
                            // saveProducts.
                            LitePalManager.getInstance().saveProducts(searchResult.data.list);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        // A failed product fetch records its error in the shared result, so the
                        // outer subscriber reports it instead of the search's own status.
                        searchResult.error = err;
                    }
                });

            }

        } else {
            // Without a local SKU and without a network, nothing more can be tried, and the result
            // goes back as it came in.
            if (!NetUtil.isNetworkAvailable(activity)) {
                return searchResult;
            }
            ReqCommon req = new ReqCommon();
            // The online SKU search uses the same NUL-stripped code with a 50-row limit. Returned
            // SKUs are stored in skuList and saved locally.
            req.sw = sku;
            req.limit = 50;
            PosApi.getInstance().searchSkus(req)
                    .subscribe(new RxSubscriber<ResData<Data<ProSKU>>>(activity) {
                        @Override
                        public void _onError(ErrData err) {
                            searchResult.error = err;
                        }

                        @Override
                        public void _onNext(ResData<Data<ProSKU>> resData, int salePrice) {
                            if (resData != null) {
                                if (!ListUtils.isEmpty(resData.data.list)) {
                                    skuList = resData.data.list;
                                    LitePalManager.getInstance().saveSKU(skuList);
                                }
                            }
                        }
                    });
            // skuList here holds whatever the searchSkus callback has stored by this point. Only
            // its first entry is used, and its product is taken from the local store or fetched by
            // id as above.
            if (!ListUtils.isEmpty(skuList)) {
                ProSKU sku3 = skuList.get(0);
                Product pro = LitePalManager.getInstance().getProduct(sku3.productId);
                if (pro != null) {
                    pro.barcode3 = sku3.barcode;
                    pro.curColor = sku3.color;
                    pro.curSize = sku3.size;
                    searchResult.data.list.add(pro);
                } else {
                    if (!NetUtil.isNetworkAvailable(activity)) {
                        return searchResult;
                    }
                    ReqProduct req2 = new ReqProduct();
                    req2.id = sku3.productId;
                    PosApi.getInstance().queryProduct(req2).subscribe(new RxSubscriber<ResData<Product>>(activity) {

                        @Override
                        public void _onNext(ResData<Product> resData, int salePrice) {
                            if (resData.data != null) {
                                resData.data.barcode3 = sku3.barcode;
                                resData.data.curColor = sku3.color;
                                resData.data.curSize = sku3.size;
                                searchResult.data.list.add(resData.data);
                                LitePalManager.getInstance().saveProducts(searchResult.data.list);
                            }
                        }

                        @Override
                        public void _onError(ErrData err) {
                            searchResult.error = err;
                        }
                    });
                }
            }
        }
        return searchResult;
    }

    /**
     * 打开编辑
     */
    public void editSaleItem(final AppCompatActivity activity, SaleItem item, int index, final boolean isExactSearch,
                             boolean editSaleItemDetail) {
        // The product is checked only for exact searches or detail edits. A product with more than
        // one stock entry (stocksSize > 1) opens the SKU dialog, and every other case opens the
        // single-line SaleDialog.
        boolean isMulti = false;
        if (isExactSearch || editSaleItemDetail) {
            Product pro = LitePalManager.getInstance().getProduct(item.productId);
            if (pro != null && pro.stocksSize > 1) {
                isMulti = true;
            }
        }
        // 多规格商品使用 SKU 弹窗
        if (isMulti) {
            showSkuSaleDialog(activity, item, index, null);
        } else {
            // Replaces a still-showing edit dialog so two edits of different lines cannot be open
            // at once through this field.
            if (saleDialog != null && saleDialog.isShowing()) {
                saleDialog.dismiss();
                saleDialog = null;
            }
            saleDialog = new SaleDialog(activity);
            saleDialog.setSaleItem(item);
            saleDialog.setListener(new SaleDialog.SaleUpdateListener() {

                @Override
                public void onRefresh() {
                    // Puts the view into a loading state and disables its buttons while the dialog
                    // refreshes.
                    getView().setLoading(true);
                    getView().setButtonsEnabled(false);
                }

                @Override
                public void onItemSaved(SaleItem saleItem) {
                    // Normalises and stores the edited line. The price is formatted to the
                    // currency decimals and raised to the cost-price floor when that setting is
                    // on. Discount and total are then recomputed, the line is updated in the
                    // database, and bottleSale is re-run for a linked bottle product.
                    getRxManager().add(Observable.just("editSale")
                            .<Integer>map(o -> {
                                CurrencyInfo cInfo = PosSettings.getInstance().readCurrencyInfo();
                                int decimals = cInfo.decimals;
                                // The price is formatted to the currency's decimal count before
                                // any other check. With 2 decimals, for example, a typed 3.456 is
                                // cut to two decimal places.
                                saleItem.soPrice = NumericFormat.formatDigit(saleItem.soPrice, decimals);

                                // 是否允许售单价低于成本价
                                if (PosSettings.getInstance().isSaleNotLessCostPrice()) {
                                    // With the floor setting on, a positive value from
                                    // getSafePrice replaces soPrice and triggers a toast on the UI
                                    // thread. A zero or negative value leaves the typed price as
                                    // it is.
                                    double price = SaleItemMerger.getSafePrice(saleItem);
                                    if (price > 0.0) {
                                        saleItem.soPrice = price;
                                        if (price > 0.0 && activity != null) {
                                            activity.runOnUiThread(() -> ToastUtil.getInstance().showToast(activity,
                                                    activity.getString(R.string.sale_notless_cost_price)));
                                        }
                                    }
                                }

                                // Discount and total are recomputed only after the price is final,
                                // and the total uses the same decimal count as the price.
                                saleItem.resetDiscount();
                                saleItem.resetTotal(decimals);
                                GreenManager.updateSaleItem(saleItem);
                                // Bottle lines that carry a bottle product number also call
                                // bottleSale for that number, with a null second argument.
                                if (saleItem.bottle && !StringUtils.isEmpty(saleItem.bottleProductNumber)) {
                                    GreenManager.bottleSale(saleItem.bottleProductNumber, null);
                                }
                                // The map emits null as its Integer, so the value reaching _onNext
                                // carries nothing; reaching _onNext is the success signal.
                                return null;
                            }).compose(RxSchedulers.normalSchedulers())
                            .subscribe(new RxSubscriber<Integer>(activity, activity.getString(R.string.processing)) {

                                @Override
                                public void _onNext(Integer aVoid, int i) {
                                    new SoundPlayer().play(FeedbackSound.SUCCESS);
                                    // Redraws the edited line at its original index, passing false
                                    // as showItem's third argument.
                                    getView().showItem(saleItem, index, false);
                                }

                                @Override
                                public void _onError(ErrData err) {
                                    ToastUtil.getInstance().showToast(activity, err);
                                }

                            }));
                }

            });
            saleDialog.show();
        }
    }

    /**
     * 显示售卖弹窗
     */
    public void showSaleDialog(final AppCompatActivity activity, SaleItem item, int index, SaleResult bind) {
        // Opens a fresh SaleDialog without touching the saleDialog field. Save handling goes to
        // SaleEditListener with this presenter, the bind result, the item, the activity and the
        // index.
        SaleDialog dialog = new SaleDialog(activity);
        dialog.setSaleItem(item);
        dialog.setListener(new SaleEditListener(this, bind, item, activity, index));
        dialog.show();
    }

    public void showSkuSaleDialog(final AppCompatActivity activity, SaleItem item, int index, SaleResult bind) {
        // Works like showSaleDialog but uses SKUSaleDialog and SaleAddListener. editSaleItem calls
        // it with a null bind for multi-stock products.
        SKUSaleDialog dialog = new SKUSaleDialog(activity);
        dialog.setSaleItem(item);
        dialog.setListener(new SaleAddListener(this, bind, item, activity, index));
        dialog.show();
    }

    public void deleteSaleItem(final AppCompatActivity activity, SaleItem item, int index, int i) {
        // Deletes the line by id and calls bottleSale for bottle lines. It then recomputes the
        // cart statistics with the deleted item's currency decimals and emits them.
        getRxManager().add(Observable.just("delete")
                .map(o -> {
                    GreenManager.deleteSaleItem(item.id);
                    if (item.bottle) {
                        GreenManager.bottleSale(item.bottleProductNumber, null);
                    }
                    return GreenManager.saleStat(item.currencyDecimals);
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(activity, activity.getString(R.string.deleting)) {

                    @Override
                    public void _onNext(SaleStat stat, int saleIndex) {
                        // The recomputed stats are flagged with refreshSales, and both index and i
                        // go to showStat unchanged.
                        stat.refreshSales = true;
                        getView().showStat(index, i, stat);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                }));
    }

    /**
     * 显示商品弹窗
     */
    public void showProductPopup(final AppCompatActivity activity, final EditText et_sn,
                                 final List<Product> listProduct, String sn) {
        // Shows a dropdown as wide as the code field, listing the candidate products with prices
        // suffixed by the base currency name. Picking a row closes the popup and passes the
        // original sn and the chosen product to showProduct. Any dismissal hides the soft keyboard
        // for that field.
        String cName = PosSettings.getInstance().getBaseCurrency().name;
        View popView = activity.getLayoutInflater().inflate(R.layout.layout_listview, null);
        final TranslucentPopupWindow popWindow = new TranslucentPopupWindow(activity, popView,
                et_sn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));
        TitleHelper titleHelper = new TitleHelper(activity);
        final int saleTitle = PosSettings.getInstance().getSaleDisplayTitle(); //显示标题
        BaseRecyclerAdapter<Product> saleAdapter = new BaseRecyclerAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void convert(ViewHolder holder, Product item, int position) {
                holder.setText(R.id.tv_productNumber, item.productNumber);
                holder.setText(R.id.tv_title, titleHelper.getProductTitle(item, saleTitle));

                // A promotional price is shown only when it is positive and below price1. The row
                // then shows the promo price, with the regular price on a second line.
                if (item.promoPrice > 0 && item.promoPrice < item.price1) {
                    String priceInfo = NumericFormat.formatDouble(item.promoPrice) + cName;
                    String oldPriceInfo = NumericFormat.formatDouble(item.price1) + cName;
                    oldPriceInfo = priceInfo + "\n" + oldPriceInfo;
                    SpannableString sp = new SpannableString(oldPriceInfo);
                    int start = priceInfo.length();
                    // end always equals the combined string's length. For example, "8.00EUR" (7
                    // chars) and "8.00EUR\n10.00EUR" (16 chars) give start 7 and end 7 + 16 - 7 =
                    // 16, so the spans cover the newline and the whole second line.
                    int end = priceInfo.length() + oldPriceInfo.length() - priceInfo.length();

                    sp.setSpan(new StrikethroughSpan(), start, end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//删除线（中间横线）
                    // The 0.8 size span covers the same range as the strikethrough and grey spans,
                    // so the regular price is drawn smaller, grey and struck through, while the
                    // promo price keeps default styling.
                    sp.setSpan(new RelativeSizeSpan(0.8f), start, oldPriceInfo.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    /*直接在此处加上颜色*/
                    sp.setSpan(new ForegroundColorSpan(Color.GRAY), start, end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.setText(R.id.tv_soPrice, sp);
                } else {
                    holder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(item.price1) + cName);
                }
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                // image.url takes precedence over thumbnailUrl whenever an image object is
                // present, whatever that url holds.
                String src = item.thumbnailUrl;
                ImageInfo imageInfo = item.image;
                if (imageInfo != null) {
                    src = imageInfo.url;
                }
                if (!StringUtils.isEmpty(src)) {
                    // Glide loads the image centre-cropped and caches it at every disk level, with
                    // the placeholder used both while loading and on error. The casts only restore
                    // the builder type between the chained calls.
                    RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(src).centerCrop())
                            .placeholder(R.mipmap.placeholder)).error(R.mipmap.placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestBuilder.into(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        recyclerView.setAdapter(saleAdapter);
        // Paging is off and the whole listProduct is set at once. Click positions therefore index
        // directly into that same list.
        saleAdapter.setLoadMoreEnabled(false);
        saleAdapter.setData(listProduct);
        saleAdapter.setOnItemClickListener((parent, view, position, id) -> {
            popWindow.dismiss();
            getView().showProduct(sn, listProduct.get(position));
        });
        popWindow.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                if (et_sn != null) {
                    KeyboardHelper.hideKeyboard(activity, et_sn);
                }
            }
        });
        popWindow.showAsDropDown(et_sn, 0, 0);
    }

    /**
     * SP_PageMode in the app preferences selects PayDialog2 over PayDialog. Both get the same
     * callback wiring.
     */
    public void showPayment(AppCompatActivity activity, SaleStat stat) {
        SharePreferenceUtils mAppPrefs = PreferenceManager.getInstance().getAppPrefs();
        // 是否菜单模式
        boolean pageMode = mAppPrefs.getBoolean("SP_PageMode", false);
        if (pageMode) {
            showPageModePayDialog(activity, stat);
        } else {
            showPayDialog(activity, stat);
        }
    }

    /**
     * Page-mode payment. A selected order is uploaded unless the sale is offline. Edits go to
     * showSavedOrder and removals to showOrderDetail. A fiscal request goes to processFiscal
     * together with this dialog so it can be dismissed, and index changes go to showCount.
     */
    private void showPageModePayDialog(AppCompatActivity activity, SaleStat stat) {
        PayDialog2 dialog = new PayDialog2();
        dialog.setSaleStat(stat);
        dialog.show(activity.getSupportFragmentManager(), "pay");
        dialog.setPayCallback(new OrderCallback() {
            @Override
            public void onOrderSelected(Order order) {
                if (!PosSettings.getInstance().isSaleOffline()) {
                    uploadOrder(activity, order, false);
                }
            }

            @Override
            public void onOrderSettle(Order order) {

            }

            @Override
            public void onOrderEdit(Order order) {
                getView().showSavedOrder(order);
            }

            @Override
            public void onOrderRemove(Order order) {
                getView().showOrderDetail(order); //更新page mode 订单
            }

            @Override
            public void onIndexOrder(int fiscalType, Order order) {
                processFiscal(activity, fiscalType, order, dialog);
            }

            @Override
            public void onIndexSelected(int index) {
                getView().showCount(index);
            }
        });
    }


    /**
     * Standard payment dialog, wired the same way as the page-mode one except that it uses
     * setPayListener.
     */
    private void showPayDialog(AppCompatActivity activity, SaleStat stat) {
        PayDialog dialog = new PayDialog();
        dialog.setSaleStat(stat);
        dialog.show(activity.getSupportFragmentManager(), "pay");
        dialog.setPayListener(new OrderCallback() {

            @Override
            public void onOrderSelected(Order order) {
                if (!PosSettings.getInstance().isSaleOffline()) {
                    uploadOrder(activity, order, false);
                }
            }

            @Override
            public void onOrderSettle(Order order) {

            }

            @Override
            public void onOrderEdit(Order order) {
                // 编辑已售单
                getView().showSavedOrder(order);
            }

            @Override
            public void onOrderRemove(Order order) {
                getView().showOrderDetail(order);
            }

            @Override
            public void onIndexOrder(int fiscalType, Order order) {
                processFiscal(activity, fiscalType, order, dialog);
            }

            @Override
            public void onIndexSelected(int index) {
                getView().showCount(index);
            }

        });
    }

    // 发票
    public int fiscalType;
    /**
     * fiscalType and fiscalName are filled by initFiscal. The fiscalType parameters of
     * processFiscal and sendFiscalType shadow the field, so those methods use the value passed in.
     */
    public String fiscalName;
    /**
     * Set by initFiscal only for the PR and CL fiscal types, and cleared to null when fiscal
     * printing is disabled.
     */
    public FiscalPrinter2 fiscalPrinter;
    /**
     * Sender over the configured cash printers with one copy. It is rebuilt on every initFiscal
     * call.
     */
    public PrinterSender printerSelector;

    /**
     * Reads enable_fiscal from the app preferences. When it is off, the fiscal state is reset to
     * type 0 with no name and no printer. When it is on, type and name come from
     * getFiscalTypeInfo, whose "type" entry must be a non-null Integer or the unboxing fails.
     */
    public void initFiscal(AppCompatActivity activity) {
        // 默认打印机
        List<String> listPrinters = PosSettings.getInstance().getCashPrinters();
        printerSelector = new PrinterSender(activity, listPrinters);
        printerSelector.setCopies(1);
        boolean fpOpen = PreferenceManager.getInstance().getAppPrefs()
                .getBoolean("enable_fiscal", false);
        if (!fpOpen) {
            this.fiscalType = 0;
            this.fiscalName = null;
            fiscalPrinter = null;
        } else {
            Map<String, Object> ret = PosSettings.getInstance().getFiscalTypeInfo(activity);
            this.fiscalType = (Integer) ret.get("type");
            this.fiscalName = (String) ret.get("name");
            // 第一次连接
            if (this.fiscalType == FiscalType.FISCAL_PR.getValue()) {
                // PR gets a PrFiscalPrinter and CL a TaxRequestHandler, both sharing this
                // presenter's RxManager. Any other type leaves fiscalPrinter as it was before the
                // call.
                fiscalPrinter = new PrFiscalPrinter(getRxManager(), activity, null);
                fiscalPrinter.setFiscalType(this.fiscalType);
            } else if (this.fiscalType == FiscalType.FISCAL_CL.getValue()) {
                fiscalPrinter = new TaxRequestHandler(getRxManager(), activity, null);
                fiscalPrinter.setFiscalType(this.fiscalType);
            }
        }
    }

    /**
     * Prints the order on the first configured cash printer. Its entry is parsed as an index into
     * PrinterDevice.getDevices(), so an entry of "1" selects the second device; an entry that is
     * not a number, or is out of range, throws. With no printer configured, it opens system
     * settings and asks the user to set one up.
     */
    private void printOrder(AppCompatActivity activity, Order order) {
        if (order == null) {
            return;
        }
        List<String> listPrinters = PosSettings.getInstance().getCashPrinters();
        PrinterDevice printUsb = null;
        if (listPrinters.size() > 0) {
            printUsb = PrinterDevice.getDevices()[Integer.parseInt(listPrinters.get(0))];
        }
        if (listPrinters.size() == 0 || printUsb == null) {
            UIHelper.jumpActivity(activity, SysSettingsActivity.class);
            ToastUtil.getInstance().toast2(activity, activity.getString(R.string.setup_printer));
        } else {
            // A printer that is not connected gets a connect() call before the print job is
            // queued.
            if (printUsb != null && !printUsb.isConnected()) {
                Logger.e("PRINTER", "自动连接打印机");
                printUsb.connect();
            }
            // 小票打印
            getRxManager().add(Observable.just("print")
                    .map(o -> {
                        // The copy count comes from app_print_copy with a default of 1, and
                        // PrintPresenter receives the full printer list.
                        int copies = PreferenceManager.getInstance().getAppPrefs()
                                .getInt("app_print_copy", 1);
                        PrintPresenter<Order> printPresenter = new PrintPresenter<>();
                        printPresenter.printOrder(activity, copies, order, listPrinters, null);
                        return null;
                    })
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.printing)) {

                        @Override
                        public void _onNext(Object o, int size) {

                        }

                        @Override
                        public void _onError(ErrData err) {
                            ToastUtil.getInstance().showToast(activity, err);
                        }

                    }));
        }
    }

    /**
     * 发票打印
     */
    public void processFiscal(AppCompatActivity activity, int fiscalType, Order order) {
        // Overload for callers that have no pay dialog to dismiss.
        processFiscal(activity, fiscalType, order, null);
    }

    public void processFiscal(AppCompatActivity activity, int fiscalType, Order order, androidx.fragment.app.DialogFragment dialog) {
        // Builds the print configuration for this fiscal type first; the branches below fill in or
        // use it.
        PrintSettings fiscalContext = PosSettings.getInstance().createPrintConfig(fiscalType);
        // For CL and PR, an order without a server id (saleOrderId <= 0) is uploaded first with
        // sign=true and its fiscalType stored, and the upload's success path calls processFiscal
        // with that stored type. An order that already has an id goes straight to
        // fiscalPrinter.issueTax, which therefore needs initFiscal to have created the printer.
        if (fiscalType == FiscalType.FISCAL_CL.getValue() || fiscalType == FiscalType.FISCAL_PR.getValue()) {
            if (order.saleOrderId <= 0) {
                order.fiscalType = fiscalType;
                uploadOrder(activity, order, true);
            } else {
                ReqTax req = new ReqTax();
                req.orderId = order.saleOrderId;
                fiscalPrinter.issueTax(activity, req);
            }
        } else if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
            sendFiscalReceipt(activity, fiscalContext, order, null, null);
        } else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
            // PL sets a fixed ERP label and copies the close-pay-button setting into printReceipt
            // before asking for the customer NIP.
            fiscalContext.erpNumber = "Bono";
            fiscalContext.printReceipt = PosSettings.getInstance().isFiscalClosePayButton();
            showNipDialog(activity, fiscalContext, order, dialog);
        } else if (fiscalType == FiscalType.FISCAL_PL_POSNET.getValue()) {
            // When the bridge has no POSNET printer yet, a USB broadcast is sent before the NIP
            // dialog opens.
            if (PosPrinterBridge.printer == null) {
                activity.sendBroadcast(new Intent("com.priratix.pos.act.usb"));
            }
            fiscalContext.erpNumber = "Posnet";
            showNipDialog(activity, fiscalContext, order, dialog);
        } else if ((fiscalType == FiscalType.FISCAL_RO.getValue()
                || fiscalType == FiscalType.FISCAL_BG.getValue()
                || fiscalType == FiscalType.FISCAL_GR.getValue())
                && PosSettings.getInstance().getZfConnType(activity) == 2) {
            // RO, BG and GR ask for a customer VAT number only when getZfConnType returns 2. With
            // any other connection type they fall through to the generic sender below.
            showVatNumDialog(activity, getRxManager(), fiscalType, order);
        } else {
            // Every remaining type is sent directly, and the sender's callback dismisses the pay
            // dialog when one was passed in.
            FiscalSender fiscalSender = new FiscalSender();
            fiscalSender.setCallback(new Callback() {
                @Override
                public void callback() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            fiscalSender.sendFiscal(activity, fiscalContext, order);
        }
    }

    /**
     * With a connected FiscalSession, it sends the receipt and closes both dialogs in the
     * callback, ignoring a repeat tap within 1000 ms. Otherwise it connects first and sends only
     * when the connection succeeds; on that path no dialog is dismissed and no tap guard applies.
     */
    private void sendFiscalReceipt(AppCompatActivity activity, PrintSettings fiscalContext, Order order, Dialog progressDialog, androidx.fragment.app.DialogFragment bottomDialog) {
        if (FiscalSession.getInstance() != null && FiscalSession.getInstance().isConnected()) {
            if (ClickGuard.isFastClick(1000L)) {
                return;
            }
            Logger.e("POS_Fiscal", "Fiscal send click");
            FiscalSender fiscalSender = new FiscalSender();
            fiscalSender.setCallback(new Callback() {
                @Override
                public void callback() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                    }
                }
            });
            fiscalSender.sendFiscal(activity, fiscalContext, order);
        } else {
            new FiscalConnector().connect(activity, fiscalContext.taxType, (status) -> {
                if (status) {
                    Logger.e("POS_Fiscal", "Fiscal send auto conn");
                    new FiscalSender().sendFiscal(activity, fiscalContext, order);
                }
            });
        }
    }

    private void showNipDialog(final AppCompatActivity activity, PrintSettings fiscalContext,
                               Order order, final androidx.fragment.app.DialogFragment dialog) {
        final PLNipDialog nipDialog = new PLNipDialog(activity);
        nipDialog.setListener(new PLNipDialog.ReceiptListener() {

            // Kept per NIP dialog: after the first print it drops to false, so later prints from
            // the same dialog do not call showCount again.
            public boolean openCashDrawer = true;

            @Override
            public void onReceiptPrint(PLNip nipInfo) {
                order.nipData = nipInfo;
                if (order.openCashDrawer && openCashDrawer) {
                    if (getView() != null) {
                        getView().showCount(fiscalContext.taxType);
                    }
                    openCashDrawer = false;
                }
                // 发送到打印服务
                if (fiscalContext.taxType == FiscalType.FISCAL_PL_POSNET.getValue()) {
                    new FiscalSender().sendFiscal(activity, fiscalContext, order);
                } else if (PLUsbSerialPort.connectType == 0) {
                    sendFiscalReceipt(activity, fiscalContext, order, nipDialog, dialog);
                } else {
                    FiscalSender fiscalSender = new FiscalSender();
                    fiscalSender.setCallback(new Callback() {
                        @Override
                        public void callback() {
                            if (nipDialog != null) {
                                nipDialog.dismiss();
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    fiscalSender.sendFiscal(activity, fiscalContext, order);
                }
            }

            @Override
            public void onSettingsClick() {
                // Opens the serial configuration for the PL fiscal type, seeded from fiscal_type
                // in the app preferences with a default of "1:HU". A successful save shows an "ok"
                // toast.
                SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
                SysSettings config1 = new SysSettings(SettingType.FISCAL, "settings_fiscal", activity.getString(R.string.fiscal),
                        activity.getString(R.string.fiscal_type), "fiscal_type",
                        appPrefs.getString("fiscal_type", "1:HU"));
                config1.fiscalType = FiscalType.FISCAL_PL.getValue();
                new SerialConfigDialog(activity).showSettingsDialog(config1, config1.code + "_" + config1.fiscalType, config1.name, new VoidCallback() {
                    @Override
                    public void call() {
                        ToastUtil.getInstance().showToast(activity, "ok");
                    }
                });
            }
        });
        // The ERP label and fiscal type are applied after show(); both come from the configuration
        // processFiscal prepared.
        nipDialog.show();
        nipDialog.setErpNumber(fiscalContext.erpNumber);
        nipDialog.setFiscalType(fiscalContext.taxType);
    }

    /**
     * Shows the customer VAT-number dialog. Its VatDialogListener receives this presenter, the
     * sale preferences, the dialog, the RxManager, the activity, the order and the fiscal type.
     * The title is set and any saved VAT number is loaded after show().
     */
    public void showVatNumDialog(Activity activity, RxManager rxManager, int fiscalType, Order order) {
        PLOption option = new PLOption();
        option.orderNo = order.orderNo;
        option.order = order;
        SharePreferenceUtils sp = PreferenceManager.getInstance().getSalePrefs();
        VatNumRODialog dialog = new VatNumRODialog(activity);
        dialog.setListener(new VatDialogListener(this, sp, dialog, rxManager, activity, order, fiscalType));
        dialog.show();
        dialog.setTitleText(activity.getString(R.string.customer_vat_num));
        dialog.loadSavedVatNum();
    }

    /**
     * Tracks one upload at a time. uploadOrder unsubscribes a pending one before starting the
     * next.
     */
    public Subscription mSubscription;
    /**
     * Result of the most recent upload; checkOrderStatus reads its code.
     */
    public ErrData uploadError;
    /**
     * Consecutive slow online searches, maintained by recordResponseTime.
     */
    public int onlineErrorCount = 0;

    /**
     * Uploads one order through OrderUploadHelper and skips silently when there is no network.
     * With sign=true, a successful upload continues with processFiscal for the order's stored
     * fiscalType.
     */
    public void uploadOrder(final AppCompatActivity activity, Order order, boolean sign) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            return;
        }
        // A pending upload is cancelled first, so only the newest upload's result is handled.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mSubscription = Observable.just("order")
                .map(o -> {
                    uploadError = new OrderUploadHelper().uploadOrder(activity, order);
                    return uploadError;
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, false) {
                    @Override
                    public void _onNext(ErrData aVoid, int i) {
                        SharePreferenceUtils sp = PreferenceManager.getInstance().getAppPrefs();
                        if (aVoid.code == 0) {
                            sp.remove("UploadOrderErrorTimes").commit();
                            // 同步成功后，按需开具发票
                            if (sign) {
                                processFiscal(activity, order.fiscalType, order);
                            }
                        } else {
                            // Failures are counted in UploadOrderErrorTimes, which a success
                            // clears. The test uses the count from before this failure: the first
                            // three failures (stored 0, 1, 2) show a toast, and from the fourth on
                            // the sale-offline broadcast is sent instead.
                            int uploadTimes = sp.getInt("UploadOrderErrorTimes", 0);
                            sp.put("UploadOrderErrorTimes", uploadTimes + 1).commit();
                            if (uploadTimes > 2) {//多次上传错误后，自动启用离线状态
                                activity.sendBroadcast(new Intent("act.action.sale.offline"));
                            } else {
                                _onError(aVoid);
                            }
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().toast2(activity, err.message);
                    }
                });
        // The same subscription is also registered with the presenter's RxManager, in addition to
        // the mSubscription field.
        getRxManager().add(mSubscription);
    }

    /**
     * Sends a fiscal receipt by type. For HU, when no FiscalSession is connected, it connects
     * first and sends only after a successful connect. Every other type is sent immediately.
     */
    public void sendFiscalType(AppCompatActivity activity, int fiscalType) {
        if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
            if (FiscalSession.getInstance() == null || !FiscalSession.getInstance().isConnected()) {
                new FiscalConnector().connect(activity, fiscalType, (status) -> {
                    if (status) {
                        // 自动连接成功后补打
                        new FiscalSender().sendFiscalByType(activity, fiscalType);
                    }
                });
            } else {
                new FiscalSender().sendFiscalByType(activity, fiscalType);
            }
        } else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
            new FiscalSender().sendFiscalByType(activity, fiscalType);
        } else {
            new FiscalSender().sendFiscalByType(activity, fiscalType);
        }
    }

    /**
     * 检查门店状态，结果码为 1000 时清空界面
     */
    public void checkOrderStatus(AppCompatActivity activity) {
        // Runs StoreCheckMapper with an empty search word. On emission it checks the presenter's
        // uploadError and clears the view when that code is 1000; errors are ignored.
        ReqCommon req = new ReqCommon();
        req.sw = "";
        getRxManager().add(Observable.just("check")
                .map(new StoreCheckMapper(this, req, activity))
                .compose(RxSchedulers.normalSchedulers()).
                        subscribe(new RxSubscriber<ErrData>(activity) {
                            @Override
                            public void _onNext(ErrData errData, int amount) {
                                if (uploadError.code == 1000) {
                                    getView().onClear();
                                }
                            }

                            @Override
                            public void _onError(ErrData err) {
                            }
                        }));
    }
}
