/*
 * Plain settings item for recycler adapters, not a stored table, mirroring the Settings row fields
 * with extra json and fiscal type fields.
 */
package com.priratix.db.litepal;

import app.ui.adapter.BaseRecyclerAdapter;
import app.enums.SettingType;

public class SysSettings implements BaseRecyclerAdapter.TypedItem {
    public long sid;
    public String code;
    public String name;
    public String fieldType;
    public String value;
    public int type;
    public String memo;
    public String groupName;
    public String groupCode;
    public String abbr;
    public String json;
    public int fiscalType;

    @Override
    public int type() {
        return type;
    }

    public SysSettings() {
    }

    /**
     * Sets json and returns this for chaining after a constructor.
     */
    public SysSettings resetJson(String json){
        this.json=json;
        return this;
    }
    public SysSettings resetMemo(String memo){
        this.memo=memo;
        return this;
    }
    /**
     * Derives both the numeric view type and the fieldType name from one SettingType. fieldType
     * then holds the same name that settingsToPrefs compares against.
     */
    public SysSettings(SettingType type, String groupName) {
        this.type = type.getValue();
        this.fieldType =type.getName();
        this.groupName = groupName;
    }
    /**
     * Full form: the type fields come from the SettingType and the rest are copied as given.
     */
    public SysSettings(SettingType settingType, String groupCode, String groupName, String name,String code, String value) {
        this.type=settingType.getValue();
        this.fieldType=settingType.getName();
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.name = name;
        this.code = code;
        this.value = value;
    }
}
