/*
 * Writes a merge outcome (the add flag, the merged item and the position to notify) into the
 * listener's SaleResult; the last amount is not used.
 */
package app.sale.presenter;

import com.priratix.db.greendao.SaleItem;

import app.pos.login.SaleItemMerger;

class SaleResultCallback implements SaleItemMerger.MergeCallback {
    final SaveSaleItemFunc func;

    public SaleResultCallback(SaveSaleItemFunc func) {
        this.func = func;
    }

    @Override
    public void onSaleItem(boolean add, SaleItem saleItem, int position, double last) {
        func.listener.result.add = add;
        func.listener.result.item = saleItem;
        func.listener.result.notifyPosition = position;
    }
}
