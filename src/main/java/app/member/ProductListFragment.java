/*
 * Shows products in a grid, paged from the local database, and falls back to the network when a
 * local page comes back empty. newInstance captures the base currency, the title display mode and
 * the text colour once. The callers' setters (setRequest, setSearchWord, setCategory,
 * setSpanAndSize) shape the next load. getObservable fills in paging and ordering on the shared
 * request and then emits the local result, while bindItem renders each cell's title, stock, price
 * (with a strikethrough original price when on promotion) and image.
 */
package app.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.BreakTextView;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;

import widget.adapter.ViewHolder;
import app.enums.CurrencyType;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.pos.login.SalePricing;
import pos.api.PosApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Listing fragment
 */
public class ProductListFragment extends ListFragment<ListPresenter, Product> {

    /**
     * Number of grid columns; setupDecoration treats a value of zero or below as 1.
     */
    public int spanCount = 5;

    /**
     * Shared across pages; each getObservable call overwrites its limit, page, category and
     * ordering fields.
     */
    public ReqProduct request;

    /**
     * Created on the first bind together with priceOption and then reused for every item.
     */
    public SalePricing priceCalculator;
    public PriceOption priceOption;
    public TitleHelper titleHelper;
    /**
     * Appended directly after the number with no space, e.g. "10.00" + name.
     */
    public String currencyName = "";
    public int decimals = 2;

    public int textColorRes;

    /**
     * Passed to TitleHelper.getProductTitle to choose how each title is built.
     */
    public int priceMode;
    public Category category;
    /**
     * When either size is zero, the item layout's own dimensions are kept.
     */
    public int itemWidth;
    public int itemHeight;

    public ProductListFragment() {
    }

