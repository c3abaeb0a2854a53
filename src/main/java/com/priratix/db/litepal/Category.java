/*
 * LitePal table of product categories that also serves as a typed recycler-adapter item. The
 * image, children and local product count are kept only in memory, while imageJson and
 * childrenJson hold text forms in the table. The class does no conversion between them.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.ImageInfo;

import app.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Category extends LitePalSupport implements BaseRecyclerAdapter.TypedItem {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public long ID;
    public long parentId;
    public String name;
    public String name2;
    public String name3;
    public String code;
    public String url;
    public long productCount;
    public String expireTime;
    public long categoryId1;
    public long categoryId2;
    public String syncTime;
    public String imageJson;
    public String childrenJson;
    public long childrenCount;
    public double updateTime;

    @Column(ignore = true)
    public ImageInfo image;
    @Column(ignore = true)
    public List<Category> children;
    @Column(ignore = true)
    public long productCountLocal;

    public int type;
    @Override
    public int type() {
        // Returns the stored type field, which the adapter reads as the row's view type.
        return type;
    }

    public Category() {
    }

    /**
     * Sets only sid, name and url; every count and id stays 0.
     */
    public Category(long sid, String name, String url) {
        this.sid = sid;
        this.name = name;
        this.url = url;
    }
}
