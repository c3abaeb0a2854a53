/*
 * Receives the ErrData result of one order upload. Code 0 shows a success toast and tells the
 * view; any other result goes to _onError. There, a manager whose order has failed more than ten
 * times with code 1 is offered a retry under the order number plus -1. NewOrderNoListener handles
 * that retry and reads the public fields; in every other case the error is shown as a toast.
 */
package e.q.s.n.upload;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.pos.R;

import app.core.ui.widget.dialog.DialogHelper;
import app.pos.config.PosSettings;

public class OrderUploadSubscriber extends RxSubscriber<ErrData> {

    public final OrderUploadPresenter presenter;
    public final AppCompatActivity activity;
    public final Order order;

    public OrderUploadSubscriber(OrderUploadPresenter presenter, Context context,
                                 String message, AppCompatActivity activity, Order order) {
        super(context,message);
        this.presenter = presenter;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void _onNext(ErrData errData, int resId) {
        if(errData.code == 0){
            ToastUtil.getInstance().showToast(activity,presenter.getContext().getString(R.string.success));
            presenter.getView().onUploadSuccess();
        }else{
            _onError(errData);
        }
    }

    @Override
    public void _onError(ErrData errData) {
        // Example: code 1 with failTimes 11 opens the dialog, while failTimes 10 only shows a
        // toast. The order number stays unchanged until the user confirms.
        if(errData.code ==1 && order.failTimes > 10 && PosSettings.getInstance().isManagerRole()){
            DialogHelper.showConfirmDialog(activity,"", activity.getString(R.string.upload_new_order_no)
                    + String.format("【%s】?",order.orderNo + "-1")
                    + activity.getString(R.string.check_order_after_upload ),new NewOrderNoListener(this));
        }else{
            presenter.getView().showToast(errData);
        }
    }
}
