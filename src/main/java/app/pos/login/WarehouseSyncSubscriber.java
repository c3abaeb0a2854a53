/*
 * Mirrors the server's operational warehouse list into the local LitePal store during a full sync.
 * A successful response replaces the stored warehouses with the returned list, an empty list
 * clears them, and any failure is passed to PriceSeekController.reportError with the controller
 * held by the creating SyncFunction.
 */
package app.pos.login;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Warehouse;

public class WarehouseSyncSubscriber extends RxSubscriber<ResData<Data<Warehouse>>> {

    public final SyncFunction syncFunction;

    public WarehouseSyncSubscriber(SyncFunction syncFunction, Context context) {
        super(context);
        this.syncFunction = syncFunction;
    }

    @Override
    public void _onError(ErrData err) {
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<Data<Warehouse>> resData, int n) {
        // Only code 0 counts as success; other codes are routed through _onError, so they are
        // reported the same way as request failures.
        if (resData.error.code == 0) {
            if (!ListUtils.isEmpty(resData.data.list)) {
                LitePalManager.getInstance().saveWarehouses(resData.data.list);
            } else {
                // An empty result clears the stored warehouses instead of leaving earlier entries
                // in place.
                LitePalManager.getInstance().clearWarehouses();
            }
        } else {
            this._onError(resData.error);
        }
    }
}
