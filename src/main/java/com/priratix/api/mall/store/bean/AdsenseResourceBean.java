/*
 * Serializable ad resource linked to a slot by adsenseId and to a store, carrying an image, its
 * id, link, language, source and creation time.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class AdsenseResourceBean implements Serializable {
    public int id;
    public int adsenseId;
    public int storeId;
    public ImageInfo resource;
    public String resourceId;
    public String name;
    public String memo;
    public String link;
    public String language;
    public String source;
    public double createTime;
}
