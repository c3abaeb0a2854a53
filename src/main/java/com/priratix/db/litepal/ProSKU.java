/*
 * LitePal table of product SKUs, holding barcode, three prices, colour and size. color and size
 * default to "" rather than null. The product reference and image list are held only in memory,
 * while productJson and imagesJson store them as text.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.lorvatia.core.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ProSKU extends LitePalSupport implements Serializable {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public long ID;
    public String productNumber;
    public String barcode;
    public long productId;
    public double price1;
    public double price2;
    public double price3;
    public String color="";
    public String size="";
    public String memo;
    public String expireTime;
    /**
     * Minimal product reference carried in the SKU JSON: id and product number only.
     */
    public static class ProductBean implements Serializable {
        public long id;
        public String productNumber;
    }
    @Column(ignore = true)
    public ProductBean product;
    public String productJson;

    @Column(ignore = true)
    public List<ImageInfo> images;
    public String imagesJson;
}
