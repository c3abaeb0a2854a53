/*
 * Retrofit declarations for the POS sync endpoints called by PosApi. GETs take a query map. Every
 * POST or PUT takes a prebuilt JSON RequestBody and declares JSON content-type and accept headers.
 * Each call yields an RxJava Observable of ResData, holding a single object, a Data page, or a
 * dedicated result type for settings, orders and taxes.
 */
package pos.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.api.mall.pos.data.SettingsCommonData;
import com.priratix.api.mall.pos.data.TaxData;
import com.priratix.api.mall.pos.data.TaxsData;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.HandyMemo;
import com.priratix.db.litepal.ProSKU;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.bean.CustomerInfo;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PosService {

    @GET("/b/api/pos/products")
    Observable<ResData<Data<Product>>> getProducts(@QueryMap Map<String, Object> params);

    @GET("/b/api/pos/warehouses")
    Observable<ResData<Data<Warehouse>>> getWarehouses(@QueryMap Map<String, Object> params);

    @GET("/b/api/pos/settings/common")
    Observable<ResData<SettingsCommonData>> getCommonSettings(@QueryMap Map<String, Object> params);

    /**
     * Settings are updated with PUT, not POST, and the result payload is left untyped as Object.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/b/api/pos/settings")
    Observable<ResData<Object>> postSettings(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/sale/orders")
    Observable<ResData<OrdersData>> postOrders(@Body RequestBody body);

    @GET("/b/api/pos/product/categories")
    Observable<ResData<Data<Category>>> getProductCategories(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/sale/details")
    Observable<ResData<OrderData>> postOrderDetail(@Body RequestBody body);

    @GET("/b/api/pos/product")
    Observable<ResData<Product>> getProduct(@QueryMap Map<String, Object> params);

    @GET("/b/api/pos/handy/memos")
    Observable<ResData<Data<HandyMemo>>> getHandyMemos(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/product")
    Observable<ResData<Product>> postProduct(@Body RequestBody body);

    /**
     * taxc takes a single tax, while taxcs below takes a batch under details.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/taxc")
    Observable<ResData<TaxData>> postTax(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/taxcs")
    Observable<ResData<TaxsData>> postTaxes(@Body RequestBody body);

    /**
     * The one path here under the store prefix rather than the pos prefix.
     */
    @GET("/b/api/store/product/skus")
    Observable<ResData<Data<ProSKU>>> getSkus(@QueryMap Map<String, Object> params);

    @GET("/b/api/pos/customers")
    Observable<ResData<Data<CustomerInfo>>> getCustomerList(@QueryMap Map<String, Object> params);

    /**
     * Fetches a single customer by id, while getCustomerList above returns a page.
     */
    @GET("/b/api/pos/customer")
    Observable<ResData<CustomerInfo>> getCustomer(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/customer")
    Observable<ResData<CustomerInfo>> postCustomer(@Body RequestBody body);
}
