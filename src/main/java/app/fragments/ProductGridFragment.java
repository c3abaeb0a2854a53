/*
 * Shows a three-column product grid and adds a tapped product to the current sale. getObservable
 * fetches products 50 per page, filtered by the category and search text stored through setFilter.
 * bindItem draws each card's title, price and image, striking through the regular price when a
 * promotion applies, and wires a tap to addToSale. addToSale builds a one-unit sale item with the
 * stored currency and table and applies the tax rate. It saves the item directly, or first opens
 * an attribute dialog for products that have attributes. Each saved item plays a success sound and
 * broadcasts action.DR_ADD_SALE.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Product;
import com.priratix.pos.dialog.SKUSaleDialog;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.base.BaseListFragment2;
import app.config.AppConstants;
import app.enums.CurrencyType;
import app.enums.FeedbackSound;
import app.enums.UnitType;
import app.feedback.SoundPlayer;
import app.pos.config.PosSettings;
import app.pos.login.SalePricing;
import app.pos.sale.ProductPresenter;
import app.ui.adapter.BaseViewHolder2;

import rx.Observable;

public class ProductGridFragment extends BaseListFragment2<ProductPresenter, Product> {

    /**
     * Position of the last tapped card, stored by setClickedPosition just before addToSale runs.
     */
    public int clickedPosition;

    /**
     * Static setter that also returns the position it stored.
     */
    public static int setClickedPosition(ProductGridFragment productGridFragment, int i) {
        productGridFragment.clickedPosition = i;
        return i;
    }

    public Category category;
    public String searchText;
    public String currencySymbol = "";
    public int decimals = 2, titleMode;
    public TitleHelper titleHelper;
    public SalePricing priceCalculator;
    public PriceOption priceOption;
    public boolean upLayout;

    /**
     * Only chooses the item layout and does not start a load.
     */
    public void tryLoadData(boolean auto) {
        upLayout = auto;
    }

    @Override
    public int getItemLayout() {
        // Must be set before items are bound, since it picks which card layout is inflated.
        return upLayout ? R.layout.ml_item_goods_up : R.layout.ml_item_goods;
    }

    @Override
    public Observable getObservable() {
        ReqProduct req = new ReqProduct();
        req.limit = 50;
        // The request page is pageIndex plus one, so pageIndex 0 requests page 1.
        req.page = pageIndex + 1;
        req.sw = searchText;
        if (category != null) {
            req.categoryId = category.sid;
        }
        // Search text that StringUtils counts as empty is sent as the empty string.
        if (StringUtils.isEmpty(req.sw)) {
            req.sw = "";
        }
        return presenter.syncProducts(getActivity(), req);
    }

    /**
     * Captures the base currency's name and decimals once for price labels, along with the title
     * display mode. Later currency changes do not reach these fields.
     */
    public static ProductGridFragment newInstance(Context context) {
        ProductGridFragment fragment = new ProductGridFragment();
        CurrencyInfo currencyInfo = PosSettings.getInstance().getBaseCurrency();
        fragment.currencySymbol = currencyInfo.name;
        fragment.decimals = currencyInfo.decimals;
        fragment.titleHelper = new TitleHelper(context);
        fragment.titleMode = PosSettings.getInstance().getSaleDisplayTitle();
        return fragment;
    }

    /**
     * Only stores the filter. The caller must start a reload for it to take effect.
     */
    public void setFilter(Category category, String sw) {
        this.category = category;
        searchText = sw;
    }

    @Override
    public void setRecyclerViewStyle() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        getRecyclerView().setLayoutManager(manager);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, Product item, int position) {
        // Created lazily when the fragment was not built through newInstance.
        if (titleHelper == null) {
            titleHelper = new TitleHelper(getActivity());
        }
        holder.setText(R.id.tv_title, titleHelper.getProductTitle(item, titleMode));

        // Pricing is based on the base currency. It is set up on the first bind and reused for
        // every later card.
        if (priceCalculator == null) {
            priceCalculator = new SalePricing();
            priceOption = new PriceOption();
            priceOption.currencyType = CurrencyType.BaseCurrency.getName();
            priceOption.saleCurrency = PosSettings.getInstance().getBaseCurrency();
        }
        PriceInfo priceInfo = priceCalculator.getPriceInfo(item, priceOption);
        // With a promotion the label is the promo price, a space, then the regular price1. The
        // strike and gray spans cover the space plus the regular price, and the 0.8 size span
        // covers the same range. For example, in "8.00$ 10.00$", so has length 5, so the spans run
        // from 5 to 5+6+1=12.
        if (priceInfo.hasPromo) {
            String so = NumericFormat.formatDigitToStr(priceInfo.soPrice, decimals)+currencySymbol;
            String p1 = NumericFormat.formatDigitToStr(item.price1, decimals)+currencySymbol;
            SpannableString spannableString = new SpannableString(so+" "+p1);
            spannableString.setSpan(new StrikethroughSpan(), so.length(), so.length()+p1.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), so.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), so.length(),
                    so.length()+p1.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_soPrice, spannableString);
        } else {
            holder.setText(R.id.tv_soPrice, NumericFormat.formatDigitToStr(item.price1, decimals)
                    + currencySymbol);
        }
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        loadImage(iv, item);
        // The listener is replaced on every bind, so a recycled view captures the item and
        // position it currently shows.
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickedPosition(ProductGridFragment.this, position);
                addToSale(item, position);
            }
        });
    }

    /**
     * Unlike the grid labels, this reads the currency info from settings now instead of using the
     * base currency captured at creation.
     */
    public void addToSale(Product product, int i) {
        try {
            CurrencyInfo currencyInfo = PosSettings.getInstance().readCurrencyInfo();
            int decimals = currencyInfo.decimals;
            SalePricing pc = new SalePricing();
            // Starts with a quantity of 1 in the unit type.
            SaleItem saleItem = pc.createSaleItem(UnitType.Unit.getValue(), product, decimals, 1);//默认加一份
            saleItem.currencyName = currencyInfo.name;
            saleItem.currencyDecimals = currencyInfo.decimals;
            // soPrice is rounded to the currency decimals before the total and discount are
            // recomputed, so both use the rounded price.
            saleItem.soPrice = NumericFormat.formatDigit(saleItem.soPrice, decimals);
            saleItem.resetTotal(decimals);
            saleItem.resetDiscount();
            saleItem.tableId = PosSettings.getInstance().getDrTableId();
            //tax rate
            PosSettings settings = PosSettings.getInstance();
            // vatRate takes the product's tax rate only when sale order tax is enabled. Otherwise
            // it keeps the value createSaleItem produced.
            if (settings.isSaleOrderTaxEnabled()) {
                saleItem.vatRate = product.taxRate;
            }
            // When the auto close flag is set, the rate is stored negated, so 15 becomes -15.
            if (AppConstants.autoCloseFlag) {
                saleItem.vatRate = -saleItem.vatRate;
            }
            //end tax rate
            if (product.hasAttributes) {
                // Products with attributes open the SKU dialog with price editing off. The item is
                // saved only on confirm. First the price is rounded and the total, discount and
                // table are set again, which covers any changes the dialog made.
                saleItem.priceChangeable = false;
                SKUSaleDialog dialog = new SKUSaleDialog(getActivity());
                dialog.setSaleItem(saleItem);
                dialog.setOnConfirmListener(saleItem1 -> {
                    new SoundPlayer().play(FeedbackSound.SUCCESS);
                    saleItem1.soPrice = NumericFormat.formatDigit(saleItem1.soPrice, decimals);
                    saleItem1.resetTotal(decimals);
                    saleItem1.resetDiscount();
                    saleItem1.tableId = PosSettings.getInstance().getDrTableId();
                    GreenManager.addSaleItem(saleItem1);
                    new SoundPlayer().play(FeedbackSound.SUCCESS);
                    getActivity().sendBroadcast(new Intent("action.DR_ADD_SALE"));
                });
                dialog.show();
            } else {
                GreenManager.addSaleItem(saleItem);
                new SoundPlayer().play(FeedbackSound.SUCCESS);
                getActivity().sendBroadcast(new Intent("action.DR_ADD_SALE"));
            }
        } catch (Exception e) {
            // Any exception while building or saving the item is shown as a toast with its message
            // and goes no further.
            ToastUtil.getInstance().showToast(getActivity(), new ErrData(e.getMessage()));
        }
    }

    private void loadImage(ImageView iv, Product product) {
        String thumb = product.thumbnailUrl;
        String large = thumb;
        // Without an image object, both requests use thumbnailUrl. With one, its thumbnail loads
        // as a quick preview while the full image loads.
        if(product.image != null) {
            thumb = product.image.thumbnail;
            large = product.image.url;
        }

        // Only the thumbnail decides whether anything loads. If it is empty, the placeholder is
        // shown even when a large URL exists.
        if(!StringUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> thumbRequest = Glide.with(getActivity()).load(thumb);
            Glide.with(getActivity())
                    .load(large)
                    .thumbnail(thumbRequest)
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
    }
}
