package com.priratix.api.mall.my.bean;

/**
 * 门店页面权限
 */
public class PagePrivilege {
  //POS库存
  public boolean PosStock;
  //POS会员
  public boolean PosMember;
  //POS订单中心
  public boolean PosOrder;
  //POS商品信息
  public boolean PosProduct;
  //POS新增商品权限
  public boolean PosAddProduct;
  //POS-每日结算
  public boolean PosDailyKnot;
  //POS 销售
  public boolean PosSale;
  //销售授权权限
  public boolean posAuthorize;
}
