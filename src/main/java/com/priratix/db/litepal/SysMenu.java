/*
 * Plain menu item for recycler adapters, not a stored table; items can nest child menus of the
 * same type.
 */
package com.priratix.db.litepal;

import app.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SysMenu implements BaseRecyclerAdapter.TypedItem {
    public String code;
    public String name;
    public int type;

    public String value;
    public List<SysMenu> items;
    @Override
    public int type() {
        // Returns the type field used as the adapter's view type; it stays 0 unless a
        // three-argument constructor or a caller sets it.
        return type;
    }

    public SysMenu() {
    }
    public SysMenu(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public SysMenu(String code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }
}
