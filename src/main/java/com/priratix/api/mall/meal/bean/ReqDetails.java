/*
 * Serializable request naming a table, a list of its detail ids and a memo.
 */
package com.priratix.api.mall.meal.bean;

import java.io.Serializable;
import java.util.List;

public class ReqDetails implements Serializable {
  public long tableId;
  public List<Long> detailIds;
  public String memo;
}
