/*
 * Customer block attached to a receipt: name, nested address, identification numbers, a VAT
 * identification code, and an identifier with its type.
 */
package com.priratix.fiscal.sk.bean;

public class ISkasaCustomer {
    /*
    客戶/公司名
     */
    public String name;
    /*
        地址
     */
    public ISkasaAddress address;
    public int ico;
    /*
    识别号
     */
    public int dic;
    /*
    增值税识别代码
     */
    public String icDph;
    /*
        識別類型
     */
    public String uikType;
    public int uik;
}
