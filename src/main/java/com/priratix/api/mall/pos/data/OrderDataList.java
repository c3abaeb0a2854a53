/*
 * Serializable list-row form of an order summary; unlike OrderData, id and totalNumber are int
 * here, and it has no after-tax total, order id or voucher.
 */
package com.priratix.api.mall.pos.data;

import java.io.Serializable;

public class OrderDataList implements Serializable {
    public int id;
    public int storeId;
    public boolean temp;

    public String orderNo;
    public String orderDate;
    public String orderDateTime;//POS开单时间
    public int dayIndex;//POS开单序号
    public int detailsCount;//详细数量
    public int totalNumber;
    public double totalPrice;

    public String source;
}
