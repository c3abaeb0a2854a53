/*
 * One payment record: the amount, the page number and the payment method stored as an int.
 */
package com.priratix.pos.bean;

import app.enums.PaymentMethod;

public class PaperRecord {
    /**
     * 支付金额
     */
    public double payMoney;
    /**
     * 单据页码
     */
    public int page;
    /**
     * 支付方式
     */
    public int payType;

    public PaperRecord() {
    }

    public PaperRecord(double payMoney, int page) {
        this.payMoney = payMoney;
        this.page = page;
        // Defaults to cash, stored as PaymentMethod.Cash.getValue() because payType is a plain
        // int.
        this.payType = PaymentMethod.Cash.getValue();
    }
}
