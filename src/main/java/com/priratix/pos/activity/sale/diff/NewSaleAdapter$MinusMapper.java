/*
 * Performs one minus step on a sale line as an Rx map stage and returns a QtyResult for
 * MinusSubscriber. It moves the spec quantity shown in the row one unit toward zero and reprices
 * the line. It then marks the line for removal, holds the change for authorization, or saves it
 * and refreshes the row through runOnUiThread.
 */
package com.priratix.pos.activity.sale.diff;

import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.SaleMore;

import app.pos.login.SalePricing;

import rx.functions.Func1;

public class NewSaleAdapter$MinusMapper implements Func1<String, NewSaleAdapter.QtyResult> {
    public final NewSaleAdapter adapter;
    public final TextView specQtyView;
    public final SaleItem item;
    public final int position;
    public final TextView totalView;
    public final TextView qtyView;

    public NewSaleAdapter$MinusMapper(NewSaleAdapter adapter, TextView specQtyView, SaleItem item, int position, TextView totalView, TextView qtyView) {
        this.adapter = adapter;
        this.specQtyView = specQtyView;
        this.item = item;
        this.position = position;
        this.totalView = totalView;
        this.qtyView = qtyView;
    }

    @Override
    public NewSaleAdapter.QtyResult call(String oper) {
        String qtyStr = specQtyView.getText().toString();
        // The row text is the quantity source, so text that is not a number makes parseDouble
        // throw and the Rx chain fails with that error.
        double specQty = Double.parseDouble(qtyStr);
        NewSaleAdapter.QtyResult result = adapter.new QtyResult();
        result.needsAuth = NewSaleAdapter.isAuthEnabled(adapter);
        // Return lines hold negative quantities, so minus raises them: -2 becomes -1, while a sale
        // line at 3 becomes 2.
        double newQty = (item.isReturn == 1) ? specQty + 1 : specQty - 1;
        // A sale line already at 0 gives -1: the view is reset to 0, the delete confirm runs, and
        // null tells the subscriber to do nothing; the item itself is left untouched.
        if (item.isReturn == 0 && newQty < 0) {
            NewSaleAdapter.getActivity(adapter).runOnUiThread(
                    () -> specQtyView.setText("0")
            );
            NewSaleAdapter.getActivity(adapter).runOnUiThread(new NewSaleAdapter$MinusMapper$DeleteConfirmRunnable(this));
            return null;
        }
        item.setSpecQty(NewSaleAdapter.getSpecIndex(adapter), newQty);
        item.resetQty();

        if (NewSaleAdapter.getPriceOption(adapter) != null && NewSaleAdapter.getPriceOption(adapter).enableHelixPrice) {
            NewSaleAdapter.getPriceOption(adapter).totalNumber = item.number;
            if (!StringUtils.isEmpty(item.productJson)) {
                SalePricing pricing = new SalePricing();
                PriceInfo info = pricing.priceSaleItem(item, NewSaleAdapter.getPriceOption(adapter));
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

        // 数量减到零或越过零时标记删除该行
        if (item.isReturn == 1 && item.number >= 0 || (item.isReturn != 1 && item.number <= 0)) {
            result.skipped = true;
        } else {
            // Holds the change when authorization is on and the item is not yet authorized. The
            // item already has the new quantity in memory, previousQty keeps the old one for
            // cancel, and needsAuth stays true.
            if (NewSaleAdapter.isAuthEnabled(adapter) && (!NewSaleAdapter.isAuthEnabled(adapter) || !item.authorized)) {
                result.previousQty = specQty;
            } else {
                double finalNewQty = newQty;
                NewSaleAdapter.getActivity(adapter).runOnUiThread(new NewSaleAdapter$MinusMapper$UiUpdateRunnable(this, finalNewQty));
                GreenManager.updateSaleItem(item);
                result.needsAuth = false;
                NewSaleAdapter.getActivity(adapter).runOnUiThread(() -> adapter.notifyItemChanged(position));
            }
        }
        return result;
    }
}
