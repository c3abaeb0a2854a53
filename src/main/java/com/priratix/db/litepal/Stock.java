/*
 * LitePal table of stock quantities per warehouse, zone, colour and size. The warehouse and image
 * objects are kept in memory only, with imageJson stored.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Stock extends LitePalSupport implements Serializable {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public long ID;
    public long warehouseId;
    public String warehouseZone;
    public String color;
    public String size;
    @Column(ignore = true)
    public Warehouse warehouse;
    @Column(ignore = true)
    public ImageInfo image;
    public double number;
    public String memo;
    public String imageJson;
}
