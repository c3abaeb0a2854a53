/*
 * Serializable customer group with a discount, a minus amount and a price group, plus switches
 * that allow members reductions, vouchers, coupons, gifts and promotions.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class CustomerGroup implements Serializable {
    public long id;
    public String name;
    public double discount;
    public double minus;
    public String memo;
    public long storeId;
    public String priceGroup;
    public boolean useReduction;
    public boolean useVoucher; //使用代金券
    public boolean useCoupon;  //使用优惠券
    public boolean useGift;    //使用赠品
    public boolean usePromo;   //使用促销

}
