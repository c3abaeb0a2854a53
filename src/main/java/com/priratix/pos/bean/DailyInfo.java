/*
 * Row model for a daily summary list, exposing its type field through
 * BaseRecyclerAdapter.TypedItem. A row carries a currency name and decimal count, an optional
 * icon, a label, an amount and a count, plus flags marking payment rows and rows needing change.
 * The constructors differ only in which of these they fill, and the two flag setters return this
 * for chaining.
 */
package com.priratix.pos.bean;

import app.ui.adapter.BaseRecyclerAdapter;

public class DailyInfo implements BaseRecyclerAdapter.TypedItem {
    public String currencyName;
    public int currencyDecimals;
    public int type;

    public int iconId;
    public String name;
    public double value;
    public int count;
    public String memo;

    public int currencyId;
    public boolean isPayable;//是否是支付款项，支付类，其他类
    public boolean isReturnPayable;//是否需要计算找零


    public DailyInfo() {
    }

    /**
     * Ignores the receiver's own fields and returns a brand-new row with only name set and type 3;
     * the object it is called on is not changed.
     */
    public DailyInfo addLeftText(String name) {
        DailyInfo info = new DailyInfo();
        info.name = name;
        info.type = 3;
        return info;
    }

    /**
     * Returns this, so it can follow a constructor, e.g. new DailyInfo(name, 2, label,
     * 10.5).setIsPayable(true).
     */
    public DailyInfo setIsPayable(boolean isPayable) {
        this.isPayable = isPayable;
        return this;
    }

    public DailyInfo setIsReturnPayable(boolean isReturnPayable) {
        this.isReturnPayable = isReturnPayable;
        return this;
    }

    @Override
    public int type() {
        return type;
    }

    /**
     * Leaves all other fields at null or 0, useful for rows defined by type alone.
     */
    public DailyInfo(int type) {
        this.type = type;
    }


    public DailyInfo(String currencyName, int currencyDecimals, int iconId, String name, double value, int count) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.iconId = iconId;
        this.name = name;
        this.value = value;
        this.count = count;
    }

    /**
     * Same as the icon variant but iconId stays 0 and type stays 0.
     */
    public DailyInfo(String currencyName, int currencyDecimals, String name, double value, int count) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;

        this.name = name;
        this.value = value;
        this.count = count;
    }


    /**
     * Neither iconId nor count is set, so both stay 0.
     */
    public DailyInfo(String currencyName, int currencyDecimals, String name, double value) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.name = name;
        this.value = value;
    }

    /**
     * Like the count variant but count stays 0.
     */
    public DailyInfo(String currencyName, int currencyDecimals, int iconId, String name, double value) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.iconId = iconId;
        this.name = name;
        this.value = value;
    }
}
