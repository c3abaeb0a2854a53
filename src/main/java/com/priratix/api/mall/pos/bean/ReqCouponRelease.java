package com.priratix.api.mall.pos.bean;

/**
 * Carried in OrderInfo.couponReleases. That class also has its own posOrderNo field.
 */
public class ReqCouponRelease {
  public String posOrderNo; //POS单号
  public long couponRuleId;  //券id
  public String couponId; //券编码
  public int multiple; //券的数量
}
