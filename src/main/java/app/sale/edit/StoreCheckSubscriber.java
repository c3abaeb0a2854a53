/*
 * Compares the user's stores with the saved store key. When none matches, it removes the PosStore
 * preference and sets the mapper's presenter.uploadError to the store-not-selected error. Errors
 * from the request are ignored.
 */
package app.sale.edit;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.pos.R;

import app.config.PreferenceManager;

public class StoreCheckSubscriber extends RxSubscriber<ResData<Data<MyStore>>> {

    public final StoreCheckMapper mapper;
    public final String storeKey;

    public StoreCheckSubscriber(StoreCheckMapper mapper, Context c, String storeKey) {
        super(c);
        this.mapper = mapper;
        this.storeKey = storeKey;
    }

    @Override
    public void _onError(ErrData e) {

    }

    @Override
    public void _onNext(ResData<Data<MyStore>> data, int id) {
        // A null data block or an empty list leaves this false, so the saved store is cleared.
        boolean storeExist = false;
        if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
            for (MyStore store : data.data.list) {
                // Each store's server is lowercased and followed by its id, then compared ignoring
                // case. So server "EU" with id 12 matches the key "eu12". The loop keeps scanning
                // after a match.
                if ((store.server.toLowerCase() + store.storeId).equalsIgnoreCase(storeKey)) {
                    storeExist = true;
                }
            }
        }
        // the saved store is no longer among the user's stores: forget it
        if (!storeExist) {
            PreferenceManager.getInstance().getAppPrefs().remove("PosStore").commit();
            this.mapper.presenter.uploadError = new ErrData(this.mapper.activity.getString(R.string.err_store_not_select));
        }
    }
}
