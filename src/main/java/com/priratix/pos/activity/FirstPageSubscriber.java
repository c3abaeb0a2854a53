/*
 * Handles the response for page one of the product sync. On success it stores the returned
 * products, adds their count to the shared running total and posts a progress update to the UI
 * thread. For page one it also records the overall item total as the first progress bar's maximum,
 * and it stores the page count that ProductSyncTask reads as its loop bound. A nonzero error code
 * or a transport error is only logged with the page and limit.
 */
package com.priratix.pos.activity;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;

class FirstPageSubscriber extends RxSubscriber<ResData<Data<Product>>> {
    private final ReqProduct product;
    final ProductSyncTask task;

    FirstPageSubscriber(ProductSyncTask task,Context context, ReqProduct product) {
        super(context);
        this.task=task;
        this.product=product;
    }

    @Override
    public void _onNext(ResData<Data<Product>> t, int returnCode) {
        // An error code of 0 marks success; any other code skips the save, the total and the page
        // count update.
        if (t.error.code == 0) {//请求成功
            if (t.data.list != null) {
                //保存前暂停1.5秒
                try {
                    // The save waits 1.5 seconds first; an interrupt only prints the stack trace
                    // and the save still runs.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LitePalManager.getInstance().saveProducts2(t.data.list);
                // This reads the shared total and writes it back with this page added, e.g. 0 plus
                // a 100-item page gives 100, which PageLoadRunnable then reports.
                NewSyncActivity.setProductTotal(task.activity,
                        NewSyncActivity.getProductTotal(task.activity) + t.data.list.size());
                NewSyncActivity.getActivityForProduct(task.activity).runOnUiThread(new PageLoadRunnable(this));
            }

            // Only the page-one request sets the progress maximum from data.total and posts
            // ProgressMaxRunnable to apply it.
            if (product.page == 1) {//第一页 设置默认值
                NewSyncActivity.setWarehouseProgress(task.activity, t.data.total);
                task.activity.runOnUiThread(new ProgressMaxRunnable(this));
                String logProduct= String.format("sync products: page=%s,limit=%s,totalPage=%s",""+product.page,product.limit,t.data.totalPage+"");
            }
            // totalPage is stored even when the list is null, so ProductSyncTask can still see the
            // page count.
            NewSyncActivity.setSettingsProgress(task.activity, t.data.totalPage);
        } else {
            Logger.e("FirstPageSubscriber", String.format("sync products: page=%s,limit=%s,code=%s",""+product.page,product.limit,""+t.error.code));
        }
    }

    @Override
    public void _onError(ErrData err) {
        String logProduct= String.format("sync products: page=%s,limit=%s,err=%s",""+product.page,product.limit,Json2Bean.toJsonFromBean(err));
        Logger.e("FirstPageSubscriber", logProduct);
    }
}
