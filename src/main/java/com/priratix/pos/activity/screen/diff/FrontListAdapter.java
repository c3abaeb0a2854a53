/*
 * Fills list rows for sale items, showing for each item its title, a one-based position, the
 * quantity, the unit selling price, the line total and a thumbnail. When the selling price is
 * below the base price, the row also shows the base price as smaller, grey, struck-through text.
 * The theme and title style are read from PosSettings once, in the constructor. BaseQuickAdapter
 * calls convert for each row it binds. Unlike the grid adapter, this one sets no text colours and
 * only switches the index background for the night theme.
 */
package com.priratix.pos.activity.screen.diff;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.pos.config.PosSettings;
import app.pos.login.CurrencyFormatter;

public class FrontListAdapter extends BaseQuickAdapter<SaleItem, FrontViewHolder> {
    public final CurrencyInfo currencyInfo;
    public Context context;
    public TitleHelper titleHelper = null;
    public  boolean isNightMode;
    public final int titleStyle;
    public CurrencyFormatter priceFormatter;
    public FrontListAdapter(Context context, CurrencyInfo currencyInfo) {
        super(R.layout.item_front_list);
        this.context=context;
        titleHelper = new TitleHelper(context);
        // The theme is read once; in this adapter it affects only the index badge background.
        isNightMode = PosSettings.getInstance().isNightTheme();
        titleStyle=PosSettings.getInstance().getFrontDisplayTitle();
        priceFormatter=new CurrencyFormatter();
        this.currencyInfo=currencyInfo;
    }

    @Override
    public void convert(@NonNull FrontViewHolder holder, SaleItem saleItem) {
        int pos = holder.getLayoutPosition();

        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_idx = holder.getView(R.id.tv_idx);

       tv_idx.setBackgroundResource(isNightMode ? R.drawable.dian_oval_night : R.drawable.dian_oval);
        tv_name.setText(titleHelper.getSaleItemTitle(saleItem, titleStyle));
        // One-based index taken from the row's current layout position.
        tv_idx.setText(""+(pos+1));
        tv_number.setText("X"+ NumericFormat.formatDouble(saleItem.number));


        String priceText="";

        // The default text is the plain selling price; it is replaced only for a discounted item.
        SpannableString ss=new SpannableString(priceFormatter.formatPrice(saleItem.soPrice,currencyInfo,false));
        // A discounted item also shows its base price, struck through and smaller
        if(saleItem.soPrice<saleItem.basePrice){
              priceText=priceFormatter.formatPrice(saleItem.basePrice,currencyInfo,false);
              String soPrice=priceFormatter.formatPrice(saleItem.soPrice,currencyInfo,false);
              String text=soPrice+" "+priceText;

                   ss=new SpannableString(text);
                // Example: if formatPrice gives "5.00" and "6.50", the text is "5.00 6.50", start
                // is 4 and end is 4+4+1=9, its length, so grey strike-through covers " 6.50".
                int start = soPrice.length();
                int end = soPrice.length() + priceText.length()+1;
                ss.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.7f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_soPrice,ss);
        // The line total is read from saleItem.total as stored and formatted with the same
        // currency, not computed from price and quantity.
        holder.setText(R.id.tv_total,priceFormatter.formatPrice(saleItem.total,currencyInfo,false));

        ImageView imageView = holder.getView(R.id.iv);
        String imagePath = saleItem.thumbnailUrl;


        // Only a non-empty path is loaded; Glide shows the placeholder while loading and on error.
        if (!StringUtils.isEmpty(imagePath)) {
            Glide.with(context).load(imagePath)
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }else{
            // Cancels any pending load for the recycled ImageView before the placeholder is set,
            // so a stale image cannot replace it.
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.mipmap.placeholder);
        }


    }
}
