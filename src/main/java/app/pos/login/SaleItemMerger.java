/*
 * Adds a sale line to the sale stored through GreenManager, either merging it into an existing
 * line or inserting it as a new one, depending on the merge mode. When helix pricing is on, the
 * mode is forced to AllMerge and each line is repriced by SalePricing from its combined quantity.
 * When saleNotLessCostPrice is set, getSafePrice may raise the price to a cost floor.
 * mergeSaleItem must run first because it stores the PriceOption that insertItem and mergeItem
 * read, and each path ends by reporting through MergeCallback.
 */
package app.pos.login;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleMore;

import app.pos.config.PosSettings;
import app.pos.types.MergeMode;

public class SaleItemMerger {
    public interface MergeCallback {
        /**
         * z is true when called from insertItem and false from mergeItem; i is 0 for an insert or
         * last-line merge and -1 for a merge found by lookup; d is the cost floor applied, or 0.
         */
        public void onSaleItem(boolean z, SaleItem saleItem, int i, double d);
    }

    /**
     * Replaced on every mergeSaleItem call; its totalNumber is overwritten with the quantity of
     * each line being priced.
     */
    public PriceOption priceOption;

    /**
     * Calculation of protection price
     * @param saleItem
     * @return double
     */
    public static double getSafePrice(SaleItem saleItem) {
        // Returns the minimum allowed price, or 0 when no floor applies. A floor applies only when
        // both prices are positive and the raw soPrice is already below the raw costPrice, before
        // any currency conversion.
        double soPrice = saleItem.soPrice;
        if (soPrice > 0 && saleItem.costPrice > 0 && soPrice < saleItem.costPrice){
            CurrencyInfo baseCurrency = PosSettings.getInstance().readCurrencyInfo();//Get base currency
            // When the currencies differ, both prices are compared in base units, e.g. costPrice
            // 10 at rate 2 gives 5, and soPrice 6 at base rate 1.5 gives 4, so the floor is 5 ×
            // 1.5 = 7.5.
            if(baseCurrency != null && saleItem.costCurrency != null && baseCurrency.id != saleItem.costCurrency.id){

                // A zero exchange rate is treated as 1 so the division cannot divide by zero.
                double denominator = saleItem.costCurrency.exchangeRate != 0 ? saleItem.costCurrency.exchangeRate : 1;
                double costPriceBase = saleItem.costPrice/denominator;

                //soPrice According to the product of Base settings may not be smaller than costPriceBase
                double denominator1 = baseCurrency.exchangeRate != 0 ? baseCurrency.exchangeRate : 1;
                if(saleItem.soPrice/denominator1 < costPriceBase){//compared in base currency
                    return NumericFormat.formatDigit(costPriceBase*baseCurrency.exchangeRate, baseCurrency.decimals);
                }
            } else if (baseCurrency != null && saleItem.costCurrency != null) {
                return NumericFormat.formatDigit(saleItem.costPrice, baseCurrency.decimals);
            }
        }
        return 0d;
    }

    /**
     * In LastMerge mode, lastSaleItem's productNumber, color and size must be non-null, because
     * equalsIgnoreCase is called on them.
     */
    public void mergeSaleItem(PriceOption priceOption, int mergeType, SaleItem saleItem, SaleItem lastSaleItem, MergeCallback mergeCallback) {
        this.priceOption = priceOption;
        // Helix pricing depends on the total quantity of one line, so matching lines are always
        // combined regardless of the requested mode.
        if(this.priceOption.enableHelixPrice){
            mergeType = MergeMode.AllMerge.getValue();
        }

        //merge last item
        if (mergeType == MergeMode.LastMerge.getValue()) {
            if (lastSaleItem != null) {
                // A merge happens only if the item matches the last line on product id, number,
                // price, color and size, with the text fields compared case-insensitively; any
                // difference inserts a new line.
                if(lastSaleItem.productId == saleItem.productId
                        && lastSaleItem.productNumber.equalsIgnoreCase(saleItem.productNumber)
                        && lastSaleItem.soPrice == saleItem.soPrice
                        && lastSaleItem.color.equalsIgnoreCase(saleItem.color)
                        && lastSaleItem.size.equalsIgnoreCase(saleItem.size)){
                    SaleItem mergeSaleItem = lastSaleItem;
                    mergeItem(mergeSaleItem, saleItem, 0, mergeCallback);
                }else{
                    if (mergeType == MergeMode.AllMerge.getValue()) {
                        SaleItem lastItem = GreenManager.getSaleItem(saleItem);
                        if (lastItem != null) {
                            lastSaleItem = lastItem;
                            mergeItem(lastSaleItem, saleItem, -1, mergeCallback);
                        } else {
                            insertItem(saleItem, mergeCallback);
                        }
                    } else {
                        insertItem(saleItem, mergeCallback);
                    }

                }
            } else {
                insertItem(saleItem, mergeCallback);
            }
        } else if (mergeType == MergeMode.AllMerge.getValue()) {
            SaleItem lastItem;
            if(this.priceOption.enableHelixPrice){
                // An item with a basePrice of 0 skips the lookup and is always inserted as a new
                // line.
                lastItem = (saleItem.basePrice == 0)?null:GreenManager.getSaleItemForHelixPrice(saleItem);
            }else{
                lastItem = GreenManager.getSaleItem(saleItem);
            }

            if (lastItem != null) {
                // The timestamp is set before mergeItem, so it is saved by the updateSaleItem call
                // there.
                lastItem.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                lastSaleItem = lastItem;
                mergeItem(lastSaleItem, saleItem, -1, mergeCallback);
            } else {
                insertItem(saleItem, mergeCallback);
            }
        } else if (mergeType == MergeMode.NewRecord.getValue()) {
            insertItem(saleItem, mergeCallback);
        }

    }