    @Override
    public void setupDecoration() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount <= 0 ? 1 : spanCount);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_product;
    }

    /**
     * The currency, price mode and colour are read here only once, so a settings change later does
     * not reach an existing fragment.
     */
    public static ProductListFragment newInstance(Context context) {
        ProductListFragment fragment = new ProductListFragment();
        CurrencyInfo currency = PosSettings.getInstance().getBaseCurrency();
        fragment.currencyName = currency.name;
        fragment.decimals = currency.decimals;
        fragment.request = new ReqProduct();
        fragment.priceMode = PosSettings.getInstance().getSaleDisplayTitle();
        fragment.textColorRes = AppManager.getInstance().getTextColor();
        return fragment;
    }

    public void setSearchWord(String query) {
        request.sw = query;
    }


    public void setRequest(ReqProduct request) {
        this.request = request;
    }

    @Override
    public boolean shouldUseSkeleton() {
        return false;
    }

    public void resetPage() {
        // page is zero-based: after a reset the next request asks for page 1, which is also the
        // case that can trigger a category fetch.
        page = 0;

    }

    public void clearData() {
        if (adapter != null)
            adapter.getData().clear();
    }

    @Override
    public void bindItem(ViewHolder holder, Product item, int position) {
        if (titleHelper == null) {
            titleHelper = new TitleHelper(getActivity());
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.root);
        // Both sizes must be positive; the width goes to the root layout and the height to the
        // image.
        if (itemWidth > 0 && itemHeight > 0) {
            layout.getLayoutParams().width = itemWidth;
            imageView.getLayoutParams().height = itemHeight;
        }

        holder.setText(R.id.tv_productNumber, item.productNumber);
        BreakTextView tvTitle = (BreakTextView) holder.getView(R.id.tv_title);
        tvTitle.setText(titleHelper.getProductTitle(item, priceMode));
        // textColorRes is a colour resource id and is resolved on every bind.
        tvTitle.setTextColor(getResources().getColor(textColorRes));
        holder.setText(R.id.tv_stock, NumericFormat.formatDouble(item.stock));
        if (priceCalculator == null) {
            priceCalculator = new SalePricing();
            priceOption = new PriceOption();
            priceOption.currencyType = CurrencyType.BaseCurrency.getName();
            priceOption.saleCurrency = PosSettings.getInstance().getBaseCurrency();
        }
        PriceInfo priceInfo = priceCalculator.getPriceInfo(item, priceOption);
        // Example with decimals 2 and currency name "X", assuming the formatter yields "8.00" and
        // "10.00": soPrice 8 and price1 10 give "8.00X 10.00X". formatPrice is 5 characters long,
        // so the grey strikethrough covers indices 5 to 12, which is the space plus the original
        // price.
        if (priceInfo.hasPromo) {
            String formatPrice = NumericFormat.formatDigitToStr(priceInfo.soPrice, decimals) + currencyName;
            String formatOPrice = NumericFormat.formatDigitToStr(item.price1, decimals) + currencyName;
            String salePrice = formatPrice + " " + formatOPrice;
            SpannableString spannableString = new SpannableString(salePrice);

            int oPriceStartIndex = formatPrice.length();
            // The +1 counts the separating space, so this end index always equals
            // salePrice.length().
            int oPriceEndIndex = formatPrice.length() + formatOPrice.length() + 1;

            StrikethroughSpan span = new StrikethroughSpan();//删除线
            spannableString.setSpan(span, oPriceStartIndex, oPriceEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);//占比
            spannableString.setSpan(sizeSpan, oPriceStartIndex, salePrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);//颜色
            spannableString.setSpan(colorSpan, oPriceStartIndex, oPriceEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_soPrice, spannableString);
        } else {
            holder.setText(R.id.tv_soPrice, NumericFormat.formatDigitToStr(item.price1, decimals) + currencyName);
        }

        String thumbPath = item.thumbnailUrl;
        // When the item has no image object, thumbnailUrl serves as both the preview and the full
        // image.
        String originPath = thumbPath;
        if (item.image != null) {
            thumbPath = item.image.thumbnail;
            originPath = item.image.url;
        }
        if (!StringUtils.isEmpty(thumbPath)) {
            RequestBuilder<Drawable> builder = Glide.with(getActivity()).load(thumbPath);
            // The full image loads with the thumbnail request as its preview, and the placeholder
            // is used both while loading and on error.
            builder = Glide.with(getActivity()).load(originPath).thumbnail(builder).centerCrop();
            builder.placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setSpanAndSize(int spanCount, int itemWidth, int itemHeight) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }


    @Override
    public Observable getObservable() {
        // Fifty items per page; the request page is one more than the zero-based page field.
        request.limit = 50;
        request.page = page + 1;
        // A null category keeps whatever categoryId the request already held.
        if (category != null)
            request.categoryId = category.sid;
        if (StringUtils.isEmpty(request.sw)) {
            request.sw = "";
        }
        request.orderBy = PosSettings.getInstance().getProductOrderField();
        request.order = PosSettings.getInstance().getProductOrderDirection();
        // The local search runs when the observable is subscribed, and it emits a single ResData
        // holding the list.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> sub) {
                ResData<Data> resData = new ResData<>();
                resData.data = new Data<>();
                List<Product> list = LitePalManager.getInstance().searchProducts(request).list;
                // The network is consulted only when the local page is empty and a connection is
                // available.
                if (ListUtils.isEmpty(list)) {
                    if (NetUtil.isNetworkAvailable(getActivity())) {
                        // Categories are fetched only for the first page of an unfiltered request;
                        // the limit of 9999 is meant to take them all in one call.
                        if (request.categoryId == 0 && request.page == 1) {
                            ReqCategory req = new ReqCategory();
                            req.limit = 9999;
                            PosApi.getInstance().queryCategories(req).subscribe(
                                    new RxSubscriber<ResData<Data<Category>>>(getActivity()) {
                                        @Override
                                        public void _onNext(ResData<Data<Category>> o, int i) {
                                            if (o != null && !ListUtils.isEmpty(o.data.list)) {
                                                LitePalManager.getInstance().saveCategories(o.data.list);
                                                // After saving, the "action.refresh.category"
                                                // broadcast tells listeners to reload categories.
                                                ProductListFragment.this.getActivity().sendBroadcast(new Intent("action.refresh.category"));
                                            }
                                        }

                                        @Override
                                        public void _onError(ErrData errData) {

                                        }
                                    }
                            );

                        }
                        // Fetched products are added to the same list object that is emitted
                        // below, and that list is then saved locally.
                        PosApi.getInstance().listProducts(request).subscribe(
                                new RxSubscriber<ResData<Data<Product>>>(getActivity()) {
                                    @Override
                                    public void _onNext(ResData<Data<Product>> o, int i) {
                                        if (o != null && !ListUtils.isEmpty(o.data.list)) {
                                            list.addAll(o.data.list);
                                            LitePalManager.getInstance().saveProducts(list);
                                        }
                                    }

                                    @Override
                                    public void _onError(ErrData errData) {

                                    }
                                }
                        );

                    }
                }
                // The local result list is emitted as is; the remote callback above adds to this
                // same object.
                resData.data.list = list;
                sub.onNext(resData);
            }
        });
    }
}
