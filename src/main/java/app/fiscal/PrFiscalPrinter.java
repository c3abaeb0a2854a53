package app.fiscal;

import android.app.Activity;

import com.lorvatia.core.rx.RxManager;
import com.priratix.api.mall.store.bean.TaxPRData;
import com.priratix.api.mall.store.req.ReqTax;

import app.store.tax.api.TaxApi;

import rx.Observable;

/**
 * Peruvian electronic receipt (comprobante) of an uploaded order.
 */
public class PrFiscalPrinter extends FiscalPrinter2 {

    public PrFiscalPrinter(RxManager rxManager, Activity activity, Callback callback) {
        super(rxManager, activity, callback);
    }

    @Override
    protected Observable submit(ReqTax req) {
        return new TaxApi().retryTax(req);
    }

    @Override
    protected String documentUrl(Object data) {
        return data instanceof TaxPRData ? ((TaxPRData) data).enlace_del_pdf : null;
    }
}
