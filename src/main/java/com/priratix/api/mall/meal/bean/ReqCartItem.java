/*
 * Serializable cart line giving the product, its quantity and tax rate, an optional custom price
 * and the chosen attributes.
 */
package com.priratix.api.mall.meal.bean;

import java.io.Serializable;
import java.util.List;

public class ReqCartItem implements Serializable {
  /**
   * 商品id
   * */
  public long productId;
  /**
   * 商品的数量
   * */
  public double unitNumber;
  /**
   * 对应的税率
   * */
  public double taxRate;

  /**
   * 自定义改价
   * */
  public double soPrice;
  /**
   * 是否使用自定义改价
   * */
  public boolean inputSoPrice;

  /**
   * 商品的属性(可多重属性)
   * */
  public List<ReqAttribute> attributeInfos;

  /**
   * After construction, attributeInfos is null, soPrice is 0 and inputSoPrice is false.
   */
  public ReqCartItem(final long productId,
                     final double unitNumber,
                     final double taxRate) {
    this.productId = productId;
    this.unitNumber = unitNumber;
    this.taxRate = taxRate;
  }

  /**
   * Fluent setter that returns this for chaining. It leaves inputSoPrice untouched, so that flag
   * must be set on its own.
   */
  public ReqCartItem setSoPrice(double soPrice) {
    this.soPrice = soPrice;
    return this;
  }
}
