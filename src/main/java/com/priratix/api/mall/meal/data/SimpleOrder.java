/*
 * Serializable order summary: id, number and date-time string, the nested customer and currency,
 * and totals for line count, quantities, price and service charge.
 */
package com.priratix.api.mall.meal.data;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

import java.io.Serializable;

public class SimpleOrder implements Serializable {
  public long id;
  public int currencyId;
  public String orderNo;
  /**
   * The date-time is kept as a string, so its format is whatever the sender supplies.
   */
  public String orderDateTime;
  public CustomerInfo customer;
  public CurrencyInfo currency;
  /**
   * 商品类型的数量
   */
  public int detailsCount;
  /**
   *  商品的件数
   */
  public double totalNumber;
  /**
   * 商品的单位数
   */
  public double totalUnitNumber;
  /**
   * 总价 TOTAL
   */
  public double totalPrice;
  /**
   * 服务费
   */
  public double serviceCharge;
  /**
   * 服务费比率
   */
  public double serviceRate;
}
