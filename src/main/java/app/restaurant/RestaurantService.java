/*
 * Declares the Retrofit endpoints under the restaurant store path that RestaurantApi calls. GET
 * methods turn their map into query parameters, while POST and PUT methods take a prebuilt
 * RequestBody and declare JSON content and accept headers. Replies arrive as ResData wrapping a
 * Data of beans, a single bean, a list, or a SimpleData or SimpleBean result.
 */
package app.restaurant;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.meal.bean.DaySummary;
import com.priratix.api.mall.meal.data.SimpleOrder;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import app.url.ApiPaths;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RestaurantService {

    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/rooms")
    Observable<ResData<Data<DRRoom>>> getRooms(@QueryMap Map<String, Object> params);
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/orders")
    Observable<ResData<Data<SaleOrder>>> getOrders(@QueryMap Map<String, Object> params);
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/tables")
    Observable<ResData<Data<DRTable>>> getTables(@QueryMap Map<String, Object> params);
    /**
     * Every method with a body in this interface carries these same two headers.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/return/details")
    Observable<ResData<List<SimpleBean>>> postReturnDetails(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/temp/save")
    Observable<ResData<DROrder>> postTempSave(@Body RequestBody requestBody);

    /**
     * Shares its path with getTempDetails: this POST form takes a ReqCart body and replies with a
     * SimpleOrder, while the GET form takes query parameters and replies with a Product.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<SimpleOrder>> postTempDetails (@Body RequestBody requestBody);

    /**
     * Table pay and order pay take the same ReqPay body and reply type; only the path differs.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/pay")
    Observable<ResData<SimpleBean>> postPay(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/order/pay")
    Observable<ResData<SimpleBean>> postPayOrder(@Body RequestBody requestBody);

    /**
     * Replies with SimpleData, where the other table actions reply with SimpleBean.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/clear")
    Observable<ResData<SimpleData>> postClear(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/trans")
    Observable<ResData<SimpleBean>> postTrans(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/urge")
    Observable<ResData<SimpleBean>> postUrge(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/store/restaurant/table/unurge")
    Observable<ResData<SimpleBean>> postUnurge(@Body RequestBody requestBody);

    /**
     * Called by getDaySummary with salerId and date as query parameters.
     */
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/balance/day-info")
    Observable<ResData<DaySummary>> getDaySummary(@QueryMap Map<String, Object> params);

    /**
     * getDetails and getPrintDetails both take orderId and reply with the same item type,
     * differing only in path.
     */
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/details")
    Observable<ResData<Data<DROrderItem>>> getDetails(@QueryMap Map<String, Object> params);
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/print-details")
    Observable<ResData<Data<DROrderItem>>> getPrintDetails(@QueryMap Map<String, Object> params);
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/order")
    Observable<ResData<DROrder>> getOrder(@QueryMap Map<String, Object> params);
    /**
     * Same path as postTempDetails, but sent as a GET with tableId in the query.
     */
    @GET(value = ApiPaths.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<Product>> getTempDetails(@QueryMap Map<String, Object> params);
    /**
     * Named postTable but sent as PUT; the body carries id, roomId and customerNumber.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(value = ApiPaths.PREFIX + "/api/store/restaurant/table")
    Observable<ResData<DRTable>> postTable(@Body RequestBody requestBody);
}
