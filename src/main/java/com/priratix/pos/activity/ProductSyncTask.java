/*
 * Runs the whole product sync as an Rx function. It clears the stored error, starts the sync
 * state, resets paging to page 1 with size 100 and zero totals, then requests the first page with
 * FirstPageSubscriber and each later page with LaterPageSubscriber. The input string is ignored
 * and the result is always null.
 */
package com.priratix.pos.activity;

import com.lorvatia.core.api.ErrData;
import com.priratix.api.mall.pos.bean.ReqProduct;

import pos.api.PosApi;

import rx.functions.Func1;

class ProductSyncTask implements Func1<String, Object> {

    public final NewSyncActivity activity;

    ProductSyncTask(NewSyncActivity act) {
        this.activity = act;
    }

    @Override
    public Object call(String s) {
        NewSyncActivity.storeSyncError(activity, new ErrData());
        NewSyncActivity.startSyncAll(activity, true);
        try {

            NewSyncActivity.setPageSize(activity, 100);
            NewSyncActivity.setPageNo(activity, 1);
            NewSyncActivity.setProductTotal(activity, 0);
            NewSyncActivity.setSettingsProgress(activity, 0);

            ReqProduct product = activity.buildProductRequest(NewSyncActivity.getPageNo(activity), NewSyncActivity.getPageSize(activity));
            PosApi.getInstance().listProducts(product).subscribe(new FirstPageSubscriber(this, NewSyncActivity.getActivityForProductError(activity), product));
            // The bound is the page count FirstPageSubscriber stores; it was reset to 0 above, so
            // unless the first response has already been handled at this point no further pages
            // are requested.
            if(NewSyncActivity.getSettingsProgress(activity)>1 ){//有两页以上

                //后面几页
                for (int i = 2; i <= NewSyncActivity.getSettingsProgress(activity); i++) {
                    product.page = i;
                    // isSyncing is checked before each page; once it is false,
                    // PageLoadStopRunnable reports the total with the flag false and the loop
                    // ends.
                    if(NewSyncActivity.isSyncing(activity)) {
                        PosApi.getInstance().listProducts(product).subscribe(new LaterPageSubscriber(this, NewSyncActivity.getActivityForDownload(activity), product));
                    }else{
                        NewSyncActivity.getActivityForTimer(activity).runOnUiThread(new PageLoadStopRunnable(this));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, and the method still returns null.
            e.printStackTrace();
        }
        return null;
    }
}
