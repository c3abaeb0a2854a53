/*
 * Shipping request for an order: the customer, the receiver's name, phone and address, a memo and
 * the fee. Unlike the meal beans beside it, it is not Serializable.
 */
package com.priratix.api.mall.meal.bean;

public class ReqShipping {
  public long customerId;
  public long orderId;
  public String receiverName;
  public String receiverPhone;
  public String shippingAddress;
  public String shippingMemo;
  public double shippingFee;

  public ReqShipping() {
  }

  /**
   * Sets only the customer and the receiver name, so orderId and shippingFee stay 0.
   */
  public ReqShipping(long customerId, String receiverName) {
    this.customerId = customerId;
    this.receiverName = receiverName;
  }
}
