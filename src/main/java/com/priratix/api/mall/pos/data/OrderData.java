/*
 * Serializable summary of one POS order: store, return and temporary flags, order numbers, date
 * and day sequence, line count, totals, and any voucher released when the order was opened.
 */
package com.priratix.api.mall.pos.data;

import com.priratix.api.mall.store.bean.Voucher;

import java.io.Serializable;

public class OrderData implements Serializable {
    public long id;
    public int storeId;
    public boolean returnGoods;
    public boolean temp;

    public String posOrderNo;
    public String orderNo;
    public String orderDate;
    public String orderDateTime;//POS开单时间
    public int dayIndex;//POS开单序号
    public int detailsCount;//详细数量
    public double totalNumber;
    public double totalPrice;
    /**
     * Kept apart from totalPrice, so the two totals can differ.
     */
    public double totalPriceAfterTax;

    public long orderId;

    public String source;

    public Voucher releaseVoucher;//开单时赠送提货券

}
