/*
 * Product query that extends the common request with category, code, date range, supplier,
 * stock-status, simple-result and update-age filters.
 */
package com.priratix.api.mall.pos.bean;

import com.lorvatia.core.api.ReqCommon;

/**
 * <p>商品请求</p>
 */

public class ReqProduct extends ReqCommon {
  public long categoryId;
  public String code;
  public String startDateTime;
  public String endDateTime;
  public long supplierId;
  public boolean accurate;
  public int stockStatus; //库存状态
  public boolean simple; //只需要简单的商品信息
  public String updateTime;
  public int updateDay; //几天前更新的商品
}
