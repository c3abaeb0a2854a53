/*
 * Drives a secondary-screen layout with a grid of sale items, a side list of totals and payment
 * lines, and the inherited banner, which is shown only while the grid is empty. initViews first
 * runs the banner setup, then copies currency settings into currencyInfo, decimals and
 * currencyName, wires both RecyclerViews and applies the night or day background. Callers then
 * push data through updateItems, refreshItem, removeItem and loadSaleStat. loadSaleStat builds
 * OrderMore rows in an Rx chain, formats the total with the CurrencyFormatter and hands the rows
 * to orderMoreAdapter.
 */
package app.pos.frontlist;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.activity.screen.diff.FrontGridAdapter;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.bean.OrderParam;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;

import app.pay.ui.OrderMoreAdapter;
import app.pos.login.CurrencyFormatter;
import app.print.receipt.PrintConfig;
import app.pos.config.PosSettings;
import app.config.PreferenceManager;
import app.pos.frontlist.diff.SaleItemDiffCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FrontGridPresentation
extends BannerPresentation {
    public FrontGridAdapter gridAdapter;
    public TextView itemView;
    public LinearLayout llTotal;
    public RecyclerView menuGridView;
    public OrderMoreAdapter orderMoreAdapter;
    public RecyclerView orderMoreView;
    public TextView totalView;
    /**
     * Set from PosSettings at the end of initViews.
     */
    public int saleMode;
    /**
     * Holds 2 until initViews copies the configured value from currencyInfo.
     */
    public int decimals = 2;
    public String currencyName = "";
    public CurrencyInfo currencyInfo;
    public CurrencyFormatter formatter;
    /**
     * Label config whose bold and header fields receive the decimals and currency name in
     * initViews.
     */
    public PrintConfig displayState;

    public FrontGridPresentation(Context context, Display display) {
        // Passes the application context, so the inherited context field, which is used for the
        // adapters and the layout manager, holds the application context.
        super(context.getApplicationContext(), display);
    }

    /**
     * Static accessors like these let the anonymous Func1 in loadSaleStat read the outer fields.
     */
    public static OrderMoreAdapter getOrderMoreAdapter(FrontGridPresentation frontGridPresentation) {
        return frontGridPresentation.orderMoreAdapter;
    }

    public static CurrencyInfo getCurrencyInfo(FrontGridPresentation frontGridPresentation) {
        return frontGridPresentation.currencyInfo;
    }

    public static int getDecimals(FrontGridPresentation frontGridPresentation) {
        return frontGridPresentation.decimals;
    }

    public static String getCurrencyName(FrontGridPresentation frontGridPresentation) {
        return frontGridPresentation.currencyName;
    }

    /**
     * Needs llTotal and orderMoreView, so initViews calls it only after the findViewById lookups.
     */
    private void applyBackground() {
        if (this.nightMode) {
            this.llTotal.setBackgroundColor(this.getResources().getColor(R.color.front_bgColor_night));
            this.orderMoreView.setBackgroundResource(R.drawable.shape_stroke_front_night);
        } else {
            this.llTotal.setBackgroundColor(this.getResources().getColor(R.color.front_bgColor));
            this.orderMoreView.setBackgroundResource(R.drawable.shape_stroke_front);
        }
    }

    private void loadSaleMode() {
        this.saleMode = PosSettings.getInstance().getFrontDisplayTitle();
    }

    @Override
    public void showBanner() {
        // Forces the banner visible; the next updateItems sets its visibility again from the item
        // count.
        this.banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        if (this.gridAdapter != null) {
            this.gridAdapter = null;
        }
        // The superclass chain then clears the banner images and the Rx subscriptions.
        super.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_grid;
    }

    @Override
    public void initViews() {
        // Runs the banner setup first, which also starts loading the banner slides.
        super.initViews();
        this.currencyInfo = PosSettings.getInstance().readCurrencyInfo();
        // fixed and ahead are overwritten after readCurrencyInfo, with fixed taken from
        // "CustomCurrencyDecimals" (default 0).
        this.currencyInfo.fixed = PreferenceManager.getInstance().getSalePrefs().getInt("CustomCurrencyDecimals", 0);
        this.currencyInfo.ahead = PosSettings.getInstance().isBaseCurrencyAhead();
        this.displayState = PosSettings.getInstance().buildLabelConfig();
        CurrencyInfo currencyInfo = this.currencyInfo;
        // Decimals and currency name are captured once here, so later settings changes show only
        // after the views are rebuilt.
        this.decimals = currencyInfo.decimals;
        this.currencyName = currencyInfo.name;
        this.displayState.bold = this.decimals;
        this.displayState.header = this.currencyName;
        this.formatter = new CurrencyFormatter();
        this.llTotal = (LinearLayout)this.findViewById(R.id.area);
        this.totalView = (TextView)this.findViewById(R.id.tv_total);
        this.itemView = (TextView)this.findViewById(R.id.tv_sale_desc);
        this.menuGridView = (RecyclerView)this.findViewById(R.id.recyclerView);
        this.orderMoreView = (RecyclerView)this.findViewById(R.id.rv_orderMore);
        this.gridAdapter = new FrontGridAdapter(this.context, this.currencyInfo);
        this.menuGridView.setAdapter(this.gridAdapter);
        // With no item animator, diff updates are applied without animation.
        this.menuGridView.setItemAnimator(null);
        this.orderMoreAdapter = new OrderMoreAdapter(new ArrayList());
        this.orderMoreAdapter.attachToRecyclerView(this.orderMoreView, new LinearLayoutManager(this.context));
        // Rows in the side list are selectable only in night mode.
        this.orderMoreAdapter.setSelectable(this.nightMode);
        this.applyBackground();
        this.loadSaleMode();
    }

    @Override
    public void updateItems(List<SaleItem> list) {
        if (ListUtils.isEmpty(list)) {
            // A null or empty list becomes an empty list, so the diff below clears the grid.
            list = new ArrayList();
        }
        if (this.gridAdapter != null) {
            this.gridAdapter.setNewDiffData(new SaleItemDiffCallback(list), true);
            // A full notifyDataSetChanged follows the diff update, so every row is rebound.
            this.gridAdapter.notifyDataSetChanged();
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so with 3 items the banner is hidden and with none
        // it is shown.
        this.banner.setVisibility(list.size() > 0 ? 8 : 0);
    }

    @Override
    public void refreshItem(int position) {
        // Positions above 20 are ignored, and any exception from the notify call is swallowed.
        if (position <= 20) {
            try {
                this.gridAdapter.notifyItemChanged(position);
            }
            catch (Exception exception) {
            }
        }
    }

    @Override
    public void removeItem(int fromPosition, int position) {
        // The item is removed only when position is below the item count; with 5 items, a position
        // of 5 or more does nothing.
        if (this.gridAdapter.getItemCount() > position) {
            this.gridAdapter.remove(position);
        }
    }

    @Override
    public void loadSaleStat(final SaleStat saleStat) {
        // rxManager is created in onCreate, so this needs onCreate to have run and release not yet
        // called.
        this.rxManager.add(Observable.just("saleStat").map(new Func1<String, List<OrderMore>>(){

            @Override
            public List<OrderMore> call(String key) {
                SharePreferenceUtils sharePreferenceUtils = PreferenceManager.getInstance().getSalePrefs();
                String itemsLabel = sharePreferenceUtils.getString("TicketSubItems", "items");
                String qtyLabel = sharePreferenceUtils.getString("TicketQTY", "piece");
                // Joins each label and its value with a full-width colon and separates the two
                // pairs with a full-width comma, using "items" and "piece" as the default labels.
                String summary = String.format("%s：%s，%s：%s", new Object[]{itemsLabel, saleStat.count + "", qtyLabel, NumericFormat.formatDouble(saleStat.sumNumber)});
                FrontGridPresentation presentation = FrontGridPresentation.this;
                // Formats the total through formatCurrency, which uses the formatter created in
                // initViews.
                String total = presentation.formatCurrency(saleStat.total, FrontGridPresentation.getCurrencyInfo(presentation));
                List list = new ArrayList();
                String company = PreferenceManager.getInstance().getSalePrefs().getString("TicketCompany", "STORE\nQS");
                // The total's base size of 20 and the summary's base size of 12 are multiplied by
                // the font scale and truncated to int; a scale of 1.5 gives 30 and 18.
                float scale = PosSettings.getInstance().getFontScale();
                // These first four rows are always present: company text, separator, total in red
                // and the summary.
                list.add(new OrderMore(3, "\u516c\u53f8\u540d", company));
                list.add(new OrderMore(100, "\u5206\u5272\u7ebf", ""));
                list.add(new OrderMore(1, sharePreferenceUtils.getString("TicketTotal", "Total"), total).setParam(new OrderParam((int)(20.0F * scale), R.color.red)));
                list.add(new OrderMore(3, "\u5c0f\u8ba1", summary).setParam(new OrderParam((int)(scale * 12.0F))));
                Order order = saleStat.order;
                // Payment details are only listed for an order with status 1.
                if (order != null && order.status == 1) {
                    int decimals = FrontGridPresentation.getDecimals(FrontGridPresentation.this);
                    String currencyName = FrontGridPresentation.getCurrencyName(FrontGridPresentation.this);
                    // The tax row appears only when the after-tax total exceeds the total, and it
                    // shows order.totalTaxPrice with a plus sign.
                    if (saleStat.totalPriceAfterTax > saleStat.total) {
                        list.add(new OrderMore(sharePreferenceUtils.getString("TicketTotalTaxPrice", "Iva"), "+" + NumericFormat.formatDigitToStr(order.totalTaxPrice, decimals) + currencyName));
                    }
                    if (order.shippingFee != 0.0) {
                        list.add(new OrderMore(sharePreferenceUtils.getString("TicketShippingFee", "Freight"), "+" + NumericFormat.formatDigitToStr(order.shippingFee, decimals) + currencyName));
                    }
                    if (order.serviceFee != 0.0) {
                        // The service label is followed by serviceCharge in parentheses with a
                        // percent sign.
                        list.add(new OrderMore(sharePreferenceUtils.getString("TicketCharge", "Service") + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + NumericFormat.formatDigitToStr(order.serviceFee, decimals) + currencyName));
                    }
                    // The coupon is listed only when positive, while the other fee and deduction
                    // rows appear for any non-zero value.
                    if (order.couponPrice > 0.0) {
                        list.add(new OrderMore(sharePreferenceUtils.getString("TicketCoupon", "Coupon"), "-" + NumericFormat.formatDigitToStr(order.couponPrice, decimals) + currencyName));
                    }
                    if (order.wipedZero != 0.0) {
                        list.add(new OrderMore(sharePreferenceUtils.getString("TicketWipedZero", "WipeZero"), "-" + NumericFormat.formatDigitToStr(order.wipedZero, decimals) + currencyName));
                    }
                    if (!ListUtils.isEmpty(order.pays)) {
                        for (PayInfo payInfo : order.pays) {
                            // One row per payment, with no sign prefix.
                            list.add(new OrderMore(payInfo.name, NumericFormat.formatDigitToStr(payInfo.value, decimals) + currencyName));
                        }
                    }
                    if (order.changerCur != 0.0) {
                        // The change row uses a fixed size of 26 that is not multiplied by the
                        // font scale.
                        list.add(new OrderMore(1, sharePreferenceUtils.getString("TicketChangerCur", "Change"), NumericFormat.formatDigitToStr(order.changerCur, decimals) + currencyName).setParam(new OrderParam(26, R.color.red)));
                    }
                }
                return list;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<OrderMore>>(this.context){
            @Override
            public void _onError(ErrData errData) {
            }

            @Override
            public void _onNext(List<OrderMore> list, int code) {
                // Text is white in night mode and the normal text color otherwise, and replaceData
                // swaps in the whole row list.
                FrontGridPresentation.this.orderMoreAdapter.setTextColorRes(FrontGridPresentation.this.nightMode ? R.color.white : R.color.textColor);
                FrontGridPresentation.this.orderMoreAdapter.replaceData(list);
            }
        }));
    }

    @Override
    public String formatCurrency(double amount, CurrencyInfo currencyInfo) {
        // Uses the formatter created in initViews, so it must not be called before initViews.
        return this.formatter.formatPrice(amount, currencyInfo, false);
    }

}
