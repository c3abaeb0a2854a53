/*
 * Reacts to the sale dialog saving an item. onItemSaved runs SaleAddMapper on a single placeholder
 * emission using normalSchedulers, and SaleAddSubscriber then reports the saved item to the view.
 * The subscription is registered with the presenter's RxManager so the presenter owns it.
 * onRefresh reloads the sale list and the totals.
 */
package app.sale.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.dialog.SaleDialog;

import rx.Observable;

public class SaleAddListener implements SaleDialog.SaleUpdateListener {

    public final SalePresenter presenter;
    public final SaleItem item;
    /**
     * Shared result that SaleAddCallback overwrites during a merge and that SaleAddMapper reads
     * the price option, append mode and last item from.
     */
    public final SaleResult result;
    public final AppCompatActivity activity;
    public final int position;

    public SaleAddListener(SalePresenter presenter, SaleResult result, SaleItem item, AppCompatActivity activity, int position) {
        this.presenter = presenter;
        this.result = result;
        this.item = item;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemSaved(SaleItem item) {
        // A null id marks an item that is not yet stored. It is read before the mapper runs and
        // reaches the subscriber as isNew.
        boolean isAdd = item.id == null;
        this.presenter.getRxManager().add(Observable.just("editSale")
                .map(new SaleAddMapper(this, item))
                .compose(RxSchedulers.<Integer>normalSchedulers())
                .subscribe(new SaleAddSubscriber(this, activity, activity.getString(R.string.processing), item, isAdd)));
    }

    @Override
    public void onRefresh() {
        this.presenter.getView().refreshSaleList(true);
        this.presenter.getView().refreshTotals(false);
    }
}
