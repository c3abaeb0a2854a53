/*
 * Category query that extends the common request with a parent category id.
 */
package com.priratix.api.mall.pos.bean;

import com.lorvatia.core.api.ReqCommon;

/**
 * <p>商品分类请求</p>
 */

public class ReqCategory extends ReqCommon {
  public long parentId;
}
