/*
 * Map step run inside the fragment's printOrder observable. It resets the fragment's lastError and
 * reloads the order by id through OrderPayStatusSubscriber. For types other than 1 it also
 * requests print details through PrintItemsSubscriber. The input string is ignored and the result
 * is always null.
 */
package app.fragments;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.api.mall.store.bean.SaleOrder;

import app.restaurant.RestaurantApi;

import rx.functions.Func1;

public class PrintOrderFunc implements Func1<String, ErrData> {

    public final SaleOrderListFragment fragment;
    public final SaleOrder order;
    public final int type;

    public PrintOrderFunc(SaleOrderListFragment fragment, SaleOrder order, int type) {
        this.fragment = fragment;
        this.order = order;
        this.type = type;
    }

    @Override
    public ErrData call(String s) {
        fragment.lastError = new ErrData();

        RestaurantApi restaurantApi = new RestaurantApi();
        ReqCommon json = new ReqCommon();
        json.id = order.id;
        restaurantApi.getOrder(json).subscribe(new OrderPayStatusSubscriber(this,fragment.getActivity()));

        // currentOrder is read at this moment, so if no order has been loaded yet, no print
        // details are requested.
        if(type != 1 && fragment.currentOrder != null ){
            restaurantApi.getPrintDetails(json).subscribe(new PrintItemsSubscriber(this,fragment.getActivity()));
        }
        return null;
    }


}
