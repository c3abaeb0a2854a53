/*
 * Address record nested in a customer: street, building number, municipality, postal code and
 * registration number.
 */
package com.priratix.fiscal.sk.bean;

public class ISkasaAddress {
    /*
    街名
     */
    public String streetName;
    /*
    門牌號
     */
    public int buildingNumber;
    /*
    市鎮
     */
    public String municipality;
    /*
    郵政編碼
     */
    public int postalCode;
    /*
    註冊號
     */
    public int propertyRegistrationNumber;
}
