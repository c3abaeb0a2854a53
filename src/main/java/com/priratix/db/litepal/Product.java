/*
 * LitePal table of products used for local sale and search, with three titles, six price tiers, a
 * promotion price with date range, two stored barcodes, category ids, tax, packing counts, cost,
 * flags and stock totals. Several fields are parsed objects marked not to be stored. Next to them,
 * stocksJson, imageJson, costCurrencyJson and attributesJson keep their text forms, and the class
 * does no conversion between the two.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Product extends LitePalSupport implements Serializable {
    public long ID;
    @SerializedName("id")
    public long pid;
    public String productNumber;
    public String title1, title2, title3;
    public double price1, price2, price3, price4, price5, price6;
    public double promoPrice;
    public String promoStartDate;
    public String promoEndDate;
    public String barcode1, barcode2;
    /**
     * Unlike barcode1 and barcode2, barcode3 is not stored.
     */
    @Column(ignore = true)
    public String barcode3;
    public long categoryId1, categoryId2;
    public String description1, description2, description3;
    public double taxRate;
    public String thumbnailUrl;
    @Column(ignore = true)
    public ImageInfo image;
    public String syncTime;
    public String url;
    @Column(ignore = true)
    public List<Stock> stocks;
    /**
     * Filled from the JSON field "totalStock".
     */
    @SerializedName("totalStock")
    public double stock;
    public String stocksJson;
    public boolean needWeighted;//是否需要称重
    @Column(ignore = true)
    public double unitVolume;
    @Column(ignore = true)
    public double unitWeight;

    /**
     * Packing counts default to 0 with the no-argument constructor; both other constructors set
     * all three to 1.
     */
    public double packingBag;
    public double packingBigBag;
    public double packingBox;

    @Column(ignore = true)
    public double packingDb;
    /**
     * Filled from the JSON field "hasBottle".
     */
    @SerializedName("hasBottle")
    public boolean bottle;

    //货币
    @Column(ignore = true)
    public CurrencyInfo costCurrency;
    public String costCurrencyJson;
    public double costPrice;
    /**
     * Defaults to true, as does saleable, when the server omits them.
     */
    public boolean priceChangeable = true;//是否允许修改价格
    public String expireTime;
    public double updateTime;
    public double createTime;
    public boolean deleted;
    public boolean saleable=true;
    public String imageJson;

    //属性
    public int stocksSize;
    public boolean hasAttributes;
    @Column(ignore = true)
    public List<AttributeInfo> attributes;
    public String attributesJson;

    public String categoryPath;

    public Product() {
    }

    /**
     * Builds a product for a category with a price and a promotion price, setting bag, big-bag and
     * box packing to 1.
     */
    public Product(long categoryId1, long pid, String productNumber, String title1, double price1, double promoPrice) {
        this.categoryId1 = categoryId1;
        this.pid = pid;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.price1 = price1;
        this.promoPrice = promoPrice;
        this.packingBag = 1;
        this.packingBigBag = 1;
        this.packingBox = 1;
    }

    /**
     * Same as the other constructor but takes a thumbnail URL in place of the promotion price.
     */
    public Product(long categoryId1, long pid, String productNumber, String title1, String thumbnailUrl, double price1) {
        this.categoryId1 = categoryId1;
        this.pid = pid;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.thumbnailUrl = thumbnailUrl;
        this.price1 = price1;
        this.packingBag = 1;
        this.packingBigBag = 1;
        this.packingBox = 1;
    }

    /**
     * Current size and colour choices held in memory only.
     */
    @Column(ignore = true)
    public String curSize, curColor;
}
