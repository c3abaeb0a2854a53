/*
 * Handles the SK API reply to a receipt registration. On a fully successful reply it stores the
 * registration on the order and advances the tax serial. Otherwise it writes an error code and
 * message into the shared error of printFunc.sender. A stream error replaces that ErrData, and
 * every reply is logged as JSON first.
 */
package app.fiscal;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.fiscal.sk.ISkasaResponse;

import app.enums.InvoiceType;

/**
 * 注册结果
 */
public class RegisterResultSubscriber  extends RxSubscriber<ISkasaResponse> {

    final FiscalPrintFunc printFunc;
    /**
     * Passed to updateTaxSerial only after a successful registration. Failed replies leave it
     * untouched.
     */
    private final TaxSerial taxSerial;

    public RegisterResultSubscriber(FiscalPrintFunc printFunc, Context context, TaxSerial taxSerial) {
        super(context);
        this.printFunc = printFunc;
        this.taxSerial = taxSerial;
    }

    @Override
    public void _onError(ErrData data) {
        FiscalSender.setError(printFunc.sender, data);
        Logger.e("SK_ekasa", "register onError:" + Json2Bean.toJsonFromBean(data));
    }

    @Override
    public void _onNext(ISkasaResponse iSkasaResponse, int code) {
        String cat = Json2Bean.toJsonFromBean(iSkasaResponse);
        Logger.d("SK_ekasa", "register response:" + cat);

        // Success needs status 200, ekasaErrorCode 0 and success true. The order then takes its
        // tax type from printFunc.s, the okp number as taxId, the whole reply JSON as taxJson and
        // the SmallTicket invoice type, and is saved through the order DAO.
        if (iSkasaResponse.status == 200 && iSkasaResponse.receiptResponse.ekasaErrorCode == 0) {
            if(iSkasaResponse.receiptResponse.success) {
                printFunc.order.taxType = printFunc.s.taxType;
                printFunc.order.taxId = iSkasaResponse.receiptResponse.registrationInfo.okp;
                printFunc.order.taxJson = cat;
                printFunc.order.invoiceType = InvoiceType.SmallTicket.getValue();
                GreenManager.daoSession().getOrderDao().update(printFunc.order);

                OrderHelper.getInstance().updateTaxSerial(taxSerial, printFunc.order);
            }else{
                // Status and ekasa error code were fine but success was false, so code 9204
                // carries only the receipt message.
                FiscalSender.getError(printFunc.sender).code = 9204;
                FiscalSender.getError(printFunc.sender).message = iSkasaResponse.receiptResponse.message;
                Logger.e("SK_ekasa", "register response error:" + cat);
            }
        } else {
            // For example, status 500 with ekasaErrorCode -1 gives status:500., then
            // success:false, then errorCode:-1,message: followed by the receipt message, and code
            // 9203. receiptResponse must not be null here.
            String msg = String.format("status:%s.\nsuccess:%s\nerrorCode:%s,message:%s",
                    "" + iSkasaResponse.status,
                    "" + iSkasaResponse.receiptResponse.success,
                    "" + iSkasaResponse.receiptResponse.ekasaErrorCode,
                    iSkasaResponse.receiptResponse.message);
            FiscalSender.getError(printFunc.sender).code = 9203;
            FiscalSender.getError(printFunc.sender).message = msg;
            Logger.e("SK_ekasa", "register response error:" +  cat);
        }
    }
}
