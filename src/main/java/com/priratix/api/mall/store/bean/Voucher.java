/*
 * Serializable voucher with its code, store, currency, two prices and validity dates, plus used,
 * expired and started flags. It records the order and payment that used it, and the order, its
 * type and the payment that released it.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;

public class Voucher implements Serializable {

    public long id;
    public String voucherId;
    public long storeId;
    public int currencyId;
    public CurrencyInfo currency;
    public double price;
    public double price1;
    public boolean used;
    public String startDate;
    public String endDate;
    public String useOrderNo;
    public long useOrderId;
    public String releaseOrderNo;
    public long releaseOrderId;
    public int usePayId;
    public int useTime;

    public String releaseType;
    public String releaseOrderType;

    public int financeId;
    public long releasePayId;
    public boolean isExpire;
    public boolean isStart;
    public double createTime;
}
