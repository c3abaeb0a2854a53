/*
 * Serializable daily settlement summary holding an internal memo and, for the final-paid figure,
 * the total due and each payment kind, a list of per-currency tallies.
 */
package com.priratix.api.mall.meal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * None of the lists is initialised here, so each stays null until it is filled by deserialization
 * or by the caller.
 */
public class DaySummary implements Serializable {
  /**
   * id
   */
  public int id;
  /**
   * 内部备注信息
   */
  public String memo;
  /**
   *  最后支付
   */
  public List<DayPayInfo> finalPaids;
  /**
   * 合计应收
   */
  public List<DayPayInfo> totalPrices;
  /**
   * 现金支付
   */
  public List<DayPayInfo> cashes;
  /**
   *  刷卡支付
   */
  public List<DayPayInfo> debits;
  /**
   * 信用卡支付
   */
  public List<DayPayInfo> credits;
  /**
   * 银行转账
   */
  public List<DayPayInfo> bankTransfers;
  /**
   * 支票
   */
  public List<DayPayInfo> checks;
  /**
   * 分期付款
   */
  public List<DayPayInfo> installments;
}
