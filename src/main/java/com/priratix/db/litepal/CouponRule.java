/*
 * LitePal table of coupon rules: amounts, release and use price limits, counts, currency details
 * and date ranges. All dates are held as strings.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.CurrencyInfo;

import org.litepal.crud.LitePalSupport;

public class CouponRule extends LitePalSupport {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public String title;
    public String type;
    public int currencyId;
    public String currencyName;
    public String currencyCode;
    public int currencyDecimals;
    public double exchangeRate;
    public int productCategoryId;
    public double price;
    public String status;
    public String memo;
    public double releaseMinPrice;
    public double releaseMaxPrice;
    public int releaseCount;
    public String releaseStartDate;
    public String releaseEndDate;
    public double useMinPrice;
    public int useCount;
    public String useStartDate;
    public String useEndDate;

    public double discount;
    public long storeId;
    public long ID;

    /**
     * Currency object held beside the flattened currency id, name, code, decimals and rate fields.
     */
    public CurrencyInfo currency;
}
