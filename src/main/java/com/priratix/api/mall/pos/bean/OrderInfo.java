package com.priratix.api.mall.pos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>订单</p>
 */

public class OrderInfo implements Serializable {
  public long customerId;
  public long currencyId; //销售单货币id
  public long storeId;//所有者
  public String posOrderNo;//POS单号
  public String batchId; //上传的批次ID
  public String couponId; //使用的卡券
  public double reductionThresholdReduction; //满减
  public String memo;
  public String orderDateTime;
  public double taxRate;//税率
  public long orderId;//订单号
  //价格组
  public int priceGroup;
  public double discount; //总折扣值
  public ReqVouchers useVouchers; //使用的代金券
  /**
   * Each payment field holds the amount for one method. Nothing here checks that they add up to
   * the order total or cover unpaidPrice.
   */
  public double vipPrice;//会员卡支付
  public double cashPrice; //现金支付
  public double creditPrice; //信用卡刷卡支付价格
  public double debitPrice; // 借记卡支付
  public double wechatPrice; //微信支付
  public double alipayPrice; //阿里支付
  public double serviceFee; //服务费
  public double pixPrice; //pix支付
  public boolean end;//是否是结算状态
  public boolean returnGoods;//是否是退货
  public List<ReqCouponRelease> couponReleases;
  public List<OrderDetail> details;
  public double pointsPrice;//使用积分抵扣的金额
  public boolean isPayment; //　是否支付
  /**
   * Held next to isPayment, but this class does not keep the two consistent.
   */
  public double unpaidPrice; //　未支付金额
  public double wipedChange; //抹零金额

  public int salerId;
  public int type;

  //找零金额
  public double changePrice;
}
