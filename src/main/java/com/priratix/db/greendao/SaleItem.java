/*
 * Holds one sale line's product, quantity, price, discount and tax data in public fields with
 * getter/setter pairs, and recomputes the derived figures from those inputs. Counts are kept per
 * packing level, and resetQty folds them into number. resetTotal then multiplies soPrice and
 * basePrice by number and calls resetVatTotal, which splits total into pre-tax and after-tax parts
 * according to the sign of vatRate. resetDiscount derives a percent discount from basePrice and
 * soPrice. No recompute method runs by itself, so after a count or price changes the caller must
 * call resetQty before resetTotal, because the totals read number and the tax step reads total.
 */
package com.priratix.db.greendao;

import com.google.gson.annotations.SerializedName;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.pos.bean.CurrencyInfo;

import app.common.math.DecimalCalc;
import app.enums.UnitType;

import java.util.List;

public class SaleItem {
    /**
     * Both flags start true for objects made by the no-argument constructor, and the full
     * constructor overwrites them from its arguments. Nothing in this class reads them.
     */
    public boolean proPriceChangeable = true;
    public boolean priceChangeable = true;
    /**
     * Boxed so it can be null, which it is after the no-argument constructor.
     */
    public Long id;
    public long productId;
    public String color;
    public String size;
    /**
     * Total quantity in base units. resetQty rebuilds it from the four per-level counts, and
     * resetTotal and resetVatTotal multiply prices by it, so it must be current before totals are
     * computed.
     */
    public double number;
    /**
     * Counts entered per packing level. resetQty weights each one by its packing factor, while
     * unitNumber counts with a factor of 1.
     */
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;
    public double costPrice;
    /**
     * Per-unit selling price that resetTotal multiplies into total. resetDiscount compares it with
     * basePrice.
     */
    public double soPrice;
    /**
     * Per-unit reference price. baseTotal is basePrice times number, and a basePrice above soPrice
     * is the only case that produces a non-zero discount.
     */
    public double basePrice;

    /**
     * Percent value written by resetDiscount. getSaleDiscount returns discount2 instead whenever
     * discount2 is non-zero.
     */
    public double discount;
    public double discount2;
    public double total;
    public double baseTotal;
    /**
     * Percent rate that resetVatTotal scales by 0.01. Its sign picks the mode: zero or positive
     * adds tax on top of soPrice, and negative treats soPrice as already including the tax.
     */
    public double vatRate;
    /**
     * Tax for a single unit. totalTaxPrice is this amount times number.
     */
    public double vatPrice;
    public double totalTaxPrice;
    public double totalPricePreTax;
    public double totalPriceAfterTax;
    public String memo;
    /**
     * Base units held by one bag, big bag or box. resetQty multiplies each count by its factor,
     * and getPacking returns these factors by unit code.
     */
    public double packingBag;
    public double packingBigBag;
    public double packingBox;
    public String productNumber;

    public String barcode1;
    public String barcode2;

    public String title1;
    public String title2;
    public String title3;
    public String promoStartDate;
    public String promoEndDate;
    public String thumbnailUrl;

    public int isReturn;
    public boolean isPromo;
    public long currencyId;
    public String currencyName;
    /**
     * Decimal count passed to NumericFormat.formatDigit for prices and totals. The tax step uses
     * one more than this for its intermediate values.
     */
    public int currencyDecimals;
    public String productJson;
    public long warehouseId;
    public String warehouseName;
    public double proVatRate;
    public double proPrice1;

    public long tableId;
    public double attributePrice;
    public String attributeNames;
    public String attributeJson;
    public String taxId;
    public String retTaxId;

    public String salePriceGroup;
    public String barcode3;

    public boolean excludingTax;

    public String updateTime;

    /**
     * Gson maps this field to the JSON key "bottle".
     */
    @SerializedName("bottle")
    public boolean bottle;
    public String bottleProductNumber;

    /**
     * authorized, changePrice, costCurrency and attributes are not set by the full constructor, so
     * they stay false or null unless assigned directly.
     */
    public boolean authorized;
    public boolean changePrice;

    public CurrencyInfo costCurrency;
    public List<AttributeInfo> attributes;

    public SaleItem() {
    }

