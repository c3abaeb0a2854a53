/*
 * Menu entry for BaseRecyclerAdapter lists, whose type() returns the type field. Constructors set
 * key and name with an optional icon and description, leaving type, value and value2 at their
 * defaults. setValue and setValue2 return this, so an entry can be built in one chain, e.g. new
 * MenuInfo("k", "Name").setValue(2.5).
 */
package com.priratix.pos.bean;

import app.ui.adapter.BaseRecyclerAdapter;

public class MenuInfo implements BaseRecyclerAdapter.TypedItem {
    public String title;
    public String code;
    /**
     * Declared as an int, unlike the string fields around it.
     */
    public int url;
    public String name;

    public int icon;
    public String key;
    public String desc;
    public int type;
    public double value;
    public String value2;
    public String server;

    public MenuInfo setValue(double value) {
        this.value = value;
        return this;
    }

    public MenuInfo setValue2(String value2) {
        this.value2 = value2;
        return this;
    }

    @Override
    public int type() {
        return type;
    }

    public MenuInfo(int icon, String key, String name, String desc) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public MenuInfo(int icon, String key, String name) {
        this.icon = icon;
        this.key = key;
        this.name = name;
    }

    /**
     * icon stays 0 and desc stays null unless set afterwards.
     */
    public MenuInfo(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public MenuInfo(String key, String name, String desc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public MenuInfo() {
    }
}
