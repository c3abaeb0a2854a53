/*
 * Drives a secondary-display presentation that shows the current sale as a grid of item cards and
 * a summary list of company, total, fees, deductions, payments and change. initViews must run
 * before any other call. It reads the currency and label settings, looks up the views and builds
 * the item adapter and the summary adapter that later calls rely on. updateItems replaces the item
 * list and shows the banner only when it is empty, while refreshItem and removeItem touch single
 * rows. loadSaleStat builds the summary rows in an Rx pipeline and hands them to the summary
 * adapter. Every price goes through formatCurrency, which uses the formatter created in initViews.
 */
package app.pos.frontlist;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.pos.login.CurrencyFormatter;
import app.pay.ui.OrderMoreAdapter;
import app.print.receipt.PrintConfig;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.BreakTextView;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.bean.OrderParam;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FrontGridScreen extends BannerPresentation {

    public LinearLayout contentArea;
    public TextView totalView, saleDescView;
    public OrderMoreAdapter moreAdapter;
    public RecyclerView itemList, moreList;

    public BaseRecyclerAdapter<SaleItem> itemAdapter;

    public CurrencyFormatter formatter;
    public CurrencyInfo currency;
    /**
     * Label configuration rebuilt in initViews; it receives the currency decimals in bold and the
     * currency name in header.
     */
    public PrintConfig state;
    /**
     * Row limit from the front display settings, passed to TitleHelper each time a card is bound
     * to shape the item title.
     */
    public int itemLimit;
    /**
     * Starts at 2 but is overwritten by the currency's decimals in initViews; loadSaleStat uses it
     * for fee, payment and change amounts.
     */
    public int decimals = 2;
    public String currencyName = "";

    /**
     * The parent receives the application context rather than the caller's context.
     */
    public FrontGridScreen(Context context, Display display) {
        super(context.getApplicationContext(), display);
    }

    /**
     * Needs contentArea and moreList to be assigned, so it can only run after the view lookups in
     * initViews.
     */
    private void applyTheme() {
        if (nightMode) {
            contentArea.setBackgroundColor(getResources().getColor(R.color.front_bgColor_night));
            moreList.setBackgroundResource(R.drawable.shape_stroke_front_night);
        } else {
            contentArea.setBackgroundColor(getResources().getColor(R.color.front_bgColor));
            moreList.setBackgroundResource(R.drawable.shape_stroke_front);
        }
    }

    private void loadItemLimit() {
        this.itemLimit = PosSettings.getInstance().getFrontDisplayTitle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_grid;
    }

    @Override
    public void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the item adapter reference, then lets the parent class release the rest.
     */
    @Override
    public void release() {
        if(itemAdapter != null){
            itemAdapter = null;
        }
        super.release();
    }

    /**
     * Order matters: the parent's views are set up first, currency fields are copied before the
     * adapter can format prices, and applyTheme needs the looked-up views.
     */
    @Override
    public void initViews() {
        super.initViews();
        this.currency = PosSettings.getInstance().readCurrencyInfo();
        // The stored currency's fixed value is replaced by the CustomCurrencyDecimals preference,
        // or 0 when that key is absent.
        this.currency.fixed = PreferenceManager.getInstance().getSalePrefs().getInt("CustomCurrencyDecimals", 0);
        this.currency.ahead = PosSettings.getInstance().isBaseCurrencyAhead();
        this.state = PosSettings.getInstance().buildLabelConfig();
        this.decimals = this.currency.decimals;
        this.currencyName = this.currency.name;
        // The decimals and currency name are copied into the label config's bold and header
        // fields.
        state.bold = decimals;
        state.header = currencyName;
        formatter = new CurrencyFormatter();

        contentArea = (LinearLayout) findViewById(R.id.area);
        totalView = (TextView) findViewById(R.id.tv_total);
        saleDescView = (TextView) findViewById(R.id.tv_sale_desc);
        itemList = (RecyclerView) findViewById(R.id.recyclerView);
        moreList = (RecyclerView) findViewById(R.id.rv_orderMore);

        //Adapter
        this.itemAdapter = new BaseRecyclerAdapter<SaleItem>(R.layout.item_front_grid) {
            // One TitleHelper per adapter, created with the presentation's context and reused for
            // every bound card.
            TitleHelper titleHelper = new TitleHelper(FrontGridScreen.this.getContext());

            @Override
            public void convert(ViewHolder holder, SaleItem item, int position) {
                BreakTextView title = (BreakTextView) holder.getView(R.id.tv_name);
                TextView number = (TextView) holder.getView(R.id.tv_number);
                TextView index = (TextView) holder.getView(R.id.tv_idx);

                // Colours are set again on every bind so that recycled card views follow the
                // current nightMode.
                title.setTextColor(getResources().getColor(nightMode ? R.color.white_color : R.color.textColor));
                number.setTextColor(getResources().getColor(nightMode ? R.color.white_color : R.color.textColor));
                index.setTextColor(getResources().getColor(!nightMode ? R.color.textColor : R.color.white_color));
                index.setBackgroundResource(nightMode ? R.drawable.dian_oval_night : R.drawable.dian_oval);

                title.setText(titleHelper.getSaleItemTitle(item, itemLimit));
                // The shown index is one-based, so position 0 displays "1".
                index.setText(position + 1 + "");
                number.setText("X" + NumericFormat.formatDouble(item.number));

                String soPrice = formatCurrency(item.soPrice, currency);
                SpannableString sb = new SpannableString(soPrice);

                // A discounted item shows both prices. If the formatted strings are "8.00" and
                // "10.00", the text is "8.00 10.00". The spans run from 4 to 4 + 5 + 1 = 10,
                // covering the space and the base price, which is struck through, shrunk to 0.7
                // and greyed.
                if (item.soPrice < item.basePrice) {
                    String basePrice = formatCurrency(item.basePrice, currency);
                    String price = soPrice + " " + basePrice;
                    sb = new SpannableString(price);

                    // The span starts at the separating space, so the selling price keeps its
                    // normal style.
                    int start = soPrice.length();
                    int end = soPrice.length() + basePrice.length() + 1;

                    sb.setSpan(new StrikethroughSpan(),
                            start,
                            end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //RelativeSizeSpan, a multiple of the original text size
                    sb.setSpan(new RelativeSizeSpan(0.7f),
                            start,
                            end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(Color.GRAY),
                            start,
                            end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Without a discount the spannable holds only the selling price, with no spans.
                holder.setText(R.id.tv_soPrice, sb);

                final ImageView imageView = (ImageView) holder.getView(R.id.iv);
                final String url = item.thumbnailUrl;
                // Glide shows the placeholder while loading and on failure. An empty URL sets the
                // placeholder directly so that a recycled view does not keep another item's image.
                if (!StringUtils.isEmpty(url)) {
                    Glide.with(FrontGridScreen.this.getContext())
                            .load(url)
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        itemList.setAdapter(itemAdapter);
        this.itemAdapter.setEnabled(false);

        // The summary adapter starts with an empty list; loadSaleStat fills it later through
        // replaceData.
        moreAdapter = new OrderMoreAdapter(new ArrayList<>());
        moreAdapter.attachToRecyclerView(moreList, new LinearLayoutManager(context));
        moreAdapter.setSelectable(nightMode);
        applyTheme();
        // The adapter reads itemLimit only when binding, so loading it here is early enough for
        // the first bind.
        loadItemLimit();
    }

    /**
     * Rebinds every card when the presentation is hidden.
     */
    @Override
    public void onHide() {
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list becomes an empty list, so the size check below always works. The banner
     * is visible only when there are no items.
     */
    @Override
    public void updateItems(List<SaleItem> items) {

        if (ListUtils.isEmpty(items))
            items = new ArrayList<>();

        if (itemAdapter != null) {
            itemAdapter.setItems(items);
        }

        banner.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshItem(int index) {
        // Indexes above 20 are ignored; for example, refreshItem(21) changes nothing.
        if (index > 20) return;
        itemAdapter.notifyItemChanged(index);
    }

    /**
     * count is not used here. The row is removed only when index is in range; with 3 items, index
     * 3 is skipped.
     */
    @Override
    public void removeItem(int count, int index) {
        if (itemAdapter.getCount() > index)
            itemAdapter.remove(index);
    }

    /**
     * Four rows are always built: company, divider, total and the items/pieces line. The rows for
     * tax, fees, coupon, wipe-zero, payments and change are added only when the order exists and
     * its status is 1.
     */
    @Override
    public void loadSaleStat(final SaleStat saleStat) {
        rxManager.add(Observable.just("saleStat")
                .map(new Func1<String, List<OrderMore>>() {
                    @Override
                    public List<OrderMore> call(String s) {
                        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
                        String items = prefs.getString("TicketSubItems", "items");
                        String pieces = prefs.getString("TicketQTY", "piece");
                        // With the default labels, a count of 3 gives "items：3，piece：" followed by
                        // sumNumber as formatted by NumericFormat. The colon and comma are
                        // full-width characters.
                        String subTitle = String.format("%s：%s，%s：%s", items, saleStat.count + "", pieces, NumericFormat.formatDouble(saleStat.sumNumber));
                        String totals = formatCurrency(saleStat.total, currency);
                        List<OrderMore> moreList = new ArrayList<>();
                        // The company text falls back to a two-line default when TicketCompany is
                        // unset.
                        String company = PreferenceManager.getInstance().getSalePrefs().getString("TicketCompany", "STORE\nQS");
                        float fontScale = PosSettings.getInstance().getFontScale();
                        moreList.add(new OrderMore(3, "公司名", company));
                        moreList.add(new OrderMore(100, "分割线", ""));
                        // The total row's size scales with the font setting; for example, a
                        // fontScale of 1.5 gives (int) 30.0 = 30, and the subtotal row gets 1.5 ×
                        // 12 = 18.
                        moreList.add(new OrderMore(1, prefs.getString("TicketTotal", "Total"), totals).setParam(new OrderParam((int) (fontScale * 20f), R.color.red)));
                        moreList.add(new OrderMore(3, "小计", subTitle).setParam(new OrderParam((int) (fontScale * 12f))));

                        final Order order = saleStat.order;

                        if (order != null && order.status == 1) {
                            // The tax row appears only when the after-tax total exceeds the plain
                            // total, and it shows order.totalTaxPrice rather than the difference.
                            if (saleStat.totalPriceAfterTax > saleStat.total) {
                                String tax = prefs.getString("TicketTotalTaxPrice", "Iva");
                                moreList.add(new OrderMore(tax, "+" + NumericFormat.formatDigitToStr(order.totalTaxPrice, decimals) + currencyName));
                            }
                            // Charges carry a "+" prefix, deductions a "-" prefix and payment rows
                            // no sign, each followed by the currency name.
                            if (order.shippingFee != 0d) {
                                String shippingFee = prefs.getString("TicketShippingFee", "Freight");
                                moreList.add(new OrderMore(shippingFee, "+" + NumericFormat.formatDigitToStr(order.shippingFee, decimals) + currencyName));
                            }
                            if (order.serviceFee != 0d) {
                                String serviceFee = prefs.getString("TicketCharge", "Service");
                                // The service label includes the charge rate; for example, a
                                // serviceCharge of 10 shows as "Service(10%)" if formatDouble
                                // drops the decimals.
                                moreList.add(new OrderMore(serviceFee + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + NumericFormat.formatDigitToStr(order.serviceFee, decimals) + currencyName));
                            }

                            //Coupon
                            if (order.couponPrice > 0) {
                                String coupon = prefs.getString("TicketCoupon", "Coupon");
                                moreList.add(new OrderMore(coupon, "-" + NumericFormat.formatDigitToStr(order.couponPrice, decimals) + currencyName));
                            }

                            if (order.wipedZero != 0d) {
                                String wipedZero = prefs.getString("TicketWipedZero", "WipeZero");
                                moreList.add(new OrderMore(wipedZero, "-" + NumericFormat.formatDigitToStr(order.wipedZero, decimals) + currencyName));
                            }

                            // Adds one row per payment, in the order of order.pays.
                            if (!ListUtils.isEmpty(order.pays)) {
                                for (PayInfo payInfo : order.pays) {
                                    moreList.add(new OrderMore(payInfo.name, NumericFormat.formatDigitToStr(payInfo.value, decimals) + currencyName));
                                }
                            }

                            if (order.changerCur != 0d) {
                                String change = prefs.getString("TicketChangerCur", "Change");
                                // The change row uses a fixed size of 26, which is not scaled by
                                // fontScale, unlike the total row.
                                moreList.add(new OrderMore(1, change, NumericFormat.formatDigitToStr(order.changerCur, decimals) + currencyName).setParam(new OrderParam(26, R.color.red)));
                            }
                        }
                        return moreList;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<OrderMore>>(context) {
                    @Override
                    public void _onNext(List<OrderMore> orderMores, int whatCode) {
                        // The text colour is set before the data is replaced, so the rows bound by
                        // replaceData use the current theme colour.
                        moreAdapter.setTextColorRes(nightMode ? R.color.white : R.color.textColor);
                        moreAdapter.replaceData(orderMores);
                    }

                    // Errors are ignored, so the summary keeps whatever rows it showed before.
                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

    @Override
    public String formatCurrency(double price, CurrencyInfo currency) {
        return formatter.formatPrice(price, currency, false);
    }
}
