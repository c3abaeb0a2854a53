/*
 * Bundles a sale item with its total, quantity, product number and a refreshSale flag.
 */
package com.priratix.pos.bean;

import com.priratix.db.greendao.SaleItem;

public class BottleInfo {
    public boolean refreshSale;
    public SaleItem item;
    public double total;
    public double number;
    public String productNumber;
}
