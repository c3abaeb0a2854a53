/*
 * Client for the coupon and voucher endpoints. The list calls forward the paging map from
 * getParams unchanged, while queryAdsense and sellVoucher build their own parameters. Token
 * handling matches the tax client: the token is read from PosSettings at construction unless one
 * is passed in, and refreshAuthToken reloads it and returns this for chaining.
 */
package app.store.tax.api;

import android.content.Context;

import app.pos.config.PosSettings;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class VoucherApi extends Api<VoucherService> {

    public VoucherApi() {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        refreshAuthToken();
    }

    public VoucherApi(String authToken) {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(authToken);
    }

    public VoucherApi refreshAuthToken() {
        PosSettings settings = PosSettings.getInstance();
        setAuthToken(settings.getAccessToken());
        return this;
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public Observable listCouponRules(ReqCommon req) {
        Map<String, Object> params = getParams(req);
        return getApiService().listCouponRules(params);
    }

    public Observable listCouponReleases(ReqCommon req) {
        Map<String, Object> params = getParams(req);
        return getApiService().listCouponReleases(params);
    }

    public Observable listVouchers(ReqCommon req) {
        Map<String, Object> params = getParams(req);
        return getApiService().listVouchers(params);
    }

    /**
     * The sn argument is sent under the key code, together with the store id.
     */
    public Observable queryAdsense(String sn, long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", sn);
        params.put("storeId", storeId);
        return getApiService().queryAdsense(params);
    }

    /**
     * The amount goes out as price. The release is always recorded as type SaleReturn against a
     * SaleOrder, with orderId sent as releaseOrderId.
     */
    public Observable sellVoucher(double amount, long currencyId, long orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("price", amount);
        params.put("currencyId", currencyId);
        params.put("releaseOrderId", orderId);
        params.put("releaseType", "SaleReturn");
        params.put("releaseOrderType", "SaleOrder");
        return getApiService().sellVoucher(transferBody(params));
    }
}
