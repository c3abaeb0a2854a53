/*
 * Receives the result of a store switch. Code 0 starts a time zone check whose callback notifies
 * the select listener, and then dismisses the dialog. Any other code, and any error, shows a toast
 * in the dialog's activity.
 */
package app.pay.dialog;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.my.bean.MyStore;

import app.pos.login.TimeZoneChecker;

public class SwitchStoreSubscriber extends RxSubscriber<ErrData> {
    public final StoreSelectDialog dialog;
    /**
     * The store being switched to. It is passed on to the select listener through the callback.
     */
    public final MyStore store;

    public SwitchStoreSubscriber(StoreSelectDialog dialog, Context context, String msg, MyStore store) {
        super(context, msg);

        this.dialog = dialog;
        this.store = store;
    }

    @Override
    public void _onError(ErrData err) {
        ToastUtil.getInstance().showToast(dialog.activity, err);
    }

    @Override
    public void _onNext(ErrData err, int what) {
        if(err.code == 0) {
            new TimeZoneChecker().checkTimeZone(dialog.activity, new StoreSwitchCallback(this));
            dialog.dismissWithKeyboard();
        }
        else {
            _onError(err);
        }
    }
}
