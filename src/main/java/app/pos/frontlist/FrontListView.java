/*
 * drives a second-screen presentation of the current sale: a recycler of sale lines, the sale
 * total and counts, and an order summary panel. initViews reads currency and title settings and
 * builds the line adapter; updateItems, removeItem and loadSaleStat then keep itemCount in step
 * with the list, since each row's index is derived from it. loadOrderMore builds the summary rows
 * through an Rx chain and hands them to a fresh OrderMoreAdapter.
 */
package app.pos.frontlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.widget.base.list.decoration.ColorDividerItemDecoration;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.config.PreferenceManager;
import app.pay.ui.OrderMoreAdapter;
import app.pos.config.PosSettings;
import app.pos.login.CurrencyFormatter;
import app.pos.login.OrderTicketBuilder;
import app.print.receipt.PrintConfig;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FrontListView extends BannerPresentation {
    public ImageView emptyImage;
    public TextView emptyMsg, totalView, descView;
    public BaseRecyclerAdapter<SaleItem> saleAdapter;
    public RecyclerView orderMoreView, listView;
    public PrintConfig displayConfig;
    public CurrencyInfo currency;
    public String currencyName = "";
    /**
     * itemCount drives the descending row numbers; decimals starts at 2 until initViews copies the
     * currency's value.
     */
    public int itemCount, decimals = 2;
    public CurrencyFormatter priceFormatter;
    public Resources resources;
    /**
     * display-title setting passed to the title helper, reloaded on init and on each updateItems.
     */
    public int scale;

    public FrontListView(Context context, Display display) {
        // super gets the application context, while resources come from the context passed in, and
        // bindTextLabels reads its strings from them.
        super(context.getApplicationContext(), display);
        resources = context.getResources();
    }

    private void bindTextLabels() {
        TextView tv_image = (TextView) findViewById(R.id.tv_image);
        TextView tv_pro = (TextView) findViewById(R.id.tv_pro);
        TextView tv_soPrice = (TextView) findViewById(R.id.tv_soPrice);
        TextView tv_qtyTip = (TextView) findViewById(R.id.tv_qtyTip);
        TextView tv_subtotal = (TextView) findViewById(R.id.tv_subtotal);
        tv_image.setText(resources.getString(R.string.image));
        tv_pro.setText(resources.getString(R.string.product));
        tv_soPrice.setText(resources.getString(R.string.price));
        tv_qtyTip.setText(resources.getString(R.string.quantity));
        tv_subtotal.setText(resources.getString(R.string.subtotal));
    }

    private void loadScale() {
        scale = PosSettings.getInstance().getFrontDisplayTitle();
    }

    @Override
    public void release() {
        // updateItems skips setData once this is null.
        if (saleAdapter != null) {
            saleAdapter = null;
        }
        super.release();
    }

    @Override
    public void initViews() {
        super.initViews();
        banner.setVisibility(View.VISIBLE);
        loadScale();
        currency = PosSettings.getInstance().readCurrencyInfo();
        // fixed is read from the CustomCurrencyDecimals sale preference, 0 when absent.
        currency.fixed = PreferenceManager.getInstance().getSalePrefs().getInt("CustomCurrencyDecimals", 0);
        currency.ahead = PosSettings.getInstance().isBaseCurrencyAhead();
        displayConfig = PosSettings.getInstance().buildLabelConfig();
        decimals = currency.decimals;
        currencyName = currency.name;

        // the label config takes the currency's decimals in bold and its name in header.
        displayConfig.bold = decimals;
        displayConfig.header = currencyName;
        priceFormatter = new CurrencyFormatter();
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        totalView = (TextView) findViewById(R.id.tv_total);
        descView = (TextView) findViewById(R.id.tv_sale_desc);
        listView = (RecyclerView) findViewById(R.id.recyclerView);
        orderMoreView = (RecyclerView) findViewById(R.id.rv_orderMore);

        listView.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        // rows are bound on each adapter refresh, using scale, currency and itemCount as they are
        // at that moment.
        saleAdapter = new BaseRecyclerAdapter<SaleItem>(R.layout.item_front_list) {
            public TitleHelper titleHelper = new TitleHelper(FrontListView.this.getContext());

            @Override
            public void convert(ViewHolder holder, SaleItem item, int position) {
                // rows count down: with 5 items, position 0 shows 5 and position 4 shows 1.
                holder.setText(R.id.tv_idx, itemCount - position + "");
                holder.setText(R.id.tv_name, titleHelper.getSaleItemTitle(item, scale));
                holder.setText(R.id.tv_number, "X" + NumericFormat.formatDouble(item.number));

                String text2 = formatCurrency(item.soPrice, currency);
                SpannableString spannableString = new SpannableString(text2);

                // a sale price below the base price adds a second line with the base price struck
                // through, at 70% size and in gray.
                if (item.soPrice < item.basePrice) {
                    String text3 = formatCurrency(item.basePrice, currency);
                    text2 += "\n" + text3;

                    spannableString = new SpannableString(text2);
                    // the span covers the line break and the struck-through base price
                    int start = text2.length() - text3.length() - 1;
                    int end = text2.length();
                    spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.7f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.setText(R.id.tv_soPrice, spannableString);
                holder.setText(R.id.tv_total, formatCurrency(item.total, currency));

                ImageView iv = (ImageView) holder.getView(R.id.iv);
                String url = item.thumbnailUrl;
                if (!StringUtils.isEmpty(url)) {
                    RequestBuilder request = Glide.with(FrontListView.this.getContext()).load(url).centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.into(iv);
                } else {
                    iv.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        listView.setAdapter(saleAdapter);
        bindTextLabels();
    }

    @Override
    public void updateItems(List<SaleItem> items) {
        // itemCount is set before setData so rows bound by the refresh already number from the new
        // count; scale is reloaded so a changed setting is used.
        itemCount = items.size();
        loadScale();
        if (saleAdapter != null) {
            saleAdapter.setData(items);
        }
        // emptyMsg is assigned in initViews, which must have run first.
        emptyMsg.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshItem(int position) {
        // only positions up to 20 trigger a refresh, and then the whole list is rebound.
        if (position <= 20) {
            saleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(int size, int pos) {
        // size is the count before removal; all rows are rebound afterwards because every index
        // shown depends on itemCount.
        itemCount = size - 1;
        // the removal is skipped when pos is past the adapter's end, but the count and the refresh
        // still happen.
        if (saleAdapter.getCount() > pos) {
            saleAdapter.remove(pos);
        }
        saleAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSaleStat(SaleStat ss) {
        itemCount = ss.count;
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        String text2 = formatCurrency(ss.total, currency);
        totalView.setText(text2);
        // labels come from sale preferences with items and piece as defaults; with the defaults,
        // count 3 and a sum formatted as 5, the text is items：3，piece：5.
        String items = prefs.getString("TicketSubItems", "items");
        String quantity = prefs.getString("TicketQTY", "piece");
        String desc = String.format("%s：%s，%s：%s", items, ss.count + "", quantity, NumericFormat.formatDouble(ss.sumNumber));
        descView.setText(desc);
        /* 訂單摘要 */
        loadOrderMore(ss.order);
    }

    public void loadOrderMore(Order order) {
        // a null order hides the summary panel and starts no work.
        if (order == null) {
            orderMoreView.setVisibility(View.GONE);
            return;
        }
        // the summary is built inside the map step and delivered through the normalSchedulers
        // transformer, and the subscription is added to rxManager.
        rxManager.add(Observable.just("load").map(new Func1<String, List<OrderMore>>() {
            @Override
            public List<OrderMore> call(String s) {
                OrderTicketBuilder builder = new OrderTicketBuilder();
                return builder.buildOrderSummary(getContext(), order);
            }
        }).compose(RxSchedulers.<List<OrderMore>>normalSchedulers()).subscribe(new RxSubscriber<List<OrderMore>>(getContext()) {
            @Override
            public void _onNext(List<OrderMore> list, int what) {
                orderMoreView.setVisibility(View.VISIBLE);
                // each load creates and attaches a new OrderMoreAdapter with its own layout
                // manager.
                new OrderMoreAdapter(list).attachToRecyclerView(orderMoreView, new LinearLayoutManager(FrontListView.this.getContext()));
            }

            @Override
            public void _onError(ErrData data) {
            }
        }));
    }

    @Override
    public String formatCurrency(double value, CurrencyInfo currency) {
        // delegates to the shared CurrencyFormatter with false as the last argument.
        return priceFormatter.formatPrice(value, currency, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_list;
    }
}
