/*
 * Serializable ad slot description: id, a store flag, code, name and memo.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class AdsenseBean implements Serializable {
    public int id;
    public boolean isStore;
    public String code;
    public String memo;
    public String name;
}
