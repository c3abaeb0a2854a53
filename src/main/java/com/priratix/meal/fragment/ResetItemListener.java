/*
 * Handles the cancel button of the zero-quantity dialog. Instead of deleting the item, it sets it
 * back to one unit, recomputes quantity and total, redraws that row, saves the item and closes the
 * dialog.
 */
package com.priratix.meal.fragment;

import android.view.View;

import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;

/**
 * 重置菜品数量
 */
public class ResetItemListener implements View.OnClickListener {
    public final SaleItemAdapter adapter;
    public final SaleItem item;
    public final int position;
    public final MyDialog dialog;

    public ResetItemListener(SaleItemAdapter adapter, SaleItem item, int position, MyDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Replaces the count that the minus button lowered, so the item stays in the cart.
        item.unitNumber = 1;
        item.resetQty();
        item.resetTotal();

        // This is the same adapter this listener holds, because SaleFragment creates it and passes
        // itself to it.
        SaleFragment.getAdapter(adapter.fragment).notifyItemChanged(position);
        GreenManager.updateSaleItem(item);

        dialog.close();
    }
}
