/*
 * Holds one tax serial record as plain mutable data: the user and pos it belongs to, a store flag,
 * a type, an int serial number with its flag, user name, create and update times, the updater's id
 * and name, and an expiry time, with every time kept as a string. Getters and setters only read
 * and write their fields, with no parsing, increment or expiry check.
 */
package com.priratix.db.greendao;

public class TaxSerial {
    /**
     * Null until assigned when the no-arg constructor is used.
     */
    public Long id;
    public long userId;
    public long posId;
    public String storeFlag;
    public String type;
    /**
     * No method here advances it; a new value appears only through setSerialNumber, the
     * constructor or the public field.
     */
    public int serialNumber;
    public String serialFlag;
    public String userName;
    /**
     * createTime, updateTime and expireTime are strings with no format check, so nothing in this
     * class can tell whether expireTime has passed.
     */
    public String createTime;
    public String updateTime;
    public long updateBy;
    public String updateByName;
    public String expireTime;
    /**
     * erpNumber and reqJson have no constructor argument, getter or setter; they are reached only
     * through the public fields and stay null otherwise.
     */
    public String erpNumber;
    public String reqJson;

    /**
     * Takes 13 of the 15 fields in declaration order, leaving erpNumber and reqJson null.
     */
    public TaxSerial(Long id, long userId, long posId, String storeFlag,
                     String type, int serialNumber, String serialFlag, String userName,
                     String createTime, String updateTime, long updateBy, String updateByName,
                     String expireTime) {
        this.id = id;
        this.userId = userId;
        this.posId = posId;
        this.storeFlag = storeFlag;
        this.type = type;
        this.serialNumber = serialNumber;
        this.serialFlag = serialFlag;
        this.userName = userName;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.updateBy = updateBy;
        this.updateByName = updateByName;
        this.expireTime = expireTime;
    }

    public TaxSerial() {
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public Long getId() {
        return this.id;
    }

    public long getPosId() {
        return this.posId;
    }

    public String getSerialFlag() {
        return this.serialFlag;
    }

    public int getSerialNumber() {
        return this.serialNumber;
    }

    public String getStoreFlag() {
        return this.storeFlag;
    }

    public String getType() {
        return this.type;
    }

    public long getUpdateBy() {
        return this.updateBy;
    }

    public String getUpdateByName() {
        return this.updateByName;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPosId(long posId) {
        this.posId = posId;
    }

    public void setSerialFlag(String serialFlag) {
        this.serialFlag = serialFlag;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStoreFlag(String storeFlag) {
        this.storeFlag = storeFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateBy(long updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateByName(String updateByName) {
        this.updateByName = updateByName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
