/*
 * Picks the display title of a product, category or sale, order, hold or delivery line item from
 * its three title fields, according to a numeric title mode. Mode 0 chooses a field by the device
 * locale, modes 1 to 3 take one field each, and mode 4 joins the non-empty fields with a
 * separator. Every mode falls back to the first field when its result is empty. The public get*
 * methods forward to the matching format* method with a separator. Each format* method calls its
 * private localized helper for mode 0, and those helpers read the locale through the Context given
 * to the constructor.
 */
package com.priratix.pos.helper;

import android.content.Context;

import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.HoldItem;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Product;

public class TitleHelper {

    /**
     * Separator that getSaleItemTitle, getOrderItemTitle and getHoldItemTitle pass on for mode 4.
     * It is public and mutable, so reassigning it changes those results for every later call on
     * this instance, while getProductTitle passes its own literal.
     */
    public String separator = " / ";

    /**
     * Read on every mode-0 call through Constants.getLocaleStr, so it must stay usable for as long
     * as this helper is used.
     */
    public Context context;

    public TitleHelper(Context context){
        this.context = context;
    }


    /**
     * Locale rule shared by all the localized helpers below. A non-empty name2 wins for any locale
     * other than en and zh_CN, a non-empty name3 wins for en, and name is used otherwise.
     * Comparisons ignore case, so EN counts as en. Example: locale fr with name2 set returns
     * name2; locale en with an empty name3 returns name; zh_CN always returns name.
     */
    private String getLocalizedCategoryName(Category category){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(category.name2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = category.name2;
        }else if(!StringUtils.isEmpty(category.name3) && language.equalsIgnoreCase("en")){
            title = category.name3;
        }else{
            title = category.name;
        }
        return title;
    }
    /**
     * Same locale rule over title2 (other locales), title3 (en) and title1 (fallback). The
     * product's fields are read directly, so product must not be null.
     */
    private String getLocalizedProductTitle(Product product){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(product.title2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = product.title2;
        }else if(!StringUtils.isEmpty(product.title3) && language.equalsIgnoreCase("en")){
            title = product.title3;
        }else{
            title = product.title1;
        }
        return title;
    }
    /**
     * SaleItem copy of the locale rule; keep every copy in step when the rule changes.
     */
    private String getLocalizedSaleItemTitle(SaleItem saleItem){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(saleItem.title2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = saleItem.title2;
        }else if(!StringUtils.isEmpty(saleItem.title3) && language.equalsIgnoreCase("en")){
            title = saleItem.title3;
        }else{
            title = saleItem.title1;
        }
        return title;
    }
    /**
     * OrderItem copy of the locale rule: for locale en with a non-empty title3 it returns title3,
     * and with title3 empty it returns title1.
     */
    private String getLocalizedOrderItemTitle(OrderItem saleItem){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(saleItem.title2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = saleItem.title2;
        }else if(!StringUtils.isEmpty(saleItem.title3) && language.equalsIgnoreCase("en")){
            title = saleItem.title3;
        }else{
            title = saleItem.title1;
        }
        return title;
    }
    /**
     * HoldItem copy of the locale rule: a non-empty title2 is chosen only for locales other than
     * en and zh_CN.
     */
    private String getLocalizedHoldItemTitle(HoldItem saleItem){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(saleItem.title2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = saleItem.title2;
        }else if(!StringUtils.isEmpty(saleItem.title3) && language.equalsIgnoreCase("en")){
            title = saleItem.title3;
        }else{
            title = saleItem.title1;
        }
        return title;
    }
    /**
     * DROrderItem copy of the locale rule; zh_CN always ends at title1.
     */
    private String getLocalizedDROrderItemTitle(DROrderItem saleItem){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(saleItem.title2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = saleItem.title2;
        }else if(!StringUtils.isEmpty(saleItem.title3) && language.equalsIgnoreCase("en")){
            title = saleItem.title3;
        }else{
            title = saleItem.title1;
        }
        return title;
    }
    /**
     * SaleOrderDetail.ProductBean copy of the locale rule, used by formatBeanTitle for mode 0.
     */
    private String getLocalizedBeanTitle(SaleOrderDetail.ProductBean productBean){
        String title;
        String language = Constants.getLocaleStr(context);
        if(!StringUtils.isEmpty(productBean.title2) && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("zh_CN") ){
            title = productBean.title2;
        }else if(!StringUtils.isEmpty(productBean.title3) && language.equalsIgnoreCase("en")){
            title = productBean.title3;
        }else{
            title = productBean.title1;
        }
        return title;
    }

