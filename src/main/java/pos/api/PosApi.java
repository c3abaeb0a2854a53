/*
 * Client for the point-of-sale endpoints that sync products, categories, warehouses, settings,
 * orders, taxes and customers. getInstance hands out one shared instance, which is rebuilt after
 * clearInstance, and the host is read from PosSettings only when that instance is constructed.
 * Unlike the store clients, no token is loaded at construction; it is set on the shared instance
 * through setAuthToken. Read methods fill query maps, usually from getParams plus optional
 * filters, and upload methods copy selected fields into maps passed to transferBody.
 */
package pos.api;

import android.content.Context;

import app.pos.config.PosSettings;
import com.lorvatia.core.utils.StringUtils;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.api.mall.pos.bean.OrderInfo;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.pos.bean.TaxInfo;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.CustomerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;

public class PosApi extends Api<PosService> {

    /**
     * Holds the shared client; it is null until getInstance first runs and again after
     * clearInstance.
     */
    public static PosApi instance;

    public PosApi() {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
    }

    public static PosApi getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (PosApi.class) {
                if (instance == null) {
                    instance = new PosApi();
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        // The next getInstance call creates a new client, which reads the host from PosSettings
        // again and has no token set by this class until setAuthToken is called.
        instance = null;
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    public Observable listProducts(ReqProduct req) {
        Map<String, Object> params = getParams(req);
        // t joins a random int, the POS id and the store id, for example "-1734_12_3", so each
        // product request has a distinct query string. nextInt can be negative.
        params.put("t", new Random().nextInt() + "_" + PosSettings.getInstance().getPosId() + "_" + PosSettings.getInstance().getPosStoreId());
        // The search word is sent only in accurate mode, and then together with sb=accurate;
        // otherwise req.sw is not added here.
        if (PosSettings.getInstance().isAccurate() && !StringUtils.isEmpty(req.sw)) {
            params.put("sb", "accurate");
            params.put("sw", req.sw);
        }
        if (!StringUtils.isEmpty(req.startDateTime)) {
            params.put("startDateTime", req.startDateTime);
        }
        if (!StringUtils.isEmpty(req.endDateTime)) {
            params.put("endDateTime", req.endDateTime);
        }
        if (!StringUtils.isEmpty(req.updateTime)) {
            params.put("updateTime", req.updateTime);
        }
        // Numeric filters are added only when positive, so 0 means no filter.
        if (req.updateDay > 0) {
            params.put("updateDay", req.updateDay);
        }
        if (req.categoryId > 0) {
            params.put("categoryId", req.categoryId);
        }

        return getApiService().getProducts(params);
    }

    public Observable queryProduct(ReqProduct req) {
        Map<String, Object> params = new HashMap<>();
        // simple is always sent, and id only when it is positive.
        params.put("simple", req.simple);
        if (req.id > 0) {
            params.put("id", req.id);
        }
        return getApiService().getProduct(params);
    }

    public Observable queryCategories(ReqCategory req) {
        Map<String, Object> params = getParams(req);
        if (req.parentId > 0) {
            params.put("parentId", req.parentId);
        }
        return getApiService().getProductCategories(params);
    }

    public Observable fetchOperational(ReqCommon req) {
        // Sets the caller's limit to 9999 before getParams runs, and the change stays on the
        // passed request object afterwards.
        req.limit = 9999;
        Map<String, Object> params = getParams(req);
        params.put("operational", true);
        return getApiService().getWarehouses(params);
    }

    public Observable fetchCommonSettings(ReqCommon req) {
        req.limit = 9999;
        Map<String, Object> params = getParams(req);
        return getApiService().getCommonSettings(params);
    }

    public Observable listMemos(String target) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", target);
        return getApiService().getHandyMemos(params);
    }

    public Observable updateSettings(String key, Object value) {
        Map<String, Object> dto = new HashMap<>();
        // The body nests one key/value pair under settings. For example, updateSettings("printer",
        // true) sends the map settings -> {printer -> true}.
        dto.put(key, value);
        Map<String, Object> data = new HashMap<>();
        data.put("settings", dto);
        return getApiService().postSettings(transferBody(data));
    }

    public Observable uploadOrderDetail(OrderInfo order) {
        return getApiService().postOrderDetail(transferBody(order));
    }

    public Observable uploadOrders(List<OrderInfo> orders) {
        Map<String, Object> data = new HashMap<>();
        // The whole list goes in one body under orders, so an empty list still makes a request.
        data.put("orders", orders);
        return getApiService().postOrders(transferBody(data));
    }

    public Observable submitTax(TaxInfo tax) {
        return getApiService().postTax(transferBody(tax));
    }

    public Observable uploadProduct(Product product) {
        Map<String, Object> data = new HashMap<>();
        // Only these fields are sent, and the local stock count goes out under the key number.
        data.put("productNumber", product.productNumber);
        data.put("title1", product.title1);
        data.put("title2", product.title2);
        data.put("title3", product.title3);
        data.put("barcode1", product.barcode1);
        data.put("price1", product.price1);
        data.put("costPrice", product.costPrice);
        data.put("number", product.stock);
        return getApiService().postProduct(transferBody(data));
    }

    public Observable uploadTaxes(List<TaxInfo> taxes) {
        Map<String, Object> data = new HashMap<>();
        // The taxes are sent as one batch under details.
        data.put("details", taxes);
        return getApiService().postTaxes(transferBody(data));
    }

    public Observable searchSkus(ReqCommon req) {
        Map<String, Object> params = new HashMap<>();
        // Skips getParams and builds the paging itself as offset = page * limit, so page 2 with
        // limit 20 gives offset 40. The search is always an accurate barcode match.
        params.put("sb", "accurateBarcode");
        params.put("sw", req.sw);
        params.put("limit", req.limit);
        params.put("offset", req.page * req.limit);
        return getApiService().getSkus(params);
    }

    public Observable listCustomers(ReqCustomer req) {
        Map<String, Object> params = getParams(req);
        // vatId is added only when it is non-empty.
        if (!StringUtils.isEmpty(req.vatId)) {
            params.put("vatId", req.vatId);
        }
        return getApiService().getCustomerList(params);
    }

    public Observable getCustomer(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return getApiService().getCustomer(params);
    }

    public Observable uploadCustomer(CustomerInfo customer) {
        Map<String, Object> data = new HashMap<>();
        // Only name, gender, email, phone and birthday are uploaded from the customer.
        data.put("name", customer.name);
        data.put("gender", customer.gender);
        data.put("email", customer.email);
        data.put("phone", customer.phone);
        data.put("birthday", customer.birthday);
        return getApiService().postCustomer(transferBody(data));
    }
}
