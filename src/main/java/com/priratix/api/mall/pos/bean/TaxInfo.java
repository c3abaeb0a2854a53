/*
 * Serializable tax record for one order. The constructor fixes the country, order id and order
 * type, and setData fills the tax type, number, code, name, params and data. Because setData
 * returns this, both steps can be chained in one expression.
 */
package com.priratix.api.mall.pos.bean;

import java.io.Serializable;

public class TaxInfo implements Serializable {
  public int type; //类型
  public String vatNo; //税号
  public String taxcId; //税代码
  public String taxcName; //类型名称
  public String params;
  public String taxcData;
  public int country;        //国家
  public long orderId; // 订单id
  public int orderType;//订单类型

  /**
   * The six tax fields stay 0 or null until setData is called.
   */
  public TaxInfo(int country, long orderId, int orderType) {
    this.country = country;
    this.orderId = orderId;
    this.orderType = orderType;
  }

  /**
   * Overwrites all six tax fields on each call, storing any null that is passed as it is.
   */
  public TaxInfo setData(final int type,
                         final String vatNo,
                         final String taxcId,
                         final String taxcName,
                         final String params,
                         final String taxcData) {
    this.type = type;
    this.vatNo = vatNo;
    this.taxcId = taxcId;
    this.taxcName = taxcName;
    this.params = params;
    this.taxcData = taxcData;
    return this;
  }
}
