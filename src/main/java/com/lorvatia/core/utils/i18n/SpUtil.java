/*
 * Reads, writes and removes string entries in one private SharedPreferences file. The file is
 * opened from whichever Context reaches a method first and cached in a static field that every
 * method shares. Once that field is set, later changes to name have no effect. Writes use commit,
 * so they block until the change is persisted.
 */
package com.lorvatia.core.utils.i18n;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sp的工具类
 */
public class SpUtil {

    public static SharedPreferences sp;
    public static String name = "sp_config.cfg";

    public static String getString(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        // A missing key yields an empty string rather than null.
        return sp.getString(key, "");
    }

    public static void remove(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).commit();
    }

    /**
     * 保存字符串
     *
     * @param context
     * @param key
     * @param value
     */
    public static synchronized void saveString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }


    /**
     * @param context
     * @return java.lang.String
     * @methodName getString
     * @description 返回默认值
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        // Returns defaultValue when the key is absent.
        return sp.getString(key, defaultValue);
    }
}
