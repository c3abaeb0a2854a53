/*
 * Serializable line of a sale order. It holds a product with its real, total and picked
 * quantities, and counts and packing sizes for units, bags, big bags and boxes. It also carries
 * the warehouse and zone, size and color, price, discount, minus and tax rate, and gift, bad,
 * checked and stocked flags. The warehouse, currency and product each appear both as an id and as
 * an embedded object.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class SaleOrderDetail implements Serializable {

    public long id;
    public long storeId;
    public double realNumber;
    public double totalNumber;
    public String memo;
    public double createTime;
    public double updateTime;
    public String size;
    public String color;
    public long warehouseId;
    public SimpleBean warehouse;
    public String warehouseZone;
    public long currencyId;
    public CurrencyInfo currency;

    public double totalPrice;
    public double discount;
    public double minus;
    public double taxRate;

    public double unitNumber;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double packingBag;
    public double packingBigBag;
    public double packingBox;

    public long productId;
    public ProductBean product;

    public boolean checked;
    public boolean isGift;
    public boolean bad;
    public boolean stocked;
    public double pickingNumber; //已取货数量
    public double soPrice; //商品售价
    public double totalStock;

    public double basePrice;
    /**
     * Product snapshot embedded in a line: its number, two barcodes and three titles, unit price
     * and volumes, cost price in its own currency, stock and purchase totals, deleted flag and
     * image.
     */
    public static class ProductBean implements Serializable {

        public long id;
        public String measure;
        public String productNumber;
        public String barcode1;
        public String barcode2;
        public String title1;
        public String title2;
        public String title3;
        public String description1;
        public double unitPrice;
        public double unitVolume;
        public double boxVolume;
        public double costPrice;
        public CurrencyInfo costCurrency;
        public int costCurrencyId;
        public double totalStock;
        public double totalPurchaseNumber;
        public String memo;
        public boolean deleted;
        public ImageInfo image;
    }
}
