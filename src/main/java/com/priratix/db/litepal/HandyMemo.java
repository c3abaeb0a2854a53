/*
 * LitePal table of memo entries with contact, fee, days, transport, colour and image data, ordered
 * by a sort number per store.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.ImageInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 快速备忘
 */
public class HandyMemo extends LitePalSupport {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public long ID;
    public String type;
    public String memo;
    public String contact;
    public String phone;
    public double fee;
    public int days;
    public String transport;
    public String bgColor;
    public String imageId;

    /**
     * Not stored; imageJson is the persisted form.
     */
    @Column(ignore = true)
    public ImageInfo image;
    public String imageJson;

    public long storeId;
    public int sort;
}
