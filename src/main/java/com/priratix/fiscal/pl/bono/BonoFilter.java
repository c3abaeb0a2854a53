/*
 * Prepares item text for the fiscal printer in one of two ways. getPLString strips punctuation,
 * folds Polish letters to plain ASCII, drops V, v, Q and q, and then keeps only whitelisted
 * characters. handleSpecialCharacters strips punctuation, truncates, and then swaps each Polish
 * letter for the tagged text held in mPLMap. If mPLMap is still empty when a Polish letter is
 * found, it is filled from the table in setSpecialCharacters. setSpecialCharacters0 supplies an
 * alternative table.
 */
package com.priratix.fiscal.pl.bono;

import com.lorvatia.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BonoFilter {


    /**
     * Eighteen letters separated by spaces. SpecialArray holds them one per element.
     */
    public static String SpecialCharacters = "Ą ą Ć ć Ę ę Ł ł Ń ń Ó ó Ś ś Ź ź Ż ż";
    public static String[] SpecialArray = SpecialCharacters.split(" ");

    /**
     * Stays null until a setSpecialCharacters method runs. replaceSpecialCharacter reads it
     * without a null check, so it must be filled first.
     */
    public Map<String, String> mPLMap;

    public String getPLString(String input, int maxLength) {
        String str = StringUtils.isEmpty(input) ? "" : input;
        String resultStr = "";

        // Truncation comes before the removals, so the result can end up shorter than maxLength.
        // Example: "Ala, ma kota" with max 5 becomes "Ala, ", then "Ala ", and the whitelist then
        // drops the space, leaving "Ala".
        if (str.length() > maxLength) {
            str = str.substring(0, maxLength);
        }

        str = str.replace("„", "");
        str = str.replace("”", "");
        str = str.replace("\"", "");
        str = str.replace(",", "");
        str = str.replace("'", "");
        str = str.replace("-", "");
        str = str.replace("﹣", "");
        str = str.replace("——", "");

        str = str.replace("Ą", "a");
        str = str.replace("ą", "a");
        str = str.replace("Ć", "c");
        str = str.replace("Ć", "c");
        str = str.replace("ć", "c");

        str = str.replace("Ę", "e");
        str = str.replace("ę", "e");
        str = str.replace("Ł", "l");
        str = str.replace("ł", "l");
        str = str.replace("Ń", "n");
        str = str.replace("ń", "n");

        str = str.replace("Ó", "o");
        str = str.replace("ó", "o");
        str = str.replace("Ś", "s");
        str = str.replace("ś", "s");
        str = str.replace("w", "w");

        str = str.replace("ź", "z");
        str = str.replace("ż", "z");
        str = str.replace("Ź", "z");
        str = str.replace("Ż", "z");

        // These letters are removed here even though the whitelist below lists them, so they never
        // reach the result.
        str = str.replace("V", "");
        str = str.replace("v", "");
        str = str.replace("Q", "");
        str = str.replace("q", "");

        if (str.length() > 0) {
            // Each character is kept only if it is in the whitelist. Spaces, dots and any other
            // symbols are dropped.
            String[] chars = str.split("");
            for (String c : chars) {
                if ("01234567890_-*/Aa\u0104\u0105BbCc\u0106\u0107DdEe\u0118\u0119FfGgHhIiJjKkLl\u0141\u0142MmNn\u0143\u0144Oo\u00f3PpQqRrSs\u015a\u015bTtUuVvWwXxYyZz\u0179\u017a\u017b\u017c".contains(c)) {
                    resultStr += c;
                }
            }
        }

        return resultStr;
    }

    /**
     * The removals run before truncation here, the reverse of getPLString. Tag replacement can
     * also make the result longer than maxLength. Unlike getPLString, plain "-" is kept.
     */
    public String handleSpecialCharacters(String input, int maxLength) {
        String str = StringUtils.isEmpty(input) ? "" : input;

        str = str.replace("„", "");
        str = str.replace("”", "");
        str = str.replace("\"", "");
        str = str.replace(",", "");
        str = str.replace("'", "");
        str = str.replace("﹣", "");
        str = str.replace("——", "");
        
        if (str.length() > maxLength) {
            str = str.substring(0, maxLength);
        }
        for (String c : SpecialArray) {
            if (str.contains(c)) {
                // The map is filled lazily on the first Polish letter found, unless a table was
                // already set, for example by setSpecialCharacters0.
                if (mPLMap == null) {
                    setSpecialCharacters();
                }
                str = str.replace(c, mPLMap.get(c));
            }
        }

        return str;
    }

    /**
     * Replaces every occurrence of character when it has a mapping, and otherwise returns text
     * unchanged.
     */
    public String replaceSpecialCharacter(String text, String character) {

        if (mPLMap.containsKey(character))
            text = text.replace(character, mPLMap.get(character));

        return text;
    }

    /**
     * Each space-separated entry is split after its first character: that character becomes the
     * key and the rest becomes the replacement. Example: an entry "X<tag>" maps "X" to "<tag>".
     */
    public void setSpecialCharacters() {
        String str = "Ą<#$8F> ą<#$B9> Ć<#$C6> ć<#$E6> Ę<#$CA> ę<#$EA> Ł<#$9C> ł<#$B3> Ń<#$D1> ń<#$F1> Ó<#$D3> ó<#$F3> Ś<#$98> ś<#$9E> Ź<#$A6> ź<#$9F> Ż<#$AF> ż<#$BF>";

        String[] strArr = str.split(" ");
        Map<String, String> map = new HashMap<String, String>();
        for (String s : strArr) {
            map.put(s.substring(0, 1), s.substring(1));
        }

        mPLMap = map;
    }

    /**
     * Uses the same parsing with newline separators and a different table, and replaces mPLMap
     * entirely.
     */
    public void setSpecialCharacters0() {
        String str = "Ą<#$41>\ną<#$B9>\nĆ<#$C6>\nć<#$E6>\nĘ<#$CA>\nę<#$EA>\nŁ<#$9C>\nł<#$B3>\nŃ<#$D1>\nń<#$F1>\nÓ<#$D3>\nó<#$F3>\nŚ<#$8C>\nś<#$73>\nŹ<#$5A>\nź<#$7A>\nŻ<#$AF>\nż<#$BF>";

        String[] strArr = str.split("\n");
        Map<String, String> map = new HashMap<String, String>();
        for (String s : strArr) {
            map.put(s.substring(0, 1), s.substring(1));
        }

        mPLMap = map;
    }
}
