/*
 * Receives the customer lookup started by VatDialogListener.onDialogInput. It applies a single
 * match to the VAT dialog, or shows a toast saying the customer does not exist.
 */
package app.sale.edit;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;

public class CustomerLookupSubscriber extends RxSubscriber<ResData<Data<CustomerInfo>>> {
    public final VatDialogListener listener;

    public CustomerLookupSubscriber(VatDialogListener listener, Context c, String msg) {
        super(c, msg);
        this.listener = listener;
    }

    @Override
    public void _onError(ErrData e) {
        ToastUtil.getInstance().showToast(listener.activity, e);
    }

    @Override
    public void _onNext(ResData<Data<CustomerInfo>> data, int id) {
        // A response with a non-zero error code is dropped here without any toast.
        if (data.error.code == 0) {
            if (!ListUtils.isEmpty(data.data.list)) {
                // Two or more matches apply nothing, because no single customer can be chosen.
                // Only an empty list leads to the not-exist toast.
                if (data.data.list.size() == 1) {
                    VatDialogListener.applyCustomer(listener, data.data.list.get(0));
                }
            } else {
                ToastUtil.getInstance().showToast(this.listener.activity, new ErrData(this.listener.activity.getString(R.string.customer_not_exist)));
            }
        }
    }
}
