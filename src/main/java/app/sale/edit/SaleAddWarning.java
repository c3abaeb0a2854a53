/*
 * Runnable that shows the sale_notless_cost_price toast on the activity reached through
 * callback.mapper.listener; SaleAddCallback posts it when beyond is positive.
 */
package app.sale.edit;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

public class SaleAddWarning implements Runnable {
    public final SaleAddCallback callback;

    public SaleAddWarning(SaleAddCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().showToast(callback.mapper.listener.activity, callback.mapper.listener.activity.getString(R.string.sale_notless_cost_price));
    }
}
