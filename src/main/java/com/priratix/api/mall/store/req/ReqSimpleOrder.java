/*
 * Identifies an order by numeric id, order number and POS order number.
 */
package com.priratix.api.mall.store.req;

public class ReqSimpleOrder {
    public long id;
    public String orderNo;
    public String posOrderNo;
}
