/*
 * Carries one customer payment request: an amount, memo and type labels, and currency and customer
 * as ids plus objects.
 */
package com.priratix.api.mall.store.req;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

public class ReqCustomerPay {
    public double amount;
    public String memo;
    public String type;
    public String payType;
    public long currencyId;
    public CurrencyInfo currency;
    public long customerId;
    public CustomerInfo customer;
}
