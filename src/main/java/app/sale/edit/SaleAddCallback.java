/*
 * Merge callback that SaleAddMapper uses for items that are not yet stored. It writes the append
 * flag, merged item and position to notify into the listener's shared SaleResult. When beyond is
 * positive, it posts SaleAddWarning to the UI thread.
 */
package app.sale.edit;

import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.SaleResult;

import app.pos.login.SaleItemMerger;

public class SaleAddCallback implements SaleItemMerger.MergeCallback {
    public final SaleAddMapper mapper;

    public SaleAddCallback(SaleAddMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void onSaleItem(boolean isAppend, SaleItem saleItem, int position, double beyond) {
        SaleResult result = mapper.listener.result;
        result.add = isAppend;
        result.item = saleItem;
        result.notifyPosition = position;
        // A beyond value of zero or below updates the result without any warning.
        if (beyond > 0.0) {
            mapper.listener.activity.runOnUiThread(new SaleAddWarning(this));
        }
    }
}
