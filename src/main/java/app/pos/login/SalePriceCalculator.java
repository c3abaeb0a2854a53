/*
 * Prices point-of-sale lines. getPriceOption snapshots currency, price-group, tiered-quantity and
 * tax settings into a PriceOption. createSaleItem and createSaleResult turn a Product into a
 * SaleItem, and the recalculation methods re-price existing items in place. Each item keeps its
 * Product serialized in productJson, and getItemPriceInfo parses it back to derive basePrice and
 * soPrice. The order-level discount and reduce (SaleMore) are applied only to items that are not
 * on promotion and whose price may change. When tiered quantity pricing is on, callers write each
 * item's number into the shared PriceOption.totalNumber before pricing that item.
 */
package app.pos.login;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleResult;

import app.enums.CurrencyType;
import app.enums.PriceGroup;
import app.enums.UnitType;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.common.math.DecimalCalc;
import app.enums.TaxRateType;

import java.util.List;

public class SalePriceCalculator {
    /**
     * Builds a new PriceOption from the PosSettings singleton on every call, so each call picks up
     * the current settings; totalNumber is not set here and is filled in per item by the callers.
     */
    public PriceOption getPriceOption(){
        String currencyType = PosSettings.getInstance().getCurrencyType();
        CurrencyInfo saleCurrency = PosSettings.getInstance().readCurrencyInfo();
        // The base currency's exchange rate is later used as the divisor when calcBasePrice
        // converts a price into the sale currency.
        double baseRate  = PosSettings.getInstance().getBaseCurrency().exchangeRate;
        String salePriceGroup = PosSettings.getInstance().getPriceGroup();
        boolean enableHelixPrice = PosSettings.getInstance().isHelixPriceEnabled();
        boolean enablePriceGroup = PosSettings.getInstance().isGroupPriceEnabled();

        PriceOption priceOption = new PriceOption();
        priceOption.specType = PosSettings.getInstance().getSpecType();
        priceOption.currencyType = currencyType;
        priceOption.saleCurrency = saleCurrency;
        priceOption.baseRate = baseRate;
        priceOption.salePriceGroup = salePriceGroup;
        priceOption.enablePriceGroup = enablePriceGroup;
        priceOption.enableHelixPrice = enableHelixPrice;
        priceOption.taxRateType = PosSettings.getInstance().getDefaultTaxRateType();
        priceOption.saleRate = PosSettings.getInstance().getCurrencyExchangeRate();
        // createSaleResult does not use this field; it reads its SaleMore from PosSettings
        // instead.
        priceOption.saleMore = getSaleMore();
        return  priceOption;
    }

    /**
     * Reads the order-level adjustments from the sale preferences; missing keys give discount 0,
     * reduce 0, VAT rate 0 and 2 decimals.
     */
    public SaleMore getSaleMore(){
        SharePreferenceUtils sp = PreferenceManager.getInstance().getSalePrefs();
        SaleMore saleMore = new SaleMore();
        saleMore.discount = sp.getFloat("Discount", 0.0f);
        saleMore.reduce = sp.getFloat("Reduce", 0.0f);
        // The flag is true only when at least one value is positive, so zero or negative values
        // mean no adjustment and applySaleMore is skipped.
        saleMore.has = (saleMore.discount > 0 || saleMore.reduce > 0);

        saleMore.vatRate = sp.getFloat("VatRate", 0.0f);
        saleMore.decimals = sp.getInt("CurrencyDecimals", 2);
        return saleMore;
    }

    /**
     * Re-prices items in place for the current sale currency without applying SaleMore; the reset
     * calls run after basePrice and soPrice are set, so they use the new prices.
     */
    public void refreshItemPrices(List<SaleItem> items){
        PriceOption mPriceOption = getPriceOption();
        CurrencyInfo saleCurrency = mPriceOption.saleCurrency;

        for (SaleItem item : items) {
            item.currencyId = saleCurrency.id;
            item.currencyName = saleCurrency.name;
            item.currencyDecimals = saleCurrency.decimals;

            // totalNumber is shared across the loop, so it must be set before each item is priced,
            // or the quantity tier would use the previous item's number.
            if (mPriceOption.enableHelixPrice){
                mPriceOption.totalNumber = item.number;
            }

            PriceInfo priceInfo = getItemPriceInfo(item,mPriceOption);
            item.basePrice = priceInfo.basePrice;
            item.soPrice = priceInfo.soPrice;
            item.resetPrice();
            item.resetTotal();
        }
    }

