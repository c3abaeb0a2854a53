/*
 * Plan limits for the business side: staff, clerk and salesman caps, data retention days and
 * package expiry time.
 */
package com.priratix.api.mall.my.bean;

public class CostSettings {
  //B端最大授权员工数量
  public int authorizedNumber;
  //B端最大店员数量
  public int staffNumber;
  //B端最大业务员数量
  public int salesmanNumber;
  //B端最大数据保存有效天数
  public int day;
  //B端套餐到期时间
  public long packageExpiresTime;
}
