/*
 * Produces the customer list for CustomerListFragment as a single emitted result, after first
 * clearing the owner's offline flag. With a network it asks PosApi for the page and lets a
 * CustomerFetchSubscriber fill the result. Without one it reads matching customers from the local
 * LitePal store and marks the owner offline. Both paths use the owner's shared request.
 */
package app.member;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.NetUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.bean.CustomerInfo;

import pos.api.PosApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CustomerFetcher implements Observable.OnSubscribe<ResData<Data<CustomerInfo>>> {

    final CustomerListFragment owner;

    public CustomerFetcher(CustomerListFragment frg) {
        owner = frg;
    }


    @Override
    public void call(Subscriber<? super ResData<Data<CustomerInfo>>> subscriber) {
        // The holder starts with a non-null error and data object, so both the subscriber's
        // fallback and the offline branch can assign into ret.data directly.
        ResData<Data<CustomerInfo>> ret = new ResData<>();
        ret.error = new ErrData();
        ret.data = new Data<>();
        // Reset on every fetch, so a page served from the cache earlier does not keep hiding
        // balances once the network returns.
        owner.setOffline(false);
        if (NetUtil.isNetworkAvailable(owner.getActivity())) {
            PosApi.getInstance().listCustomers(owner.getRequest()).subscribe(new CustomerFetchSubscriber(this,owner.getActivity(), ret));
        } else {
            // No network: serve the locally cached customers
            owner.setOffline(true);
            ret.data.list = queryLocalCustomers(owner.getRequest());
            ret.data.total = ret.data.list.size();
        }
        // Emits the holder once, whichever branch ran; onCompleted is not called here.
        subscriber.onNext(ret);
    }


    /**
     * Package-private so CustomerFetchSubscriber can reuse the same local query when the server
     * call fails.
     */
    List<CustomerInfo> queryLocalCustomers(ReqCustomer request) {
        return LitePalManager.getInstance().getCustomers(request);
    }


}
