/*
 * Settings used when pricing a sale: a base rate starting at 1, tax and currency types, four unit
 * switches that all start on, price-group choices, optional SaleMore adjustments with an opt-out
 * flag, sale currency and rate, and spec totals.
 */
package com.priratix.pos.bean;

public class PriceOption {
    public double baseRate = 1;
    public int taxRateType;//经营的税率类型
    public String currencyType;//经营的货币类型

    public boolean enableBox = true;
    public boolean enableBigBag = true;
    public boolean enableBag = true;
    public boolean enableUnit = true;

    public boolean enablePriceGroup;
    public boolean enableHelixPrice;
    public String mPriceGroup;

    public SaleMore saleMore;
    public boolean notUseSaleMore;
    public boolean saleNotLessCostPrice;//销售价不低于成本价吗
    public String salePriceGroup;
    public double saleRate;
    public CurrencyInfo saleCurrency;

    //规格
    public int specType;
    public double totalNumber;

}
