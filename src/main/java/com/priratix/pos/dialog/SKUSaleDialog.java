/*
 * Variant picker for a sale line, shown as a panel that slides in from the right. Once SaleDialog
 * has loaded the product, its stock rows are listed with color, size, warehouse, quantity and
 * image. Tapping a row writes that color, size and warehouse into the shared saleItem. The row
 * matching saleItem is highlighted, the header text repeats the current choice, and
 * swipe-to-refresh reloads the product through the base class.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Stock;
import com.priratix.pos.R;

import app.widget.base.list.decoration.ColorDividerItemDecoration;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.List;

public class SKUSaleDialog extends SaleDialog {
    public TextView skuText,colorSizeText;
    public RecyclerView skuList;
    public BaseRecyclerAdapter<Stock> skuAdapter;
    public SwipeRefreshLayout refreshLayout;
    public ScrollView scrollView;
    public SKUSaleDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sale_sku;
    }

    @Override
    public void initViews() {
        super.initViews();
        skuText =  findViewById(R.id.tv_sku);;
        colorSizeText = findViewById(R.id.tv_cs);;
        skuList = findViewById(R.id.rv_sku);
        scrollView = findViewById(R.id.sw);
        refreshLayout = findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(() ->{
            loadProductData(false, refreshLayout);
        });
        // The header label is built from string resources. With only size enabled it starts with a
        // space.
        String text = "";
        if(PosSettings.getInstance().isColorEnabled())text += mContext.getString(R.string.color);
        if(PosSettings.getInstance().isSizeEnabled()){
            text += " " + mContext.getString(R.string.size);
        }
        this.colorSizeText.setText(text);

        Window dialogWindow = getWindow();
        // Width is the screen width minus 200dp and height fills the screen, anchored right and
        // bottom. For example, a 1280px-wide screen at density 1.5 gives 1280 - 300 = 980px.
        dialogWindow.setLayout(DensityUtils.getScreenWidth(getContext())-DensityUtils.dip2px(getContext(),200), WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.RightInAndOutStyle);
        // The SKU scroll area and the confirm button are both fixed at 360dp wide, so they line
        // up.
        int skuW = DensityUtils.dip2px(getContext(),360);
        scrollView.getLayoutParams().width = skuW;
        btnConfirm.getLayoutParams().width = skuW;
    }
    public interface OnConfirmListener {
        void onConfirm(SaleItem saleItem);
    }

    /** The chosen SKU line, when only the confirmed item matters to the caller (restaurant goods grid). */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        // Wraps the callback in a SaleUpdateListener that forwards only onItemSaved and ignores
        // onRefresh. It replaces any listener set earlier through setListener.
        setListener(new SaleUpdateListener() {
            @Override
            public void onItemSaved(SaleItem saleItem) {
                onConfirmListener.onConfirm(saleItem);
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void onProductLoaded() {
        // Refreshes the selection label first, then lists product.stocks. When there are no
        // stocks, an empty list is passed so the adapter still gets a list.
        confirmSale();
        List<Stock> data = new ArrayList<>();
        showSkus(!ListUtils.isEmpty(product.stocks)?product.stocks:data,true, PosSettings.getInstance().isColorEnabled(), PosSettings.getInstance().isSizeEnabled());
    }

    // shows the currently selected color and size
    private void confirmSale() {
        // INVISIBLE rather than GONE, so the label keeps its space while nothing is chosen.
        if(StringUtils.isEmpty(saleItem.color) && StringUtils.isEmpty(saleItem.size)){
            skuText.setVisibility(View.INVISIBLE);
        }else{
            skuText.setVisibility(View.VISIBLE);
            skuText.setText(mContext.getString(R.string.current_select)+":" + saleItem.color + " " +saleItem.size);
        }
    }

    public void showSkus(List<Stock> skus,boolean colorMode,boolean showColor,boolean showSize){
        skuList.addItemDecoration(new ColorDividerItemDecoration(mContext.getResources().getColor(R.color.app_lineColor),1));
        skuList.setAdapter(skuAdapter = new BaseRecyclerAdapter<Stock>(R.layout.item_sale_sku) {
            @Override
            public void convert(ViewHolder holder, Stock item, int position) {
                // Color and size go on separate lines, so "Red" and "M" give "Red \nM". Either
                // part is dropped when it is disabled in settings or empty.
                String cs = "";
                if(!showColor || StringUtils.isEmpty(item.color)){
                }else{
                    cs+=item.color;
                }
                if(!showSize || StringUtils.isEmpty(item.size)){
                }else{
                    cs+=" " +"\n" +item.size;
                }
                String stockInfo = "";
                if(item.warehouse==null){
                }else{
                    stockInfo = item.warehouse.name;
                }
                if(!StringUtils.isEmpty(item.warehouseZone)){
                    stockInfo+=" " +item.warehouseZone;
                }
                holder.setText(R.id.tv_color_size,cs)
                        .setText(R.id.tv_warehouse,stockInfo);
                TextView numTV = (TextView) holder.getView(R.id.tv_number);
                numTV.setText(NumericFormat.formatDouble(item.number));
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                String url = "";
                // The stock's thumbnail is used whenever the stock has an image object, and the
                // product image url is used otherwise. An empty result shows the placeholder
                // without a Glide load.
                if(item.image!=null)url = item.image.thumbnail;
                else if(product.image!=null)url = product.image.url;
                if(!StringUtils.isEmpty(url)){
                    Glide.with(mContext).load(url)
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }else{
                    imageView.setImageResource(R.mipmap.placeholder);
                }
                ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
                RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
                // A row is selected when both its color and size equal saleItem's, ignoring case,
                // with null stock values read as empty. So a stock with no color and size "m"
                // matches a saleItem with color "" and size "M".
                boolean b = (item.color==null?"":item.color).equalsIgnoreCase(saleItem.color)&&(item.size==null?"":item.size).equalsIgnoreCase(saleItem.size);
                iv_check.setSelected(b);
                root.setBackgroundResource(b ? R.color.btnPressedColor:R.color.transparent);
            }
        });
        skuAdapter.setData(skus);
        skuAdapter.setOnItemClickListener((adapter, view1, position, id) ->{
            Stock stock = (Stock) skuAdapter.getItem(position);
            if(showColor){
                // Disabled or empty attributes are stored as empty strings, which is what the
                // highlight check in convert compares against.
                saleItem.color = StringUtils.isEmpty(stock.color)?"":stock.color;
            }else{
                saleItem.color = "";
            }
            if(showSize){
                saleItem.size = StringUtils.isEmpty(stock.size)?"":stock.size;
            }else{
                saleItem.size = "";
            }
            saleItem.warehouseId = stock.warehouseId;
            if(stock.warehouse!=null) {
                // warehouseName is overwritten only when the stock has a warehouse object.
                // Otherwise the previous name stays while warehouseId changes.
                saleItem.warehouseName = stock.warehouse.name;
            }
            confirmSale();
            // Rebinds every row so the highlight moves to the tapped stock.
            skuAdapter.notifyDataSetChanged();
        });
    }
}
