/*
 * Holds one order as a flat record: price totals, tax and service figures, the payment split by
 * method, shipping details, and three object references to currency, table and customer. Every
 * flat field has a getter and setter that read or write it directly with no checks or derived
 * updates. Gson annotations rename two fields on the wire: the JSON key "id" fills sid, and
 * "taxRate" fills vatRate. The full constructor sets only the flat fields, and the three object
 * references are reachable only through direct field access.
 */
package com.priratix.db.greendao;

import com.google.gson.annotations.SerializedName;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

public class DROrder {
    /**
     * Boxed local key, separate from sid. Gson matches names case-sensitively, so an incoming "id"
     * fills sid, not this field.
     */
    public Long ID;
    /**
     * JSON reads and writes this value under the key "id", so renaming sid in Java leaves the wire
     * format unchanged.
     */
    @SerializedName("id")
    public long sid;
    public long tableId;
    public String tableName;
    public String orderNo;
    /**
     * The totals are stored independently; nothing here derives one from another, so setting
     * totalTaxPrice leaves totalPriceAfterTax as it was.
     */
    public double totalPrice;
    public double totalBasePrice;
    public double totalTaxPrice;
    public double totalPricePreTax;
    public double totalPriceAfterTax;
    /**
     * A double, so fractional quantities such as 1.5 are kept exactly as given.
     */
    public double totalNumber;

    /**
     * The default of 2 applies only to the no-arg constructor; the full constructor replaces it
     * with the passed value.
     */
    public int currencyDecimals = 2;
    public String currencyName;
    /**
     * The JSON key is "taxRate", while Java code reads and writes it through getVatRate and
     * setVatRate, so the same value has two names.
     */
    @SerializedName("taxRate")
    public double vatRate;

    public String memo;

    public int salerId;
    public String salerName;

    /**
     * The rate and the charge are both stored; no code here computes serviceCharge from
     * serviceRate and a total.
     */
    public double serviceRate;
    public double serviceCharge;
    public double wipedChange;

    /**
     * The currency String is kept beside the currency object; neither is updated when the other
     * changes.
     */
    public String currencyJson;

    /**
     * paidPrice is not computed from paidCash, paidDebit, paidCredit and paidVipCard; after
     * setPaidCash(10) paidPrice keeps its old value until it is set itself.
     */
    public String paidStatus;
    public double paidPrice;
    public double paidCash;
    public double paidDebit;
    public double paidCredit;
    public double paidVipCard;

    /**
     * A plain id that is independent of the currency object and of currencyName, so the three can
     * disagree.
     */
    public int shippingCurrencyId;
    public String receiverName;
    public String receiverPhone;
    public String shipperName;
    public String shippingAddress;
    /**
     * Shipping date and time are Strings that are never parsed here.
     */
    public String shippingDate;
    public String shippingMemo;
    public String shippingNo;
    public String shippingStatus;
    public String shippingTimeInfo;
    public String shippingType;
    public double shippingFee;
    /**
     * The raw shipping String sits beside the separate shipping fields, and nothing here keeps
     * them in step.
     */
    public String shippingJson;

    /**
     * currency, table and customer have no accessors and neither constructor sets them. Because
     * none is transient, Gson includes each one that is not null when serializing the order.
     */
    public CurrencyInfo currency;

    public DRTable table;

    public CustomerInfo customer;

    /**
     * The forty arguments are assigned positionally with no checks. Long runs of doubles
     * (totalPrice through totalNumber, and paidPrice through paidVipCard) mean swapped arguments
     * compile silently. currency, table and customer stay null.
     */
    public DROrder(Long ID, long sid, long tableId, String tableName, String orderNo, double totalPrice, double totalBasePrice, double totalTaxPrice, double totalPricePreTax, double totalPriceAfterTax, double totalNumber, int currencyDecimals, String currencyName, double vatRate, String memo, int salerId, String salerName, double serviceRate, double serviceCharge, double wipedChange, String currencyJson, String paidStatus, double paidPrice, double paidCash, double paidDebit, double paidCredit, double paidVipCard, int shippingCurrencyId, String receiverName, String receiverPhone, String shipperName, String shippingAddress, String shippingDate, String shippingMemo, String shippingNo, String shippingStatus, String shippingTimeInfo, String shippingType, double shippingFee, String shippingJson) {
        this.ID = ID;
        this.sid = sid;
        this.tableId = tableId;
        this.tableName = tableName;
        this.orderNo = orderNo;
        this.totalPrice = totalPrice;
        this.totalBasePrice = totalBasePrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.totalNumber = totalNumber;
        this.currencyDecimals = currencyDecimals;
        this.currencyName = currencyName;
        this.vatRate = vatRate;
        this.memo = memo;
        this.salerId = salerId;
        this.salerName = salerName;
        this.serviceRate = serviceRate;
        this.serviceCharge = serviceCharge;
        this.wipedChange = wipedChange;
        this.currencyJson = currencyJson;
        this.paidStatus = paidStatus;
        this.paidPrice = paidPrice;
        this.paidCash = paidCash;
        this.paidDebit = paidDebit;
        this.paidCredit = paidCredit;
        this.paidVipCard = paidVipCard;
        this.shippingCurrencyId = shippingCurrencyId;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.shipperName = shipperName;
        this.shippingAddress = shippingAddress;
        this.shippingDate = shippingDate;
        this.shippingMemo = shippingMemo;
        this.shippingNo = shippingNo;
        this.shippingStatus = shippingStatus;
        this.shippingTimeInfo = shippingTimeInfo;
        this.shippingType = shippingType;
        this.shippingFee = shippingFee;
        this.shippingJson = shippingJson;
    }

