/*
 * Shows the line items of one order with index, title, memo, price and thumbnail, plus a per-item
 * print button for tea and fast-meal shops. newInstance fixes the order, currency and title
 * formatter, and createAdapter sets the shop type that bindItem reads. setListener supplies the
 * callback used for tea shops. getObservable loads every item in one step, which is why
 * setupDecoration turns off loading more.
 */
package app.member;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.priratix.pos.print.repast.ReceiptKitchen;

import app.callback2.OrderItemsCallback;
import app.enums.ShopType;
import app.pos.config.PosSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderDetailFragment extends ListFragment<ListPresenter, OrderItem> {
    public String currencySymbol;
    public TitleHelper titleHelper;
    public Order order;
    public OrderItemsCallback listener;
    public int shopType;
    public int decimals;

    /**
     * The order, currency name, title helper and decimal setting are set only here, and
     * getObservable and bindItem rely on them, so the fragment has to be created this way.
     */
    public static OrderDetailFragment newInstance(Context context, Order order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.order = order;
        fragment.currencySymbol = order.currencyName;
        fragment.titleHelper = new TitleHelper(context);
        fragment.decimals = PosSettings.getInstance().getSaleDisplayTitle();
        return fragment;
    }

    /**
     * Only records the shop type; call it before rows bind, because bindItem reads it on every row
     * to choose the print button.
     */
    public void createAdapter(int shopType) {
        this.shopType = shopType;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase<OrderItem>>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase<OrderItem>>> subscriber) {
                ResData<DataBase<OrderItem>> res = new ResData<>();
                res.data = new DataBase<>();
                ((DataBase) res.data).list = OrderHelper.getInstance().getOrderItems(order.orderNo);
                subscriber.onNext(res);
            }
        });
    }

    @Override
    public void setupDecoration() {
        super.setupDecoration();
        // Load-more is switched off because getObservable already returns all of the order's
        // items.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void bindItem(ViewHolder holder, final OrderItem orderItem, final int position) {
        holder.setText(R.id.tv_idx, (position + 1) + ".")
                .setText(R.id.tv_productNumber, orderItem.productNumber)
                .setText(R.id.tv_title, titleHelper.getOrderItemTitle(orderItem, decimals));

        TextView tvMemo = (TextView) holder.getView(R.id.tv_memo);
        tvMemo.setText(orderItem.memo);
        tvMemo.setVisibility(StringUtils.isEmpty(orderItem.memo) ? View.GONE : View.VISIBLE);

        // The price text is built line by line: sale price, then a tax line when vatRate is above
        // zero, then the quantity.
        String priceStr = NumericFormat.formatDouble(orderItem.soPrice) + currencySymbol;
        if (orderItem.vatRate > 0) {
            String taxStr = "+" + getString(R.string.fiscal) + NumericFormat.formatDouble(orderItem.totalTaxPrice) + currencySymbol;
            priceStr += ("\n" + taxStr);
        }
        String number = "x" + NumericFormat.formatDouble(orderItem.number);
        String totalStr = priceStr + "\n" + number;
        SpannableString ss = new SpannableString(totalStr);
        // a discounted item also shows its base price, struck through, smaller and gray
        if (orderItem.soPrice < orderItem.basePrice) {
            String basePriceStr = NumericFormat.formatDouble(orderItem.basePrice) + currencySymbol;
            totalStr += ("\n" + basePriceStr);
            ss = new SpannableString(totalStr);
            // start points at the newline before the base price. For example, a 5-character price,
            // no tax line and quantity "x2" give start 5 + 2 + 1 = 8. A 5-character base price
            // then gives end 8 + 5 + 1 = 14, the full text length.
            int start = priceStr.length() + number.length() + 1;
            int end = start + basePriceStr.length() + 1;
            ss.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_soPrice, ss);

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        String url = orderItem.thumbnailUrl;
        // Rows without a thumbnail URL show the placeholder directly; Glide also shows it while
        // loading or on error, and caches on disk.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(getActivity()).load(url).centerCrop().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }

        // For other shop types the print icon keeps whatever visibility it had and gets no
        // listener here.
        if (shopType == ShopType.Tea.getValue()) {
            ImageView ivPrint = (ImageView) holder.getView(R.id.iv_print);
            ivPrint.setVisibility(View.VISIBLE);
            ivPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tea shops hand the listener a new one-item list holding only the title, memo
                    // and a quantity of 1. Nothing happens when no listener is set.
                    List<OrderItem> itemList = new ArrayList<>();
                    OrderItem orderItem1 = new OrderItem();
                    orderItem1.title1 = orderItem.title1;
                    orderItem1.memo = orderItem.memo;
                    orderItem1.number = 1;
                    itemList.add(orderItem1);
                    if (getListener(OrderDetailFragment.this) != null) {
                        getListener(OrderDetailFragment.this).onOrderItems(itemList);
                    }
                }
            });
        } else if (shopType == ShopType.FastMeal.getValue()) {
            ImageView ivPrint = (ImageView) holder.getView(R.id.iv_print);
            ivPrint.setVisibility(View.VISIBLE);
            ivPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast-meal shops pass the whole order together with this item to
                    // printByOrder, inside the click handler, with the printer list read at click
                    // time.
                    List<String> kitchenPrinters = PosSettings.getInstance().getKitchenPrinters();
                    new ReceiptKitchen(getActivity(), kitchenPrinters).printByOrder(order, orderItem);
                }
            });
        }
    }

    /**
     * Static accessor the tea-shop click handler uses to read the listener at click time rather
     * than at bind time.
     */
    public static OrderItemsCallback getListener(OrderDetailFragment orderDetailFragment) {
        return orderDetailFragment.listener;
    }

    public void setListener(OrderItemsCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_detail;
    }

}
