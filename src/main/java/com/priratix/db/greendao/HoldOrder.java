/*
 * Holds one held order's header as plain mutable data: its id and order number, date and time
 * strings, money totals, quantity, item count, currency details, a memo, and the warehouse, sale
 * and vip it refers to by id and name. Every field is public and each getter or setter only reads
 * or writes its own field, so direct access and accessors see the same value. Nothing is computed,
 * checked or rounded here; totals, counts and names stay whatever the caller last stored.
 */
package com.priratix.db.greendao;

public class HoldOrder {

    /**
     * Boxed Long, so it is null after the no-arg constructor until set; every other numeric field
     * is a primitive and starts at 0.
     */
    public Long id;
    public String orderNo;
    public String orderTime;
    public String orderDate;

    /**
     * total, baseTotal, qty, discount and reduce are independent doubles; no setter updates one
     * from another, so a caller that changes total must also set baseTotal if the two should
     * agree.
     */
    public double total;
    public double baseTotal;
    public double qty;
    public int itemCount;
    public int currencyId;
    public String currencyName;
    /**
     * Stored beside the amounts but never applied to them; a value of 2 does not round total to
     * two places, so any display must read this and round on its own.
     */
    public int currencyDecimals;
    public String currencyCode;
    public String memo;
    /**
     * warehouseId and vipId are long while saleId and currencyId are int, so a long id cannot be
     * passed to the int parameters of the full constructor without a cast.
     */
    public long warehouseId;
    public int saleId;
    public String saleName;
    public long vipId;
    public String vipName;
    public double discount;
    public double reduce;
    public String warehouseName;

    /**
     * Leaves id and every string null and every number 0, for callers that fill the fields one by
     * one.
     */
    public HoldOrder() {
    }

    public double getBaseTotal() {
        return this.baseTotal;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public int getCurrencyId() {
        return this.currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public double getDiscount() {
        return this.discount;
    }

    public Long getId() {
        return this.id;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public double getQty() {
        return this.qty;
    }

    public double getReduce() {
        return this.reduce;
    }

    public int getSaleId() {
        return this.saleId;
    }

    public String getSaleName() {
        return this.saleName;
    }

    public double getTotal() {
        return this.total;
    }

    public long getVipId() {
        return this.vipId;
    }

    public String getVipName() {
        return this.vipName;
    }

    public long getWarehouseId() {
        return this.warehouseId;
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Takes all 21 fields positionally in declaration order; neighbours often share a type (five
     * doubles, many strings), so swapping two arguments such as discount and reduce still compiles
     * and silently stores the wrong values.
     */
    public HoldOrder(Long id, String orderNo, String orderTime, String orderDate,
                     double total, double baseTotal, double qty, int itemCount, int currencyId,
                     String currencyName, int currencyDecimals, String currencyCode, String memo,
                     long warehouseId, int saleId, String saleName, long vipId, String vipName,
                     double discount, double reduce, String warehouseName) {
        this.id = id;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.orderDate = orderDate;
        this.total = total;
        this.baseTotal = baseTotal;
        this.qty = qty;
        this.itemCount = itemCount;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.currencyCode = currencyCode;
        this.memo = memo;
        this.warehouseId = warehouseId;
        this.saleId = saleId;
        this.saleName = saleName;
        this.vipId = vipId;
        this.vipName = vipName;
        this.discount = discount;
        this.reduce = reduce;
        this.warehouseName = warehouseName;
    }

}
