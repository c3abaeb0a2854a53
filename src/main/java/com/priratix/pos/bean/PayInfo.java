/*
 * Payment option row for BaseRecyclerAdapter lists, carrying key, name, icon, amount, currency
 * display fields and optional VIP card or voucher ids, with type() returning type. setType,
 * setVipCardId and setVoucherId each return this, so a row can be built in one chain, e.g. new
 * PayInfo(icon, key, name, 0).setType(1).
 */
package com.priratix.pos.bean;

import app.ui.adapter.BaseRecyclerAdapter;

public class PayInfo implements BaseRecyclerAdapter.TypedItem {
    public String key;
    public String name;
    public int icon;
    public int type;
    public double value;
    public String vipCardId;
    public String voucherId;
    public String currencyName;
    public int currencyDecimals;

    public PayInfo setType(int type) {
        this.type = type;
        return this;
    }

    public PayInfo() {
    }

    public PayInfo setVipCardId(String vipCardId) {
        this.vipCardId = vipCardId;
        return this;
    }

    public PayInfo setVoucherId(String voucherId) {
        this.voucherId = voucherId;
        return this;
    }

    @Override
    public int type() {
        return type;
    }

    /**
     * type, the card and voucher ids and the currency fields stay unset here.
     */
    public PayInfo(int icon, String key, String name, double value) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.value = value;
    }
}
