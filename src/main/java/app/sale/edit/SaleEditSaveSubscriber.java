/*
 * Ends SaleEditListener's save stream. On success it tells the view which item was saved, at the
 * listener's position, and whether it was new. Errors are shown as a toast. The emitted Integer
 * value is not used.
 */
package app.sale.edit;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.SaleItem;

public class SaleEditSaveSubscriber extends RxSubscriber<Integer> {
    public final SaleEditListener listener;
    public final SaleItem item;
    public final boolean isNew;

    public SaleEditSaveSubscriber(SaleEditListener listener, Context c, String msg, SaleItem item, boolean isNew) {
        super(c, msg);
        this.listener = listener;
        this.item = item;
        this.isNew = isNew;
    }

    @Override
    public void _onError(ErrData e) {
        ToastUtil.getInstance().showToast(listener.activity, e);
    }

    @Override
    public void _onNext(Integer val, int id) {
        listener.presenter.getView().onSaleItemSaved(this.item, listener.position, isNew);
    }
}