    private void insertItem(SaleItem saleItem, MergeCallback mergeCallback) {
        if (this.priceOption.enableHelixPrice){
            // Pricing a new line uses only its own quantity as the total.
            this.priceOption.totalNumber = saleItem.number;
            SalePricing salePricing = new SalePricing();
            PriceInfo priceInfo = salePricing.priceSaleItem(saleItem, this.priceOption);
            saleItem.basePrice = priceInfo.basePrice;
            if (priceInfo.soPrice != 0) {
                saleItem.soPrice = priceInfo.soPrice;
            }
            SaleMore saleMore = this.priceOption.saleMore;

            // With a price-changeable item and an active SaleMore, that adjustment takes the place
            // of clearing the discount.
            if(saleItem.priceChangeable && saleMore != null && saleMore.has){
                salePricing.applySaleMore(saleItem, saleMore);
            }else{
                if(priceInfo.soPrice != 0){
                    saleItem.soPrice = priceInfo.soPrice;
                }
                saleItem.resetDiscount();
            }
            saleItem.resetTotal();
        }

        double pricePro;
        // pricePro is assigned only when saleNotLessCostPrice is true, because && short-circuits;
        // the else branch gives it a value in every other case.
        if (this.priceOption.saleNotLessCostPrice && (pricePro = this.getSafePrice(saleItem)) > 0){
            saleItem.soPrice = pricePro;
            saleItem.resetDiscount();
            saleItem.resetTotal();
        } else {
            pricePro = 0d;
        }

        // If the insert fails, the bottle sale and the callback are both skipped.
        if (GreenManager.addSaleItem(saleItem)) {
            if(saleItem.bottle){
                GreenManager.bottleSale(saleItem.bottleProductNumber, this.priceOption);
            }
            if (mergeCallback != null) {
                mergeCallback.onSaleItem(true, saleItem, 0, pricePro);
            }
        }

    }

    private void mergeItem(SaleItem resultItem, SaleItem newItem, int pos, MergeCallback mergeCallback) {
        // Every quantity field is summed, e.g. 2 + 3 gives a line number of 5, and that combined
        // number drives helix pricing below.
        resultItem.unitNumber += newItem.unitNumber;
        resultItem.bagNumber += newItem.bagNumber;
        resultItem.bigBagNumber += newItem.bigBagNumber;
        resultItem.boxNumber += newItem.boxNumber;
        resultItem.number += newItem.number;

        if (this.priceOption.enableHelixPrice){
            this.priceOption.totalNumber = resultItem.number;
            SalePricing salePricing = new SalePricing();
            PriceInfo priceInfo = salePricing.priceSaleItem(resultItem, this.priceOption);
            // A zero price from pricing falls back to the incoming item's price.
            if(priceInfo.soPrice == 0){
                resultItem.soPrice = newItem.soPrice;
            }else{
                resultItem.soPrice = priceInfo.soPrice;
            }
            resultItem.basePrice = priceInfo.basePrice;

            SaleMore saleMore = this.priceOption.saleMore;
            if(resultItem.priceChangeable && saleMore != null && saleMore.has){
                salePricing.applySaleMore(resultItem, saleMore);
            }
        }

        double pricePro;
        // The cost currency is taken from the incoming item before the floor check, so
        // getSafePrice converts with that currency.
        resultItem.costCurrency = newItem.costCurrency;
        if (this.priceOption.saleNotLessCostPrice && (pricePro = this.getSafePrice(resultItem)) > 0){
            resultItem.soPrice = pricePro;
        } else {
            pricePro = 0d;
        }

        // Discount and total are recomputed on every merge, because the quantity and possibly the
        // price have changed.
        resultItem.resetDiscount();
        resultItem.resetTotal();
        GreenManager.updateSaleItem(resultItem);
        if(newItem.bottle){
            GreenManager.bottleSale(newItem.bottleProductNumber, this.priceOption);
        }
        if (mergeCallback != null) {
            // The callback receives the incoming item, not the merged line that was saved.
            mergeCallback.onSaleItem(false, newItem, pos, pricePro);
        }

    }
}
