package com.priratix.db.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal table of selectable grouping parameters, each identified by type, name and code with a
 * selected flag.
 */
public class GroupParam extends LitePalSupport {
    public String type;
    public String name;
    public long ID;
    public String code;
    public long value;
    public boolean isSelected =false;
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so calls can be chained, e.g. new GroupParam(...).setSelected(true).
     */
    public GroupParam setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public GroupParam(String type, String name, String code) {
        this.type = type;
        this.name = name;
        this.code = code;
    }

    /**
     * Derives the code from the numeric value, e.g. value 12 gives code "category_12", and keeps
     * the number in value.
     */
    public GroupParam(String type, String name, long value) {
        this.type = type;
        this.name = name;
        this.code="category_"+value;
        this.value = value;
    }

    public GroupParam() {
    }
    public String createTime;
}
