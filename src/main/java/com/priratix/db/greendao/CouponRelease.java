/*
 * Holds one released coupon as a flat record: the coupon's own id and status flags, a copy of its
 * rule's attributes, the release order references, currency details and two local image paths.
 * Every field is public and also has a getter and setter pair that reads or writes that same field
 * with no checks, so direct field access and the accessors are interchangeable. Instances come
 * either from the all-arguments constructor or from the empty one followed by setters. The two
 * path fields are excluded from LitePal's table mapping, so they exist only on the in-memory
 * object.
 */
package com.priratix.db.greendao;

import org.litepal.annotation.Column;

public class CouponRelease {
    /**
     * Boxed, so it can hold null; unboxing getId() into a long throws a NullPointerException while
     * it is unset.
     */
    public Long Id;
    public String couponId;
    public String memo;
    /**
     * used and deleted are independent flags; nothing in this class links them, so an instance can
     * be both used and deleted.
     */
    public boolean used;
    public boolean deleted;
    public long couponRuleId;
    public long releaseOrderId;
    public String releaseOrderSoId;
    public String releasePosOrderId;

    /**
     * These couponRule fields are stored values beside couponRuleId; nothing here refreshes them
     * from that id, so they keep whatever was last set.
     */
    public String couponRuleTitle;
    public String couponRuleMemo;
    public double couponRulePrice;
    public double couponRuleDiscount;
    /**
     * The usage dates are plain Strings that are never parsed or compared here, so their format is
     * whatever the caller stores.
     */
    public String couponRuleUseStartDate;
    public String couponRuleUseEndDate;
    public String couponRuleStatus;
    /**
     * The default of 1 holds only for the no-arg constructor; the full constructor overwrites it
     * with the passed value, including 0.
     */
    public int couponMultiple = 1;
    public String type;

    /**
     * Currency data is kept per coupon and stored as given: there is no range check, so an
     * exchangeRate of 0 or negative decimals pass unchanged.
     */
    public int currencyId;
    public String currencyCode;
    public String currencyName;
    public int currencyDecimals;
    public double exchangeRate;

    public boolean localRelease;

    /**
     * ignore = true tells LitePal to leave this field out of the table, so the path is neither
     * stored nor read back with the record.
     */
    @Column(ignore = true)
    public String locQRCodePath;
    /**
     * Excluded from LitePal's mapping in the same way as the QR code path.
     */
    @Column(ignore = true)
    public String locBarcodePath;

    /**
     * Each argument is assigned positionally with no validation. Several neighbours share a type,
     * such as couponRulePrice and couponRuleDiscount or the String order ids, so swapped arguments
     * still compile and land in the wrong fields.
     */
    public CouponRelease(Long id, String couponId, String memo, boolean used, boolean deleted, long couponRuleId, long releaseOrderId, String releaseOrderSoId, String releasePosOrderId, String couponRuleTitle, String couponRuleMemo, double couponRulePrice, double couponRuleDiscount, String couponRuleUseStartDate, String couponRuleUseEndDate, String couponRuleStatus, int couponMultiple, String type, int currencyId, String currencyCode, String currencyName, int currencyDecimals, double exchangeRate, boolean localRelease, String locQRCodePath, String locBarcodePath) {
        Id = id;
        this.couponId = couponId;
        this.memo = memo;
        this.used = used;
        this.deleted = deleted;
        this.couponRuleId = couponRuleId;
        this.releaseOrderId = releaseOrderId;
        this.releaseOrderSoId = releaseOrderSoId;
        this.releasePosOrderId = releasePosOrderId;
        this.couponRuleTitle = couponRuleTitle;
        this.couponRuleMemo = couponRuleMemo;
        this.couponRulePrice = couponRulePrice;
        this.couponRuleDiscount = couponRuleDiscount;
        this.couponRuleUseStartDate = couponRuleUseStartDate;
        this.couponRuleUseEndDate = couponRuleUseEndDate;
        this.couponRuleStatus = couponRuleStatus;
        this.couponMultiple = couponMultiple;
        this.type = type;
        this.currencyId = currencyId;
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.exchangeRate = exchangeRate;
        this.localRelease = localRelease;
        this.locQRCodePath = locQRCodePath;
        this.locBarcodePath = locBarcodePath;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) except couponMultiple, which
     * starts at 1.
     */
    public CouponRelease() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean getUsed() {
        return this.used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getCouponRuleId() {
        return this.couponRuleId;
    }

    public void setCouponRuleId(long couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    public long getReleaseOrderId() {
        return this.releaseOrderId;
    }

    public void setReleaseOrderId(long releaseOrderId) {
        this.releaseOrderId = releaseOrderId;
    }

    public String getReleaseOrderSoId() {
        return this.releaseOrderSoId;
    }

    public void setReleaseOrderSoId(String releaseOrderSoId) {
        this.releaseOrderSoId = releaseOrderSoId;
    }

    public String getReleasePosOrderId() {
        return this.releasePosOrderId;
    }

    public void setReleasePosOrderId(String releasePosOrderId) {
        this.releasePosOrderId = releasePosOrderId;
    }

    public String getCouponRuleTitle() {
        return this.couponRuleTitle;
    }

    public void setCouponRuleTitle(String couponRuleTitle) {
        this.couponRuleTitle = couponRuleTitle;
    }

    public String getCouponRuleMemo() {
        return this.couponRuleMemo;
    }

    public void setCouponRuleMemo(String couponRuleMemo) {
        this.couponRuleMemo = couponRuleMemo;
    }

    public double getCouponRulePrice() {
        return this.couponRulePrice;
    }

    public void setCouponRulePrice(double couponRulePrice) {
        this.couponRulePrice = couponRulePrice;
    }

    public double getCouponRuleDiscount() {
        return this.couponRuleDiscount;
    }

    public void setCouponRuleDiscount(double couponRuleDiscount) {
        this.couponRuleDiscount = couponRuleDiscount;
    }

    public String getCouponRuleUseStartDate() {
        return this.couponRuleUseStartDate;
    }

    public void setCouponRuleUseStartDate(String couponRuleUseStartDate) {
        this.couponRuleUseStartDate = couponRuleUseStartDate;
    }

    public String getCouponRuleUseEndDate() {
        return this.couponRuleUseEndDate;
    }

    public void setCouponRuleUseEndDate(String couponRuleUseEndDate) {
        this.couponRuleUseEndDate = couponRuleUseEndDate;
    }

    public String getCouponRuleStatus() {
        return this.couponRuleStatus;
    }

    public void setCouponRuleStatus(String couponRuleStatus) {
        this.couponRuleStatus = couponRuleStatus;
    }

    public int getCouponMultiple() {
        return this.couponMultiple;
    }

    public void setCouponMultiple(int couponMultiple) {
        this.couponMultiple = couponMultiple;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCurrencyId() {
        return this.currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public double getExchangeRate() {
        return this.exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public boolean getLocalRelease() {
        return this.localRelease;
    }

    public void setLocalRelease(boolean localRelease) {
        this.localRelease = localRelease;
    }

    /**
     * Returns only what was set on this object, since LitePal does not persist this field.
     */
    public String getLocQRCodePath() {
        return this.locQRCodePath;
    }

    public void setLocQRCodePath(String locQRCodePath) {
        this.locQRCodePath = locQRCodePath;
    }

    public String getLocBarcodePath() {
        return this.locBarcodePath;
    }

    public void setLocBarcodePath(String locBarcodePath) {
        this.locBarcodePath = locBarcodePath;
    }
}
