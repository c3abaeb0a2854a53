/*
 * Keeps at most one SaleDialog on screen: showing a new one dismisses the previous one. Each
 * dialog's listener saves edits and refreshes the QuantityView row.
 */
package app.sale.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.base.BasePresenter;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.dialog.SaleDialog;

import app.pos.view.QuantityView;

public class SaleDialogPresenter extends BasePresenter<QuantityView> {
    public SaleDialog dialog = null;

    public void showSaleDialog(final AppCompatActivity activity, final SaleItem saleItem, final int position, final SaleResult result) {

        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        dialog = new SaleDialog(activity);
        dialog.setSaleItem(saleItem);
        dialog.setListener(new SaleDialogListener(this, result, saleItem, activity, position));
        dialog.show();
    }

    /**
     * Dismisses the dialog without clearing the field, so a later showSaleDialog dismisses it
     * again before replacing it.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
