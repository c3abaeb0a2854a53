/*
 * Receives the outcome of a sale-item save. An error becomes a toast on the listener's activity.
 * Success tells the QuantityView that the row at the listener's position changed, and the emitted
 * value is ignored.
 */
package app.sale.presenter;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;

class SaleSubscriber extends RxSubscriber<Integer> {
    final SaleDialogListener listener;

    public SaleSubscriber(SaleDialogListener listener, Context context, String msg) {
        super(context, msg);
        this.listener = listener;
    }

    @Override
    public void _onError(ErrData errData) {
        ToastUtil.getInstance().showToast(listener.activity, errData);
    }

    @Override
    public void _onNext(Integer integer, int updateCount) {
        listener.presenter.getView().onQuantityChanged(listener.position);
    }
}
