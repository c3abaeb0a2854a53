package com.lorvatia.core.utils;

import java.nio.charset.Charset;

/**
 * Cuts text to what fits into a number of printer bytes (GBK: a CJK character takes 2 bytes).
 */
public class StringByteUtil {

    public static final String CHARSET = "GBK";

    /**
     * The longest start of text whose GBK bytes do not exceed maxBytes; never cuts a character in half.
     */
    public String splitByByte(String text, int maxBytes) {
        if (text == null || maxBytes <= 0) {
            return "";
        }
        Charset cs = Charset.isSupported(CHARSET) ? Charset.forName(CHARSET) : Charset.forName("UTF-8");
        int bytes = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int len = new String(Character.toChars(cp)).getBytes(cs).length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }
}
