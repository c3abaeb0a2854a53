/*
 * Holder that pairs an order's numeric id with its order number string.
 */
package com.priratix.api.mall.pos.data;

public class OrderBatch {
    public long orderId;
    public String orderNo;
}
