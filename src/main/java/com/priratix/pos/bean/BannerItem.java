/*
 * Describes a banner entry by title, path, URL, link or an int picture. Each constructor fills a
 * different subset and leaves the rest null or 0, and setLink/setTitle return this so calls can
 * chain.
 */
package com.priratix.pos.bean;

public class BannerItem {
    public String title;
    public String path;
    public String url;
    public String link;

    public BannerItem setLink(String link) {
        this.link = link;
        return this;
    }

    public BannerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public BannerItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public BannerItem() {
    }

    /**
     * Set only by the (title, pic) constructor; the others leave it 0.
     */
    public int pic;

    public BannerItem(String url) {
        this.url = url;
    }

    public BannerItem(String title, int pic) {
        this.pic = pic;
        this.title = title;
    }

}
