/*
 * Extra sale adjustments: an on flag, decimals, discount, reduction and VAT rate.
 */
package com.priratix.pos.bean;

public class SaleMore {
    public boolean has;
    public int decimals;
    public double discount;//折扣，九折等于0.9
    public double reduce;//减免
    public double vatRate;//增值税
}
