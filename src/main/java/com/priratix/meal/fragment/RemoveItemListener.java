/*
 * Handles the confirm button of the zero-quantity dialog that SaleItemAdapter opens. It removes
 * the item's row, deletes it from the database and reloads the cart through
 * SaleItemAdapter.editItem, then closes the dialog.
 */
package com.priratix.meal.fragment;

import android.view.View;

import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.db.greendao.SaleItem;

/**
 * 删除商品
 */
public class RemoveItemListener implements View.OnClickListener {
    public final SaleItemAdapter adapter;
    public final SaleItem item;
    public final int position;
    public final MyDialog dialog;

    public RemoveItemListener(SaleItemAdapter adapter, SaleItem item, int position, MyDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SaleItemAdapter.editItem(adapter, item, position);
        dialog.close();
    }
}
