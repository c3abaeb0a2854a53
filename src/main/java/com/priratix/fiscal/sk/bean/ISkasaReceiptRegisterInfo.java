package com.priratix.fiscal.sk.bean;

/**
 * Returned after the receipt is registered.
 */
public class ISkasaReceiptRegisterInfo {
    // 销售流水号
    public int number;
    // OKP 代码
    public String okp;
}
