/*
 * Holds one line of an order as plain mutable data: the order number it sits under, product id and
 * code, colour and size, quantities in several pack units, prices, two discounts, tax figures,
 * warehouse, flags and display titles. Fields are public and each getter or setter touches only
 * its own field, so direct field access and accessors agree. The only logic is getSaleDiscount,
 * which picks between the two discount fields; every total and tax amount is stored as given and
 * never recomputed from price, quantity or rate.
 */
package com.priratix.db.greendao;

public class OrderItem {

    /**
     * Null until assigned when the no-arg constructor is used; all primitive fields start at 0 or
     * false.
     */
    public Long id;
    /**
     * Free text with no format or existence check; nothing in this class links the line to an
     * order beyond this value.
     */
    public String orderNo;
    public long productId;
    public String color;
    public String size;
    /**
     * number, boxNumber, bigBagNumber, bagNumber and unitNumber are separate doubles; setting one
     * never converts or updates the others, so a caller must keep them consistent itself.
     */
    public double number;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;
    public double soPrice;
    public double basePrice;
    public double discount;
    public double discount2;
    /**
     * total, vatPrice, totalTaxPrice, totalPricePreTax and totalPriceAfterTax are stored, not
     * derived: changing vatRate or soPrice leaves them unchanged until each is set again.
     */
    public double total;
    public double vatRate;
    public double vatPrice;
    public double totalTaxPrice;
    public double totalPricePreTax;
    public double totalPriceAfterTax;
    public long warehouseId;
    /**
     * isGift and isPromo are booleans while isReturn is an int, so isReturn can hold values other
     * than 0 and 1 and its getter returns the raw number.
     */
    public boolean isGift;
    public boolean isPromo;
    public String memo;
    public String productNumber;
    public String title1;
    public String title2;
    public String title3;
    public String thumbnailUrl;
    public int isReturn;
    /**
     * taxId and retTaxId are independent strings; nothing here chooses between them based on
     * isReturn.
     */
    public String taxId;
    public String retTaxId;

    /**
     * Takes all 32 fields positionally in declaration order; runs of doubles such as soPrice,
     * basePrice, discount and discount2 share a type, so an argument put in the wrong slot still
     * compiles and stores the wrong figure.
     */
    public OrderItem(Long id, String orderNo, long productId,
                     String color, String size, double number, double boxNumber, double bigBagNumber,
                     double bagNumber, double unitNumber, double soPrice, double basePrice,
                     double discount, double discount2, double total, double vatRate,
                     double vatPrice, double totalTaxPrice, double totalPricePreTax,
                     double totalPriceAfterTax, long warehouseId, boolean isGift, boolean isPromo,
                     String memo, String productNumber, String title1, String title2, String title3,
                     String thumbnailUrl, int isReturn, String taxId, String retTaxId) {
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
        this.soPrice = soPrice;
        this.basePrice = basePrice;
        this.discount = discount;
        this.discount2 = discount2;
        this.total = total;
        this.vatRate = vatRate;
        this.vatPrice = vatPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.warehouseId = warehouseId;
        this.isGift = isGift;
        this.isPromo = isPromo;
        this.memo = memo;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.thumbnailUrl = thumbnailUrl;
        this.isReturn = isReturn;
        this.taxId = taxId;
        this.retTaxId = retTaxId;
    }

    /**
     * Leaves every object field null and every primitive 0 or false, for callers that fill the
     * line field by field.
     */
    public OrderItem() {
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public double getBasePrice() {
        return this.basePrice;
    }

    public double getBigBagNumber() {
        return this.bigBagNumber;
    }

    public double getBoxNumber() {
        return this.boxNumber;
    }

    public String getColor() {
        return this.color;
    }

    public double getDiscount() {
        return this.discount;
    }

    public double getDiscount2() {
        return this.discount2;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Named getIsGift after the field rather than isGift; getIsPromo and getIsReturn follow the
     * same pattern.
     */
    public boolean getIsGift() {
        return this.isGift;
    }

    public boolean getIsPromo() {
        return this.isPromo;
    }

    public int getIsReturn() {
        return this.isReturn;
    }

    public String getMemo() {
        return this.memo;
    }

    public double getNumber() {
        return this.number;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public String getRetTaxId() {
        return this.retTaxId;
    }

    /**
     * 取得销售折扣，当discount2有值时返回它，否则返回discount
     */
    public double getSaleDiscount() {
        // Compares against exact 0, so discount2 = 0.9 with discount = 0.8 gives 0.9, while
        // discount2 = 0 gives 0.8; any non-zero value, even 1e-9 or a negative, wins, and -0.0
        // falls back to discount because it equals 0 in a double comparison.
        return this.discount2 != 0 ? this.discount2 : this.discount;
    }

    public String getSize() {
        return this.size;
    }

    public double getSoPrice() {
        return this.soPrice;
    }

    public String getTaxId() {
        return this.taxId;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getTitle1() {
        return this.title1;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getTitle3() {
        return this.title3;
    }

    public double getTotal() {
        return this.total;
    }

    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }

    public double getTotalPricePreTax() {
        return this.totalPricePreTax;
    }

    public double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }

    public double getUnitNumber() {
        return this.unitNumber;
    }

    public double getVatPrice() {
        return this.vatPrice;
    }

    public double getVatRate() {
        return this.vatRate;
    }

    public long getWarehouseId() {
        return this.warehouseId;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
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

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Setting this to 0 makes getSaleDiscount fall back to discount; any other value overrides
     * discount there without changing the discount field.
     */
    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public void setIsPromo(boolean isPromo) {
        this.isPromo = isPromo;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setRetTaxId(String retTaxId) {
        this.retTaxId = retTaxId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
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

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }
}
