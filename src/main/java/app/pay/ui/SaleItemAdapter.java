/*
 * Binds the current ticket's sale lines to rows that show the product code, title, price with any
 * struck-through base price, quantity, total, image and swipe actions, and it handles the plus and
 * minus buttons. Each quantity change runs in an Rx map step. The step moves the item's spec
 * quantity by one (in the opposite direction for return lines), recomputes the quantities,
 * reprices through SalePricing when priceOption enables it, and recomputes the total. It then
 * saves the row and shifts the shared SaleStat by the item's before/after difference. The minus
 * button goes through decreaseQtyAuth, whose result ChangeSubscriber handles, with
 * AuthCallbackImpl when permission is needed.
 */
package app.pay.ui;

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

import app.enums.UnitType;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.pos.login.SalePricing;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Observable;
import rx.functions.Func1;

public class SaleItemAdapter extends BaseRecyclerAdapter<SaleItem> {
    /**
     * Used to post to the UI thread, for toasts, strings and Glide; ChangeSubscriber and
     * AuthCallbackImpl also read it.
     */
    public AppCompatActivity activity;
    /**
     * Chooses which unit's count setSpecQty and getSpecQty read and write; the constructor
     * replaces this default with saleStat.specType.
     */
    public int specType = UnitType.Unit.getValue();
    /**
     * Must be set through setRxManager before any plus or minus click, because each change is
     * added to it.
     */
    public RxManager rxManager;
    public OnSaleItemListener listener;
    /**
     * Running totals for the whole ticket, shared by every row; a change subtracts the line's old
     * values and adds its new ones.
     */
    public SaleStat saleStat;
    public TitleHelper titleHelper;
    /**
     * Passed to TitleHelper when building the row title; the constructor loads it from
     * getSaleDisplayTitle.
     */
    public int decimals;
    /**
     * When this is null or enableHelixPrice is false, quantity changes keep the current prices and
     * only recompute the total.
     */
    public PriceOption priceOption;

    public boolean showTax;
    public String taxLabel;
    /**
     * When true, a minus click that leaves the line in place asks for permission, unless the
     * item's authorized flag is already set.
     */
    public boolean needAuthorize;