    public double calcDiscountPercent(double soPrice,double basePrice,int currencyDecimals){
        //计算折扣百分比
        double discount = 0;
        // Returns 0 unless there is a real markdown. For example, base 12.5 and selling price 10
        // at 2 decimals give a difference of 2.5, a ratio of 0.2 and 20.0 percent.
        if (basePrice > 0 && basePrice > soPrice){
            double formattedBase = NumericFormat.formatDigit(basePrice,currencyDecimals);
            double difference = DecimalCalc.subtract( formattedBase, NumericFormat.formatDigit(soPrice,currencyDecimals));
            double ratio = DecimalCalc.divide(difference, formattedBase);
            double percent = DecimalCalc.multiply(ratio, 100);
            discount = NumericFormat.subStrToDouble(percent,3);
        }
        return discount;
    }

    /**
     * Chooses a price in priority order: price5 or price6 for the second or third currency, then
     * the price group, then the quantity tier, then price1. Only the last three are converted as
     * price × sale rate ÷ base rate. For example, price1 10, sale rate 7 and base rate 1 give
     * 70.00.
     */
    private double calcBasePrice(Product product, PriceOption priceOption){
        double basePrice = 0;
        double exchangeRate = priceOption.saleCurrency.exchangeRate;
        double baseRate  = priceOption.baseRate;
        String currencyType = priceOption.currencyType;
        String salePriceGroup = priceOption.salePriceGroup;
        //基础价格与自定义币种汇率转换
        if (product.price5 > 0 && currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) {
            // price5 and price6 are already in their own currency, so they are only rounded and
            // not converted.
            double price = product.price5;
            basePrice = NumericFormat.formatDigit(price, priceOption.saleCurrency.decimals);
        }
        else if (product.price6 > 0 && currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) {
            double price = product.price6;
            basePrice = NumericFormat.formatDigit(price, priceOption.saleCurrency.decimals);
        }
        else if (priceOption.enablePriceGroup && !StringUtils.isEmpty(salePriceGroup)){ // 启用了阶梯价格
            double price = getPriceByGroup(product, salePriceGroup);
            price = price * exchangeRate;
            basePrice = NumericFormat.formatDigit(divideSafe(price, baseRate), priceOption.saleCurrency.decimals);
        }
        else if (priceOption.enableHelixPrice){ // 按数量算阶梯
            double price = getPriceByQuantity(product, priceOption.totalNumber);
            price = price * exchangeRate;
            basePrice = NumericFormat.formatDigit(divideSafe(price, baseRate), priceOption.saleCurrency.decimals);
        }
        else {
            double price = product.price1 * exchangeRate;
            basePrice = NumericFormat.formatDigit(divideSafe(price, baseRate), priceOption.saleCurrency.decimals);
        }
        return basePrice;
    }

    /**
     * Prices start as price1 rounded to currencyDecimals with no currency conversion; callers
     * overwrite them through getItemPriceInfo.
     */
    public SaleItem createSaleItem(int specType, Product product, int currencyDecimals, int qty){
        SaleItem item = new SaleItem();
        if (product.image != null) {
            item.thumbnailUrl = product.image.thumbnail;
        }
        else {
            item.thumbnailUrl = product.thumbnailUrl;
        }
        String title1 = product.title1;
        item.productId = product.pid;
        item.color = "";
        item.size = "";
        item.discount = 0;
        item.packingBag = product.packingBag;
        item.packingBigBag = product.packingBigBag;
        item.packingBox = product.packingBox;
        item.productNumber = product.productNumber;
        item.barcode1 = product.barcode1;
        item.barcode2 = product.barcode2;

        item.title1 = title1;
        item.title2 = product.title2;
        item.title3 = product.title3;

        item.promoStartDate = product.promoStartDate;
        item.promoEndDate = product.promoEndDate;
        item.soPrice = NumericFormat.formatDigit(product.price1, currencyDecimals);
        item.basePrice = NumericFormat.formatDigit(product.price1, currencyDecimals);
        // proVatRate and proPriceChangeable keep the product's values, while vatRate and
        // priceChangeable may later be changed on the item.
        item.proVatRate = item.vatRate = product.taxRate;

        // Quantity is set before resetQty and resetTotal so that the totals use it.
        item.setSpecQty(specType, qty);
        item.resetQty();
        item.resetTotal(currencyDecimals);
        // 将Product放入SaleItem中，以便再次显示
        item.productJson = Json2Bean.toJsonFromBean(product);

        item.priceChangeable = item.proPriceChangeable =  product.priceChangeable;//价格是否可改变
        return item;
    }