    /**
     * Assigns every field from its argument except authorized, changePrice, costCurrency and
     * attributes. Derived fields such as number, total and the tax totals are stored as passed and
     * not recomputed. The argument order does not follow the field order; for example,
     * excludingTax comes last, after bottleProductNumber. Positional callers must therefore match
     * this signature exactly.
     */
    public SaleItem(Long id, long productId, String color, String size, double number, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, double costPrice, double soPrice, double basePrice, double discount, double discount2, double total, double baseTotal, double vatRate, double vatPrice, double totalTaxPrice, double totalPricePreTax, double totalPriceAfterTax, String memo, double packingBag, double packingBigBag, double packingBox, String productNumber, String barcode1, String barcode2, String title1, String title2, String title3, String promoStartDate, String promoEndDate, String thumbnailUrl, int isReturn, boolean isPromo, long currencyId, String currencyName, int currencyDecimals, String productJson, long warehouseId, String warehouseName, double proVatRate, double proPrice1, boolean proPriceChangeable, boolean priceChangeable, long tableId, double attributePrice, String attributeNames, String attributeJson, String taxId, String retTaxId, String salePriceGroup, String barcode3, String updateTime, boolean bottle, String bottleProductNumber, boolean excludingTax) {
        this.id = id;
        this.productId = productId;
        this.color = color;
        this.size = size;
        this.number = number;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.costPrice = costPrice;
        this.soPrice = soPrice;
        this.basePrice = basePrice;
        this.discount = discount;
        this.discount2 = discount2;
        this.total = total;
        this.baseTotal = baseTotal;
        this.vatRate = vatRate;
        this.vatPrice = vatPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.memo = memo;
        this.packingBag = packingBag;
        this.packingBigBag = packingBigBag;
        this.packingBox = packingBox;
        this.productNumber = productNumber;
        this.barcode1 = barcode1;
        this.barcode2 = barcode2;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.promoStartDate = promoStartDate;
        this.promoEndDate = promoEndDate;
        this.thumbnailUrl = thumbnailUrl;
        this.isReturn = isReturn;
        this.isPromo = isPromo;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.productJson = productJson;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.proVatRate = proVatRate;
        this.proPrice1 = proPrice1;
        this.proPriceChangeable = proPriceChangeable;
        this.priceChangeable = priceChangeable;
        this.tableId = tableId;
        this.attributePrice = attributePrice;
        this.attributeNames = attributeNames;
        this.attributeJson = attributeJson;
        this.taxId = taxId;
        this.retTaxId = retTaxId;
        this.salePriceGroup = salePriceGroup;
        this.barcode3 = barcode3;
        this.updateTime = updateTime;
        this.bottle = bottle;
        this.bottleProductNumber = bottleProductNumber;
        this.excludingTax = excludingTax;
    }

    public String getSalePriceGroup() {
        return salePriceGroup;
    }

    public void setSalePriceGroup(String salePriceGroup) {
        this.salePriceGroup = salePriceGroup;
    }

    public String getBarcode3() {
        return barcode3;
    }