    /**
     * Leaves every field at its Java default except currencyDecimals, which starts at 2.
     */
    public DROrder() {
    }

    /**
     * May return null while the local key is unassigned.
     */
    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public long getSid() {
        return this.sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getTableId() {
        return this.tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalBasePrice() {
        return this.totalBasePrice;
    }

    public void setTotalBasePrice(double totalBasePrice) {
        this.totalBasePrice = totalBasePrice;
    }

    public double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public double getTotalPricePreTax() {
        return this.totalPricePreTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public double getTotalNumber() {
        return this.totalNumber;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * Returns the value that Gson fills from the JSON key "taxRate".
     */
    public double getVatRate() {
        return this.vatRate;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getSalerId() {
        return this.salerId;
    }

    public void setSalerId(int salerId) {
        this.salerId = salerId;
    }

    public String getSalerName() {
        return this.salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public double getServiceRate() {
        return this.serviceRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public double getServiceCharge() {
        return this.serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getWipedChange() {
        return this.wipedChange;
    }

    public void setWipedChange(double wipedChange) {
        this.wipedChange = wipedChange;
    }

    public String getCurrencyJson() {
        return this.currencyJson;
    }

    public void setCurrencyJson(String currencyJson) {
        this.currencyJson = currencyJson;
    }

    public String getPaidStatus() {
        return this.paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    /**
     * Returns the stored value, not the sum of the per-method paid fields.
     */
    public double getPaidPrice() {
        return this.paidPrice;
    }

    public void setPaidPrice(double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public double getPaidCash() {
        return this.paidCash;
    }

    public void setPaidCash(double paidCash) {
        this.paidCash = paidCash;
    }

    public double getPaidDebit() {
        return this.paidDebit;
    }

    public void setPaidDebit(double paidDebit) {
        this.paidDebit = paidDebit;
    }

    public double getPaidCredit() {
        return this.paidCredit;
    }

    public void setPaidCredit(double paidCredit) {
        this.paidCredit = paidCredit;
    }

    public double getPaidVipCard() {
        return this.paidVipCard;
    }

    public void setPaidVipCard(double paidVipCard) {
        this.paidVipCard = paidVipCard;
    }

    public int getShippingCurrencyId() {
        return this.shippingCurrencyId;
    }

    public void setShippingCurrencyId(int shippingCurrencyId) {
        this.shippingCurrencyId = shippingCurrencyId;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return this.receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getShipperName() {
        return this.shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getShippingAddress() {
        return this.shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getShippingDate() {
        return this.shippingDate;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getShippingMemo() {
        return this.shippingMemo;
    }

    public void setShippingMemo(String shippingMemo) {
        this.shippingMemo = shippingMemo;
    }

    public String getShippingNo() {
        return this.shippingNo;
    }

    public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }

    public String getShippingStatus() {
        return this.shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public String getShippingTimeInfo() {
        return this.shippingTimeInfo;
    }

    public void setShippingTimeInfo(String shippingTimeInfo) {
        this.shippingTimeInfo = shippingTimeInfo;
    }

    public String getShippingType() {
        return this.shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public double getShippingFee() {
        return this.shippingFee;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getShippingJson() {
        return this.shippingJson;
    }

    /**
     * Replaces only this String; the separate shipping fields keep their earlier values.
     */
    public void setShippingJson(String shippingJson) {
        this.shippingJson = shippingJson;
    }
}
