/*
 * Serializable coupon record: its code, store and customer, the rule it follows, used flag and use
 * count, and the order it was used on, held both as an id and type and as an embedded SaleOrder.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.db.litepal.CouponRule;

import java.io.Serializable;

public class Coupon implements Serializable {
    public long id;//id
    public String couponId;//code
    public long storeId;//店id
    public int customerId;
    public boolean used;//使用标志
    public long couponRuleId;
    public int useCount;
    public int multiple;
    //使用优惠券订单序号
    public int releaseOrderId;//使用id
    public int releaseOrderType;//使用类型
    public String posOrderNo;

    public String memo;

    public CouponRule couponRule;
    public SaleOrder releaseOrder;
}
