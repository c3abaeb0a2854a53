/*
 * Holds one settings entry, a coded name and string value with field type, group, memo, a deleted
 * flag and an int type, and exposes that type through BaseRecyclerAdapter.TypedItem. The three
 * filling constructors set different subsets of fields; only the seven-argument one derives abbr
 * from name, via StringHelper.getAbbr lowercased. resetMemo and the no-argument setDeleted return
 * this so calls can be chained.
 */
package com.priratix.db.greendao;

import app.ui.adapter.BaseRecyclerAdapter;
import app.common.util.text.StringHelper;

public class Settings implements BaseRecyclerAdapter.TypedItem {

    public Long id;

    public String abbr;
    public String code;
    public String name;
    public String value;
    public String fieldType;
    public String groupCode;
    public String groupName;
    public String memo;
    public boolean deleted;
    public int type;

    /**
     * Sets only name and code; abbr, value and the group fields stay null and type stays 0.
     */
    public Settings(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public Settings(int type, String fieldType, String groupCode, String groupName, String name, String code, String value) {
        this.type = type;
        this.fieldType = fieldType;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.name = name;
        // abbr is computed once here from name; setName later does not refresh it, so a renamed
        // entry keeps its old abbreviation unless setAbbr is called.
        this.abbr = StringHelper.getAbbr(name).toLowerCase();
        this.code = code;
        this.value = value;
    }

    /**
     * Stores abbr as passed and does not derive it from name, so a null abbr stays null.
     */
    public Settings(Long id, String abbr, String code, String name, String value,
                    String fieldType, String groupCode, String groupName, String memo, boolean deleted,
                    int type) {
        this.id = id;
        this.abbr = abbr;
        this.code = code;
        this.name = name;
        this.value = value;
        this.fieldType = fieldType;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.memo = memo;
        this.deleted = deleted;
        this.type = type;
    }

    public Settings() {
    }

    public String getAbbr() {
        return this.abbr;
    }

    public String getCode() {
        return this.code;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public String getFieldType() {
        return this.fieldType;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public Long getId() {
        return this.id;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public Settings resetMemo(String memo) {
        this.memo = memo;

        return this;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Marks the entry deleted and returns this for chaining; clearing the flag needs
     * setDeleted(false), since this overload only ever sets true.
     */
    public Settings setDeleted() {
        this.deleted = true;

        return this;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the type field, the same value getType gives, so setType changes what TypedItem
     * callers see.
     */
    @Override
    public int type() {
        return type;
    }
}
