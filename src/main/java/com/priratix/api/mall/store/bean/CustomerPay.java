/*
 * Serializable payment by a customer in a store: amount and currency, finance date, type, pay
 * type, memo and sign.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class CustomerPay implements Serializable {

    public long id;
    public long storeId;
    public double amount;
    public int customerId;
    public int currencyId;
    public String financeDate;
    public String type;
    public String payType;
    public String memo;
    public String sign;
}
