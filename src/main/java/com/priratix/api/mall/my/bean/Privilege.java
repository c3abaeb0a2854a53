package com.priratix.api.mall.my.bean;

/**
 * 门店权限
 */
public class Privilege {
  //是否允许改销售折扣
  public boolean enableChangeSaleDiscount;
  //改价权限
  public boolean priceChangeability;
  //改库存权限
  public boolean stockEditability;
  //改商品设置权限
  public boolean productEditability;
  //是否可修改或作废单据
  public boolean saleOrderEditability;
  //是否允许授权
  public boolean enableGrantPrivileges;
  //授权起始时间
  public int workingTimeStart;
  //授权结束时间
  public int workingTimeEnd;
  //POS门店ID
  public long posStoreId;
}