    /**
     * index is passed to createSaleItem as the quantity.
     */
    public SaleResult createSaleResult(boolean isReturn,PriceOption mPriceOption,int index,Product product){
        SaleResult result = new SaleResult();

        SaleItem item = createSaleItem(mPriceOption.specType, product, mPriceOption.saleCurrency.decimals, index);
        item.currencyId = mPriceOption.saleCurrency.id;
        item.currencyName = mPriceOption.saleCurrency.name;
        item.currencyDecimals = mPriceOption.saleCurrency.decimals;

        PriceInfo priceInfo = getItemPriceInfo(item, mPriceOption);
        item.isPromo = priceInfo.hasPromo;
        item.basePrice = priceInfo.basePrice;
        item.soPrice = priceInfo.soPrice;

        SaleMore saleMore = PosSettings.getInstance().getSaleMore();
        // With order tax off, the rate is 0. The Default type replaces the product rate with a
        // nonzero order rate. The US type keeps an item untaxed if it was untaxed, and otherwise
        // uses the order rate or 0. For example, product 8 with order 6.5 under US gives 6.5.
        // Other types keep the product rate.
        if (PosSettings.getInstance().isSaleOrderTaxEnabled()){//如果可以设置税率
            if (mPriceOption.taxRateType == TaxRateType.Default.getValue()){//默认税率
                if (saleMore.vatRate != 0){
                    item.vatRate = saleMore.vatRate;
                }
            }else if (mPriceOption.taxRateType == TaxRateType.Rate_US.getValue()){//美国
                if (item.vatRate > 0){
                    if (saleMore.vatRate > 0){
                        item.vatRate = saleMore.vatRate;
                    }else {
                        item.vatRate = 0;
                    }
                }else {//无税率
                    item.vatRate = 0;
                }
            }
        }else {//不可设置税率
            item.vatRate = 0;
        }

        // The adjustment is skipped for promo items, fixed-price items, or when notUseSaleMore is
        // set.
        if (!mPriceOption.notUseSaleMore){
            if (!item.isPromo && item.priceChangeable){
                if (saleMore.has){
                    item = applySaleMore(item, saleMore);
                }
            }
        }
        // A return line gets quantity -1 in its unit type, whatever index was passed.
        if (isReturn) {
            item.setSpecQty(mPriceOption.specType, -1.0);
            item.resetQty();
        }
        item.isReturn = isReturn ? 1 : 0;
        // Totals are recomputed only after the price, tax and quantity are final.
        item.resetTotal();
        // The group is recorded only when group pricing is on and a group is named.
        if (mPriceOption.enablePriceGroup){
            String salePriceGroup = mPriceOption.salePriceGroup;
            if (!StringUtils.isEmpty(salePriceGroup)){
                item.salePriceGroup = salePriceGroup;
            }
        }
        result.item = item;
        result.mPriceOption = mPriceOption;
        return result;
    }

    /**
     * Starts from basePrice, not soPrice, applies the percent discount and then subtracts reduce,
     * then rounds. For example, base 50, discount 10 and reduce 2 give 50 × 0.9 = 45, then 43.00.
     * The same item is mutated and returned.
     */
    public SaleItem applySaleMore(SaleItem item, SaleMore saleMore){
        double price = item.basePrice;
        double discount = saleMore.discount;
        double reduce = saleMore.reduce;

        if (discount > 0){
            price = price * (1 - 0.01 * discount);
            item.discount = discount;
        }
        if (reduce > 0){
            price = price - reduce;
        }
        price = NumericFormat.formatDigit(price, item.currencyDecimals);
        item.soPrice = price;

        // When a fixed reduction was applied, the item's discount is recomputed by resetDiscount.
        if (saleMore.reduce > 0){
            item.resetDiscount();
        }
        return item;
    }

    /**
     * 切换货币时，重新计算本货币单价和折扣
     */
    public void recalcItemPrices(CurrencyInfo currencyInfo, List<SaleItem> items){
        // The new currency is read from PosSettings by getPriceOption, so settings must already
        // hold the chosen currency.
        recalcItemUnitPrices(items);
    }

    /**
     * Prices a throwaway item built from the stored product at one unit, so the real item's
     * quantities are untouched, then copies its prices, applies SaleMore and recomputes discount
     * and totals.
     */
    public void recalcItemUnitPrices(List<SaleItem> items) {
        PriceOption mPriceOption = getPriceOption();
        CurrencyInfo saleCurrencyInfo = mPriceOption.saleCurrency;

        // SalePriceCalculator has no fields, so this extra instance behaves the same as this one.
        SalePriceCalculator priceCalculator = new SalePriceCalculator();
        int specType = UnitType.Unit.getValue();
        SaleMore saleMore = mPriceOption.saleMore;
        for (SaleItem item : items) {
            item.currencyId = saleCurrencyInfo.id;
            item.currencyName = saleCurrencyInfo.name;
            item.currencyDecimals = saleCurrencyInfo.decimals;

            if (mPriceOption.enableHelixPrice){
                mPriceOption.totalNumber = item.number;
            }

            // The preview item gets productId from the parsed product, which decides the productId
            // 0 case in getItemPriceInfo.
            Product product = Json2Bean.getT(item.getProductJson(), Product.class);
            SaleItem previewItem = priceCalculator.createSaleItem(specType, product,saleCurrencyInfo.decimals, 1);
            PriceInfo priceInfo = getItemPriceInfo(previewItem, mPriceOption);
            item.basePrice = priceInfo.basePrice;
            item.soPrice   = priceInfo.soPrice;
            if (!priceInfo.hasPromo && item.priceChangeable){
                if (saleMore != null){
                    if (saleMore.has){
                        priceCalculator.applySaleMore(item,saleMore);
                    }
                }
            }
            item.resetDiscount();
            item.resetTotal();
        }
    }

