/*
 * Fills the shared result holder that CustomerFetcher emits. On success it takes the server page
 * and, if the customer cache is enabled in settings, stores those customers locally. On failure it
 * keeps the error and falls back to the cached customers.
 */
package app.member;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.bean.CustomerInfo;

import app.pos.config.PosSettings;

import java.util.List;

public class CustomerFetchSubscriber extends RxSubscriber<ResData<Data<CustomerInfo>>> {
	final ResData<Data<CustomerInfo>> ret;
	final CustomerFetcher fetcher;
	public CustomerFetchSubscriber(CustomerFetcher fetcher, Context context, ResData<Data<CustomerInfo>> ret) {
		super(context);
		this.fetcher = fetcher;
		this.ret = ret;
	}

	@Override
	public void _onError(ErrData err) {
		// The error is kept even when cached rows are found, so the result carries both the
		// failure and the offline list.
		ret.error = err;
		List list = fetcher.queryLocalCustomers(fetcher.owner.getRequest());
		// Only a non-empty cache switches the owner to offline; otherwise the list stays empty.
		// ret.data is non-null here because the fetcher creates it before subscribing.
		if (!ListUtils.isEmpty(list)) {
			fetcher.owner.setOffline(true);
			ret.data.list = list;
			ret.data.total = ret.data.list.size();
		}
	}

	@Override
	public void _onNext(ResData<Data<CustomerInfo>> rsp, int id) {
		// Replaces the holder's data object outright, so a response with null data leaves ret.data
		// null.
		ret.data = rsp.data;
		if (PosSettings.getInstance().isCustomerCacheEnabled()) {
			if (rsp.data != null && !ListUtils.isEmpty(rsp.data.list)) {
				LitePalManager.getInstance().saveCustomers(rsp.data.list);
			}
		}
	}
}
