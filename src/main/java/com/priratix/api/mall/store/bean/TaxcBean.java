/*
 * Serializable tax entry attached to an order, with its tax id and name, type, country, currency
 * and VAT number; SaleOrder holds a list of these.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class TaxcBean implements Serializable {

    public long id;

    public int storeId;

    public int orderId;

    public String orderType;

    public String taxcId;

    public String taxcName;

    public String type;

    public int currencyId;
    public String country;

    public String vatNo;

}
