/*
 * Records the outcome of an SK register copy request in the shared error of printFunc.sender,
 * using log lines tagged [test]. A stream error replaces that ErrData. A response with a non-200
 * status or an unsuccessful print response sets code 9205 and a message built from status, success
 * and message.
 */
package app.fiscal;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.fiscal.sk.ISkasaResponse;

public class RegisterCopyErrorSubscriber extends RxSubscriber<ISkasaResponse> {
    final FiscalPrintFunc printFunc;

    public RegisterCopyErrorSubscriber(FiscalPrintFunc printFunc, Context context) {
        super(context);
        this.printFunc = printFunc;
    }

    @Override
    public void _onError(ErrData data) {
        FiscalSender.setError(printFunc.sender, data);
        Logger.e("SK_ekasa", "[test] register response copy error:" + Json2Bean.toJsonFromBean(FiscalSender.getError(printFunc.sender)));
    }

    @Override
    public void _onNext(ISkasaResponse iSkasaResponse, int code) {

        Logger.d("SK_ekasa", "[test] register response copy:" + iSkasaResponse);
        if (iSkasaResponse.status != 200 || !iSkasaResponse.printResponse.success) {
            String msg = String.format("status:%s.\nsuccess:%s\n,message:%s",
                    "" + iSkasaResponse.status,
                    "" + iSkasaResponse.printResponse.success,
                    "" + iSkasaResponse.printResponse.message);
            // The sender's error is changed in place, so it must not be null when a failed
            // response arrives.
            FiscalSender.getError(printFunc.sender).message = msg;
            FiscalSender.getError(printFunc.sender).code = 9205;
        }
    }
}
