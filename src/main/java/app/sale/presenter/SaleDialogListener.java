/*
 * Handles save events from a SaleDialog for one sale line. onItemSaved runs SaveSaleItemFunc
 * through normalSchedulers, and SaleSubscriber then reports the outcome. Those helpers and
 * SaleResultCallback read the presenter, the shared SaleResult, the item, the activity and the
 * position held here.
 */
package app.sale.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.dialog.SaleDialog;

import rx.Observable;
import rx.Subscription;

class SaleDialogListener implements SaleDialog.SaleUpdateListener {
    final SaleDialogPresenter presenter;
    /**
     * SaleResult that a merge fills in with the add flag, the merged item and the position to
     * notify.
     */
    final SaleResult result;
    final SaleItem saleItem;
    final AppCompatActivity activity;
    final int position;

    public SaleDialogListener(SaleDialogPresenter presenter, SaleResult result, SaleItem saleItem,
                              AppCompatActivity activity, int position) {
        this.presenter = presenter;
        this.result = result;
        this.saleItem = saleItem;
        this.activity = activity;
        this.position = position;
    }

    /**
     * The item passed in is the one rounded and saved; the merge path uses the saleItem field
     * given at construction.
     */
    @Override
    public void onItemSaved(SaleItem saleItem) {
        // 本地数据库保存
        Subscription subscription = Observable.just("editSale")
                .map(new SaveSaleItemFunc(this, saleItem))
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new SaleSubscriber(this, activity, activity.getString(R.string.processing)));
        presenter.getRxManager().add(subscription);
    }

    @Override
    public void onRefresh() {

    }
}