    /**
     * 获取本货币单价。
     * 价格1, 本位币单价; 价格2包单价; 价格3大包单价; 价格4盒单价
     * 如果销售币种是第二单位币种，使用单价5(第二单位币种单价)
     * 如果销售币种是第三单位币种，使用单价6(第三单位币种单价)
     */
    public PriceInfo getItemPriceInfo(SaleItem item, PriceOption priceOption){
        Product product = Json2Bean.getT(item.productJson, Product.class);
        PriceInfo priceInfo = getProductPriceInfo(product, priceOption);
        // 原价
        priceInfo.basePrice = calcBasePrice(product, priceOption);
        // 营销价格
        if (priceInfo.hasPromo == false){
            priceInfo.soPrice = priceInfo.basePrice;
        }
        if (item.productId == 0){
            priceInfo.basePrice = product.price1;
            priceInfo.soPrice = product.price1;
        }
        return priceInfo;
    }

    public PriceInfo getProductPriceInfo(Product product, PriceOption priceOption) {
        // 营销价格
        return computePriceInfo(product, priceOption.saleCurrency.decimals, priceOption.currencyType);
    }

    /**
     * Promotions apply only in the base currency and need a positive promoPrice, both dates, and
     * the VIP promo setting. Otherwise soPrice and hasPromo stay as a new PriceInfo holds them.
     */
    public PriceInfo computePriceInfo(Product product, int scale, String currencyType){
        PriceInfo priceInfo = new PriceInfo();
        if (currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName())) {
            // 营销价格，只在本位币种时有效
            double promoPrice = product.promoPrice;
            if (promoPrice > 0 && !StringUtils.isEmpty(product.promoStartDate) && !StringUtils.isEmpty(product.promoEndDate)
                    && PosSettings.getInstance().isVipUsePromo()) {
                // 起止日期都为2000-01-01，表示永久优惠
                if (product.promoStartDate.startsWith("2000-01-01") &&
                        product.promoEndDate.startsWith("2000-01-01")) {
                    priceInfo.soPrice = NumericFormat.formatDigit(promoPrice, scale);
                    priceInfo.hasPromo = true;
                }else {
                    String dateTime = DateUtil.getCurDateStr("yyyy-MM-dd");
                    int promoStartDays = DateUtil.twoDateDistance(product.promoStartDate, dateTime);
                    int promoEndDays = DateUtil.twoDateDistance(dateTime, product.promoEndDate);
                    // Both day distances must be zero or more, so a distance of zero on either
                    // side still qualifies.
                    if (promoStartDays >= 0 && promoEndDays >= 0) {
                        priceInfo.soPrice = NumericFormat.formatDigit(promoPrice, scale);
                        priceInfo.hasPromo = true;
                    }
                }
            }
        }
        return priceInfo;
    }

    // 按阶梯设置获取价格, product is same with SaleItem.productJson
    public double getPriceByGroup(Product product, String salePriceGroup) {
        double price = 0;
        if (salePriceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
            price = product.price4;
        }else if (salePriceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            price = product.price3;
        }else if (salePriceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            price = product.price2;
        }else if (salePriceGroup.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            price = product.price5;
        }else if (salePriceGroup.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            price = product.price6;
        }else {
            price = product.price1;
        }
        return price;
    }

    /**
     * Checks the largest pack first. With bag 6 at price2 9, box 24 at price4 8 and no big-bag
     * price, a quantity of 30 gives 8, 10 gives 9 and 3 gives price1.
     */
    public double getPriceByQuantity(Product product, double totalNumber) {
        double price = 0;
        if (product.price4 > 0 && product.packingBox > 0 && totalNumber >= product.packingBox) {
            price = product.price4;
        }else if (product.price3 > 0 && product.packingBigBag > 0 && totalNumber >= product.packingBigBag) {
            price = product.price3;
        }else if (product.price2 > 0 && product.packingBag > 0 && totalNumber >= product.packingBag) {
            price = product.price2;
        }else {
            price = product.price1;
        }
        if (price <= 0){
            price = product.price1;
        }
        return price;
    }

    /**
     * A zero divisor returns the dividend unchanged; for example, (70, 0) gives 70, so a zero base
     * rate skips the division.
     */
    public double divideSafe(double v1, double v2) {
        if (v2 != 0)
            return v1 / v2;
        return v1;
    }
}
