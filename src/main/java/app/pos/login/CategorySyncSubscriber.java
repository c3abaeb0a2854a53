/*
 * Mirrors the server's category list into the local LitePal store during a full sync. A successful
 * response replaces the stored categories with the returned list, an empty list clears them, and
 * any failure is passed to PriceSeekController.reportError with the controller held by the
 * creating SyncFunction.
 */
package app.pos.login;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;

public class CategorySyncSubscriber extends RxSubscriber<ResData<Data<Category>>> {

    public final SyncFunction syncFunction;

    public CategorySyncSubscriber(SyncFunction syncFunction, Context context) {
        super(context);
        this.syncFunction = syncFunction;
    }

    @Override
    public void _onError(ErrData err) {
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<Data<Category>> resData, int n) {
        // Only code 0 counts as success; any other code is routed through _onError, so server-side
        // errors and request failures are reported the same way.
        if (resData.error.code == 0) {
            if (!ListUtils.isEmpty(resData.data.list)) {
                LitePalManager.getInstance().saveCategories(resData.data.list);
            } else {
                // An empty result clears the stored categories, so the local table ends up with
                // none rather than keeping stale entries.
                LitePalManager.getInstance().clearCategories();
            }
        } else {
            this._onError(resData.error);
        }
    }
}
