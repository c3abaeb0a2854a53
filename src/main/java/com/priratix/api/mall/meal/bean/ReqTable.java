package com.priratix.api.mall.meal.bean;

import com.lorvatia.core.api.ReqCommon;

/**
 * <p>餐饮的桌面状态</p>
 */

public class ReqTable extends ReqCommon {
  /**
   * 桌台状态
   * */
  public String status;
  /**
   * 所属房间的id
   * */
  public int roomId;
  /**
   * 用餐客户的数量
   * */
  public int customerNumber;
}
