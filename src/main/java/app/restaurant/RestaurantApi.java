/*
 * Client for the restaurant endpoints of RestaurantService: rooms, tables, orders, temporary table
 * orders, payment, table transfer, urging and daily summaries. It keeps the same lazy shared
 * instance as ProfileApi, with the host read from PosSettings when the instance is built. Read
 * methods start from the inherited getParams map for the request and add ids or filters as query
 * parameters. Write methods assemble a map or pass a request bean to the inherited transferBody,
 * which yields the RequestBody the service posts. Each method returns the service's Observable
 * unchanged.
 */
package app.restaurant;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.meal.bean.ReqCart;
import com.priratix.api.mall.meal.bean.ReqDetails;
import com.priratix.api.mall.meal.bean.ReqShipping;
import com.priratix.api.mall.meal.bean.ReqTable;
import com.priratix.api.mall.store.req.ReqPay;

import java.util.HashMap;
import java.util.Map;

import app.pos.config.PosSettings;
import rx.Observable;

public class RestaurantApi extends Api<RestaurantService> {

    public static RestaurantApi instance;

    public RestaurantApi() {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
    }

    /**
     * Clearing the cached client makes the next getInstance build a new one, so a changed host in
     * PosSettings takes effect only after reset.
     */
    public static void reset() {
        instance = null;
    }

    public static RestaurantApi getInstance() {
        if (instance == null) {
            synchronized (RestaurantApi.class) {
                if (instance == null) {
                    instance = new RestaurantApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    /**
     * 获取包房
     */
    public Observable getRooms(ReqCommon reqCommon) {
        Map<String ,Object> params = getParams(reqCommon);
        return getApiService().getRooms(params);
    }

    /**
     * 获取订单
     */
    public Observable getOrders(ReqCommon reqCommon) {
        Map<String ,Object> params = getParams(reqCommon);
        return getApiService().getOrders(params);
    }

    public Observable getOrderDetails(ReqCommon reqCommon) {
        Map<String ,Object> params = getParams(reqCommon);
        // The request's id is sent as orderId here, while getOrder sends the same field as id and
        // getTableTempDetails sends it as tableId.
        params.put("orderId", reqCommon.id);
        return getApiService().getDetails(params);
    }
    public Observable getPrintDetails(ReqCommon reqCommon) {
        Map<String ,Object> params = getParams(reqCommon);
        params.put("orderId", reqCommon.id);
        return getApiService().getPrintDetails(params);
    }

    public Observable getTables(ReqTable req) {
        Map<String ,Object> params = getParams(req);
        // A roomId of 0 or below and an empty status are left out, so the server receives no room
        // or status filter for them.
        if(req.roomId > 0)
            params.put("roomId", req.roomId);

        if(!StringUtils.isEmpty(req.status))
            params.put("status", req.status);

        return getApiService().getTables(params);

    }

    /**
     * The whole ReqDetails bean becomes the body, with no field filtering.
     */
    public Observable getReturnDetails(ReqDetails req) {
        return getApiService().postReturnDetails(transferBody(req));
    }

    /**
     * 保存临时订单到指定的桌位
     * @param roomId 桌位
     * @param reqShipping 主要是备注和外卖地址等非必填信息
     */
    public Observable saveTempOrder(long tableId, long roomId, ReqShipping reqShipping) {
        // With a null reqShipping only the two ids are sent; the tableId argument is added only
        // above 0, while the roomId argument is always added.
        Map<String ,Object> map = new HashMap<>();
        if(tableId > 0){
            map.put("customerId", tableId);
        }
        map.put("tableId", roomId);
        if(reqShipping != null){
            // Optional fields are sent only when set: strings must be non-empty, orderId above 0.
            if(reqShipping.orderId > 0)
                map.put("orderId", reqShipping.orderId);
            if(!StringUtils.isEmpty(reqShipping.receiverName))
                map.put("receiverName", reqShipping.receiverName);
            if(!StringUtils.isEmpty(reqShipping.receiverPhone))
                map.put("receiverPhone", reqShipping.receiverPhone);
            if(!StringUtils.isEmpty(reqShipping.shippingAddress))
                map.put("shippingAddress", reqShipping.shippingAddress);
            // This uses != 0 rather than > 0, so a fee of 0 is omitted but -5 is still sent.
            if(reqShipping.shippingFee != 0)
                map.put("shippingFee", reqShipping.shippingFee);
            if(!StringUtils.isEmpty(reqShipping.shippingMemo))
                map.put("shippingMemo", reqShipping.shippingMemo);
        }

        return getApiService().postTempSave(transferBody(map));
    }

    public Observable loadTempOrder(ReqCart req) {
        return getApiService().postTempDetails(transferBody(req));
    }

    public Observable clearTable(long tableId) {
        Map<String ,Object> map = new HashMap<>();
        map.put("tableId", tableId);
        return getApiService().postClear(transferBody(map));
    }

    /**
     * Takes the same ReqPay body as payOrder but posts it to the table pay path instead of the
     * order one.
     */
    public Observable payTable(ReqPay reqPay) {
        return getApiService().postPay(transferBody(reqPay));
    }
    /**
     * 结算订单
     */
    public Observable payOrder(ReqPay reqPay) {
        return getApiService().postPayOrder(transferBody(reqPay));
    }

    /**
     * Both ids are sent unchanged; their argument order decides which becomes tableId1 and which
     * tableId2.
     */
    public Observable transferTable(long tableId1, long tableId2) {
        Map<String ,Object> map = new HashMap<>();
        map.put("tableId1", tableId1);
        map.put("tableId2", tableId2);
        return getApiService().postTrans(transferBody(map));
    }

    public Observable urgeTable(long tableId) {
        Map<String ,Object> map = new HashMap<>();
        map.put("tableId", tableId);
        return getApiService().postUrge(transferBody(map));
    }

    public Observable unurgeTable(long tableId) {
        Map<String ,Object> map = new HashMap<>();
        map.put("tableId", tableId);
        return getApiService().postUnurge(transferBody(map));
    }

    /**
     * Sent as query parameters, not a body; date is passed through as given, with no format check
     * here.
     */
    public Observable getDaySummary(int salerId, String date) {
        Map<String ,Object> map = new HashMap<>();
        map.put("salerId", salerId);
        map.put("date", date);
        return getApiService().getDaySummary(map);
    }

    public Observable getOrder(ReqCommon reqCommon) {
        Map<String ,Object> params = getParams(reqCommon);
        params.put("id", reqCommon.id);
        return getApiService().getOrder(params);
    }
    public Observable getTableTempDetails(ReqCommon reqCommon) {
        Map<String ,Object> params = getParams(reqCommon);
        params.put("tableId", reqCommon.id);
        return getApiService().getTempDetails(params);
    }

    /**
     * Sends id, roomId and customerNumber even when they are 0, unlike getTables, which drops a
     * roomId of 0.
     */
    public Observable saveTable(ReqTable req) {
        Map<String ,Object> map = new HashMap<>();
        map.put("id", req.id);
        map.put("roomId", req.roomId);
        map.put("customerNumber", req.customerNumber);
        return getApiService().postTable(transferBody(map));
    }
}
