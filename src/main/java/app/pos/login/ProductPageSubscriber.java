/*
 * Handles the response to each product page after the first. A successful response is saved to the
 * LitePal store, its size is added to the sync count kept on the controller, and a
 * PageRefreshRunnable is posted so the UI shows the new total. Failures are reported to the
 * controller; unlike the first page, no total item or page counts are recorded here.
 */
package app.pos.login;

import android.app.Activity;
import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;

public class ProductPageSubscriber extends RxSubscriber<ResData<Data<Product>>> {

    public final SyncFunction syncFunction;
    public final ReqProduct request;

    public ProductPageSubscriber(SyncFunction syncFunction, Context context, ReqProduct reqProduct) {
        super(context);
        this.syncFunction = syncFunction;
        this.request = reqProduct;
    }

    @Override
    public void _onError(ErrData err) {
        String log = String.format("sync products: page=%s,limit=%s,err=%s", "" + request.page, request.limit, Json2Bean.toJsonFromBean(err));
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<Data<Product>> resData, int n) {
        // Non-zero codes go straight to the controller, and that page adds nothing to the store or
        // the count.
        if (resData.error.code == 0) {
            if (resData.data.list != null) {
                LitePalManager.getInstance().saveProducts2(resData.data.list);
                // This accumulates onto the count left by earlier pages, so the progress shows all
                // items stored so far, not just this page.
                PriceSeekController.setSyncCount(syncFunction.controller, PriceSeekController.getSyncCount(syncFunction.controller) + resData.data.list.size());
                Activity activity = PriceSeekController.getActivity(syncFunction.controller);
                PageRefreshRunnable pageRefreshRunnable = new PageRefreshRunnable(this);
                // The progress widgets belong to the activity, so the update is posted to its UI
                // thread rather than run on the thread that delivers the response.
                activity.runOnUiThread(pageRefreshRunnable);
            }
        } else {
            PriceSeekController.reportError(syncFunction.controller, resData.error);
        }
    }
}
