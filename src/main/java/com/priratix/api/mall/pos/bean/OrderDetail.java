package com.priratix.api.mall.pos.bean;

import java.io.Serializable;

/**
 * <p>订单详情</p>
 */

public class OrderDetail implements Serializable {
  //商品信息
  public long productId;
  public String productNumber; //商品条码
  public String title1; //商品标题
  public String title2;
  public String color;
  public String size;
  public long warehouseId;//出货仓库
  //价格信息
  public double unitNumber;//SO 单位数量
  public double bigBagNumber;//SO 大包数量
  public double bagNumber;//SO 包的数量
  public double boxNumber;//SO 盒的数量
  public double qty; //SO 件的数量
  public double taxRate;//SO 税率
  public double soPrice;//SO 自定义改价
  public double basePrice;//基础价格
  public double discount; //折扣值
  /**
   * The three total fields are stored independently. Nothing here keeps after-tax equal to pre-tax
   * plus tax.
   */
  public double totalPriceAfterTax;//TOTAL 总价(含税)
  public double totalPricePreTax;//TOTAL 总价(未税)
  public double totalTaxPrice;
  public String memo; //备注
  public boolean isGift; //是否是赠品
  public boolean isPromo; //是否是促销价
}
