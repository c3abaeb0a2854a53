package app.fiscal;

import android.app.Activity;

import com.lorvatia.core.rx.RxManager;
import com.priratix.api.mall.store.bean.TaxCHLData;
import com.priratix.api.mall.store.req.ReqTax;

import app.store.tax.api.TaxApi;

import rx.Observable;

/**
 * Chilean electronic document (boleta / factura) of an uploaded order.
 */
public class TaxRequestHandler extends FiscalPrinter2 {

    public TaxRequestHandler(RxManager rxManager, Activity activity, Callback callback) {
        super(rxManager, activity, callback);
    }

    @Override
    protected Observable submit(ReqTax req) {
        return new TaxApi().issueTax(req);
    }

    @Override
    protected String documentUrl(Object data) {
        return data instanceof TaxCHLData ? ((TaxCHLData) data).url_pdf : null;
    }
}
