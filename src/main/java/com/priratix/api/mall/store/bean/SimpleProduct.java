/*
 * Serializable product summary with id, image, product number and three titles, embedded in
 * SimpleStock.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.ImageInfo;

public class SimpleProduct implements java.io.Serializable {
    public long id;
    public ImageInfo image;
    public String productNumber;
    public String title1;
    public String title2;
    public String title3;
}