    /**
     * Always uses " / " for mode 4, whatever the separator field holds.
     */
    public String getProductTitle(Product product, int titleMode){
        return formatProductTitle(product, titleMode, " / ");
    }

    /**
     * Chooses by mode: 0 localized, 1 title1, 2 title2, 3 title3, 4 joined. Any other mode leaves
     * title empty, so it ends at title1 through the fallback below.
     */
    public String formatProductTitle(Product product, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedProductTitle(product);
        }else if(titleMode == 1){
            title = product.title1;
        }else if(titleMode == 2){
            title = product.title2;
        }else if(titleMode == 3){
            title = product.title3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(product.title1)){
                title = product.title1;
            }
            // Mode 4 appends title2 and title3 only when they are non-empty, each preceded by the
            // separator. With title2 "B", title3 "C" and separator " / ", the text " / B / C" is
            // appended to what title already holds.
            if(!StringUtils.isEmpty(product.title2)){
                title = title + separator + product.title2;
            }
            if(!StringUtils.isEmpty(product.title3)){
                title = title + separator + product.title3;
            }
        }
        // Final fallback for every mode: an empty result, such as mode 2 on a product with no
        // title2, becomes title1, which is returned even if it is empty as well.
        if(StringUtils.isEmpty(title)){
            title = product.title1;
        }
        return title;
    }

    /**
     * Category counterpart of formatProductTitle over name, name2 and name3. Mode 0 applies the
     * locale rule, modes 1 to 3 pick one name, mode 4 joins the non-empty names with separator,
     * and an empty result falls back to name.
     */
    public String formatCategoryName(Category category, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedCategoryName(category);
        }else if(titleMode == 1){
            title = category.name;
        }else if(titleMode == 2){
            title = category.name2;
        }else if(titleMode == 3){
            title = category.name3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(category.name)){
                title = category.name;
            }
            // name2 and name3 are added only when non-empty, so no separator is doubled for a
            // missing name.
            if(!StringUtils.isEmpty(category.name2)){
                title = title + separator + category.name2;
            }
            if(!StringUtils.isEmpty(category.name3)){
                title = title + separator + category.name3;
            }
        }
        if(StringUtils.isEmpty(title)){
            title = category.name;
        }
        return title;
    }

    /**
     * Passes the instance separator field, so mode 4 output follows any reassignment of that
     * field.
     */
    public String getSaleItemTitle(SaleItem saleItem, int titleMode){
        return formatSaleItemTitle(saleItem, titleMode, separator);
    }

    /**
     * Same mode table as formatProductTitle over the SaleItem title fields; BaseReceipt calls it
     * with "/" as separator, giving for example "A/B/C" for the joined part.
     */
    public String formatSaleItemTitle(SaleItem saleItem, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedSaleItemTitle(saleItem);
        }else if(titleMode == 1){
            title = saleItem.title1;
        }else if(titleMode == 2){
            title = saleItem.title2;
        }else if(titleMode == 3){
            title = saleItem.title3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(saleItem.title1)){
                title = saleItem.title1;
            }
            if(!StringUtils.isEmpty(saleItem.title2)){
                title = title + separator + saleItem.title2;
            }
            if(!StringUtils.isEmpty(saleItem.title3)){
                title = title + separator + saleItem.title3;
            }
        }
        // An unknown mode such as 7, or mode 3 with title3 empty, ends here and returns title1.
        if(StringUtils.isEmpty(title)){
            title = saleItem.title1;
        }
        return title;
    }

    /**
     * Uses the separator field, like getSaleItemTitle.
     */
    public String getOrderItemTitle(OrderItem saleItem, int titleMode){
        return  formatOrderItemTitle(saleItem, titleMode, separator);
    }

    /**
     * Same mode table over OrderItem titles; addOrderItemLines in BaseReceipt passes "/" as
     * separator.
     */
    public String formatOrderItemTitle(OrderItem saleItem, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedOrderItemTitle(saleItem);
        }else if(titleMode == 1){
            title = saleItem.title1;
        }else if(titleMode == 2){
            title = saleItem.title2;
        }else if(titleMode == 3){
            title = saleItem.title3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(saleItem.title1)){
                title = saleItem.title1;
            }
            if(!StringUtils.isEmpty(saleItem.title2)){
                title = title + separator + saleItem.title2;
            }
            if(!StringUtils.isEmpty(saleItem.title3)){
                title = title + separator + saleItem.title3;
            }
        }
        if(StringUtils.isEmpty(title)){
            title = saleItem.title1;
        }
        return title;
    }

    /**
     * Uses the separator field for mode 4.
     */
    public String getHoldItemTitle(HoldItem saleItem, int titleMode){
        return formatHoldItemTitle(saleItem, titleMode, separator);
    }
    /**
     * Same mode table over HoldItem titles, with the same title1 fallback for empty results and
     * unknown modes.
     */
    public String formatHoldItemTitle(HoldItem saleItem, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedHoldItemTitle(saleItem);
        }else if(titleMode == 1){
            title = saleItem.title1;
        }else if(titleMode == 2){
            title = saleItem.title2;
        }else if(titleMode == 3){
            title = saleItem.title3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(saleItem.title1)){
                title = saleItem.title1;
            }
            if(!StringUtils.isEmpty(saleItem.title2)){
                title = title + separator + saleItem.title2;
            }
            if(!StringUtils.isEmpty(saleItem.title3)){
                title = title + separator + saleItem.title3;
            }
        }
        if(StringUtils.isEmpty(title)){
            title = saleItem.title1;
        }
        return title;
    }


    /**
     * Has no get* wrapper, so callers always supply the separator themselves.
     */
    public String formatDROrderItemTitle(DROrderItem saleItem, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedDROrderItemTitle(saleItem);
        }else if(titleMode == 1){
            title = saleItem.title1;
        }else if(titleMode == 2){
            title = saleItem.title2;
        }else if(titleMode == 3){
            title = saleItem.title3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(saleItem.title1)){
                title = saleItem.title1;
            }
            if(!StringUtils.isEmpty(saleItem.title2)){
                title = title + separator + saleItem.title2;
            }
            if(!StringUtils.isEmpty(saleItem.title3)){
                title = title + separator + saleItem.title3;
            }
        }
        if(StringUtils.isEmpty(title)){
            title = saleItem.title1;
        }
        return title;
    }


    /**
     * Same mode table over the ProductBean of a SaleOrderDetail; mode 0 goes through
     * getLocalizedBeanTitle.
     */
    public String formatBeanTitle(SaleOrderDetail.ProductBean productBean, int titleMode, String separator){
        String title = "";
        if(titleMode == 0) {
            title = getLocalizedBeanTitle(productBean);
        }else if(titleMode == 1){
            title = productBean.title1;
        }else if(titleMode == 2){
            title = productBean.title2;
        }else if(titleMode == 3){
            title = productBean.title3;
        }else if(titleMode == 4) {
            if(!StringUtils.isEmail(productBean.title1)){
                title = productBean.title1;
            }
            if(!StringUtils.isEmpty(productBean.title2)){
                title = title + separator + productBean.title2;
            }
            if(!StringUtils.isEmpty(productBean.title3)){
                title = title + separator + productBean.title3;
            }
        }
        if(StringUtils.isEmpty(title)){
            title = productBean.title1;
        }
        return title;
    }
}
