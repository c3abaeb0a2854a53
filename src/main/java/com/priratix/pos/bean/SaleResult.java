/*
 * Outcome of a sale step: the item, a notify position, product number, dialog flags, current
 * stats, price options, append mode and the previous item.
 */
package com.priratix.pos.bean;

import com.priratix.db.greendao.SaleItem;

public class SaleResult {
    public SaleItem item;
    public int notifyPosition;
    public String productNumber;

    public boolean add;
    public boolean showSaleDialog;
    public boolean showSKUSaleDialog;
    public SaleStat stat;
    public PriceOption mPriceOption;
    public int mAppendMode;
    public SaleItem last;
}
