/*
 * Feeds a list presenter with product pages, serving each page from the local LitePal store. When
 * a page is empty and the device is online, it also starts requests that pull categories and
 * products from the server and save them locally. parseListData unwraps the page list from each
 * reply, and createPlaceholderProducts builds a page of blank products. Both observables are built
 * with Observable.create, so their work starts only when a caller subscribes.
 */
package app.pos.sale;

import android.app.Activity;
import android.content.Intent;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;

import pos.api.PosApi;
import app.base.BaseListPresenter2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductPresenter extends BaseListPresenter2 {

    public Observable syncProducts(final Activity activity, final ReqProduct request) {
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> resData = new ResData<>();
                resData.data = new Data<>();
                //加载本地数据
                final List productList = LitePalManager.getInstance().searchProducts(request).list;
                if (ListUtils.isEmpty(productList) && NetUtil.isNetworkAvailable(activity)) {
                    // Categories are refreshed only for the first page of the unfiltered view
                    // (categoryId 0), so paging or browsing one category does not trigger it.
                    if (request.categoryId == 0L && request.page == 1) {
                        //同步后台分类
                        ReqCategory reqCategory = new ReqCategory();
                        // The limit of 9999 asks for the category list in a single page.
                        reqCategory.limit = 9999;
                        PosApi.getInstance().queryCategories(reqCategory)
                                .subscribe(new RxSubscriber<ResData<Data<Category>>>(activity) {
                                    @Override
                                    public void _onNext(ResData<Data<Category>> resData, int position) {
                                        if (resData != null && !ListUtils.isEmpty(resData.data.list)) {
                                            LitePalManager.getInstance().saveCategories(resData.data.list);
                                            // The broadcast tells receivers of
                                            // action.refresh.category that the stored categories
                                            // changed.
                                            activity.sendBroadcast(new Intent("action.refresh.category"));
                                        }
                                    }

                                    @Override
                                    public void _onError(ErrData errData) {
                                    }
                                });
                    }
                    //同步后台数据
                    PosApi.getInstance().listProducts(request)
                            .subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                                @Override
                                public void _onNext(ResData<Data<Product>> resData, int position) {
                                    // Only a non-empty server page is appended to the local list
                                    // and saved. Errors and empty pages are ignored.
                                    if (resData != null && !ListUtils.isEmpty(resData.data.list)) {
                                        productList.addAll(resData.data.list);
                                        LitePalManager.getInstance().saveProducts(productList);
                                    }
                                }

                                @Override
                                public void _onError(ErrData errData) {
                                }
                            });
                }
                resData.data.list = productList;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public List parseListData(int type, Object res) {
        // An empty or missing list becomes a new empty list, so callers never receive null.
        ResData<Data<Product>> resData = (ResData<Data<Product>>) res;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list))
            return resData.data.list;
        else
            return new ArrayList<>();
    }

    public Observable createPlaceholderProducts(final ReqProduct request) {
        return Observable.create(new Observable.OnSubscribe<ResData<Data<Product>>>() {
            @Override
            public void call(Subscriber<? super ResData<Data<Product>>> subscriber) {
                long categoryId = request.categoryId;
                ResData<Data<Product>> resData = new ResData<>();
                resData.data = new Data<>();
                List<Product> productList = new ArrayList<>();
                Product product;
                // Always builds 50 blank products, whatever the request's page or category.
                for (int i = 0; i < 50; i++) {
                    product = new Product();
                    productList.add(product);
                }
                resData.data.list = productList;
                subscriber.onNext(resData);
            }
        });
    }
}
