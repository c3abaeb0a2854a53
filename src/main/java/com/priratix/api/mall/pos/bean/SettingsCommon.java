/*
 * Store-wide POS settings: up to three currencies, discount and reduction limits, payment-method
 * switches, ticket captions and layout, packaging unit names, tax defaults, return rules and sale
 * rules. An object built with new starts with PosEnableWipedChange, EnableCouponUse,
 * SaleEnableOverSale, PosShowOpenCashBtn, EnableMustInputPayValue and PosEnableQuickSales set to
 * true. Every other field starts at false, 0 or null, SaleNotLessCostPrice included, which is set
 * to false explicitly. The String fields whose names begin with Ticket are captions for lines on
 * the printed ticket, while TicketPrintMode, TicketFormat and TicketLogoId hold the print mode,
 * the format code and the logo link.
 */
package com.priratix.api.mall.pos.bean;

import com.priratix.pos.bean.CurrencyInfo;

import app.currency.ImageLink;

/**
 * Discount, reduction, rate and point values here are float, while the order beans use double. A
 * float copied into a double widens implicitly, but a double assigned back into these fields needs
 * an explicit cast.
 */
public class SettingsCommon {
  /**
   * 基础币种
   */
  public CurrencyInfo BaseCurrency;

  /**
   * 第二币种
   */
  public CurrencyInfo SecondCurrency;

  /**
   * 第三币种
   */
  public CurrencyInfo ThirdCurrency;

  /**
   * 默认销售折扣
   */
  public float DefaultSaleDiscount;

  /**
   * 最大销售折扣
   */
  public float MaxSaleDiscount;

  /**
   * 默认销售折扣2
   */
  public float DefaultSaleDiscount2;

  /**
   * 默认销售减免
   */
  public float DefaultSaleMinus;

  /**
   * 默认销售包装类型
   */
  public String DefaultSalePackageType;

  /**
   * 启用价格组
   */
  public boolean EnableGroupPrice;

  /**
   * 仅在WiFi下自动上传
   * */
  public boolean AutoUploadUnderWifi;

  /**
   * 默认价格组
   */
  public String DefaultPriceGroup;

  /**
   * 是否显示成本币种的总价
   */
  public boolean ShowCostCurrencyAhead;

  /**
   * 是否显示 第一币种
   */
  public boolean ShowCurrency1Ahead;

  /**
   * 是否显示 第二币种
   */
  public boolean ShowCurrency2Ahead;

  /**
   * 是否显示 第三币种
   */
  public boolean ShowCurrency3Ahead;

  /**
   * 是否启用抹零
   */
  public boolean PosEnableWipedChange = true;

  /**
   *  POS单是否包含税
   */
  public boolean EnableSaleOrderTax;

  /**
   * 抹零方式
   */
  public int WipedZeroMode;

  /**
   * 是否启用优惠券使用
   */
  public boolean EnableCouponUse = true;

  /**
   * 是否允许超额销售
   */
  public boolean SaleEnableOverSale = true;

  /**
   * 最大销售减免金额
   */
  public float MaxSaleMinus;

  /**
   * 是否启用销售减免
   */
  public boolean EnableSaleMinus;

  /**
   * 在零售启用信用卡支付
   */
  public boolean PosShowCreditPay;

  /**
   * 在零售启用微信直付
   */
  public boolean PosShowWXPay;

  /**
   * 在零售启用支付宝付款
   */
  public boolean PosShowAlipay;

  /**
   * 在零售启用VIP卡付款
   */
  public boolean PosShowVipCardPay;

  /**
   * 显示开钱箱按钮
   */
  public boolean PosShowOpenCashBtn = true;

  /**
   * 启用优惠券功能
   */
  public boolean EnableCoupon;

  /**
   * 启用代金券功能
   */
  public boolean EnableVoucher;

  /**
   * pos启用PIX支付
   */
  public boolean PosShowPIXPay;

  /**
   * 打印
   */
  public String TicketPrint;

  /**
   * pos启用借记卡支付
   */
  public boolean PosShowDebitPay;

  /**
   * 单据抬头标题
   */
  public String TicketTitle;

  /**
   * 公司名
   */
  public String TicketCompany;

  /**
   *  公司地址
   */
  public String TicketCompanyAddress;

  /**
   * 单据尾段
   */
  public String TicketFooter;

  /**
   * 客户名
   */
  public String TicketCustomerName;

  /**
   * 票据打印模式
   */
  public int TicketPrintMode;

  /**
   * 票据Logo
   */
  public ImageLink TicketLogoId;

  /**
   * 是否在票据上打印税
   */
  public boolean TicketEnablePrintTax;

  /**
   * 最大客户积分抵现金额比率
   */
  public float CustomerPointCashMaxPercent;

  /**
   * 客户积分抵现
   */
  public float CustomerPointCash;

  /**
   * Default tax choice, given as an int type code together with a float rate; both stay 0 until
   * they are set.
   */
  public int DefaultTaxRateType;
  public float DefaultTaxRate;

  /**
   * 子项
   */
  public String TicketSubItems;

  /**
   * 商品名
   */
  public String TicketProductTitle;

