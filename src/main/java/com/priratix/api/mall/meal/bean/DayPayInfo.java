/*
 * Serializable per-currency tally for one day: document count, amount received against amount due,
 * and the currency's precision, name and letter code.
 */
package com.priratix.api.mall.meal.bean;

import java.io.Serializable;

public class DayPayInfo implements Serializable {
  /**
   * id
   */
  public int id;
  /**
   * 单据数量
   */
  public int count;
  /**
   * 实收
   */
  public double realSum;
  /**
   * 实收单据数
   */
  public int realCount;
  /**
   * 应收
   */
  public double sum;
  /**
   * 货币的精度
   */
  public int decimals;
  /**
   * 货币的名称
   */
  public String name;
  /**
   * 货币的简写字母
   */
  public String code;
}
