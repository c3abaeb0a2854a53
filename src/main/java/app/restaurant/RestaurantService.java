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

import j.d0;

import java.util.List;
import java.util.Map;

import app.url.ApiPaths;
import l.v.a_2;
import l.v.f_2;
import l.v.j_2;
import l.v.n_2;
import l.v.o;
import l.v.t;

import rx.Observable;

public interface RestaurantService {

    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/rooms")
    Observable<ResData<Data<DRRoom>>> getRooms(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/orders")
    Observable<ResData<Data<SaleOrder>>> getOrders(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/tables")
    Observable<ResData<Data<DRTable>>> getTables(@t Map<String, Object> params);
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/return/details")
    Observable<ResData<List<SimpleBean>>> postReturnDetails(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/temp/save")
    Observable<ResData<DROrder>> postTempSave(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<SimpleOrder>> postTempDetails (@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/pay")
    Observable<ResData<SimpleBean>> postPay(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/order/pay")
    Observable<ResData<SimpleBean>> postPayOrder(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/clear")
    Observable<ResData<SimpleData>> postClear(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/trans")
    Observable<ResData<SimpleBean>> postTrans(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/urge")
    Observable<ResData<SimpleBean>> postUrge(@a_2 d0 requestBody);

    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/unurge")
    Observable<ResData<SimpleBean>> postUnurge(@a_2 d0 requestBody);

    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/balance/day-info")
    Observable<ResData<DaySummary>> getDaySummary(@t Map<String, Object> params);

    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/details")
    Observable<ResData<Data<DROrderItem>>> getDetails(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/print-details")
    Observable<ResData<Data<DROrderItem>>> getPrintDetails(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/order")
    Observable<ResData<DROrder>> getOrder(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<Product>> getTempDetails(@t Map<String, Object> params);
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @o(value = ApiPaths.PREFIX + "/api/store/restaurant/table")
    Observable<ResData<DRTable>> postTable(@a_2 d0 requestBody);
}
