/*
 * Receipt payload sent for registration: type, numbering, customer, dates, cash and card split,
 * totals, VAT amounts and tax bases, items and the cash register code. The type starts as PD
 * unless it is changed. The items list stays null until a list is assigned.
 */
package com.priratix.fiscal.sk.bean;

import java.util.List;

public class ISkasaReceipt {
    /*
        单据类型，默认 PD
     */
    public String type="PD";
    /*
    单据流水号
     */
    public int number;
    /*
    ERP系统单号
     */
    public String erpNumber;
    /*
        客户资料
     */
    public ISkasaCustomer customer;
    /*
    单据开具日期
     */
    public String issueDate;
    /*
    单据创建日期
     */
    public String createDate;

    // 现金支付金额
    public double cashAmount;
    // 卡支付金额
    public double cardAmount;
    // 单据总金额
    public double amount;
    /*
    减税率增值税金额
     */
    public double reducedVatAmount;
    /*
    基本税率增值税金额
     */
    public double basicVatAmount;
    /*
    免税金额
     */
    public double taxFreeAmount;
    /*
        基本税率税基
     */
    public double taxBaseBasic;
    /*
      减税率税基
     */
    public double taxBaseReduced;
    /*
    单据项目
     */
    public List<ISkasaReceiptItem> items;
    /*
    收銀機代碼
     */
    public String cashRegisterCode;

    /**
     * The constructor sets only the register code; every other field keeps its default until it is
     * assigned.
     */
    public ISkasaReceipt(String cashRegisterCode) {
        this.cashRegisterCode = cashRegisterCode;
    }
}
