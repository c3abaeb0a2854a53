/*
 * Fetches the product list page by page for an OrderSyncTask. It resets the task's error and
 * requests page 1 through a FirstPageSubscriber. It then requests pages 2 through the task's page
 * count with NextPageSubscriber, reusing one request object and changing only its page. Exceptions
 * are printed, and the call always returns null.
 */
package app.pos.login;

import com.lorvatia.core.api.ErrData;
import com.priratix.api.mall.pos.bean.ReqProduct;

import app.config.AppConstants;
import pos.api.PosApi;

import rx.functions.Func1;

public class PageUploadFunc implements Func1<String, ErrData> {

    public final OrderSyncTask orderSyncTask;

    public PageUploadFunc(OrderSyncTask orderSyncTask) {
        this.orderSyncTask = orderSyncTask;
    }

    @Override
    public ErrData call(String s) {
        OrderSyncTask.setErrData(orderSyncTask, new ErrData());

        try {
            // Clears the stop flag so that a stop from an earlier run does not end this one.
            AppConstants.flagOne = false;

            final ReqProduct req = orderSyncTask.buildProductRequest(
                    OrderSyncTask.getStoreId(orderSyncTask),
                    OrderSyncTask.getLastSyncTime(orderSyncTask));
            PosApi.getInstance().listProducts(req)
                    .subscribe(new FirstPageSubscriber(this, OrderSyncTask.getActivity(orderSyncTask), req));

            // The page count is read after the first request, so it must be known by then; a count
            // of 1 or less sends only page 1.
            if (OrderSyncTask.getPageCount(orderSyncTask) > 1) {
                for (int nextPage = 2; nextPage <= OrderSyncTask.getPageCount(orderSyncTask); ++nextPage) {
                    req.page = nextPage;

                    //已被要求停止时不再请求后续页
                    if (AppConstants.flagOne) {
                        // A stop request seen before a page posts SyncStoppedRunnable to the UI
                        // thread and skips the remaining pages.
                        OrderSyncTask.getActivity(orderSyncTask).runOnUiThread(new SyncStoppedRunnable(this));
                        return null;
                    }

                    PosApi.getInstance().listProducts(req)
                            .subscribe(new NextPageSubscriber(this, OrderSyncTask.getActivity(orderSyncTask), req));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
