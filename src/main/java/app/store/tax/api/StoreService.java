/*
 * Declares the store endpoints as a Retrofit interface. Reads are GETs whose filters arrive
 * through a query map. Writes are POST or PUT requests carrying a prebuilt JSON RequestBody, with
 * JSON content-type and accept headers. Every method returns an RxJava Observable of ResData,
 * wrapping either a single bean or a Data page of beans, and the request runs when a caller
 * subscribes.
 */
package app.store.tax.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStoreUser;
import com.priratix.api.mall.store.bean.CustomerPay;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.SimpleStock;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.MarketReduction;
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

public interface StoreService {

    /**
     * POST to the category path; StoreApi saves categories through postCategory2, the PUT to the
     * same path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/product/category")
    Observable<ResData<Category>> saveCategory(@Body RequestBody body);

    @GET("/b/api/store/stocks")
    Observable<ResData<Data<SimpleStock>>> listStocks(@QueryMap Map<String, Object> params);

    /**
     * POSTs to the plural stocks path, while postStock2 below uses PUT on the singular stock path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stocks")
    Observable<ResData<SimpleStock>> postStock(@Body RequestBody body);

    @GET("/b/api/store/sale/orders")
    Observable<ResData<Data<SaleOrder>>> listSaleOrders(@QueryMap Map<String, Object> params);

    @GET("/b/api/store/sale/details")
    Observable<ResData<Data<SaleOrderDetail>>> getSaleOrderDetails(@QueryMap Map<String, Object> params);

    /**
     * Returns one order for whichever single key StoreApi.getSaleOrder put into the map.
     */
    @GET("/b/api/store/sale/order")
    Observable<ResData<SaleOrder>> getSaleOrder(@QueryMap Map<String, Object> params);

    @GET("/b/api/store/customer")
    Observable<ResData<CustomerInfo>> getStoreCustomer(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/customer/pay")
    Observable<ResData<CustomerPay>> payCustomer(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/b/api/store/product/category")
    Observable<ResData<Category>> postCategory2(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/b/api/store/stock")
    Observable<ResData<SimpleStock>> postStock2(@Body RequestBody body);

    @GET("/b/api/store/reductions")
    Observable<ResData<Data<MarketReduction>>> listReductions(@QueryMap Map<String, Object> params);

    @GET("/b/api/store/user/candidates")
    Observable<ResData<Data<UserInfo>>> listUserCandidates(@QueryMap Map<String, Object> params);

    @GET("/b/api/store/users")
    Observable<ResData<Data<MyStoreUser>>> listStoreUsers(@QueryMap Map<String, Object> params);

    /**
     * This path sits under the user prefix rather than the store prefix used by the rest of this
     * interface.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/user/superman-switch")
    Observable<ResData<UserInfo>> switchSuperman(@Body RequestBody body);
}
