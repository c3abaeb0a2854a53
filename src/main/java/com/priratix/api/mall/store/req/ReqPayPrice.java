/*
 * Pairs a currency id with the amount paid in it; the only constructor takes both.
 */
package com.priratix.api.mall.store.req;

public class ReqPayPrice {
    public int currencyId;
    public double paidPrice;

    public ReqPayPrice(int currencyId, double paidPrice) {
        this.currencyId = currencyId;
        this.paidPrice = paidPrice;
    }
}
