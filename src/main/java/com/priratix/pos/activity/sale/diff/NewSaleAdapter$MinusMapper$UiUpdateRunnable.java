/*
 * Shows a minus step's result in the row on the UI thread: the line total with currency name, the
 * new quantity for the current spec slot, and the line's overall number after an x.
 */
package com.priratix.pos.activity.sale.diff;

import com.lorvatia.core.utils.NumericFormat;

public class NewSaleAdapter$MinusMapper$UiUpdateRunnable implements Runnable {
    public final NewSaleAdapter$MinusMapper mapper;
    public final double newQty;

    public NewSaleAdapter$MinusMapper$UiUpdateRunnable(NewSaleAdapter$MinusMapper mapper, double newQty) {
        this.mapper = mapper;
        this.newQty = newQty;
    }

    @Override
    public void run() {
        mapper.totalView.setText(NumericFormat.formatDouble(mapper.item.total) + mapper.item.currencyName);
        mapper.specQtyView.setText(NumericFormat.formatDouble(newQty) + "");
        mapper.qtyView.setText("x" + NumericFormat.formatDouble(mapper.item.number));
    }
}