    public void setBarcode3(String barcode3) {
        this.barcode3 = barcode3;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getRetTaxId() {
        return retTaxId;
    }

    public void setRetTaxId(String retTaxId) {
        this.retTaxId = retTaxId;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public double getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(double attributePrice) {
        this.attributePrice = attributePrice;
    }

    public String getAttributeNames() {
        return attributeNames;
    }

    public void setAttributeNames(String attributeNames) {
        this.attributeNames = attributeNames;
    }

    public String getAttributeJson() {
        return attributeJson;
    }

    public void setAttributeJson(String attributeJson) {
        this.attributeJson = attributeJson;
    }

    public boolean getProPriceChangeable() {
        return proPriceChangeable;
    }

    public void setProPriceChangeable(boolean proPriceChangeable) {
        this.proPriceChangeable = proPriceChangeable;
    }

    public boolean getPriceChangeable() {
        return priceChangeable;
    }

    public void setPriceChangeable(boolean priceChangeable) {
        this.priceChangeable = priceChangeable;
    }

    public String getProductJson() {
        return productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public String getBarcode1() {
        return barcode1;
    }

    public void setBarcode1(String barcode1) {
        this.barcode1 = barcode1;
    }

    public String getBarcode2() {
        return barcode2;
    }

    public void setBarcode2(String barcode2) {
        this.barcode2 = barcode2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getBoxNumber() {
        return boxNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public double getBigBagNumber() {
        return bigBagNumber;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public double getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public double getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getSoPrice() {
        return soPrice;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount2() {
        return discount2;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getBaseTotal() {
        return baseTotal;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public double getVatRate() {
        return vatRate;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public double getVatPrice() {
        return vatPrice;
    }

    public void setVatPrice(double vatPrice) {
        this.vatPrice = vatPrice;
    }

    public double getTotalTaxPrice() {
        return totalTaxPrice;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public double getTotalPricePreTax() {
        return totalPricePreTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public double getTotalPriceAfterTax() {
        return totalPriceAfterTax;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getPackingBag() {
        return packingBag;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public double getPackingBigBag() {
        return packingBigBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public double getPackingBox() {
        return packingBox;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public double getProVatRate() {
        return proVatRate;
    }

    public void setProVatRate(double proVatRate) {
        this.proVatRate = proVatRate;
    }

    public double getProPrice1() {
        return proPrice1;
    }

    public void setProPrice1(double proPrice1) {
        this.proPrice1 = proPrice1;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getPromoStartDate() {
        return promoStartDate;
    }

    public void setPromoStartDate(String promoStartDate) {
        this.promoStartDate = promoStartDate;
    }

    public String getPromoEndDate() {
        return promoEndDate;
    }

    public void setPromoEndDate(String promoEndDate) {
        this.promoEndDate = promoEndDate;
    }

    public int getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(boolean isPromo) {
        this.isPromo = isPromo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Prefers discount2 over discount. With discount 10 and discount2 0 it returns 10, and with
     * discount2 5 it returns 5. A discount2 of exactly zero always falls back to discount.
     */
    public double getSaleDiscount() {
        return discount2 != 0 ? discount2 : discount;
    }


    /**
     * Runs soPrice and basePrice through NumericFormat.formatDigit with currencyDecimals and
     * writes the results back in place. Totals are not refreshed, so call resetTotal afterwards if
     * they must match the new prices.
     */
    public void resetPrice() {
        this.soPrice = NumericFormat.formatDigit(soPrice, currencyDecimals);
        this.basePrice = NumericFormat.formatDigit(basePrice, currencyDecimals);
    }


    /**
     * Writes the formatted prices back into the fields before computing, so calling this method
     * also changes basePrice and soPrice. Example: basePrice 50 and soPrice 40 give (10 / 50) *
     * 100 = 20, and that result goes through subStrToDouble with 3.
     */
    public void resetDiscount() {
        // The basePrice > 0 test keeps the division from dividing by zero. A soPrice equal to or
        // above basePrice gives no discount.
        if (basePrice > 0 && basePrice > soPrice) {
            basePrice = NumericFormat.formatDigit(basePrice, currencyDecimals);
            soPrice = NumericFormat.formatDigit(soPrice, currencyDecimals);
            // discount in percent: (basePrice - soPrice) / basePrice * 100
            discount = NumericFormat.subStrToDouble(DecimalCalc.multiply(DecimalCalc.divide(DecimalCalc.subtract(basePrice, soPrice), basePrice), 100),3);
        } else {
            // Reached when basePrice is zero or negative, or when soPrice is not below it, for
            // example basePrice 40 with soPrice 45.
            discount = 0;
        }
    }

    /**
     * Folds the per-level counts into base units and returns the new number. Example: unitNumber
     * 2, bagNumber 1 with packingBag 6, and boxNumber 1 with packingBox 24 give 2 + 6 + 0 + 24 =
     * 32. It must run before resetTotal whenever a count or packing factor changes.
     */
    public double resetQty() {
          number = unitNumber + bagNumber * packingBag + bigBagNumber * packingBigBag + boxNumber * packingBox;
        return number;
    }


    /**
     * Returns the count stored for one unit code, or 0 for a code that matches none of Unit, Box,
     * Bag or BigBag. getSpecQty(u) times getPacking(u) equals that level's term in resetQty.
     */
    public double getSpecQty(int skuUnit) {

        double temp = 0;

        if (skuUnit == UnitType.Unit.getValue()) {
            temp = unitNumber;
        } else if (skuUnit == UnitType.Box.getValue()) {
            temp = boxNumber;
        } else if (skuUnit == UnitType.Bag.getValue()) {
            temp = bagNumber;
        } else if (skuUnit == UnitType.BigBag.getValue()) {
            temp = bigBagNumber;
        }

        return temp;

    }

    /**
     * Unit returns 1 because loose units are already base units. An unmatched code returns 0, so
     * multiplying by it drops the quantity instead of failing.
     */
    public double getPacking(int skuUnit) {
        double temp = 0;
        if (skuUnit == UnitType.Unit.getValue()) {
            temp = 1;
        } else if (skuUnit == UnitType.Box.getValue()) {
            temp = packingBox;
        } else if (skuUnit == UnitType.Bag.getValue()) {
            temp = packingBag;
        } else if (skuUnit == UnitType.BigBag.getValue()) {
            temp = packingBigBag;
        }
        return temp;
    }

    /**
     * Writes the count for one level and ignores unmatched codes. number stays stale until
     * resetQty runs.
     */
    public void setSpecQty(int skuUnit, double qty) {

        if (skuUnit == UnitType.Unit.getValue()) {
            unitNumber = qty;
        } else if (skuUnit == UnitType.Box.getValue()) {
            boxNumber = qty;
        } else if (skuUnit == UnitType.Bag.getValue()) {
            bagNumber = qty;
        } else if (skuUnit == UnitType.BigBag.getValue()) {
            bigBagNumber = qty;
        }

    }

    /**
     * Uses the currency's own decimal count.
     */
    public void resetTotal() {
        resetTotal(currencyDecimals);
    }

    /**
     * Computes total and baseTotal from the current number and prices, then calls resetVatTotal,
     * which derives the tax fields from total and so has to run after total is set. The digit
     * argument affects only these two totals, because the tax step always uses currencyDecimals.
     */
    public void resetTotal(int digit) {
        total = NumericFormat.formatDigit(soPrice * number, digit);
        baseTotal = NumericFormat.formatDigit(basePrice * number, digit);
        resetVatTotal();

    }


    private void resetVatTotal() {

        // Per-unit and total tax values keep one decimal more than the currency. Only
        // totalPriceAfterTax, and in the inclusive case totalPricePreTax, are formatted back to
        // currencyDecimals.
        int digit = currencyDecimals + 1;
        // Tax on top: with soPrice 10, vatRate 20, number 3 and two currency decimals, vatPrice is
        // 2 and totalTaxPrice is 6. total stays 30 as the pre-tax figure, and the after-tax total
        // is 36. A NaN vatRate matches neither branch and leaves the tax fields unchanged.
        if (vatRate >= 0) {
            vatPrice = NumericFormat.formatDigit(soPrice * vatRate * 0.01, digit);
            totalTaxPrice = NumericFormat.formatDigit(vatPrice * number, digit);
            totalPricePreTax = total;
            totalPriceAfterTax = NumericFormat.formatDigit((totalPricePreTax + totalTaxPrice), currencyDecimals);

        } else if (vatRate < 0) {
            // a negative rate means the sale price already includes the tax
            double preTax = NumericFormat.formatDigit(soPrice / (1 + (-vatRate) * 0.01), digit);
            // Example with soPrice 10 and vatRate -20: preTax is 10 / 1.2, about 8.333, so
            // vatPrice is about 1.667. With number 3, totalTaxPrice is about 5.001 and
            // totalPricePreTax about 24.999 before formatting to currency decimals, while
            // totalPriceAfterTax stays equal to total, 30.
            vatPrice = NumericFormat.formatDigit(soPrice - preTax, digit);

            totalTaxPrice = NumericFormat.formatDigit(vatPrice * number, digit);
            totalPricePreTax = NumericFormat.formatDigit((total - totalTaxPrice), currencyDecimals);
            totalPriceAfterTax = total;
        }
    }



    /**
     * The flag is only stored. resetVatTotal chooses its mode from the sign of vatRate and never
     * reads it.
     */
    public boolean getExcludingTax() {
        return excludingTax;
    }

    public void setExcludingTax(boolean excludingTax) {
        this.excludingTax = excludingTax;
    }


    public boolean getBottle() {
        return bottle;
    }

    public void setBottle(boolean bottle) {
        this.bottle = bottle;
    }

    public String getBottleProductNumber() {
        return bottleProductNumber;
    }

    public void setBottleProductNumber(String bottleProductNumber) {
        this.bottleProductNumber = bottleProductNumber;
    }

}