    /**
     * Adds one spec unit to a line, or takes one away for a return line so its negative count
     * grows in size. It then recomputes and saves the line, corrects saleStat, redraws the row and
     * reports onStatUpdated.
     */
    private void increaseQty(SaleItem saleItem, int position, TextView specQtyView, TextView totalView, TextView qtyView) {
        // The starting quantity is read from the displayed text rather than from the item, so the
        // view must hold a number that Double.parseDouble accepts. It is read before the Rx chain
        // starts.
        final double specQtyPrevious = Double.parseDouble(specQtyView.getText().toString());
        // The emitted string only triggers the work in map; the subscription is added to
        // rxManager.
        rxManager.add(Observable.just("plus").map(new Func1<String, SaleStat>() {
            @Override
            public SaleStat call(String s) {
                // Snapshot of the old values, so saleStat can be corrected by the difference
                // instead of adding up every line again.
                double boxNumber_old = saleItem.boxNumber;
                double bigBagNumber_old = saleItem.bigBagNumber;
                double bagNumber_old = saleItem.bagNumber;
                double unitNumber_old = saleItem.unitNumber;
                double number_old = saleItem.number;
                double total_old = saleItem.total;
                double baseTotal_old = saleItem.baseTotal;
                int retur = saleItem.isReturn == 1 ? 1 : 0;

                // Example: a sale line showing 3 becomes 4; a return line showing -3 becomes -4.
                double toAddition = retur != 0 ? -1 : 1;
                double specQty = specQtyPrevious + toAddition;
                // resetQty runs after setSpecQty so that number, which is read below for pricing
                // and display, reflects the new count.
                saleItem.setSpecQty(specType, specQty);
                saleItem.resetQty();

                if (priceOption != null && priceOption.enableHelixPrice) {
                    // totalNumber is set to the new number before priceSaleItem runs, so the price
                    // is computed for the changed quantity.
                    priceOption.totalNumber = saleItem.number;
                    // Lines without productJson skip repricing and keep their current prices.
                    if (!StringUtils.isEmpty(saleItem.productJson)) {
                        SalePricing salePricing = new SalePricing();
                        PriceInfo priceInfo = salePricing.priceSaleItem(saleItem, priceOption);
                        saleItem.basePrice = priceInfo.basePrice;

                        // A price-changeable line with a manual discount2 keeps that discount: it
                        // is applied again through applySaleMore after the new basePrice is set.
                        // Otherwise a nonzero computed soPrice replaces the price and the discount
                        // is recomputed.
                        if (saleItem.priceChangeable && saleItem.discount2 != 0) {
                            SaleMore saleMore = new SaleMore();
                            saleMore.discount = saleItem.discount2;
                            salePricing.applySaleMore(saleItem, saleMore);
                        } else {
                            if (priceInfo.soPrice != 0) {
                                saleItem.soPrice = priceInfo.soPrice;
                            }
                            saleItem.resetDiscount();
                        }
                    }
                }

                // The total is recomputed last so it uses the final quantity and price, with the
                // line's currency decimals.
                saleItem.resetTotal(saleItem.currencyDecimals);
                // The view text is posted with runOnUiThread because this map step may run off the
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        totalView.setText(NumericFormat.formatDouble(saleItem.total) + saleItem.currencyName);
                        specQtyView.setText(NumericFormat.formatDouble(specQty) + "");
                        qtyView.setText("x" + NumericFormat.formatDouble(saleItem.number));
                    }
                });
                GreenManager.updateSaleItem(saleItem);
                // Subtracting the old values and then adding the new ones keeps saleStat equal to
                // the sum of the lines. Example: sumNumber 10 with this line going from 3 to 4
                // gives 10 - 3 + 4 = 11.
                saleStat.sumBoxNumber -= boxNumber_old;
                saleStat.sumBigBagNumber -= bigBagNumber_old;
                saleStat.sumBagNumber -= bagNumber_old;
                saleStat.sumUnitNumber -= unitNumber_old;
                saleStat.sumNumber -= number_old;
                saleStat.total -= total_old;
                saleStat.baseTotal -= baseTotal_old;

                saleStat.sumBoxNumber += saleItem.boxNumber;
                saleStat.sumBigBagNumber += saleItem.bigBagNumber;
                saleStat.sumBagNumber += saleItem.bagNumber;
                saleStat.sumUnitNumber += saleItem.unitNumber;
                saleStat.sumNumber += saleItem.number;
                saleStat.total += saleItem.total;
                saleStat.baseTotal += saleItem.baseTotal;
                return saleStat;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<SaleStat>(activity, true) {
            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(activity, err);
            }

            @Override
            public void _onNext(SaleStat data, int size) {
                // notifyItemChanged binds the row again through convert, which also rebuilds the
                // price text that the map step did not redraw.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onStatUpdated(data, position);
                }
            }
        }));
    }


    public void setListener(OnSaleItemListener listener) {
        this.listener = listener;
    }

    /**
     * Changes which unit the rows show and the buttons change; rows already bound keep their text
     * until they are bound again.
     */
    public void setSpecType(int specType) {
        this.specType = specType;
    }

    public void setSaleStat(SaleStat saleStat) {
        this.saleStat = saleStat;
    }


    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public void convert(ViewHolder holder, final SaleItem salePos, final int position) {
        try {
            TextView tv_idx = (TextView) holder.getView(R.id.tv_idx);
            // Rows are numbered in reverse: with 5 items, position 0 shows 5 and position 4 shows
            // 1.
            tv_idx.setText((getItemCount() - position) + "");
            // Color and size are joined into a second line under the product number; when only a
            // size is present, the text starts with a space.
            String c_n = "";
            if (!StringUtils.isEmpty(salePos.color)) {
                c_n += salePos.color;
            }
            if (!StringUtils.isEmpty(salePos.size)) {
                c_n += " " + salePos.size;
            }
            // A null or empty product number is stored on the item as an empty string before it is
            // passed to Html.fromHtml.
            salePos.productNumber = StringUtils.isEmpty(salePos.productNumber) ? "" : salePos.productNumber;
            if (!StringUtils.isEmpty(c_n)) {
                holder.setText(R.id.tv_productNumber, Html.fromHtml(salePos.productNumber + "<br/>" + c_n));
            } else {
                holder.setText(R.id.tv_productNumber, Html.fromHtml(salePos.productNumber));
            }
            String title = titleHelper.getSaleItemTitle(salePos, decimals);
            holder.setText(R.id.tv_name, title);

            String priceText = NumericFormat.formatDouble(salePos.soPrice) + salePos.currencyName;
            SpannableString ss_1 = new SpannableString(priceText);

            // The old price and the discount appear only when the selling price is below the base
            // price; otherwise the row shows only the selling price.
            if (salePos.soPrice < salePos.basePrice) {
                // begin is the index of the newline before the old price. Example: with a
                // 5-character first line and a 6-character old price, begin is 5 and end is 12.
                int begin = priceText.length();
                priceText += "\n" + NumericFormat.formatDouble(salePos.basePrice) + salePos.currencyName;//old price
                int end = priceText.length();

                // A nonzero discount2 is shown in place of discount; discount is shown only when
                // it is positive.
                if (salePos.discount2 != 0) {
                    priceText += "\n-" + NumericFormat.formatDouble(salePos.discount2) + "%";
                } else if (salePos.discount > 0) {
                    priceText += "\n-" + NumericFormat.formatDouble(salePos.discount) + "%";
                }
                // The spannable is built again because the first one was made from the shorter
                // text.
                ss_1 = new SpannableString(priceText);

                // strike and grey cover the line break and the old price, the smaller size runs to the end
                ss_1.setSpan(new StrikethroughSpan(), begin, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ss_1.setSpan(new RelativeSizeSpan(0.7f), begin, priceText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ss_1.setSpan(new ForegroundColorSpan(Color.GRAY), begin, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            TextView tv_soPrice = (TextView) holder.getView(R.id.tv_soPrice);

            tv_soPrice.setText(ss_1);

            TextView tv_total = (TextView) holder.getView(R.id.tv_total);
            TextView tv_specQty = (TextView) holder.getView(R.id.tv_specQty);
            TextView tv_qty = (TextView) holder.getView(R.id.tv_qty);

            tv_total.setText(NumericFormat.formatDouble(salePos.total) + salePos.currencyName);
            // The first view shows the count in specType's unit; the second shows the line's
            // overall number.
            tv_specQty.setText(NumericFormat.formatDouble(salePos.getSpecQty(specType)) + "");
            tv_qty.setText("x" + NumericFormat.formatDouble(salePos.number));
            tv_qty.setVisibility(View.VISIBLE);

            // Only lines with a positive number open the quantity editor on tap. Zero and negative
            // (return) lines get the listener cleared, so a recycled view does not keep an old
            // one.
            if (salePos.number > 0) {
                tv_specQty.setOnClickListener((View v) -> {
                    if (listener != null) {
                        listener.onQtyClick(salePos, getCount(), position);
                    }
                });
            } else {
                tv_specQty.setOnClickListener(null);
            }

            // Plus goes through SaleItemClickListener. Minus always calls decreaseQtyAuth, which
            // asks for permission when needAuthorize is set.
            holder.getView(R.id.iv_plus).setOnClickListener(new SaleItemClickListener(this, salePos, position, tv_specQty, tv_total, tv_qty));

            holder.getView(R.id.iv_minus).setOnClickListener((View v) -> {
                decreaseQtyAuth(salePos, position, tv_specQty, tv_total, tv_qty);
            });

            String item_img_url = salePos.thumbnailUrl;

            ImageView iv = (ImageView) holder.getView(R.id.iv);
            // An empty URL shows the placeholder directly; otherwise Glide loads the image and
            // shows the same placeholder while loading and on error.
            if (!StringUtils.isEmpty(item_img_url)) {
                Glide.with(activity)
                        .load(item_img_url)
                        .centerCrop()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
            } else {
                iv.setImageResource(R.mipmap.placeholder);
            }
            holder.getView(R.id.ll).setOnClickListener((View v) -> {
                // changePrice tells the listener how the item was selected: false for a row tap,
                // true for the swipe edit button.
                salePos.changePrice = false;//the click item view
                if (listener != null) {
                    listener.onItemSelected(salePos, position);
                }
            });
            SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
            // Each swipe action closes the swipe layout before calling the listener.
            holder.getView(R.id.edit).setOnClickListener((View v) -> {
                swipeItemLayout.close();
                salePos.changePrice = true;
                if (listener != null) {
                    listener.onItemSelected(salePos, position);
                }
            });
            holder.getView(R.id.delete).setOnClickListener((View v) -> {
                swipeItemLayout.close();
                if (listener != null) {
                    listener.onDeleteClick(salePos, position, getCount());
                }
            });

            TextView mTvMemo = (TextView) holder.getView(R.id.tv_memo);
            // The memo is shown on a single line by replacing newlines with spaces, and the view
            // is hidden when the memo is empty.
            if (!StringUtils.isEmpty(salePos.memo)) {
                mTvMemo.setText(salePos.memo.replace("\n", " "));
                mTvMemo.setVisibility(View.VISIBLE);
            } else {
                mTvMemo.setVisibility(View.GONE);
            }

            TextView mTvMemo2 = (TextView) holder.getView(R.id.memo);
            // The swipe memo button shows the memo text, or the default memo label when there is
            // none.
            mTvMemo2.setText(StringUtils.isEmpty(salePos.memo) ? activity.getString(R.string.memo) : salePos.memo);
            mTvMemo2.setOnClickListener((View v) -> {
                swipeItemLayout.close();
                if (listener != null) {
                    listener.onMemoClick(salePos, position);
                }
            });

            TextView mWare = (TextView) holder.getView(R.id.ware);
            // The warehouse name is shown only when warehouseId is positive; otherwise the generic
            // label is shown.
            mWare.setText(salePos.warehouseId > 0 ? salePos.warehouseName : activity.getString(R.string.warehouse));
            mWare.setOnClickListener((View v) -> {
                swipeItemLayout.close();
                if (listener != null) {
                    listener.onWareClick(salePos, position);
                }
            });
            ImageView mIvPriceChangeable = (ImageView) holder.getView(R.id.iv_priceChangeable);
            // The icon is visible when the product's price is not changeable.
            mIvPriceChangeable.setVisibility(salePos.proPriceChangeable ? View.GONE : View.VISIBLE);

            // The tax rate appears only when showTax was enabled at construction, prefixed with
            // taxLabel.
            if (showTax) {
                TextView mVatRate = (TextView) holder.getView(R.id.tv_vatRate);
                mVatRate.setVisibility(View.VISIBLE);
                mVatRate.setText(taxLabel + " " + NumericFormat.formatDouble(salePos.vatRate) + "%");
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(activity, "ui error：" + e.getMessage());
        }
    }

    /**
     * Same steps as increaseQty in the other direction, with no authorization check, and it
     * reprices even when productJson is empty. When the line's count reaches zero or changes sign,
     * it skips saving and saleStat and asks the listener to delete the line.
     */
    private void decreaseQty(SaleItem saleItem, int position, TextView specQtyView, TextView totalView, TextView qtyView) {
        final double specQtyPrevious = Double.parseDouble(specQtyView.getText().toString());
        rxManager.add(Observable.just("minus").map(new Func1<String, ChangeResult>() {
            @Override
            public ChangeResult call(String s) {
                ChangeResult result_data = new ChangeResult();
                double boxNumber_old = saleItem.boxNumber;
                double bigBagNumber_old = saleItem.bigBagNumber;
                double bagNumber_old = saleItem.bagNumber;
                double unitNumber_old = saleItem.unitNumber;
                double number_old = saleItem.number;
                double total_old = saleItem.total;
                double baseTotal_old = saleItem.baseTotal;
                int retur = saleItem.isReturn == 1 ? 1 : 0;

                double toAddition = retur != 0 ? -1 : 1;
                // Example: a sale line at 1 becomes 0 and is skipped; a return line at -1 becomes
                // 0 and is also skipped.
                double specQty = specQtyPrevious - toAddition;
                saleItem.setSpecQty(specType, specQty);
                saleItem.resetQty();

                if (priceOption != null && priceOption.enableHelixPrice) {
                    priceOption.totalNumber = saleItem.number;
                    SalePricing salePricing = new SalePricing();
                    PriceInfo priceInfo = salePricing.priceSaleItem(saleItem, priceOption);
                    saleItem.basePrice = priceInfo.basePrice;

                    if (saleItem.priceChangeable && saleItem.discount2 != 0) {
                        SaleMore saleMore = new SaleMore();
                        saleMore.discount = saleItem.discount2;
                        salePricing.applySaleMore(saleItem, saleMore);
                    } else {
                        if (priceInfo.soPrice != 0) {
                            saleItem.soPrice = priceInfo.soPrice;
                        }
                        saleItem.resetDiscount();
                    }
                }

                saleItem.resetTotal(saleItem.currencyDecimals);

                // A sale line's count must stay positive and a return line's count negative.
                // Otherwise the item keeps the changed count in memory, but nothing is saved and
                // saleStat is left unchanged.
                if ((retur == 0 && saleItem.number <= 0) || (retur != 0 && saleItem.number >= 0)) {
                    result_data.skipItem = true;
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalView.setText(NumericFormat.formatDouble(saleItem.total) + saleItem.currencyName);
                            specQtyView.setText(NumericFormat.formatDouble(specQty) + "");
                            qtyView.setText("x" + NumericFormat.formatDouble(saleItem.number));
                        }
                    });

                    GreenManager.updateSaleItem(saleItem);

                    saleStat.sumBoxNumber -= boxNumber_old;
                    saleStat.sumBigBagNumber -= bigBagNumber_old;
                    saleStat.sumBagNumber -= bagNumber_old;
                    saleStat.sumUnitNumber -= unitNumber_old;
                    saleStat.sumNumber -= number_old;
                    saleStat.total -= total_old;
                    saleStat.baseTotal -= baseTotal_old;

                    saleStat.sumBoxNumber += saleItem.boxNumber;
                    saleStat.sumBigBagNumber += saleItem.bigBagNumber;
                    saleStat.sumBagNumber += saleItem.bagNumber;
                    saleStat.sumUnitNumber += saleItem.unitNumber;
                    saleStat.sumNumber += saleItem.number;
                    saleStat.total += saleItem.total;
                    saleStat.baseTotal += saleItem.baseTotal;
                }
                // stat is returned in both cases; when skipItem is set, it is unchanged.
                result_data.stat = saleStat;
                return result_data;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ChangeResult>(activity, true) {
            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(activity, err);
            }

            @Override
            public void _onNext(ChangeResult data, int size) {
                if (listener != null) {
                    if (data.skipItem) {//number <= 0
                        listener.onDeleteClick(saleItem, position, getCount());
                    } else {
                        listener.onStatRefreshed(data.stat, position);
                    }
                }
            }
        }));
    }

    public void increaseQtyClick(SaleItem item, int position, TextView tv_specQty, TextView tv_total, TextView tv_qty, View view) {
        increaseQty(item, position, tv_specQty, tv_total, tv_qty);
    }

    /**
     * AuthCallbackImpl calls this again after permission is granted. It decreases by one like the
     * other paths. When needAuthorize is set and the item is not yet authorized, it leaves the
     * database, saleStat and views untouched and returns needAuth with the starting quantity.
     */
    void decreaseQtyAuth(SaleItem saleItem, int position, TextView specQtyView, TextView totalView, TextView qtyView) {
        // When it runs again after permission, the view still shows the quantity from before the
        // decrease, because the permission branch did not redraw it, so the decrease is applied
        // exactly once.
        final double specQtyPrevious = Double.parseDouble(specQtyView.getText().toString());
        rxManager.add(Observable.just("minus").map(new Func1<String, ChangeResult>() {
            @Override
            public ChangeResult call(String s) {
                ChangeResult result_data = new ChangeResult();
                double boxNumber_old = saleItem.boxNumber;
                double bigBagNumber_old = saleItem.bigBagNumber;
                double bagNumber_old = saleItem.bagNumber;
                double unitNumber_old = saleItem.unitNumber;
                double number_old = saleItem.number;
                double total_old = saleItem.total;
                double baseTotal_old = saleItem.baseTotal;
                int retur = saleItem.isReturn == 1 ? 1 : 0;

                double toAddition = retur != 0 ? -1 : 1;
                double specQty = specQtyPrevious - toAddition;
                saleItem.setSpecQty(specType, specQty);
                saleItem.resetQty();

                if (priceOption != null && priceOption.enableHelixPrice) {
                    priceOption.totalNumber = saleItem.number;
                    if (!StringUtils.isEmpty(saleItem.productJson)) {
                        SalePricing salePricing = new SalePricing();
                        PriceInfo priceInfo = salePricing.priceSaleItem(saleItem, priceOption);
                        saleItem.basePrice = priceInfo.basePrice;

                        if (saleItem.priceChangeable && saleItem.discount2 != 0) {
                            SaleMore saleMore = new SaleMore();
                            saleMore.discount = saleItem.discount2;
                            salePricing.applySaleMore(saleItem, saleMore);
                        } else {
                            if (priceInfo.soPrice != 0) {
                                saleItem.soPrice = priceInfo.soPrice;
                            }
                            saleItem.resetDiscount();
                        }
                    }
                }

                saleItem.resetTotal(saleItem.currencyDecimals);

                // The removal check comes before the permission check, so a decrease that empties
                // the line goes straight to onDeleteClick without asking.
                if ((retur == 0 && saleItem.number <= 0) || (retur != 0 && saleItem.number >= 0)) {
                    result_data.skipItem = true;
                } else {
                    // An item whose authorized flag is set passes even when needAuthorize is true.
                    if (!needAuthorize || (needAuthorize && saleItem.authorized)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                totalView.setText(NumericFormat.formatDouble(saleItem.total) + saleItem.currencyName);
                                specQtyView.setText(NumericFormat.formatDouble(specQty) + "");
                                qtyView.setText("x" + NumericFormat.formatDouble(saleItem.number));
                            }
                        });

                        GreenManager.updateSaleItem(saleItem);

                        saleStat.sumBoxNumber -= boxNumber_old;
                        saleStat.sumBigBagNumber -= bigBagNumber_old;
                        saleStat.sumBagNumber -= bagNumber_old;
                        saleStat.sumUnitNumber -= unitNumber_old;
                        saleStat.sumNumber -= number_old;
                        saleStat.total -= total_old;
                        saleStat.baseTotal -= baseTotal_old;

                        saleStat.sumBoxNumber += saleItem.boxNumber;
                        saleStat.sumBigBagNumber += saleItem.bigBagNumber;
                        saleStat.sumBagNumber += saleItem.bagNumber;
                        saleStat.sumUnitNumber += saleItem.unitNumber;
                        saleStat.sumNumber += saleItem.number;
                        saleStat.total += saleItem.total;
                        saleStat.baseTotal += saleItem.baseTotal;
                    } else {
                        // previousQty is the displayed quantity before this decrease;
                        // AuthCallbackImpl.cancel uses it to restore the item.
                        result_data.previousQty = specQtyPrevious;
                        result_data.needAuth = needAuthorize;
                    }
                }
                result_data.stat = saleStat;

                return result_data;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new ChangeSubscriber(this, activity, true, saleItem, position, specQtyView, totalView, qtyView)));
    }

    public void setPriceOption(PriceOption priceOption) {
        this.priceOption = priceOption;
    }

    /**
     * saleStat must not be null, because specType is taken from it; the display, tax and
     * authorization settings are read once here.
     */
    public SaleItemAdapter(AppCompatActivity activity, SaleStat saleStat, int layoutResId) {
        super(layoutResId);
        this.saleStat = saleStat;
        this.activity = activity;
        specType = saleStat.specType;
        titleHelper = new TitleHelper(this.activity);
        decimals = PosSettings.getInstance().getSaleDisplayTitle();
        showTax = PosSettings.getInstance().isVatRateShown();
        if (showTax) {
            // The label "Iva" is used when the sale prefs hold no TicketTotalTaxPrice.
            taxLabel = PreferenceManager.getInstance().getSalePrefs().getString("TicketTotalTaxPrice", "Iva");
        }

        needAuthorize = PosSettings.getInstance().isSaleAuthorizeEnabled();
    }

    /**
     * Callbacks to the hosting screen. onStatUpdated follows a plus click, onStatRefreshed follows
     * a minus that kept the line, and onDeleteClick follows a minus that emptied the line or a
     * swipe delete.
     */
    public interface OnSaleItemListener {
        void onDeleteClick(SaleItem saleItem, int position, int count);

        void onStatUpdated(SaleStat saleStat, int position);

        void onItemSelected(SaleItem saleItem, int position);

        /**
         * Here count comes before position, unlike in onDeleteClick.
         */
        void onQtyClick(SaleItem saleItem, int count, int position);

        void onMemoClick(SaleItem saleItem, int position);

        void onStatChanged(SaleStat saleStat, int position);

        void onStatRefreshed(SaleStat saleStat, int position);

        void onWareClick(SaleItem saleItem, int position);
    }

    public void setRxManager(RxManager rxManager) {
        this.rxManager = rxManager;
    }
    /**
     * A non-static inner class, so instances belong to an adapter. At most one of skipItem and
     * needAuth is set in a result, and previousQty is filled only together with needAuth.
     */
    public class ChangeResult {
        public SaleStat stat;
        public boolean skipItem;
        public boolean needAuth;
        public double previousQty;
    }
}
