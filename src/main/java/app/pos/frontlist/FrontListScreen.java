/*
 * Shows the current sale on a secondary display as a table of items with column headings, a total,
 * an items/quantity line and an order summary list. initViews must run before other calls. It
 * reads the currency settings, looks up the views, installs a row divider and a FrontListAdapter
 * with item animations off, and sets the header labels. updateItems passes a new list to the
 * adapter through a diff callback and tracks itemCount for the empty message. loadSaleStat writes
 * the total and subtitle and then calls loadOrderMore, which builds the summary rows with
 * OrderTicketBuilder in an Rx pipeline and attaches a new OrderMoreAdapter.
 */
package app.pos.frontlist;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.pos.login.CurrencyFormatter;
import app.pos.login.OrderTicketBuilder;
import app.pos.frontlist.diff.SaleItemDiffCallback;
import app.pay.ui.OrderMoreAdapter;
import app.print.receipt.PrintConfig;
import app.widget.base.list.decoration.ColorDividerItemDecoration;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.activity.screen.diff.FrontListAdapter;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.bean.SaleStat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FrontListScreen extends BannerPresentation {

    public TextView totalView, saleDescView;
    public TextView emptyMsg;
    public ImageView emptyImage;
    public RecyclerView itemList, moreList;
    public FrontListAdapter listAdapter;
    public CurrencyFormatter formatter;
    public CurrencyInfo currency;
    public PrintConfig state;
    public int decimals = 2;
    public String currencyName = "";
    public Resources resources;
    /**
     * Row count taken from the latest updateItems, removeItem or loadSaleStat call; the empty
     * message depends on it.
     */
    public int itemCount;

    /**
     * A null order hides the summary list. Each successful load creates and attaches a new
     * adapter, which takes the place of the previous one.
     */
    public void loadOrderMore(Order order) {

        if (order == null) {
            moreList.setVisibility(View.GONE);
            return;
        }

        rxManager.add(Observable.just("load")
                .map(s -> {
                    return new OrderTicketBuilder()
                            .buildOrderSummary(getContext(), order);
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<OrderMore>>(getContext()) {
                    @Override
                    public void _onNext(List<OrderMore> orderMores, int whatCode) {
                        moreList.setVisibility(View.VISIBLE);
                        OrderMoreAdapter adapter = new OrderMoreAdapter(orderMores);
                        adapter.attachToRecyclerView(moreList, new LinearLayoutManager(FrontListScreen.this.getContext()));
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
    }

    public FrontListScreen(Context context, Display display) {
        super(context.getApplicationContext(), display);
        // Resources come from the caller's context and are used for the column headings, while the
        // parent receives the application context.
        resources = context.getResources();
    }


    /**
     * Fills the five column headings from string resources, so it must run after the layout's
     * views exist.
     */
    private void bindLabels() {
        TextView image = (TextView) findViewById(R.id.tv_image);
        TextView product = (TextView) findViewById(R.id.tv_pro);
        TextView price = (TextView) findViewById(R.id.tv_soPrice);
        TextView qty = (TextView) findViewById(R.id.tv_qtyTip);
        TextView soPrice = (TextView) findViewById(R.id.tv_subtotal);

        image.setText(resources.getString(R.string.image));
        product.setText(resources.getString(R.string.product));
        price.setText(resources.getString(R.string.price));
        qty.setText(resources.getString(R.string.quantity));
        soPrice.setText(resources.getString(R.string.subtotal));
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_list;
    }

    /**
     * Re-read in initViews and again on each updateItems call, so a settings change takes effect
     * on the next list update.
     */
    public int itemLimit;

    private void loadItemLimit() {
        this.itemLimit = PosSettings.getInstance().getFrontDisplayTitle();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The banner is made visible when the screen is set up; later calls in this file leave it
        // unchanged.
        banner.setVisibility(View.VISIBLE);
        loadItemLimit();
        this.currency = PosSettings.getInstance().readCurrencyInfo();
        this.currency.fixed = PreferenceManager.getInstance().getSalePrefs().getInt("CustomCurrencyDecimals", 0);
        this.currency.ahead = PosSettings.getInstance().isBaseCurrencyAhead();
        this.state = PosSettings.getInstance().buildLabelConfig();
        this.decimals = this.currency.decimals;
        this.currencyName = this.currency.name;
        state.bold = decimals;
        state.header = currencyName;

        formatter = new CurrencyFormatter();

        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        totalView = (TextView) findViewById(R.id.tv_total);
        saleDescView = (TextView) findViewById(R.id.tv_sale_desc);
        itemList = (RecyclerView) findViewById(R.id.recyclerView);
        moreList = (RecyclerView) findViewById(R.id.rv_orderMore);

        // Draws a divider in lineColor between item rows.
        itemList.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        listAdapter = new FrontListAdapter(context, currency);
        itemList.setAdapter(listAdapter);
        // Removing the item animator turns off change and move animations when the list is
        // refreshed.
        itemList.setItemAnimator(null);

        bindLabels();
    }

    @Override
    public void release() {
        if(listAdapter != null){
            listAdapter = null;
        }
        super.release();
    }

    @Override
    public void updateItems(List<SaleItem> items) {

        if (ListUtils.isEmpty(items))
            items = new ArrayList<>();

        this.itemCount = items.size();
        loadItemLimit();

        if (listAdapter != null) {
            // The new list goes through SaleItemDiffCallback, and then the whole list is also
            // redrawn.
            listAdapter.setNewDiffData(new SaleItemDiffCallback(items), true);
            listAdapter.notifyDataSetChanged();
        }

        // The empty message shows only when itemCount is 0.
        emptyMsg.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshItem(int index) {
        // Indexes above 20 are ignored; any other index redraws the whole list rather than one
        // row.
        if (index > 20) return;

        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int count, int index) {

        // count is the size before removal, so a count of 4 leaves itemCount at 3.
        this.itemCount = count - 1;

        // The row is removed only when index is in range, but the list is redrawn either way.
        if (listAdapter.getItemCount() > index) {
            listAdapter.remove(index);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSaleStat(SaleStat saleStat) {
        // itemCount follows the statistics count, not the adapter's current size.
        this.itemCount = saleStat.count;

        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();

        String totals = formatCurrency(saleStat.total, currency);
        totalView.setText(totals);

        String items = prefs.getString("TicketSubItems", "items");
        String pieces = prefs.getString("TicketQTY", "piece");

        // Same items/pieces text as the grid screen, with full-width colon and comma.
        String subTitle = String.format("%s：%s，%s：%s", items, saleStat.count + "", pieces, com.lorvatia.core.utils.NumericFormat.formatDouble(saleStat.sumNumber));

        saleDescView.setText(subTitle);

        // The summary is loaded last; a null order hides the summary list.
        loadOrderMore(saleStat.order);
    }

    @Override
    public String formatCurrency(double price, CurrencyInfo currency) {
        return formatter.formatPrice(price, currency, false);
    }

}
