/*
 * Looks up products for a keyword and shows them in a drop-down. searchProducts2 builds one
 * request and, inside an Rx map step, fills the shared response field. Online, it queries the
 * server and saves the hits locally. Offline, it searches the local store and asks the server only
 * when nothing is found. With an empty list and the barcode3 scan setting on, findProductForSku
 * retries the keyword as a SKU barcode. The finished response reaches the view through
 * showSearchResults, and showProductPopup lists products under the input field and reports the
 * picked one through showProduct.
 */
package app.sale.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.ProSKU;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.widget.base.list.decoration.ColorDividerItemDecoration;
import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import app.pos.config.PosSettings;

import pos.api.PosApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ProductSearchPresenter extends BasePresenter<ProductSearchPresenter.ProductSearchView> {
    /**
     * Result of the current search; it is recreated at the start of each map run and filled by the
     * server callbacks and by findProductForSku.
     */
    public ResData<Data> response;
    /**
     * SKUs found for the last barcode lookup; reset to an empty list on every findProductForSku
     * call and replaced by a non-empty server result.
     */
    public List<ProSKU> skus;

    /**
     * The keyword must be non-null because it is trimmed; the request asks for up to 50 products
     * ordered by productNumber ascending, and the same trimmed text is later used as the barcode.
     */
    public void searchProducts2(final AppCompatActivity activity, final String keyword) {
        final ReqProduct request = new ReqProduct();
        request.orderBy = "productNumber";
        request.order = "asc";
        request.sw = keyword.trim();
        request.limit = 50;
        // The lookup runs inside map, so it only starts when the observable is subscribed below,
        // on the schedulers that normalSchedulers applies.
        Observable<ResData<Data>> observable = Observable.just("search").map(new Func1<String, ResData<Data>>() {
            @Override
            public ResData<Data> call(String s) {
                // Response skeleton with an empty list, so later steps can add to
                // response.data.list without null checks.
                response = new ResData<>();
                response.error = new ErrData();
                response.data = new Data();
                response.data.list = new ArrayList<>();
                // hasCache is always true here, so the branch depends only on network
                // availability.
                boolean hasCache = true;
                if (hasCache && NetUtil.isNetworkAvailable(activity)) {
                    // 直接取远程数据 有就查 没有就不查了
                    PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                        @Override
                        public void _onError(ErrData errData) {
                            // A server error is stored on the response; the final subscriber
                            // treats any non-zero code as a failure.
                            response.error = errData;
                        }

                        @Override
                        public void _onNext(ResData<Data<Product>> d, int i) {
                            // Hits are appended and the whole list is saved locally, so the same
                            // products can be found offline later.
                            if (d != null && !ListUtils.isEmpty(d.data.list)) {
                                response.data.list.addAll(d.data.list);
                                LitePalManager.getInstance().saveProducts(response.data.list);
                            }
                        }
                    });
                } else {
                    // 先取本地数据 再取远程数据 没有就不查了
                    request.accurate = false;
                    // Offline, the local search result replaces the empty list; the server is
                    // asked only when this comes back empty.
                    response.data.list = LitePalManager.getInstance().searchProducts(request).list;
                    if (ListUtils.isEmpty(response.data.list) && NetUtil.isNetworkAvailable(activity)) {
                        PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                            @Override
                            public void _onError(ErrData errData) {
                                response.error = errData;
                            }

                            @Override
                            public void _onNext(ResData<Data<Product>> d, int i) {
                                if (d != null && !ListUtils.isEmpty(d.data.list)) {
                                    response.data.list.addAll(d.data.list);
                                    LitePalManager.getInstance().saveProducts(response.data.list);
                                }
                            }
                        });
                    }
                }
                // When nothing matched and barcode3 scanning is enabled, the keyword is retried as
                // a SKU barcode, for example a scanned variant code that is not a product number.
                if (ListUtils.isEmpty(response.data.list) && PosSettings.getInstance().isScanBarcode3Enabled()) {
                    response = findProductForSku(activity, request.sw, response);
                }
                // The response object built above is emitted together with any error a callback
                // stored on it.
                return response;
            }

        });
        Subscription subscription = observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data>>(activity, true) {
                    @Override
                    public void _onError(ErrData errData) {
                        // Errors reach the view with a null product list, so showSearchResults
                        // must cope with null results.
                        List<Product> products = null;
                        getView().showSearchResults(errData, keyword, products);
                    }

                    @Override
                    public void _onNext(ResData<Data> response, int i) {
                        ErrData errData = response.error;
                        // Code 0 means success; any other code goes to _onError, so the view gets
                        // the same error call as for a thrown failure.
                        if (errData.code == 0) {
                            List<Product> products = toProductList(response);
                            getView().showSearchResults(response.error, keyword, products);
                        } else {
                            _onError(errData);
                        }
                    }
                });
        // The subscription is registered with the presenter's RxManager together with its other
        // subscriptions.
        getRxManager().add(subscription);
    }

    /**
     * Returns the response's own list, not a copy, or a new empty list when the response, its data
     * or its list is null or empty; obj must be a ResData or null, or the cast fails.
     */
    public List toProductList(Object obj) {
        List<Product> products = new ArrayList<>();
        ResData<Data> response = (ResData<Data>) obj;
        if (response != null && response.data != null) {
            if (response.data != null && !ListUtils.isEmpty(response.data.list)) {
                products = response.data.list;
            }
        }
        return products;
    }

    /**
     * 根据SKU查询商品信息
     */
    private ResData<Data> findProductForSku(final AppCompatActivity activity, String barcode3, final ResData<Data> response) {
        // Each lookup starts from an empty SKU list, so results from a previous barcode are not
        // reused.
        skus = new ArrayList<>();
        // A local SKU match by barcode is tried first; its product is then loaded by productId.
        final ProSKU sku = LitePalManager.getInstance().getProSKU(barcode3);
        if (sku != null) {
            Product pro = LitePalManager.getInstance().getProduct(sku.productId);
            if (pro != null) {
                // The product is tagged with the SKU's barcode, color and size, so the row stands
                // for that exact variant.
                pro.barcode3 = sku.barcode;
                pro.curColor = sku.color;
                pro.curSize = sku.size;
                response.data.list.add(pro);
            } else {
                // When the product is missing locally, it is fetched from the server by id, tagged
                // the same way, added to the list, and the list is saved locally.
                ReqProduct reqProduct2 = new ReqProduct();
                reqProduct2.id = sku.productId;
                PosApi.getInstance().queryProduct(reqProduct2).subscribe(new RxSubscriber<ResData<Product>>(activity) {
                    @Override
                    public void _onNext(ResData<Product> products, int i) {
                        if (products.data != null) {
                            products.data.barcode3 = sku.barcode;
                            products.data.curColor = sku.color;
                            products.data.curSize = sku.size;
                            response.data.list.add(products.data);
                            LitePalManager.getInstance().saveProducts(response.data.list);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        response.error = errData;
                    }
                });
            }
        } else {
            // With no local SKU, the server is searched for up to 50 SKUs matching the barcode,
            // and any found are saved locally for the next scan.
            ReqCommon reqCommon2 = new ReqCommon();
            reqCommon2.sw = barcode3;
            reqCommon2.limit = 50;
            PosApi.getInstance().searchSkus(reqCommon2).subscribe(new RxSubscriber<ResData<Data<ProSKU>>>(activity) {
                @Override
                public void _onError(ErrData errData) {
                    response.error = errData;
                }

                @Override
                public void _onNext(ResData<Data<ProSKU>> themes, int i) {
                    if (themes != null && !ListUtils.isEmpty(themes.data.list)) {
                        skus = themes.data.list;
                        LitePalManager.getInstance().saveSKU(skus);
                    }
                }
            });
            // Only the first SKU in the list is used; its product is resolved locally first and
            // then from the server, as in the branch above.
            if (!ListUtils.isEmpty(skus)) {
                final ProSKU sku2 = skus.get(0);
                Product pro = LitePalManager.getInstance().getProduct(sku2.productId);
                if (pro != null) {
                    pro.barcode3 = sku2.barcode;
                    pro.curColor = sku2.color;
                    pro.curSize = sku2.size;
                    response.data.list.add(pro);
                } else {
                    ReqProduct reqProduct2 = new ReqProduct();
                    reqProduct2.id = sku2.productId;
                    PosApi.getInstance().queryProduct(reqProduct2).subscribe(new RxSubscriber<ResData<Product>>(activity) {
                        @Override
                        public void _onNext(ResData<Product> products, int i) {
                            if (products.data != null) {
                                products.data.barcode3 = sku2.barcode;
                                products.data.curColor = sku2.color;
                                products.data.curSize = sku2.size;
                                response.data.list.add(products.data);
                                LitePalManager.getInstance().saveProducts(response.data.list);
                            }
                        }

                        @Override
                        public void _onError(ErrData errData) {
                            response.error = errData;
                        }
                    });
                }
            }
        }
        // The response passed in is returned after being changed in place, not replaced.
        return response;
    }

    /**
     * The popup is as wide as the input field and opens under it; prices show the base currency
     * name after the amount.
     */
    public void showProductPopup(final AppCompatActivity activity, final EditText editText, final List<Product> products) {
        final String symbol = PosSettings.getInstance().getBaseCurrency().name;

        // 弹出选择
        View pvNoticesCustomView = activity.getLayoutInflater().inflate(R.layout.layout_listview, null);
        final TranslucentPopupWindow popup = new TranslucentPopupWindow(activity, pvNoticesCustomView, editText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView list = (RecyclerView) pvNoticesCustomView.findViewById(R.id.recyclerView);
        list.addItemDecoration(new ColorDividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));

        BaseRecyclerAdapter<Product> adapter = new BaseRecyclerAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void convert(ViewHolder holder, Product product, int position) {
                holder.setText(R.id.tv_productNumber, product.productNumber); // 商品编号
                holder.setText(R.id.tv_title, product.title1); // 商品标题

                // A promotional price is shown only when it is above zero and below price1;
                // otherwise only price1 is shown.
                if (product.promoPrice > 0 && product.promoPrice < product.price1) {
                    String promoPrice = NumericFormat.formatDouble(product.promoPrice) + symbol;
                    String price1 = NumericFormat.formatDouble(product.price1) + symbol;
                    String sb = promoPrice + "\n" + price1;

                    SpannableString ss = new SpannableString(sb);
                    // Span example: with a 5-character promo string and a 6-character regular
                    // string, off is 5 and the joined text has 12 characters. Strike and gray then
                    // cover 5 to 12, which is the newline plus the old price, and the 0.8 size
                    // runs from 5 to the end.
                    int off = promoPrice.length();
                    int len = price1.length();
                    ss.setSpan(new StrikethroughSpan(), off, off + len + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.8f), off, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.GRAY), off, off + len + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_soPrice, ss);
                } else {
                    // 商品价格
                    holder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(product.price1) + symbol);
                }

                ImageView im = (ImageView) holder.getView(R.id.iv);
                // When the product has an image object, its url replaces thumbnailUrl.
                String url = product.thumbnailUrl;
                if (product.image != null) {
                    url = product.image.url;
                }

                // An empty url shows the placeholder directly. Otherwise Glide loads the image
                // center-cropped, shows the placeholder while loading and on error, and caches
                // every version on disk.
                if (!StringUtils.isEmpty(url)) {
                    Glide.with(activity).load(url)
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(im);
                } else {
                    im.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        list.setAdapter(adapter);
        // Load-more is off because the whole result list is handed over at once.
        adapter.setLoadMoreEnabled(false);
        adapter.setData(products);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first; then the product at the clicked position in the list
                // given to this method is passed to the view.
                popup.dismiss();
                getView().showProduct(products.get(position));
            }
        });
        // 设置弹出框隐藏的回调
        popup.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                // Closing the popup, by a pick or any other way, also hides the soft keyboard for
                // the input field.
                if (editText != null) {
                    KeyboardHelper.hideKeyboard(activity, editText);
                }
            }
        });
        // 在输入框下方显示
        popup.showAsDropDown(editText, 0, 0);
    }

    /**
     * View side of the search: errors come through showSearchResults with a null list, and a
     * product picked in the popup comes through showProduct.
     */
    public interface ProductSearchView extends BaseView {
        /**
         * 显示搜索结果
         *
         * @param errData 错误信息
         * @param keyword 关键字
         * @param results 结果集合
         */
        void showSearchResults(ErrData errData, String keyword, List<Product> results);

        /**
         * 显示商品
         */
        void showProduct(Product product);
    }
}
