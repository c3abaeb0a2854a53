package com.priratix.pos.bean;

/**
 * Holds the base, custom and price-group prices for one lookup.
 */
public class PriceInfo {
    public double basePrice;//基价
    public double customPrice;//自定义价格
    public double soPrice;//价格组翻译

    public boolean hasPromo;//是否有促销
}
