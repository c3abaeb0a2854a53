package com.priratix.db.greendao;

import com.priratix.pos.bean.CurrencyInfo;

/**
 * One cash-box count of a day, per seller and currency (DAILY_CASH_BOX).
 */
public class DailyCashBox {
    public Long id;
    public String ymd;
    public int saleId;
    public String saleName;
    public String createTime;
    public String expireTime;
    public int serialNumber;
    public int currencyId;
    public String currencyName;
    public String currencyCode;
    public int currencyDecimals;
    public double cashBox;
    public double cash;
    public double debit;
    public int debitNum;
    public double credit;
    public int creditNum;
    public double total;

    public DailyCashBox() {
    }

    public DailyCashBox(Long id, String ymd, int saleId, String saleName, String createTime, String expireTime, int serialNumber, int currencyId, String currencyName, String currencyCode, int currencyDecimals, double cashBox, double cash, double debit, int debitNum, double credit, int creditNum, double total) {
        this.id = id;
        this.ymd = ymd;
        this.saleId = saleId;
        this.saleName = saleName;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.serialNumber = serialNumber;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
        this.currencyDecimals = currencyDecimals;
        this.cashBox = cashBox;
        this.cash = cash;
        this.debit = debit;
        this.debitNum = debitNum;
        this.credit = credit;
        this.creditNum = creditNum;
        this.total = total;
    }

    /** An empty count for one currency, as the cash-box dialog lists them. */
    public DailyCashBox(CurrencyInfo currency) {
        this.currencyId = currency.id;
        this.currencyName = currency.name;
        this.currencyCode = currency.code;
        this.currencyDecimals = currency.decimals;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYmd() {
        return this.ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public int getSaleId() {
        return this.saleId;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public String getSaleName() {
        return this.saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getCurrencyId() {
        return this.currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public double getCashBox() {
        return this.cashBox;
    }

    public void setCashBox(double cashBox) {
        this.cashBox = cashBox;
    }

    public double getCash() {
        return this.cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getDebit() {
        return this.debit;
    }

    public void setDebit(double debit) {
        this.debit = debit;
    }

    public int getDebitNum() {
        return this.debitNum;
    }

    public void setDebitNum(int debitNum) {
        this.debitNum = debitNum;
    }

    public double getCredit() {
        return this.credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getCreditNum() {
        return this.creditNum;
    }

    public void setCreditNum(int creditNum) {
        this.creditNum = creditNum;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

}
