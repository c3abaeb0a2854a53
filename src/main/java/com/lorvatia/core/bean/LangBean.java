/*
 * Language entry holding an icon resource id, display text and locale code.
 */
package com.lorvatia.core.bean;

public class LangBean {
    public String Text;
    public String Locale;
    public int IconId;

    public LangBean(int iconId, String text, String locale) {
        IconId = iconId;
        Text = text;
        Locale = locale;
    }
}
