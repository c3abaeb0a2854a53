/*
 * Builds the tax and fiscal-document requests of the point-of-sale client and sends them through
 * the TaxApi2 service, most as JSON bodies built from a ReqTax. Order types are sent as names
 * rather than numbers, via orderTypeName, and document types as SmallTicket or Invoice. The token
 * comes from PosSettings instead of the preference store StoreApi reads. refreshAuthToken can be
 * called again to pick up a new token.
 */
package app.store.tax.api;

import android.content.Context;

import app.pos.config.PosSettings;
import app.enums.OrderType;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.api.mall.store.req.ReqTax;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class TaxApi extends Api<TaxApi2> {

    public TaxApi() {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        refreshAuthToken();
    }

    /**
     * Returns this so the refresh can be chained onto a request.
     */
    public TaxApi refreshAuthToken() {
        PosSettings settings = PosSettings.getInstance();
        setAuthToken(settings.getAccessToken());
        return this;
    }

    public TaxApi(String authToken) {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(authToken);
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    /**
     * Maps the numeric order type to the name the server receives. Any value that matches none of
     * Sale, Retail or Restaurant falls back to RetailOrder, the same result as Retail.
     */
    private String orderTypeName(int orderType) {
        String out = "RetailOrder";
        if (orderType == OrderType.Sale.getValue()) {
            out = "SaleOrder";
        } else if (orderType == OrderType.Retail.getValue()) {
            out = "RetailOrder";
        } else if (orderType == OrderType.Restaurant.getValue()) {
            out = "RestaurantOrder";
        }
        return out;
    }

    public Observable listTaxes(ReqCommon req) {
        // Passes only the paging base from getParams, with no extra filters.
        Map<String, Object> params = getParams(req);
        return getApiService().getVouchers(params);
    }

    public Observable issueTax(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", reqTax.orderId);
        params.put("orderType", orderTypeName(reqTax.orderType));
        // A type of 0 selects SmallTicket, and any other value, such as 1 or 2, selects Invoice.
        // pago is always sent as 1.
        params.put("type", reqTax.type == 0 ? "SmallTicket" : "Invoice");
        params.put("pago", 1);
        params.put("mergeTitle", reqTax.mergeTitle);
        return getApiService().submitChl(transferBody(params));
    }

    public Observable sendPosTax(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", reqTax.orderId);
        params.put("orderType", orderTypeName(reqTax.orderType));
        // Unlike issueTax, this carries the POS number and no document type.
        params.put("posNo", reqTax.posNo);
        return getApiService().submitCz(transferBody(params));
    }

    public Observable queryTax(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        // The order id is sent under the key id rather than orderId.
        params.put("id", reqTax.orderId);
        return getApiService().cancelCz(transferBody(params));
    }

    public Observable cancelTax(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", reqTax.orderId);
        // Sends the order id as id, together with the reason text.
        params.put("reason", reqTax.reason);
        return getApiService().cancelPer(transferBody(params));
    }

    public Observable retryTax(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", reqTax.orderId);
        params.put("orderType", orderTypeName(reqTax.orderType));
        // Same fields as issueTax except mergeTitle.
        params.put("type", reqTax.type == 0 ? "SmallTicket" : "Invoice");
        params.put("pago", 1);
        return getApiService().submitPer(transferBody(params));
    }

    public Observable queryTaxStatus(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", reqTax.orderId);
        params.put("orderType", orderTypeName(reqTax.orderType));
        return getApiService().submitPol(transferBody(params));
    }

    public Observable queryTaxByNip(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        // Looks up by nip alone; no order fields are sent.
        params.put("nip", reqTax.nip);
        return getApiService().submitPolNip(transferBody(params));
    }

    public Observable voidTax(ReqTax reqTax) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", reqTax.orderId);
        params.put("reason", reqTax.reason);
        return getApiService().cancelChl(transferBody(params));
    }
}
