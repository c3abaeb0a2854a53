/*
 * Turns a product confirmed on the quick-sale keypad into a one-unit SaleItem for the current
 * table. It then passes the item to SaleItemMerger, which reports back through
 * SaleItemMergeCallback.
 */
package com.priratix.meal.fragment;

import android.app.Activity;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.CurrencyInfo;

import app.enums.UnitType;
import app.pos.config.PosSettings;
import app.pay.dialog.QuickSaleDialog;
import app.pos.login.SaleItemMerger;
import app.pos.login.SalePricing;

public class SaleProductListener implements QuickSaleDialog.SaleListener {
    public final SaleFragment fragment;
    public final QuickSaleDialog quickDialog;
    public final Activity activity;

    public SaleProductListener(SaleFragment fragment, QuickSaleDialog quickDialog, Activity activity) {
        this.fragment = fragment;
        this.quickDialog = quickDialog;
        this.activity = activity;
    }

    @Override
    public void onProductConfirmed(Product product) {
        // A product with no product number or a price1 of 0 is ignored, but the keypad is still
        // closed.
        if (StringUtils.isEmpty(product.productNumber) || product.price1 == 0) {
            quickDialog.close();
            return;
        }

        quickDialog.close();

        CurrencyInfo baseCurrency = PosSettings.getInstance().readCurrencyInfo();
        int decimals = baseCurrency.decimals;
        final SalePricing saleFetcher = new SalePricing();
        // Builds one item at the Unit type, using the base currency's decimal places.
        SaleItem item = saleFetcher.createSaleItem(UnitType.Unit.getValue(), product, decimals, 1);
        item.currencyName = baseCurrency.name;
        item.currencyDecimals = baseCurrency.decimals;
        // The price is rounded first so that the recomputed total and discount use the rounded
        // price.
        item.soPrice = NumericFormat.formatDigit(item.soPrice, decimals);
        item.resetTotal(decimals);
        item.resetDiscount();
        // Ties the item to the table currently saved in PosSettings.
        item.tableId = PosSettings.getInstance().getDrTableId();

        // The pricing option from the same SalePricing and the store's add mode are passed to the
        // merger along with the item.
        new SaleItemMerger().mergeSaleItem(saleFetcher.getPriceOption(),
                PosSettings.getInstance().getSaleAddMode(), item, null, new SaleItemMergeCallback(this));
    }
}
