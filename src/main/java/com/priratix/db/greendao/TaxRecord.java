/*
 * Holds one tax record's identifiers, order references, JSON text, timestamps, sync flag and error
 * result as public fields, with a getter/setter pair for each and no logic or validation of its
 * own. Both constructors and every setter pass values through unchanged. Any meaning or format of
 * these fields is therefore set by the code that fills and reads them.
 */
package com.priratix.db.greendao;

public class TaxRecord {
    /**
     * Boxed so it can be null. The no-argument constructor leaves it null, with every primitive
     * field at zero and every String at null.
     */
    public Long id;
    public long userId;
    public long posId;
    public String storeFlag;
    public String serialFlag;
    public String type;
    /**
     * invoiceType, serialNumber, orderType and taxType are plain ints with no range checks here.
     */
    public int invoiceType;
    public int serialNumber;

    public String erpNumber;
    public int orderType;
    public int taxType;
    public String posOrderNo;
    public String orderNo;
    public String taxId;
    /**
     * taxJson and reqJson are plain strings. Nothing here parses them or checks that they hold
     * valid JSON.
     */
    public String taxJson;
    public String reqJson;
    public String userName;
    /**
     * Times are kept as strings with no parsing, so ordering or comparing them depends on the
     * format their writers use.
     */
    public String createTime;
    public String expireTime;

    /**
     * Stored as an int and only passed through. This class defines no allowed values for it.
     */
    public int isSync;
    public String uploadTime;
    public long saleOrderId;
    public long serId;
    /**
     * errCode and errMsg are independent, so setting one does not change or clear the other.
     */
    public int errCode;
    public String errMsg;

    /**
     * Leaves every field at its Java default, for callers that fill the record through setters.
     */
    public TaxRecord() {
    }

    /**
     * Assigns all 25 fields directly. The argument order differs from the field declarations,
     * because saleOrderId and serId come before uploadTime here. Positional callers must follow
     * this signature rather than the field list.
     */
    public TaxRecord(Long id, long userId, long posId, String storeFlag, String serialFlag, String type, int invoiceType, int serialNumber, String erpNumber, int orderType, int taxType, String posOrderNo, String orderNo, String taxId, String taxJson, String reqJson, String userName, String createTime, String expireTime, int isSync, long saleOrderId, long serId, String uploadTime, int errCode, String errMsg) {
        this.id = id;
        this.userId = userId;
        this.posId = posId;
        this.storeFlag = storeFlag;
        this.serialFlag = serialFlag;
        this.type = type;
        this.invoiceType = invoiceType;
        this.serialNumber = serialNumber;
        this.erpNumber = erpNumber;
        this.orderType = orderType;
        this.taxType = taxType;
        this.posOrderNo = posOrderNo;
        this.orderNo = orderNo;
        this.taxId = taxId;
        this.taxJson = taxJson;
        this.reqJson = reqJson;
        this.userName = userName;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.isSync = isSync;
        this.saleOrderId = saleOrderId;
        this.serId = serId;
        this.uploadTime = uploadTime;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPosId() {
        return posId;
    }

    public void setPosId(long posId) {
        this.posId = posId;
    }

    public String getStoreFlag() {
        return storeFlag;
    }

    public void setStoreFlag(String storeFlag) {
        this.storeFlag = storeFlag;
    }

    public String getSerialFlag() {
        return serialFlag;
    }

    public void setSerialFlag(String serialFlag) {
        this.serialFlag = serialFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getErpNumber() {
        return erpNumber;
    }

    public void setErpNumber(String erpNumber) {
        this.erpNumber = erpNumber;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public String getPosOrderNo() {
        return posOrderNo;
    }

    public void setPosOrderNo(String posOrderNo) {
        this.posOrderNo = posOrderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getTaxJson() {
        return taxJson;
    }

    public void setTaxJson(String taxJson) {
        this.taxJson = taxJson;
    }

    public String getReqJson() {
        return reqJson;
    }

    public void setReqJson(String reqJson) {
        this.reqJson = reqJson;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getSaleOrderId() {
        return saleOrderId;
    }

    public void setSaleOrderId(long saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public long getSerId() {
        return serId;
    }

    public void setSerId(long serId) {
        this.serId = serId;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
