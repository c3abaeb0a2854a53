/*
 * Serializable payment request for one order, splitting paid amounts into cash, credit, debit, vip
 * and change lists of per-currency entries, plus wiped change, table, service rate and customer.
 */
package com.priratix.api.mall.store.req;

import java.io.Serializable;
import java.util.List;

public class ReqPay implements Serializable {
    public long orderId;
    public List<ReqPayPrice> cashPays;
    public List<ReqPayPrice> creditPays;
    public List<ReqPayPrice> debitPays;
    public List<ReqPayPrice> changes;
    public List<ReqPayPrice> vipPays;
    public double wipedChange;
    public long tableId;
    public double serviceRate;
    public long customerId;
}
