/*
 * Vouchers applied to an order, with the amount used and the amount left over.
 */
package com.priratix.api.mall.pos.bean;

import java.util.List;

public class ReqVouchers {
  public List<String> voucherIds;
  public double usePrice;
  public double leftPrice;
}
