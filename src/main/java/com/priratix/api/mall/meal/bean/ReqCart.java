/*
 * Serializable cart request for one table, naming the customer and carrying the item lines.
 */
package com.priratix.api.mall.meal.bean;

import java.io.Serializable;
import java.util.List;

public class ReqCart implements Serializable {
  /**
   * 桌台的id
   * */
  public long tableId;
  /**
   * Customer的id
   * */
  public long customerId;
  /**
   * 商品的详细信息列表
   * */
  public List<ReqCartItem> details;

  /**
   * Sets only the table, so customerId stays 0 and details stays null until they are assigned.
   */
  public ReqCart(final long tableId) {
    this.tableId = tableId;
  }
}
