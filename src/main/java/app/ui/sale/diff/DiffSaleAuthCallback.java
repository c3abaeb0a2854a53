/*
 * Handles the result of an authorization dialog for a sale line in the diff adapter. The adapter,
 * item, list position and the name, price and count views are captured when built. A granted
 * result calls the adapter's static callPlus with all of them. Denial or cancel shows the
 * unauthorized toast.
 */
package app.ui.sale.diff;

import android.widget.TextView;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.activity.sale.diff.NewSaleAdapter;

import app.pay.dialog.AuthDialog;

public class DiffSaleAuthCallback implements AuthDialog.AuthCallback {
    public final NewSaleAdapter adapter;
    public final SaleItem item;
    public final int position;
    public final TextView nameView;
    public final TextView priceView;
    public final TextView countView;

    public DiffSaleAuthCallback(NewSaleAdapter adapter,
                                SaleItem item, int position,
                                TextView nameView,
                                TextView priceView,
                                TextView countView) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.countView = countView;
        this.nameView = nameView;
        this.priceView = priceView;
    }

    /**
     * The plus step runs only when result is true; any other result is routed to cancel, so the
     * user gets feedback either way.
     */
    @Override
    public void onAuthResult(boolean result) {
        if (result) {
            NewSaleAdapter.callPlus(adapter, item, position, nameView, priceView, countView);
        } else {
            cancel();
        }
    }

    /**
     * Shows the unauthorized string as a toast through the adapter's activity.
     */
    @Override
    public void cancel() {
        ToastUtil.getInstance().showToast(NewSaleAdapter.getActivity(adapter),
                NewSaleAdapter.getActivity(adapter).getString(R.string.unauthorized));
    }
}