  /** 购买数量   */
  public String TicketSaleNumber;

  /**
   * 购买单价
   */
  public String TicketSaleUnitPrice;

  /**
   * 购买总价
   */
  public String TicketSaleTotalPrice;

  /**
   * 商品数量
   */
  public String TicketQTY;

  /**
   * 总价（税前）
   */
  public String TicketTotalPricePreTax;

  /**
   * 税额
   */
  public String TicketTotalTaxPrice;

  /**
   * 小费
   */
  public String TicketCharge;


  /**
   * 商品折扣
   */
  public String TicketDiscount;

  /**
   * 减免
   */
  public String TicketReduction;

  /**
   * 基础总价
   */
  public String TicketTotalBasePrice;

  /**
   * 现金支付
   */
  public String TicketCash;

  /**
   * 找零
   */
  public String TicketChangerCur;

  /**
   * 刷卡支付
   */
  public String TicketDebit;

  /**
   * 信用卡支付
   */
  public String TicketCredit;

  /**
   * 微信支付
   */
  public String TicketWXPay;

  /**
   * 支付宝支付
   */
  public String TicketAlipay;

  /**
   * 抹零
   */
  public String TicketWipedZero;

  /**
   * 余额
   */
  public String TicketBalance;

  /**
   * 应收金额
   */
  public String TicketPayable;

  /**
   * 销售单号
   */
  public String TicketSoId;

  /**
   * 单号
   */
  public String TicketNO;

  /**
   * 销售人员
   */
  public String TicketSaler;

  /**
   * 单据备注
   */
  public String TicketMemo;

  /**
   * Caption for the ticket's total line; it is null until the settings supply one.
   */
  public String TicketTotal;
  /**
   * 会员卡号
   */
  public String TicketVipCard;
  /**
   * 会员卡余额
   */
  public String TicketVipBalance;

  /**
   * Captions for the coupon, coupon date, voucher and serial number lines on the ticket.
   */
  public String TicketCoupon;
  public String TicketCouponDate;
  public String TicketVoucher;
  public String TicketSerialNumber;
  //积分抵现
  public String TicketPointsCash;
  /**
   * Caption for the shipping fee line on the ticket.
   */
  public String TicketShippingFee;

  /**
   * 是否允许销售时更换仓库
   */
  public boolean EnableSaleChangeWarehouse;

  /**
   * 是否启用销售授权功能
   */
  public boolean EnableSaleAuthorize;
  /**
   * 是否启用销售折扣修改
   */
  public boolean EnableSaleDiscount;

  /**
   * 是否允许改销售折扣
   */
  public boolean EnableChangeSaleDiscount;

  /**
   * 销售折扣范围
   */
  public boolean EnableSaleDiscountThreshold;
  /**
   * Caption for a recharge line on the ticket.
   */
  public String TicketRecharge;

  /**
   * 退货是否需要授权
   */
  public boolean EnableReturnNeedGrant;

  /**
   * 启用Helix价格
   */
  public boolean EnableHelixPrice;

  /**
   * 启用钱箱开关
   */
  public boolean EnableCashBox;

  /**
   * 零售启用减免门槛功能
   */
  public boolean EnableSaleReductionThreshold;

  /**
   * 是否不能小于成本价
   */
  public boolean SaleNotLessCostPrice = false;
  /**
   * Printing flag stored apart from PrintAfterPay below; neither field changes the other here.
   */
  public boolean PrintWithoutPay;

  /**
   * 必须输入正确的支付金额
   */
  public boolean EnableMustInputPayValue = true;
  /**
   * 是否启用颜色
   */
  public boolean EnableColor;
  /**
   * Size switch that pairs with EnableColor, the same pair that MyStore keeps as enableColor and
   * enableSize.
   */
  public boolean EnableSize;

  /**
   * 是否启用扫描三段码功能
   */
  public boolean EnableScanProductBarcode3;

  /**
   * 是否将客户关联到销售员
   */
  public boolean LinkCustomerToSaler;

  /**
   * 是否在付款完成后立刻打印
   */
  public boolean PrintAfterPay;

  /**
   * 是否启用赠品组
   */
  public boolean EnableGiftGroup;

  /**
   * 包装单位名称
   */
  public String BigBagUnit;
  /**
   * Names for the bag, box and single unit, following BigBagUnit. They line up with OrderDetail's
   * bigBagNumber, bagNumber, boxNumber and unitNumber.
   */
  public String BagUnit;
  public String BoxUnit;
  public String UnitUnit;


  /**
   * 票据格式
   */
  public int TicketFormat;

  /**
   * 开启如果在线则搜索在线商品
   */
  public boolean PosSearchOnline;
  /**
   * Two return-related on/off switches and a display duration given as a plain count of minutes.
   */
  public boolean PosReturnNeedOldOrder;
  public boolean RetailReturnVoucher;
  public int OrderDisplayMinutes;
  @Deprecated
  public boolean PosEnableServiceFee;
  public float SaleServiceRate;
  /**
   * Starts as true, so quick sales stay on unless the settings turn them off.
   */
  public boolean PosEnableQuickSales = true;
}
