/*
 * Supplies a list presenter with restaurant order requests and extracts the order list from each
 * reply. It returns a new empty list when the reply, its data or its list is null or empty, so
 * callers never get null.
 */
package app.pos.sale;

import android.app.Activity;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;

import app.restaurant.RestaurantApi;
import app.base.BaseListPresenter2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommonPresenter extends BaseListPresenter2 {
    public Observable requestCommon(final Activity activity, final ReqCommon request) {
        return new RestaurantApi().getOrders(request);
    }

    @Override
    public List parseListData(int type, Object res) {
        ResData<Data> resData = (ResData<Data>) res;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list))
            return resData.data.list;
        else
            return new ArrayList<>();
    }
}
