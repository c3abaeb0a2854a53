/*
 * Works out selling prices for sale items from a stored product snapshot and the current POS
 * settings. getPriceOption gathers currency, exchange rates, price-group, tiered-price and tax
 * settings into one PriceOption. priceSaleItem then combines getPromoInfo, for a promotion price,
 * with getItemPrice, which picks among the product's price fields by currency, group or quantity
 * tier. Items are created through createSaleItem and createSaleResult, and refreshItemPrices or
 * refreshSaleItems re-price them in place; applySaleMore adds an optional sale-wide percent
 * discount and fixed reduction from preferences. calcPointCash separately works out how many
 * member points can be redeemed for cash.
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
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.PointCasInfo;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleResult;

import app.common.math.DecimalCalc;
import app.config.PreferenceManager;
import app.enums.CurrencyType;
import app.enums.PriceGroup;
import app.enums.TaxRateType;
import app.enums.UnitType;
import app.pos.config.PosSettings;

import java.util.Iterator;
import java.util.List;

public class SalePricing {

    /**
     * When divisor is 0 the value comes back unchanged instead of being divided, so a zero base
     * rate leaves a converted price at price1 * saleRate.
     */
    public double divideOrZero(double value, double divisor) {
        return divisor != 0.0 ? value / divisor : value;
    }

    /**
     * Second or third currency uses price5 or price6, or converts price1 by saleRate / baseRate
     * when that field is not positive. Otherwise an enabled, non-empty price group wins over
     * tiered pricing, and the plain unit price comes last. Any non-positive result falls back to
     * price1, and the result is rounded to the sale currency's decimals. For example, price1 10,
     * saleRate 7.2, baseRate 1 and no price5 give 72.
     */
    private double getItemPrice(Product product, PriceOption optDTO) {
        String currencyType = optDTO.currencyType;
        String salePriceGroup = optDTO.salePriceGroup;
        int defDigit = optDTO.saleCurrency.decimals;
        int Unit = defDigit;

        double itemPrice;
        double price = 0.0D;
        if (currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) {
            price = product.price5;
            if (!(price > 0.0D)) {
                price = divideOrZero(product.price1 * optDTO.saleRate, optDTO.baseRate);
            }

            itemPrice = price;
        } else if (currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) {
            price = product.price6;
            if (!(price > 0.0D)) {
                price = divideOrZero(product.price1 * optDTO.saleRate, optDTO.baseRate);
            }

            itemPrice = price;
        } else if (optDTO.enablePriceGroup && !StringUtils.isEmpty(salePriceGroup)) {
            itemPrice = getPriceByGroup(product, optDTO);
        } else if (optDTO.enableHelixPrice) {

            itemPrice = getHelixPrice(optDTO, product, optDTO.totalNumber);

        } else {
            price = product.price1;
            itemPrice = price;
        }

        if (itemPrice <= 0.0D) {
            price = product.price1;
            itemPrice = price;
        }

        itemPrice = NumericFormat.formatDigit(itemPrice, Unit);
        return itemPrice;
    }

    /**
     * Builds a new snapshot of settings on each call. baseRate is the base currency's exchange
     * rate and saleRate is the chosen currency's rate; getItemPrice combines them as price1 *
     * saleRate / baseRate.
     */
    public PriceOption getPriceOption() {
        String Bag =PosSettings. getInstance().getCurrencyType();
        CurrencyInfo Unit = PosSettings. getInstance().readCurrencyInfo();
        double itemPrice = PosSettings. getInstance().getBaseCurrency().exchangeRate;
        String salePriceGroup = PosSettings. getInstance().getPriceGroup();
        boolean enableHelixPrice = PosSettings. getInstance().isHelixPriceEnabled();
        boolean enablePriceGroup = PosSettings. getInstance().isGroupPriceEnabled();
        PriceOption optDTO = new PriceOption();
        optDTO.specType = PosSettings. getInstance().getSpecType();
        optDTO.currencyType = Bag;
        optDTO.saleCurrency = Unit;
        optDTO.baseRate = itemPrice;
        optDTO.salePriceGroup = salePriceGroup;
        optDTO.enablePriceGroup = enablePriceGroup;
        optDTO.enableHelixPrice = enableHelixPrice;
        optDTO.taxRateType =  PosSettings. getInstance().getDefaultTaxRateType();
        optDTO.saleRate =  PosSettings. getInstance().getCurrencyExchangeRate();
        optDTO.saleMore = this.getSaleMore();

        optDTO.saleNotLessCostPrice =PosSettings. getInstance().isSaleNotLessCostPrice();
        // The packing flags are filled only when tiered pricing is on. Each is true when its
        // unit-label preference is non-empty, and getHelixPrice skips any packing level whose flag
        // is false.
        if (optDTO.enableHelixPrice) {
            SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
            optDTO.enableBox = !StringUtils.isEmpty(prefs.getString("BoxUnit", ""));
            optDTO.enableBigBag = !StringUtils.isEmpty(prefs.getString("BigBagUnit", ""));
            optDTO.enableBag = !StringUtils.isEmpty(prefs.getString("BagUnit", ""));
            optDTO.enableUnit = !StringUtils.isEmpty(prefs.getString("UnitUnit", ""));
        }

        return optDTO;
    }

    /**
     * has is true when either the saved discount percent or the fixed reduction is positive, and
     * callers check it before calling applySaleMore. Currency decimals default to 2.
     */
    public SaleMore getSaleMore() {

        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        SaleMore saleMore = new SaleMore();
        saleMore.discount = prefs.getFloat("Discount", 0.0F);
        saleMore.reduce = prefs.getFloat("Reduce", 0.0F);
        boolean bSaleMore = saleMore.discount > 0.0D || saleMore.reduce > 0.0D;
        saleMore.has = bSaleMore;
        saleMore.vatRate = prefs.getFloat("VatRate", 0.0F);
        saleMore.decimals = prefs.getInt("CurrencyDecimals", 2);

        return saleMore;
    }

    /**
     * Re-prices every item in place with one shared PriceOption, after switching the item to the
     * current sale currency. Prices come from each item's stored product JSON, not its current
     * fields. resetPrice and resetTotal run only after basePrice and soPrice are set.
     */
    public void refreshItemPrices(List<SaleItem> saleItems) {
        PriceOption priceOpt = this.getPriceOption();
        CurrencyInfo currencyInfo = priceOpt.saleCurrency;
        Iterator<SaleItem> iterator = saleItems.iterator();

        while(iterator.hasNext()) {
            SaleItem saleItem = iterator.next();
            saleItem.currencyId = currencyInfo.id;
            saleItem.currencyName = currencyInfo.name;
            saleItem.currencyDecimals = currencyInfo.decimals;
            PriceInfo priceInfo = this.priceSaleItem(saleItem, priceOpt);
            saleItem.basePrice = priceInfo.basePrice;
            saleItem.soPrice = priceInfo.soPrice;
            saleItem.resetPrice();
            saleItem.resetTotal();
        }

    }

    public PriceInfo getPriceInfo(Product p, PriceOption optDTO) {
        int extDecimal = optDTO.saleCurrency.decimals;
        String currencyType = optDTO.currencyType;
        PriceInfo priceInfo = this.getPromoInfo(p, extDecimal, currencyType);
        return priceInfo;
    }

    /**
     * Returns the percent taken off originPrice, or 0 when originPrice is not positive or not
     * above soPrice. Both prices are first rounded to decimal places, and the arithmetic uses
     * DecimalCalc. For example, 50 and 40 give (50 - 40) / 50 * 100 = 20, which is passed through
     * subStrToDouble with 3.
     */
    public double calcDiscountPercent(double originPrice, double soPrice, int decimal) {
        double discount = 0.0D;
        if (originPrice > 0.0D && originPrice > soPrice) {
            originPrice = NumericFormat.formatDigit(originPrice, decimal);
            double discountPrice = NumericFormat.formatDigit(soPrice, decimal);
            discount = NumericFormat.subStrToDouble(DecimalCalc.multiply(DecimalCalc.divide(DecimalCalc.subtract(originPrice,
                    discountPrice), originPrice), 100.0D), 3);
        }

        return discount;
    }

    /**
     * Copies product fields into a new item whose base and selling prices are both price1 rounded
     * to decimal. The quantity for the given spec type is set, and then resetQty and resetTotal
     * derive the totals. The whole product is kept as JSON, and priceSaleItem and refreshSaleItems
     * read prices back from that snapshot.
     */
    public SaleItem createSaleItem(int specType, Product product, int decimal, int number) {
        SaleItem saleItem = new SaleItem();
        ImageInfo image = product.image;
        if (image != null) {
            saleItem.thumbnailUrl = product.image.thumbnail;
        } else {
            saleItem.thumbnailUrl = product.thumbnailUrl;
        }

        saleItem.title1 = product.title1;
        saleItem.productId = product.pid;
        saleItem.color = "";
        saleItem.size = "";
        saleItem.discount = 0.0D;
        saleItem.packingBag = product.packingBag;
        saleItem.packingBigBag = product.packingBigBag;
        saleItem.packingBox = product.packingBox;
        saleItem.productNumber = product.productNumber;
        saleItem.barcode1 = product.barcode1;
        saleItem.barcode2 = product.barcode2;
        saleItem.title1 = product.title1;
        saleItem.title2 = product.title2;
        saleItem.title3 = product.title3;
        saleItem.promoStartDate = product.promoStartDate;
        saleItem.promoEndDate = product.promoEndDate;
        saleItem.costPrice = product.costPrice;
        saleItem.soPrice = NumericFormat.formatDigit(product.price1, decimal);
        saleItem.basePrice = NumericFormat.formatDigit(product.price1, decimal);
        saleItem.vatRate = product.taxRate;
        // proVatRate keeps the product's own rate, so the tax rules in createSaleResult can fall
        // back to it after vatRate is overwritten.
        saleItem.proVatRate = product.taxRate;
        saleItem.setSpecQty(specType, number);
        saleItem.resetQty();
        saleItem.resetTotal(decimal);
        saleItem.productJson = Json2Bean.toJsonFromBean(product);
        saleItem.priceChangeable = product.priceChangeable;
        saleItem.proPriceChangeable = product.priceChangeable;
        saleItem.bottle = product.bottle;
        saleItem.costCurrency = product.costCurrency;
        return saleItem;
    }

    public SaleResult createSaleResult(boolean isReturn, PriceOption priceOptionDTO, int sn, Product product) {
        return this.createSaleResult(isReturn, priceOptionDTO, sn, product, priceOptionDTO.specType);
    }

    /**
     * Creates the item in the sale currency and prices it, using sn as its starting quantity. Tax,
     * then sale-wide adjustments, then return quantity are applied in that order.
     */
    public SaleResult createSaleResult(boolean isReturn, PriceOption priceOptionDTO, int sn, Product product, int specType) {
        SaleResult saleResult = new SaleResult();
        CurrencyInfo currencyInfo = priceOptionDTO.saleCurrency;
        SaleItem saleItem = this.createSaleItem(specType, product, currencyInfo.decimals,sn);
        saleItem.currencyId = currencyInfo.id;
        saleItem.currencyName = currencyInfo.name;
        saleItem.currencyDecimals = currencyInfo.decimals;
        PriceInfo priceInfo = this.priceSaleItem(saleItem, priceOptionDTO);
        saleItem.isPromo = priceInfo.hasPromo;
        saleItem.basePrice = priceInfo.basePrice;
        saleItem.soPrice = priceInfo.soPrice;
        SaleMore saleMore = PosSettings. getInstance().getSaleMore();
        if (saleItem.productNumber.equalsIgnoreCase("2046pp")) {
            saleItem.excludingTax = true;
        }

        // With order tax off, every item gets rate 0. With it on, excluded items keep the product
        // rate, and Default replaces the rate with the saved one when that is non-zero. Rate_US
        // prefers a positive saved rate, then a positive product rate, else 0; any other type
        // keeps the product rate.
        if (PosSettings. getInstance().isSaleOrderTaxEnabled()) {
            if (!saleItem.excludingTax) {
                if (priceOptionDTO.taxRateType == TaxRateType.Default.getValue()) {
                    if (saleMore.vatRate != 0.0D) {
                        saleItem.vatRate = saleMore.vatRate;
                    }
                } else if (priceOptionDTO.taxRateType == TaxRateType.Rate_US.getValue()) {
                    if (saleMore.vatRate > 0.0D) {
                        saleItem.vatRate = saleMore.vatRate;
                    } else if (saleItem.proVatRate > 0.0D) {
                        saleItem.vatRate = saleItem.proVatRate;
                    } else {
                        saleItem.vatRate = 0.0D;
                    }
                }
            }
        } else {
            saleItem.vatRate = 0.0D;
        }

        // The sale-wide discount and reduction apply only to non-promotion, price-changeable
        // items, and not when notUseSaleMore is set. The SaleMore used here comes from
        // PosSettings, not from the option.
        if (!priceOptionDTO.notUseSaleMore && !saleItem.isPromo && saleItem.priceChangeable && saleMore.has) {
            saleItem = this.applySaleMore(saleItem, saleMore);
        }

        // A return item gets quantity -1 for the option's spec type. resetQty runs before the
        // later resetTotal, so the total follows the negated quantity.
        if (isReturn) {
            saleItem.setSpecQty(priceOptionDTO.specType, -1.0D);
            saleItem.resetQty();
        }

        saleItem.isReturn = isReturn ? 1 : 0;
        saleItem.resetTotal();
        if (priceOptionDTO.enablePriceGroup && !StringUtils.isEmpty(priceOptionDTO.salePriceGroup)) {
            saleItem.salePriceGroup = priceOptionDTO.salePriceGroup;
        }

        saleResult.item = saleItem;
        saleResult.mPriceOption = priceOptionDTO;
        return saleResult;
    }

    /**
     * Applies the percent first and the fixed reduction second, then rounds to the item's currency
     * decimals. For example, base 100 with discount 10 and reduce 5 gives 100 * 0.9 - 5 = 85. Only
     * soPrice changes and basePrice is kept. When a reduction is used, resetDiscount runs and
     * discount2 copies the resulting discount.
     */
    public SaleItem applySaleMore(SaleItem saleItem, SaleMore saleMore) {
        double basePrice = saleItem.basePrice;
        double discount = saleMore.discount;
        if (discount > 0.0D) {
            double percent = 1.0D - discount * 0.01D;
            basePrice *= percent;
            saleItem.discount = discount;
            saleItem.discount2 = discount;
        }

        double reduce = saleMore.reduce;
        basePrice = reduce > 0.0D ? basePrice - reduce : basePrice;
        basePrice = NumericFormat.formatDigit(basePrice, saleItem.currencyDecimals);
        saleItem.soPrice = basePrice;
        if (saleMore.reduce > 0.0D) {
            saleItem.resetDiscount();
            saleItem.discount2 = saleItem.discount;
        }

        return saleItem;
    }

    /**
     * Re-prices through refreshSaleItems, which reads the sale currency from the current settings.
     */
    public void applyCurrencyToItems(CurrencyInfo currencyInfo, List<SaleItem> saleItems) {
        this.refreshSaleItems(saleItems);
    }

    /**
     * Re-prices existing items but keeps their quantities. For each product snapshot it builds a
     * throwaway one-unit item for priceSaleItem and copies back only that item's prices. With
     * tiered pricing on, the shared option's totalNumber is set to each item's quantity before
     * pricing, so the matching quantity tier applies.
     */
    public void refreshSaleItems(List<SaleItem> saleItems) {
        PriceOption priceOpt = this.getPriceOption();
        CurrencyInfo currencyInfo =priceOpt.saleCurrency;
        SalePricing salePricing = new SalePricing();
        int specType = UnitType.Unit.getValue();
        Iterator<SaleItem> iterator = saleItems.iterator();

        while(iterator.hasNext()) {
            SaleItem saleItem = iterator.next();
            saleItem.currencyId = currencyInfo.id;
            saleItem.currencyName = currencyInfo.name;
            saleItem.currencyDecimals = currencyInfo.decimals;
            if (priceOpt.enableHelixPrice) {
                priceOpt.totalNumber = saleItem.number;
            }

            SaleItem rtItem = salePricing.createSaleItem(specType, Json2Bean.getT(saleItem.getProductJson(), Product.class), currencyInfo.decimals, 1);
            PriceInfo priceInfo = this.priceSaleItem(rtItem, priceOpt);
            saleItem.basePrice = priceInfo.basePrice;
            saleItem.soPrice = priceInfo.soPrice;
            if (!priceInfo.hasPromo && saleItem.priceChangeable) {
                SaleMore saleMore = priceOpt.saleMore;
                if (saleMore != null && saleMore.has) {
                    salePricing.applySaleMore(saleItem, saleMore);
                }
            }

            // With group pricing on, discount2 is cleared and the discount is recomputed.
            // Otherwise it is recomputed only when discount2 is 0, so a discount recorded by
            // applySaleMore stays.
            if (PosSettings. getInstance().isGroupPriceEnabled()) {
                saleItem.discount2 = 0.0D;
                saleItem.resetDiscount();
            } else if (saleItem.discount2 == 0.0D) {
                saleItem.resetDiscount();
            }

            saleItem.resetTotal();
        }

    }

    /**
     * Without an active promotion, the selling price equals the base price from getItemPrice.
     * Items with productId 0 use the snapshot's raw price1 for both prices, unrounded and ignoring
     * currency and promotion.
     */
    public PriceInfo priceSaleItem(SaleItem saleItem, PriceOption priceOptionDTO) {
        Product productSnapDTO = Json2Bean.getT(saleItem.productJson, Product.class);
        PriceInfo priceInfo = this.getPriceInfo(productSnapDTO, priceOptionDTO);
        priceInfo.basePrice = this.getItemPrice(productSnapDTO, priceOptionDTO);
        if (!priceInfo.hasPromo) {
            priceInfo.soPrice = priceInfo.basePrice;
        }

        if (saleItem.productId == 0L) {
            priceInfo.basePrice = productSnapDTO.price1;
            priceInfo.soPrice = priceInfo.basePrice;
        }

        return priceInfo;
    }

    /**
     * Promotions apply only when selling in the base currency and the isVipUsePromo setting is on.
     * Otherwise the returned PriceInfo has hasPromo false and soPrice at its class default.
     */
    public PriceInfo getPromoInfo(Product product, int extDecimal, String currencyType) {
        PriceInfo priceInfo = new PriceInfo();
        if (currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName())) {
            if (!(product.promoPrice > 0.0D)
                    || StringUtils.isEmpty(product.promoStartDate)
                    || StringUtils.isEmpty(product.promoEndDate)
                    || !PosSettings. getInstance().isVipUsePromo()) {
                return priceInfo;
            }

            // When both dates begin with the fixed prefix tested here, the promotion counts as
            // active with no date check.
            if (product.promoStartDate.startsWith("2000-01-01") && product.promoEndDate.startsWith("2000-01-01")) {
                priceInfo.soPrice = NumericFormat.formatDigit(product.promoPrice, extDecimal);
                priceInfo.hasPromo = true;
            } else {
                String nowDate = DateUtil.getCurDateStr("yyyy-MM-dd");
                // The promotion counts only when both distances are non-negative, that is, from
                // the start date to today and from today to the end date.
                int distance1 = DateUtil.twoDateDistance(product.promoStartDate, nowDate);
                int distance2 = DateUtil.twoDateDistance(nowDate, product.promoEndDate);
                if (distance1 >= 0 && distance2 >= 0) {
                    priceInfo.soPrice = NumericFormat.formatDigit(product.promoPrice, extDecimal);
                    priceInfo.hasPromo = true;
                }
            }
        }

        return priceInfo;
    }

    /**
     * Maps the group name, ignoring case, to a price field: Unit to price1, Bag to price2, BigBag
     * to price3 and Box to price4. Price5 and Price6 map to their fields only when those are
     * positive. Any other name returns 0, which getItemPrice replaces with price1.
     */
    public double getPriceByGroup(Product p, PriceOption optDTO) {
        String itemPrice = optDTO.salePriceGroup;
        double price = 0.0D;
        if (itemPrice.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            price = p.price1;
        } else if (itemPrice.equalsIgnoreCase(PriceGroup.Box.getName())) {
            price = p.price4;
        } else if (itemPrice.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            price = p.price3;
        } else if (itemPrice.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            price = p.price2;
        } else if (p.price5 > 0.0D && itemPrice.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            price = p.price5;
        } else if (p.price6 > 0.0D && itemPrice.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            price = p.price6;
        }

        return price;
    }

    // Uses the price of the largest enabled packing the quantity reaches, else the unit price.
    public double getHelixPrice(PriceOption priceOptDTO, Product p, double number) {
        double price1 = 0.0D;
        // Negative quantities, such as returns, are taken by size, so they reach the same tier as
        // the matching positive quantity.
        number = Math.abs(number);
        if (priceOptDTO.enableBox && p.price4 > 0.0D && p.packingBox > 0.0D && number >= p.packingBox) {
            price1 = p.price4;
        } else if (priceOptDTO.enableBigBag && p.price3 > 0.0D && p.packingBigBag > 0.0D && number >= p.packingBigBag) {
            price1 = p.price3;
        } else if (priceOptDTO.enableBag && p.price2 > 0.0D && p.packingBag > 0.0D && number >= p.packingBag) {
            price1 = p.price2;
        } else {
            price1 = p.price1;
        }

        if (price1 <= 0.0D) {
            price1 = p.price1;
        }

        return price1;
    }

    /**
     * Caps redeemable points at pointPercent percent of the total. For example, total 200, percent
     * 10 and exchange 100 give a cap of 20 in cash and 2000 points. Holding 500 points redeems all
     * 500 for 5; holding 3000 redeems 2000 for 20; zero or negative points redeem nothing.
     */
    public PointCasInfo calcPointCash(double currPoint, double strTotal, double pointPercent, double exchange, int decimal) {
        double point = 0.0D;
        double packagePointAmount = NumericFormat.formatDigit(strTotal * pointPercent * 0.01D, decimal);
        // The point cap is rounded to whole points.
        double pointNum = NumericFormat.formatDigit(packagePointAmount * exchange, 0);
        double pointCash = 0.0D;
        if (currPoint > 0.0D) {
            if (currPoint <= pointNum) {
                pointCash = NumericFormat.formatDigit(currPoint / exchange, decimal);
                point = currPoint;
            } else if (currPoint > pointNum) {
                point = pointNum;
                pointCash = packagePointAmount;
            } else {
                point = 0.0D;
                pointCash = 0.0D;
            }
        } else {
            point = 0.0D;
            pointCash = 0.0D;
        }

        PointCasInfo pointCashDTO = new PointCasInfo();
        pointCashDTO.pointCash = pointCash;
        pointCashDTO.point = point;
        return pointCashDTO;
    }
}
