/*
 * Binds each line item of the current sale to a swipeable row and turns row gestures into quantity
 * changes or listener callbacks. convert fills the row from the SaleItem and wires its clicks.
 * Selection, edit, delete, warehouse and memo go straight to the SaleItemListener, while plus and
 * minus run plusItem and minusItem. Those two read the shown spec quantity and step it by one.
 * They recompute quantity, price and total, save the item through GreenManager and refresh the row
 * inside an Rx chain added to the RxManager. Authorization settings read at construction decide
 * when a permission dialog comes first.
 */
package com.priratix.pos.activity.sale;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import app.config.PreferenceManager;
import app.pay.dialog.AuthDialog;
import app.pos.login.DialogHelper;
import app.pos.login.SalePricing;
import app.pos.login.SwitchPref;
import app.pos.config.PosSettings;
import app.ui.sale.SaleAuthCallback;
import app.ui.sale.SaleItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class NewSaleAdapter extends BaseQuickAdapter<SaleItem, NewSaleViewHolder> {
    public AppCompatActivity activity;
    public RxManager rxManager;
    public SaleItemListener listener;
    /**
     * Which spec quantity slot get/setSpecQty read and write; plus and minus step only this slot.
     */
    public int specIndex;
    /**
     * Display mode handed to TitleHelper when building the row title; preset from PosSettings in
     * the constructors.
     */
    public int titleMode;
    /**
     * Pricing options for the whole sale; when null or with enableHelixPrice off, plus and minus
     * leave prices alone and only recompute totals. Its totalNumber is overwritten on each step.
     */
    public PriceOption priceOption;
    /**
     * Stays true unless authorization is enabled, so with authorization off the plus button never
     * asks for permission.
     */
    public boolean orderEditable = true;
    public boolean authEnabled;
    public boolean vatEnabled;
    public final TitleHelper titleHelper;
    /**
     * Only assigned when vatEnabled, and only read in that case.
     */
    public String vatLabel;

    public void setListener(SaleItemListener listener) {
        this.listener = listener;
    }

    public void setSpecIndex(int specIndex) {
        this.specIndex = specIndex;
    }

    public void setTitleMode(int titleMode) {
        this.titleMode = titleMode;
    }

    public void setPriceOption(PriceOption priceOption) {
        this.priceOption = priceOption;
    }

    /**
     * Settings are read once here, so a change to the authorization, VAT or title settings reaches
     * only a newly built adapter.
     */
    public NewSaleAdapter(AppCompatActivity activity, RxManager rxManager, int layoutResId, List<SaleItem> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.rxManager = rxManager;
        this.titleHelper = new TitleHelper(activity);
        this.authEnabled = PosSettings.getInstance().isSaleAuthorizeEnabled();
        this.vatEnabled = PosSettings.getInstance().isVatRateShown();
        if (vatEnabled) {
            this.vatLabel = PreferenceManager.getInstance().getSalePrefs().getString("TicketTotalTaxPrice", "Iva");
        }
        if (authEnabled) {
            this.orderEditable = new SwitchPref().isOn("saleOrderEditability");
        }
        this.titleMode = PosSettings.getInstance().getSaleDisplayTitle();
    }

    /**
     * Same setup as the other constructor, without an initial data list.
     */
    public NewSaleAdapter(AppCompatActivity activity, RxManager rxManager, int layoutResId) {
        super(layoutResId);
        this.activity = activity;
        this.rxManager = rxManager;
        this.titleHelper = new TitleHelper(activity);
        this.authEnabled = PosSettings.getInstance().isSaleAuthorizeEnabled();
        this.vatEnabled = PosSettings.getInstance().isVatRateShown();
        if (vatEnabled) {
            this.vatLabel = PreferenceManager.getInstance().getSalePrefs().getString("TicketTotalTaxPrice", "Iva");
        }
        if (authEnabled) {
            this.orderEditable = new SwitchPref().isOn("saleOrderEditability");
        }
        this.titleMode = PosSettings.getInstance().getSaleDisplayTitle();
    }

    /**
     * Runs for every bound row, recycled ones included, so each item-dependent view is set here;
     * most click lambdas capture the item and the bind-time position.
     */
    @Override
    public void convert(NewSaleViewHolder holder, SaleItem item) {
        TextView tvIdx = (TextView) holder.getView(R.id.tv_idx);
        int position = holder.getLayoutPosition();
        // Shows a 1-based row number.
        tvIdx.setText(position + 1 + "");

        String size = StringUtils.isEmail(item.color) ? "" : item.color;
        if (!StringUtils.isEmpty(item.size)) {
            size += " " + item.size;
        }

        // Writes an empty string back onto the item when the product number is missing, so later
        // reads of item.productNumber see no null.
        item.productNumber = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;
        String productNumber = item.productNumber;
        if (!StringUtils.isEmpty(size)) {
            // The size goes on a second line through an HTML line break, which is why the text
            // passes through Html.fromHtml.
            productNumber += "<br/>" + size;
        }
        holder.setText(R.id.tv_productNumber, Html.fromHtml(productNumber));

        String title = titleHelper.getSaleItemTitle(item, titleMode);

        holder.setText(R.id.tv_name, title);

        String price1 = NumericFormat.formatDouble(item.soPrice) + item.currencyName;
        SpannableString span1 = new SpannableString(price1);

        // When the selling price is below the base price the cell becomes three lines: new price,
        // struck-through old price, and an optional discount percentage.
        if (item.soPrice < item.basePrice) {
            String price0 = NumericFormat.formatDouble(item.basePrice) + item.currencyName;
            String text = price1 + "\n" + price0;
            // discount2 wins over discount when nonzero; a zero discount2 with a zero or negative
            // discount adds no third line.
            if (item.discount2 != 0) {
                text += "\n-" + NumericFormat.formatDouble(item.discount2) + "%";
            } else if (item.discount > 0) {
                text += "\n-" + NumericFormat.formatDouble(item.discount) + "%";
            }

            span1 = new SpannableString(text);
            // If price1 is "10.00€" (6 chars) and price0 "12.00€", p1 = 6 and p11 = 6 + 6 + 1 =
            // 13, so strike and grey cover the newline plus the old price, while the 0.7 size runs
            // on through the discount line.
            int p1 = price1.length();
            int p11 = p1 + price0.length() + 1;
            span1.setSpan(new StrikethroughSpan(), p1, p11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span1.setSpan(new RelativeSizeSpan(0.7f), p1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span1.setSpan(new ForegroundColorSpan(Color.GRAY), p1, p11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ((TextView) holder.getView(R.id.tv_soPrice)).setText(span1);

        TextView total = (TextView) holder.getView(R.id.tv_total);

        TextView tvSpecQty = (TextView) holder.getView(R.id.tv_specQty);
        TextView tvQty = (TextView) holder.getView(R.id.tv_qty);
        total.setText(NumericFormat.formatDouble(item.total) + item.currencyName);
        // plus and minus later parse this text back as their starting value.
        tvSpecQty.setText(NumericFormat.formatDouble(item.getSpecQty(specIndex)) + "");
        tvQty.setText("x" + NumericFormat.formatDouble(item.number));
        tvQty.setVisibility(View.VISIBLE);

        // Tapping the spec quantity only reaches the listener when the item quantity is positive;
        // the listener gets the item count and the bind-time position.
        if (item.number > 0) {
            tvSpecQty.setOnClickListener(v -> {
                if (listener != null) listener.onItemQuantityChanged(item, getItemCount(), position);
            });
        } else {
            tvSpecQty.setClickable(false);
        }

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        String logoUrl = item.thumbnailUrl;
        // load image
        if (!StringUtils.isEmpty(logoUrl)) {
            // Without a URL, any request on the recycled view is cleared first so an earlier
            // item's image cannot land on this row after the placeholder is set.
            Glide.with(activity).load(logoUrl).centerCrop()
                    .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            Glide.with(activity).clear(iv);
            iv.setImageResource(R.mipmap.placeholder);
        }

        TextView tvMemo = (TextView) holder.getView(R.id.tv_memo);
        if (!StringUtils.isEmpty(item.memo)) {
            tvMemo.setText(item.memo.replace("\n", " "));
            tvMemo.setVisibility(View.VISIBLE);
        } else {
            tvMemo.setVisibility(View.GONE);
        }

        ImageView ivPriceChangeable = (ImageView) holder.getView(R.id.iv_priceChangeable);
        // The marker shows when proPriceChangeable is false and hides when it is true.
        ivPriceChangeable.setVisibility(item.proPriceChangeable ? View.GONE : View.VISIBLE);

        // The VAT text is only made visible here and never hidden, so with VAT display off it
        // keeps the layout's own visibility.
        if (vatEnabled) {
            TextView tvVatRate = (TextView) holder.getView(R.id.tv_vatRate);
            tvVatRate.setVisibility(View.VISIBLE);
            tvVatRate.setText(vatLabel + " " + NumericFormat.formatDouble(item.vatRate) + "%");
        }

        // A plain row tap selects the item with changePrice cleared; the swipe edit action selects
        // it with changePrice set, letting the listener tell the two apart.
        holder.getView(R.id.ll).setOnClickListener(v -> {
            item.changePrice = false;
            if (listener != null) listener.onItemSelected(item, position);
        });

        ImageView plus = (ImageView) holder.getView(R.id.iv_plus);
        plus.setOnClickListener(v -> {
            // Unlike the other handlers, plus and minus read the position at click time rather
            // than at bind time.
            int p = holder.getLayoutPosition();
            // Permission is asked only when authorization is on and the editability switch is off;
            // SaleAuthCallback receives everything plusItem needs, and applyPlus lets outside code
            // reach the private method.
            if (authEnabled && !orderEditable) {
                new DialogHelper().showPermissionDialog(activity, rxManager, new SaleAuthCallback(this, item, p, tvSpecQty, total, tvQty));
            } else {
                plusItem(item, p, tvSpecQty, total, tvQty);
            }
        });

        ImageView minus = (ImageView) holder.getView(R.id.iv_minus);
        minus.setOnClickListener(v -> minusItem(item, holder.getLayoutPosition(), tvSpecQty, total, tvQty));

        // swipe
        SwipeItemLayout layout = (SwipeItemLayout) holder.getView(R.id.swipe);

        // Each swipe action closes the swipe layout before notifying the listener.
        holder.getView(R.id.edit).setOnClickListener(v -> {
            layout.close();
            item.changePrice = true;
            if (listener != null) listener.onItemSelected(item, position);
        });

        holder.getView(R.id.delete).setOnClickListener(v -> {
            layout.close();
            if (listener != null) listener.onItemUpdated(item, position, getItemCount(), false);
        });

        TextView tvWare = (TextView) holder.getView(R.id.ware);
        // Shows the item's warehouse name when warehouseId is positive, else a generic label;
        // tapping it calls onItemRemoved.
        tvWare.setText(item.warehouseId > 0 ? item.warehouseName : activity.getString(R.string.warehouse));
        tvWare.setOnClickListener(v -> {
            layout.close();
            if (listener != null) listener.onItemRemoved(item, position);
        });

        TextView memo = (TextView) holder.getView(R.id.memo);
        // Shows the memo itself or a generic label; tapping it calls onItemChanged.
        memo.setText(StringUtils.isEmpty(item.memo) ? activity.getString(R.string.memo) : item.memo);
        memo.setOnClickListener(v -> {
            layout.close();
            if (listener != null) listener.onItemChanged(item, position);
        });
    }

    /**
     * Static entry to the private plusItem, taking the adapter explicitly.
     */
    public static void applyPlus(NewSaleAdapter adapter, SaleItem item, int position, TextView specQty, TextView total, TextView qty) {
        adapter.plusItem(item, position, specQty, total, qty);
    }

    public static AppCompatActivity getActivity(NewSaleAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Adds one unit to the selected spec slot and saves the item. The start value is parsed from
     * the spec quantity text, so a non-numeric text fails inside map and ends in _onError with a
     * toast.
     */
    private void plusItem(SaleItem item, int position, TextView specQty, TextView total, TextView qty) {
        rxManager.add(Observable.just("plus").map(new Func1<String, SaleStat>() {
            @Override
            public SaleStat call(String s) {
                // Returns move the other way: with isReturn 1 a shown -2 becomes -3, otherwise 2
                // becomes 3.
                double spec = Double.parseDouble(specQty.getText().toString()) + (item.isReturn == 1 ? -1 : 1);
                item.setSpecQty(specIndex, spec);
                // resetQty runs before pricing because priceOption.totalNumber is taken from
                // item.number right after.
                item.resetQty();

                // Prices are recomputed only with helix pricing on and product JSON present; the
                // base price is then always replaced from the result.
                if (priceOption != null && priceOption.enableHelixPrice) {
                    priceOption.totalNumber = item.number;
                    if (!StringUtils.isEmpty(item.productJson)) {
                        SalePricing pricing = new SalePricing();
                        PriceInfo priceInfo = pricing.priceSaleItem(item, priceOption);
                        item.basePrice = priceInfo.basePrice;

                        // With no manual discount, or a fixed price, the computed selling price is
                        // taken unless zero and the discount is reset; otherwise discount2 is
                        // reapplied through applySaleMore on the new base price.
                        if (!item.priceChangeable || item.discount2 == 0) {
                            if (priceInfo.soPrice != 0) item.soPrice = priceInfo.soPrice;
                            item.resetDiscount();
                        } else if (item.discount2 != 0) {
                            //reduce the price if there's a discount
                            SaleMore discount = new SaleMore();
                            discount.discount = item.discount2;
                            pricing.applySaleMore(item, discount);
                        }
                    }
                }
                // Total is rounded to the item's currency decimals after any price change.
                item.resetTotal(item.currencyDecimals);
                if (activity != null) {
                    // Posted with runOnUiThread so the text views are touched on the main thread
                    // whichever thread the scheduler runs this map on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            total.setText(NumericFormat.formatDouble(item.total) + item.currencyName);
                            specQty.setText(NumericFormat.formatDouble(spec) + "");
                            qty.setText("x" + NumericFormat.formatDouble(item.number));
                        }
                    });
                }
                // Saved after the UI update; bottle items also update the bottled record for their
                // bottleProductNumber.
                GreenManager.updateSaleItem(item);
                if (item.bottle) {
                    //update bottled value in db
                    GreenManager.bottleSale(item.bottleProductNumber, priceOption);
                }
                // The map emits null, so _onNext rebinds the row and hands the listener a null
                // stat.
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(activity, true) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(SaleStat stock, int page) {
                        notifyItemChanged(position);
                        if (listener != null) listener.onItemStatRemoved(item, stock, position);
                    }
                }));
    }

    /**
     * Carries one minus step's outcome from the map body to the subscriber: whether it was stopped
     * at zero, whether permission is needed, and the spec quantity shown before the step so a
     * cancel can restore it.
     */
    public class SaleResult2 {
        public SaleStat stat;
        public boolean blocked;
        public boolean needsAuth;
        public double originalQty;
    }

    /**
     * Removes one unit from the selected spec slot. The change is either applied and saved, held
     * because the quantity would reach zero or change sign, or held until permission is granted,
     * after which this method runs again.
     */
    private void minusItem(SaleItem item, int position, TextView specQty, TextView total, TextView qty) {
        rxManager.add(Observable.just("minus").map(new Func1<String, SaleResult2>() {
                    @Override
                    public SaleResult2 call(String s) {
                        double specQtyValue = Double.parseDouble(specQty.getText().toString());
                        SaleResult2 result = new SaleResult2();
                        result.needsAuth = authEnabled;
                        // A normal item showing 1 gives spec 0; a return item showing -1 also
                        // gives 0, since a return step adds one.
                        double spec = specQtyValue - (item.isReturn == 1 ? -1 : 1);

                        // A normal item already at 0 would go negative: the text is reset to 0 and
                        // the user must authorize or confirm deletion; null is returned so the
                        // subscriber does nothing more.
                        if (item.isReturn == 0 && spec < 0) {
                            activity.runOnUiThread(() -> specQty.setText("0"));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (authEnabled) {
                                        new DialogHelper().showPermissionDialog(activity, rxManager, new AuthDialog.AuthCallback() {
                                            @Override
                                            public void onAuthResult(boolean success) {
                                                if (success) {
                                                    // With authorization on, a granted permission
                                                    // reports the removal with the flag true; the
                                                    // confirm path passes false.
                                                    listener.onItemUpdated(item, position, getItemCount(), true);
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        });
                                    } else {
                                        String p2 = activity.getString(R.string.confirm_delete);
                                        app.core.ui.widget.dialog.DialogHelper.showConfirm(activity, "", p2, () -> listener.onItemUpdated(item, position, getItemCount(), false));
                                    }
                                }
                            });
                            return null;
                        }
                        // From here the item in memory changes before the outcome is known; only
                        // the applied branch writes it to the database.
                        item.setSpecQty(specIndex, spec);
                        item.resetQty();

                        if (priceOption != null && priceOption.enableHelixPrice) {
                            priceOption.totalNumber = item.number;
                            if (!StringUtils.isEmpty(item.productJson)) {
                                SalePricing pricing = new SalePricing();
                                PriceInfo priceInfo = pricing.priceSaleItem(item, priceOption);
                                item.basePrice = priceInfo.basePrice;

                                if (!item.priceChangeable || item.discount2 == 0) {
                                    if (priceInfo.soPrice != 0) item.soPrice = priceInfo.soPrice;
                                    item.resetDiscount();
                                } else if (item.discount2 != 0) {
                                    //reduce the price if there's a discount
                                    SaleMore discount = new SaleMore();
                                    discount.discount = item.discount2;
                                    pricing.applySaleMore(item, discount);
                                }
                            }
                        }
                        item.resetTotal(item.currencyDecimals);
                        // && binds tighter than ||: blocked when a normal item's quantity is no
                        // longer positive or a return's is no longer negative, e.g. a normal item
                        // stepping from 1 to 0.
                        if (item.isReturn != 1 && item.number <= 0 || item.isReturn == 1 && item.number >= 0) {
                            result.blocked = true;
                            result.originalQty = specQtyValue;
                        } else if (authEnabled && (!authEnabled || !item.authorized)) {
                            result.originalQty = specQtyValue;
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    total.setText(NumericFormat.formatDouble(item.total) + item.currencyName);
                                    specQty.setText(NumericFormat.formatDouble(spec) + "");
                                    qty.setText("x" + NumericFormat.formatDouble(item.number));
                                }
                            });
                            GreenManager.updateSaleItem(item);
                            if (item.bottle) {
                                //update bottled value in db
                                GreenManager.bottleSale(item.bottleProductNumber, priceOption);
                            }
                            // Applied without a dialog, so the subscriber goes straight to
                            // onItemStatChanged.
                            result.needsAuth = false;
                            // Posted to the main thread because this still runs inside the map
                            // body.
                            activity.runOnUiThread(() -> notifyItemChanged(position));
                        }
                        return result;
                    }
                }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<SaleResult2>(activity, true) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(SaleResult2 result2, int page) {
                        // A null result comes from the early deletion branch and is ignored.
                        if (result2 != null && listener != null) {
                            if (result2.needsAuth) {
                                new DialogHelper().showPermissionDialog(activity, rxManager, new AuthDialog.AuthCallback() {
                                    @Override
                                    public void onAuthResult(boolean success) {
                                        if (success) {
                                            // After permission a blocked step becomes a removal
                                            // with the flag true; otherwise the item is marked
                                            // authorized and minusItem reruns, now passing the
                                            // check. Nothing here clears authorized, so later
                                            // minus taps on this item skip the dialog.
                                            if (result2.blocked) {
                                                listener.onItemUpdated(item, position, getItemCount(), true);
                                            } else {
                                                item.authorized = true;
                                                minusItem(item, position, specQty, total, qty);
                                            }
                                        } else {
                                            // Denial shares the cancel path.
                                            cancel();
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        // Restores the spec quantity kept in the result, undoing
                                        // the in-memory change; the text views were never updated
                                        // in the held branches, so they already show this value.
                                        item.setSpecQty(specIndex, result2.originalQty);
                                        item.resetQty();
                                        item.resetTotal();
                                        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.unauthorized));
                                    }
                                });
                            } else if (result2.blocked) {
                                // Blocked without authorization: the removal is reported with the
                                // flag false.
                                listener.onItemUpdated(item, position, getItemCount(), false);
                            } else {
                                // result2.stat is not assigned in this method, so the listener
                                // receives a null stat.
                                listener.onItemStatChanged(item, result2.stat, position);
                            }
                        }
                    }
                }));
    }
}
