package com.priratix.api.mall.pos.bean;

import com.lorvatia.core.api.ReqCommon;

/**
 * <p>客户请求</p>
 */

public class ReqCustomer extends ReqCommon {
  /**
   * 税号
   * */
  public String vatId;
}
