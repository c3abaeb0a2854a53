/*
 * Serializable snapshot of the current sale: refresh and pay flags, count and totals,
 * descriptions, table and VIP ids, the order, tax breakdown, VAT rate, shipping fee and quantity
 * sums.
 */
package com.priratix.pos.bean;

import com.priratix.db.greendao.Order;

import java.io.Serializable;

public class SaleStat implements Serializable {
    public boolean refreshSales;
    public boolean goPay;
    public int count;
    public double total;

    public double baseTotal;
    public String totalDesc;
    public String saleDesc;

    public long tableId;

    public Order order;

    public double totalPriceAfterTax;
    public double totalPricePreTax;
    public double totalTaxPrice;

    public double vatRate;

    public long vipId;

    public double shippingFee;//配送费

    //单品规格
    public int specType;
    /**
     * Quantity sums are kept per level: overall, box, bag, big bag and unit.
     */
    public double sumNumber;
    public double sumBoxNumber;
    public double sumBagNumber;
    public double sumBigBagNumber;
    public double sumUnitNumber;
}
