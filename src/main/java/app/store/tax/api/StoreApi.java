/*
 * Wraps the store-side HTTP endpoints of the point-of-sale client. Each public method turns its
 * arguments into a query map or a JSON body and hands it to the matching StoreService call,
 * returning the Observable for the caller to subscribe to. The host is read from PosSettings at
 * construction, and the token is kept in the inherited mAuthToken field, which refreshAuthToken
 * reloads from app preferences. Most list calls start from getParams(req) and add filters on top
 * of it, so keys put in later overwrite same-named keys from the paging base.
 */
package app.store.tax.api;

import android.content.Context;

import app.pos.config.PosSettings;
import app.config.PreferenceManager;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.store.bean.SimpleStock;
import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.api.mall.store.req.ReqSimpleOrder;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.Category;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreApi extends Api<StoreService> {

    /**
     * The no-argument constructor loads the token from preferences; the String constructor below
     * takes one directly instead.
     */
    public StoreApi() {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        refreshAuthToken();
    }

    /**
     * Reads the token saved under "AccessToken"; if none is saved, the default null is passed on
     * and the client has no token. Returns this so the call can be chained.
     */
    public StoreApi refreshAuthToken() {
        String accessToken = PreferenceManager.getInstance().getAppPrefs().getString("AccessToken", null);
        setAuthToken(accessToken);
        return this;
    }

    public StoreApi(String authToken) {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(authToken);
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String authToken) {
        // Only stores the token in the inherited field.
        this.mAuthToken = authToken;
    }

    public Observable searchUserCandidates(String sw) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw", sw);
        return getApiService().listUserCandidates(params);
    }

    public Observable listStoreUsers(ReqCommon req) {
        Map<String, Object> params = getParams(req);
        // An id of 0 or less means no single user is wanted, so the key is left out.
        if (req.id > 0) {
            params.put("id", req.id);
        }
        return getApiService().listStoreUsers(params);
    }

    public Observable searchReductions(String sw) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw", sw);
        return getApiService().listReductions(params);
    }

    public Observable saveCategory(Category category) {
        Map<String, Object> params = new HashMap<>();
        // The server-side id comes from sid. imageId is added only when an image with a non-empty
        // id is attached.
        params.put("id", category.sid);
        params.put("name", category.name);
        params.put("code", category.code);
        if (category.image != null && !StringUtils.isEmpty(category.image.id)) {
            params.put("imageId", category.image.id);
        }
        // Sent through postCategory2, the PUT on the category path, not the POST saveCategory
        // declared in the service.
        return getApiService().postCategory2(transferBody(params));
    }

    public Observable listStocks(ReqStock req) {
        Map<String, Object> params = getParams(req);
        // Extra filters in req.params are copied after getParams, so a filter with the same key as
        // a paging field replaces it.
        if (req.params != null && req.params.size() > 0) {
            for (Map.Entry<String, Object> e : req.params.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return getApiService().listStocks(params);
    }

    public Observable saveStock2(SimpleStock simpleStock) {
        return getApiService().postStock2(transferBody(simpleStock));
    }

    public Observable addStocks(SimpleStock stock) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", stock.productId);
        params.put("warehouseId", stock.warehouseId);
        params.put("warehouseZone", stock.warehouseZone);
        params.put("color", stock.color);
        params.put("size", stock.size);
        params.put("number", stock.number);
        params.put("memo", stock.memo);
        return getApiService().postStock(transferBody(stock));
    }

    public Observable listSaleOrders(ReqOrder req) {
        Map<String, Object> params = getParams(req);
        if (req.params != null && req.params.size() > 0) {
            for (Map.Entry<String, Object> e : req.params.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return getApiService().listSaleOrders(params);
    }

    public Observable getSaleOrder(ReqSimpleOrder req) {
        Map<String, Object> params = new HashMap<>();
        // Exactly one lookup key is sent, chosen in priority order: id when positive, else
        // posOrderNo, else orderNo. For example, id 0, posOrderNo "P1" and orderNo "O1" send only
        // posOrderNo=P1. If all three are unset, the query map is empty.
        if (req.id > 0) {
            params.put("id", req.id);
        } else if (!StringUtils.isEmpty(req.posOrderNo)) {
            params.put("posOrderNo", req.posOrderNo);
        } else if (!StringUtils.isEmpty(req.orderNo)) {
            params.put("orderNo", req.orderNo);
        }
        return getApiService().getSaleOrder(params);
    }

    public Observable getSaleOrderDetails(ReqCommon req) {
        Map<String, Object> params = getParams(req);
        // orderId is always put, even when req.id is 0.
        params.put("orderId", req.id);
        return getApiService().getSaleOrderDetails(params);
    }

    public Observable getStoreCustomer(ReqCustomer req) {
        Map<String, Object> params = getParams(req);
        if (req.id > 0) {
            params.put("id", req.id);
        }
        return getApiService().getStoreCustomer(params);
    }

    public Observable payCustomer(ReqCustomerPay payDto) {
        // The pay request object is passed whole to transferBody, with no fields picked out.
        return getApiService().payCustomer(transferBody(payDto));
    }

    public Observable switchSuperman(long userId) {
        Map<String, Object> params = new HashMap<>();
        // The user id travels in a JSON body, because the matching POST endpoint takes a
        // RequestBody.
        params.put("userId", userId);
        return getApiService().switchSuperman(transferBody(params));
    }
}
