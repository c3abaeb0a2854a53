/*
 * Holds a cash register code and the text content to print.
 */
package com.priratix.fiscal.sk.bean;

public class ISKasaPrint {
    // 收銀機代碼
    public String cashRegisterCode;
    // 打印內容
    public String content;
}
