/*
 * Lists stock rows from the stock API page by page, filtered by keyword and optionally by one
 * warehouse. getObservable writes the search parameters and page number into the shared request,
 * then wraps StoreApi.listStocks in an Observable that emits one ResData. bindItem shows each
 * row's color, size, quantity, warehouse with zone, product number, titles and image. prependStock
 * inserts a row at the top on the client only, and scrollToTop scrolls the list back to the start.
 */
package app.member;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.SimpleStock;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.store.tax.api.StoreApi;
import widget.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class StockListFragment extends ListFragment<ListPresenter, SimpleStock> {
    /**
     * Reused across loads. Each getObservable call overwrites its params, limit and page, even on
     * an object supplied through setRequest.
     */
    public ReqStock request = new ReqStock();
    public long warehouseId;
    public String keyword;

    /**
     * The keyword goes into the arguments under the emptyText key, not into the keyword field.
     * getObservable filters only by the field set through setKeyword.
     */
    public static StockListFragment newInstance(String keyword){
        StockListFragment fragment = new StockListFragment();
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void beforeInit() {
    }

    public void setWarehouseId(long id){
        this.warehouseId = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, SimpleStock simpleStock, int i) {
        SimpleBean warehouse = simpleStock.warehouse;
        // The text is the warehouse name, or "none" when there is no warehouse, followed by a
        // space and the zone when a zone is set. For example, "Main" with zone "A3" gives "Main
        // A3".
        String warehouseCodeList = warehouse != null ? warehouse.name : "none";
        if(!StringUtils.isEmpty(simpleStock.warehouseZone)){
            warehouseCodeList += " " + simpleStock.warehouseZone;
        }
        viewHolder.setText(R.id.tv_color, simpleStock.color)
                .setText(R.id.tv_size, simpleStock.size)
                .setText(R.id.tv_number, NumericFormat.formatDouble(simpleStock.number))
                .setText(R.id.tv_warehouse, warehouseCodeList);
        SimpleProduct product = simpleStock.product;

        // The two titles are always joined by one space, so "Shirt" and "Blue" give "Shirt Blue",
        // and two missing titles give " ".
        String desc1 = product == null || StringUtils.isEmpty(product.title1) ? "" : product.title1;
        desc1 += " ";
        desc1 += product == null || StringUtils.isEmpty(product.title2) ? "" : product.title2;
        String thumbnail = "";
        String url = "";
        // thumbnail and url stay empty when the product or its image is null, which makes
        // loadImage show the placeholder.
        if(product != null && product.image != null){
            thumbnail = product.image.thumbnail;
            url = product.image.url;
        }
        viewHolder.setText(R.id.tv_productNumber, product != null ? product.productNumber : "")
                .setText(R.id.tv_title, desc1);

        ImageView ivProduct = (ImageView)viewHolder.getView(R.id.iv);
        loadImage(url, thumbnail, ivProduct);
    }

    private void loadImage(String originUrl, String thumbnailUrl, final ImageView ivProduct){
        // Glide runs only when a thumbnail URL is present. The thumbnail request is shown while
        // the full image loads, the placeholder covers loading and errors, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        if(!StringUtils.isEmpty(thumbnailUrl)){
            RequestBuilder<Drawable> thumbnailImage = Glide.with(getActivity())
                    .load(thumbnailUrl);

            Glide.with(getActivity())
                    .load(originUrl)
                    .thumbnail(thumbnailImage)
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivProduct);
        }
        else {
            // Setting the placeholder directly replaces any image a recycled row still shows from
            // an earlier product.
            ivProduct.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_stock_simple;
    }

    @Override
    public Observable getObservable() {
        request.params = new HashMap<>();
        // A null keyword is sent as an empty string. warehouseIds is added only for a positive id,
        // so 0 leaves the warehouse unfiltered.
        String sw = StringUtils.isEmpty(keyword) ? "" : keyword;
        request.params.put("sw", sw);
        request.params.put("precisePn", 1);
        if(warehouseId > 0){
            request.params.put("warehouseIds", warehouseId);
        }
        request.limit = 50;
        // The base class counts pages from 0 and the request counts from 1, so page 0 is sent as
        // page 1, with 50 rows per page.
        request.page = page + 1;
        return Observable.create(new Observable.OnSubscribe<ResData<Data<SimpleStock>>>() {
            @Override
            public void call(Subscriber<? super ResData<Data<SimpleStock>>> subscriber) {
                // Both fields are filled in advance, so the emitted value has a non-null error and
                // data even if neither callback runs.
                final ResData<Data<SimpleStock>> data = new ResData<>();
                data.error = new ErrData();
                data.data = new Data<>();
                StoreApi api = new StoreApi();
                Observable<ResData<Data<SimpleStock>>> listStockObservable = api.listStocks(request);
                // The callbacks copy the error or the payload into the same holder. onNext below
                // emits that holder once subscribe has returned, and onCompleted is never called.
                listStockObservable.subscribe(new RxSubscriber<ResData<Data<SimpleStock>>>(getActivity()) {
                    @Override
                    public void _onError(ErrData error) {
                        data.error = error;
                    }

                    @Override
                    public void _onNext(ResData<Data<SimpleStock>> dataResData, int sysState) {
                        data.data = dataResData.data;
                    }
                });
                subscriber.onNext(data);
            }
        });
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    public void setRequest(ReqStock request) {
        this.request = request;
    }

    public void prependStock(SimpleStock stock){
        List<SimpleStock> stockList = adapter.getData();
        // Inserts at the head of the list getData returns and rebinds every row. Nothing is sent
        // to the server.
        stockList.add(0, stock);
        adapter.notifyDataSetChanged();
    }
}
