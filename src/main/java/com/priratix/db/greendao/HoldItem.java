/*
 * Holds one order line. A line has an order number, a product id with color and size, quantities
 * in several packing units, and cost, sale and base prices. It also has discounts, line totals,
 * VAT and tax totals, display text, promotion dates, a return flag, a currency and a product JSON
 * string. Apart from plain getters and setters, only resetTotal and resetDiscount derive values,
 * each from the current prices and number. They must run after those fields change, because no
 * setter triggers them.
 */
package com.priratix.db.greendao;

import com.lorvatia.core.utils.NumericFormat;

import app.common.math.DecimalCalc;

public class HoldItem {
    /**
     * Boxed so it may be null; the empty constructor leaves it null.
     */
    public Long id;
    public String orderNo;
    public long productId;
    public String color;
    public String size;

    /**
     * The quantity fields are independent doubles; nothing here converts between units using the
     * packing sizes or checks that they agree with number.
     */
    public double number;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;

    /**
     * soPrice and basePrice feed both reset methods; costPrice is only stored.
     */
    public double costPrice;
    public double soPrice;
    public double basePrice;


    /**
     * discount is written by resetDiscount as a percentage; discount2 is only stored, and no
     * method here reads it.
     */
    public double discount;
    public double discount2;

    /**
     * Line totals set by resetTotal, or directly through the constructor and setters.
     */
    public double total;
    public double baseTotal;

    /**
     * The rate and VAT amount are only stored; neither reset method reads them, so the tax totals
     * below are not derived here.
     */
    public double vatRate;
    public double vatPrice;

    public double totalTaxPrice;  // total tax
    public double totalPricePreTax; // total price pre tax
    public double totalPriceAfterTax; // total price after tax

    public String memo;
    public double packingBag;
    public double packingBigBag;
    public double packingBox;

    /**
     * Product number, barcodes and titles are stored text with no format checks.
     */
    public String productNumber;
    public String barcode1;
    public String barcode2;

    public String title1;
    public String title2;
    public String title3;

    /**
     * Promotion dates are plain Strings; nothing here compares them to the current date.
     */
    public String promoStartDate;
    public String promoEndDate;
    public String thumbnailUrl;
    /**
     * Return marker stored as an int; no method here reads it.
     */
    public int isReturn;
    /**
     * The currency id is a long here, while Daily keeps an int.
     */
    public long currencyId;
    public String currencyName;
    public int currencyDecimals;
    /**
     * Product data kept as a raw JSON String; it is not parsed in this class.
     */
    public String productJson;
    /**
     * Fills every field in parameter order without recomputing total or discount, so the values
     * passed in are kept even if they disagree with the prices.
     */
    public HoldItem(Long id, String orderNo, long productId, String color,
            String size, double number, double boxNumber, double bigBagNumber,
            double bagNumber, double unitNumber, double costPrice,
            double soPrice, double basePrice, double discount, double discount2,
            double total, double baseTotal, double vatRate, double vatPrice,
            double totalTaxPrice, double totalPricePreTax,
            double totalPriceAfterTax, String memo, double packingBag,
            double packingBigBag, double packingBox, String productNumber,
            String barcode1, String barcode2, String title1, String title2,
            String title3, String promoStartDate, String promoEndDate,
            String thumbnailUrl, int isReturn, long currencyId,
            String currencyName, int currencyDecimals, String productJson) {
        this.id = id;
        this.orderNo = orderNo;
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
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.productJson = productJson;
    }
    /**
     * Empty constructor: id and Strings start null and numbers start at 0, so both reset methods
     * yield 0 until prices and number are set.
     */
    public HoldItem() {
    }

    /**
     * Recomputes both line totals from the current prices and number with plain double
     * multiplication, ignoring discount, VAT and packing counts. For number 3, soPrice 2.5 and
     * basePrice 3 it gives total 7.5 and baseTotal 9.0. Call it after changing number or a price,
     * since the setters leave the totals stale.
     */
    public void resetTotal() {
        total = soPrice * number;
        baseTotal = basePrice * number;
    }

    // discount as a percentage of the base price, one decimal
    public void resetDiscount() {
        // Applies only when the sale price is below a positive base price, and this guard keeps
        // the divide from seeing a zero base. Example: base 80 and sale 60 give (80 - 60) / 80 =
        // 0.25, times 100 = 25.0. Base 3 and sale 2 give 33.333..., which NumericFormat formats to
        // one decimal.
        if (basePrice > 0 && basePrice > soPrice) {
            // DecimalCalc performs the subtract, divide and multiply instead of the raw double
            // operators, and the product is formatted to one digit before it is stored.
            this.discount = NumericFormat.formatDigit(
                    DecimalCalc.multiply(
                            DecimalCalc.divide(DecimalCalc.subtract(basePrice, soPrice), basePrice), 100.00), 1);

        } else {
            // A sale price at or above the base price, or a base of 0 or less, records no
            // discount.
            this.discount = 0.00;
        }
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    /**
     * Getters return the stored fields unchanged; total, baseTotal and discount reflect the last
     * reset call or setter, not the current prices.
     */
    public Long getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDiscount2() {
        return discount2;
    }

    public double getBagNumber() {
        return bagNumber;
    }

    public double getBaseTotal() {
        return baseTotal;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public double getBigBagNumber() {
        return bigBagNumber;
    }

    public double getBoxNumber() {
        return boxNumber;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public double getNumber() {
        return number;
    }

    public double getPackingBag() {
        return packingBag;
    }

    public double getPackingBigBag() {
        return packingBigBag;
    }

    public double getPackingBox() {
        return packingBox;
    }

    public double getSoPrice() {
        return soPrice;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalTaxPrice() {
        return totalTaxPrice;
    }

    public double getUnitNumber() {
        return unitNumber;
    }

    public double getVatPrice() {
        return vatPrice;
    }

    public double getVatRate() {
        return vatRate;
    }

    public String getBarcode1() {
        return barcode1;
    }

    public String getBarcode2() {
        return barcode2;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public String getMemo() {
        return memo;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getSize() {
        return size;
    }

    public String getPromoEndDate() {
        return promoEndDate;
    }

    public String getPromoStartDate() {
        return promoStartDate;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getTotalPriceAfterTax() {
        return totalPriceAfterTax;
    }

    public double getTotalPricePreTax() {
        return totalPricePreTax;
    }

    public String getProductJson() {
        return productJson;
    }

    public int getIsReturn() {
        return isReturn;
    }

    /**
     * Setters only assign; after setSoPrice, setBasePrice or setNumber, call resetTotal and
     * resetDiscount to bring the derived fields back in line.
     */
    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    /**
     * Changing number leaves total and baseTotal as they were until resetTotal runs.
     */
    public void setNumber(double number) {
        this.number = number;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public void setPromoEndDate(String promoEndDate) {
        this.promoEndDate = promoEndDate;
    }

    public void setPromoStartDate(String promoStartDate) {
        this.promoStartDate = promoStartDate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Changing the sale price leaves total, baseTotal and discount as they were.
     */
    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    /**
     * Writing total directly bypasses resetTotal, so total need not equal soPrice times number.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setVatPrice(double vatPrice) {
        this.vatPrice = vatPrice;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public void setBarcode1(String barcode1) {
        this.barcode1 = barcode1;
    }

    public void setBarcode2(String barcode2) {
        this.barcode2 = barcode2;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
