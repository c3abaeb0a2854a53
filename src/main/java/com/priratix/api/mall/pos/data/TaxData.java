/*
 * Serializable tax record tied to a store and order, naming the tax entry, its type, country and
 * currency, with its data and params held as strings.
 */
package com.priratix.api.mall.pos.data;

import java.io.Serializable;

public class TaxData implements Serializable {
    public int id;

    public int storeId;

    public long orderId;

    public String orderType;

    public String taxcId;

    public String taxcName;

    public String type;

    public String taxcData;

    public String params;

    public String country;

    public int currencyId;
}
