/*
 * Binds sale lines to list rows and handles each row's plus, minus, edit, delete, warehouse and
 * memo actions. Quantity steps run as one-item Rx chains added to the RxManager. Plus does its
 * work in an inline map and subscriber, while minus delegates to MinusMapper and MinusSubscriber,
 * which reach the adapter's state through the static accessors. Settings read in the constructor
 * decide whether authorization gates steps and whether VAT is shown. specIndex, displayMode and
 * priceOption are set from outside and read at bind or step time. Other row actions are forwarded
 * to the SaleItemListener.
 */
package com.priratix.pos.activity.sale.diff;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.activity.sale.NewSaleViewHolder;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.pos.login.DialogHelper;
import app.pos.login.SalePricing;
import app.pos.login.SwitchPref;
import app.ui.sale.SaleItemListener;
import app.ui.sale.diff.DiffSaleAuthCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class NewSaleAdapter extends BaseQuickAdapter<SaleItem, NewSaleViewHolder> {

    /**
     * Which of the item's spec quantity slots the rows show and the steps change; it is passed to
     * getSpecQty and setSpecQty.
     */
    public int specIndex;

    public void setListener(SaleItemListener listener) {
        this.listener = listener;
    }

    public SaleItemListener listener;
    public RxManager rxManager;
    public AppCompatActivity activity;
    public final TitleHelper titleHelper;
    public int displayMode;
    public PriceOption priceOption;
    /**
     * Read once at construction. When true, plus on a non-editable order waits for a permission
     * dialog, and minus holds its change until the item is authorized.
     */
    public boolean authEnabled;
    public boolean vatEnabled;
    /**
     * Stays true unless authorization is on, in which case the saleOrderEditability switch
     * decides; so with authorization off, plus never asks.
     */
    public boolean editable = true;
    /**
     * Text put before each row's VAT rate, read from the TicketTotalTaxPrice preference with a
     * fallback, and only when VAT is shown.
     */
    public String vatLabel;

    public NewSaleAdapter(AppCompatActivity activity, RxManager rxManager, int layoutResId, List<SaleItem> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.rxManager = rxManager;
        this.titleHelper = new TitleHelper(activity);
        this.authEnabled = PosSettings.getInstance().isSaleAuthorizeEnabled();
        this.vatEnabled = PosSettings.getInstance().isVatRateShown();
        if (vatEnabled) this.vatLabel = PreferenceManager.getInstance().getSalePrefs().getString("TicketTotalTaxPrice", "Iva");
        if (authEnabled) editable = new SwitchPref().isOn("saleOrderEditability");
        this.displayMode = PosSettings.getInstance().getSaleDisplayTitle();
    }

    // 供辅助类访问适配器状态
    public static AppCompatActivity getActivity(NewSaleAdapter adapter) {
        return adapter.activity;
    }

    public static RxManager getRxManager(NewSaleAdapter adapter) {
        return adapter.rxManager;
    }

    public static int getSpecIndex(NewSaleAdapter adapter) {
        return adapter.specIndex;
    }

    public static boolean isAuthEnabled(NewSaleAdapter adapter) {
        return adapter.authEnabled;
    }

    public static PriceOption getPriceOption(NewSaleAdapter adapter) {
        return adapter.priceOption;
    }

    /**
     * Lets the minus auth callback rerun the private minus step after approval.
     */
    public static void callMinus(NewSaleAdapter adapter, SaleItem item, int position, TextView specQtyTextView, TextView totalTextView, TextView qtyTextView) {
        adapter.minus(item, position, specQtyTextView, totalTextView, qtyTextView);
    }

    /**
     * Lets code outside the adapter run the private plus step.
     */
    public static void callPlus(NewSaleAdapter adapter, SaleItem item, int position, TextView specQtyTextView, TextView totalTextView, TextView qtyTextView) {
        adapter.plus(item, position, specQtyTextView, totalTextView, qtyTextView);
    }

    public void setSpecIndex(int specIndex) {
        this.specIndex = specIndex;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setPriceOption(PriceOption priceOption) {
        this.priceOption = priceOption;
    }

    @Override
    public void convert(final NewSaleViewHolder helper, final SaleItem item) {
        final TextView tv_idx = helper.getView(R.id.tv_idx);
        final int pos = helper.getLayoutPosition();
        tv_idx.setText((pos + 1) + "");

        String color = item.color;
        String size = item.size;
        if (StringUtils.isEmpty(color)) color = "";
        if (!StringUtils.isEmpty(size)) color += " " + size;
        // A missing productNumber is stored back on the item as an empty string. The tip is the
        // product number, then a break and color plus size: product A1, color red and size M give
        // A1<br/>red M.
        if (StringUtils.isEmpty(item.productNumber)) item.productNumber = "";
        String tips = item.productNumber;
        if (!StringUtils.isEmpty(color)) tips += ("<br/>" + color);
        helper.setText(R.id.tv_productNumber, Html.fromHtml(tips));

        helper.setText(R.id.tv_name, titleHelper.getSaleItemTitle(item, displayMode));

        String price = NumericFormat.formatDouble(item.soPrice) + item.currencyName;
        SpannableString spanString = new SpannableString(price);
        // When the selling price is below the base price, the text gets extra lines: the base
        // price and a percent taken from discount2 if set, else from discount if positive.
        // Example: with price text 8$ and base text 10$, start is 2 and end is 6. The strike and
        // gray then cover the newline plus 10$, while the 0.7 size runs from start to the end,
        // percent included.
        if (item.soPrice < item.basePrice) {
            String time = NumericFormat.formatDouble(item.basePrice) + item.currencyName;
            int start = price.length();
            int end = start + time.length() + 1;
            price += "\n" + time;
            if (item.discount2 != 0) {
                price += ("\n-" + NumericFormat.formatDouble(item.discount2) + "%");
            } else if (item.discount > 0){
                price += ("\n-" + NumericFormat.formatDouble(item.discount) + "%");
            }
            spanString = new SpannableString(price);
            spanString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new RelativeSizeSpan(0.7f), start, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ((TextView) helper.getView(R.id.tv_soPrice)).setText(spanString);

        final TextView tv_total = helper.getView(R.id.tv_total);
        final TextView tv_specQty = helper.getView(R.id.tv_specQty);
        final TextView tv_qty = helper.getView(R.id.tv_qty);

        tv_total.setText(NumericFormat.formatDouble(item.total) + item.currencyName);
        tv_specQty.setText(NumericFormat.formatDouble(item.getSpecQty(specIndex)) + "");
        tv_qty.setText("x" + NumericFormat.formatDouble(item.number));
        tv_qty.setVisibility(View.VISIBLE);
        // Tapping the quantity opens the quantity editor only for lines with a positive number;
        // zero and return lines get no tap handler.
        if (item.number > 0) {
            tv_specQty.setOnClickListener(v -> {
                if (listener != null) listener.onItemQuantityChanged(item, getItemCount(), pos);
            });
        } else {
            tv_specQty.setClickable(false);
        }

        final ImageView iv = helper.getView(R.id.iv);
        String path = item.thumbnailUrl;
        // With no thumbnail, any Glide load still pending on the recycled view is cleared first,
        // so an image from an earlier row cannot replace the placeholder.
        if (!StringUtils.isEmpty(path)) {
            Glide.with(activity)
                    .load(path)
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            Glide.with(activity).clear(iv);
            iv.setImageResource(R.mipmap.placeholder);
        }

        final TextView tv_memo = helper.getView(R.id.tv_memo);
        if (!StringUtils.isEmpty(item.memo)) {
            tv_memo.setText(item.memo.replace("\n", " ")); // 备注换行符用空格替代
            tv_memo.setVisibility(View.VISIBLE);
        } else {
            tv_memo.setVisibility(View.GONE);
        }

        // 是否允许调价
        helper.getView(R.id.iv_priceChangeable).setVisibility(item.proPriceChangeable ? View.GONE : View.VISIBLE);

        // 增值税率
        if (vatEnabled) {
            TextView tv_vatRate = helper.getView(R.id.tv_vatRate);
            tv_vatRate.setVisibility(View.VISIBLE);
            tv_vatRate.setText(vatLabel + " " + NumericFormat.formatDouble(item.vatRate) + "%");
        }

        // Tapping the row selects the item with changePrice false; the swipe edit action below
        // selects it with changePrice true.
        helper.getView(R.id.ll).setOnClickListener(v -> {
            item.changePrice = false;
            if (listener != null) listener.onItemSelected(item, pos);
        });

        final ImageView iv_plus = helper.getView(R.id.iv_plus);
        final TextView specQtyTextView = tv_specQty;
        final TextView totalTextView = tv_total;
        final TextView qtyTextView = tv_qty;
        iv_plus.setOnClickListener(v -> {
            // Position is read at click time, so it follows moves since binding; the edit, delete,
            // ware and memo actions use pos captured at bind instead.
            int position = helper.getLayoutPosition();
            // On a non-editable order with authorization on, the step waits for the permission
            // dialog, whose callback receives the item, row and views.
            if (authEnabled && !editable) {
                new DialogHelper().showPermissionDialog(activity, this.rxManager, new DiffSaleAuthCallback(this, item, position, specQtyTextView, totalTextView, qtyTextView));
            } else {
                plus(item, position, specQtyTextView, totalTextView, qtyTextView);
            }
        });

        final ImageView iv_minus = helper.getView(R.id.iv_minus);
        // Minus always starts the chain; whether authorization is needed is decided inside
        // MinusMapper.
        iv_minus.setOnClickListener(v -> minus(item, helper.getLayoutPosition(), specQtyTextView, totalTextView, qtyTextView));

        final SwipeItemLayout swipe = helper.getView(R.id.swipe);

        final View edit = helper.getView(R.id.edit);
        edit.setOnClickListener(v -> {
            swipe.close();
            item.changePrice = true;
            if (listener != null) listener.onItemSelected(item, pos);
        });

        final View delete = helper.getView(R.id.delete);
        delete.setOnClickListener(v -> {
            swipe.close();
            // Same listener call, with flag false, that MinusSubscriber makes when a step empties
            // a line without needing authorization.
            if (listener != null) listener.onItemUpdated(item, pos, getItemCount(), false);
        });

        final TextView ware = helper.getView(R.id.ware);
        // Shows the warehouse name only for a positive warehouseId, otherwise the generic label;
        // tapping reports onItemRemoved.
        ware.setText(item.warehouseId > 0 ? item.warehouseName : activity.getString(R.string.warehouse));
        ware.setOnClickListener(v -> {
            swipe.close();
            if (listener != null) listener.onItemRemoved(item, pos);
        });

        final TextView memo = helper.getView(R.id.memo);
        memo.setText(StringUtils.isEmpty(item.memo) ? activity.getString(R.string.memo) : item.memo);
        memo.setOnClickListener(v -> {
            swipe.close();
            if (listener != null) listener.onItemChanged(item, pos);
        });
    }

    /**
     * Moves the current spec quantity one unit away from zero (down for returns), reprices,
     * updates the row views and saves the item. The subscriber then refreshes the row and notifies
     * the listener. Unlike minus, there is no zero check and no authorization step.
     */
    private void plus(final SaleItem item, final int position, final TextView specQtyTextView, final TextView totalTextView, final TextView qtyTextView) {
        rxManager.add(Observable.just("plus")
                .map(new Func1<String, SaleStat>() {
                    @Override
                    public SaleStat call(String oper) {
                        // The row text is the quantity source; text that is not a number makes
                        // parseDouble throw and the chain ends in _onError.
                        String qtyStr = specQtyTextView.getText().toString();
                        double specQty = Double.parseDouble(qtyStr);
                        boolean isReturn = item.isReturn == 1;
                        double newQty = isReturn ? specQty - 1 : specQty + 1;
                        item.setSpecQty(specIndex, newQty);
                        item.resetQty();

                        // Same repricing as MinusMapper. totalNumber is written into the shared
                        // priceOption first, so pricing sees the new line number. With a
                        // changeable price and a discount2, that discount is reapplied; otherwise
                        // a nonzero soPrice from the pricing replaces the price, then
                        // resetDiscount runs.
                        if (priceOption != null && priceOption.enableHelixPrice) {
                            priceOption.totalNumber = item.number;
                            if (!StringUtils.isEmpty(item.productJson)) {
                                SalePricing pricing = new SalePricing();
                                PriceInfo info = pricing.priceSaleItem(item, priceOption);
                                item.basePrice = info.basePrice;
                                if (item.priceChangeable && item.discount2 != 0) {
                                    SaleMore more = new SaleMore();
                                    more.discount = item.discount2;
                                    pricing.applySaleMore(item, more);
                                } else {
                                    if (info.soPrice != 0) item.soPrice = info.soPrice;
                                    item.resetDiscount();
                                }
                            }
                        }

                        item.resetTotal(item.currencyDecimals);

                        // View text is set on the UI thread, and the database write follows
                        // without waiting for it.
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                totalTextView.setText(NumericFormat.formatDouble(item.total) + item.currencyName);
                                specQtyTextView.setText(NumericFormat.formatDouble(newQty) + "");
                                qtyTextView.setText("x" + NumericFormat.formatDouble(item.number));
                            }
                        });
                        GreenManager.updateSaleItem(item);
                        // The map always emits null, so _onNext receives a null stat and hands it
                        // to onItemStatRemoved.
                        return null;
                    }
                })
                .compose(RxSchedulers.<SaleStat>normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(activity, true) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(SaleStat stat, int code) {
                        // Refreshes the row at the position captured at click time.
                        notifyItemChanged(position);
                        if (listener != null) listener.onItemStatRemoved(item, stat, position);
                    }
                }));
    }

    /**
     * MinusMapper changes the item and returns a QtyResult or null, normalSchedulers applies the
     * library's threading, and MinusSubscriber routes the result.
     */
    private void minus(final SaleItem item, final int position, final TextView specQtyTextView, final TextView totalTextView, final TextView qtyTextView) {
        rxManager.add(Observable.just("minus")
                .map(new NewSaleAdapter$MinusMapper(this, specQtyTextView, item, position, totalTextView, qtyTextView))
                .compose(RxSchedulers.<QtyResult>normalSchedulers())
                .subscribe(new NewSaleAdapter$MinusSubscriber(this, activity, true, item, position, specQtyTextView, totalTextView, qtyTextView)));
    }

    /**
     * Carries a minus step's outcome from MinusMapper to MinusSubscriber and its auth callback; as
     * an inner class it is created with adapter.new QtyResult().
     */
    public class QtyResult {
        public SaleStat stat;
        /**
         * Starts as authEnabled and is cleared once the step is saved without authorization.
         */
        public boolean needsAuth;
        /**
         * True when the step took the line to zero or past it, meaning the line should be removed.
         */
        public boolean skipped;
        /**
         * Spec quantity before the step, set only when the change is held for authorization;
         * cancel restores it.
         */
        public double previousQty;
    }
}
