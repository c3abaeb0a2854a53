package app.common.util.text;

import java.text.Collator;
import java.util.Locale;

/**
 * Text helpers for setting names.
 */
public class StringHelper {

    // First characters of each pinyin initial in the Chinese (pinyin) collation order, and the initials.
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈机喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * The abbreviation of a name: ASCII letters and digits as they are, each Chinese character by the
     * initial of its pinyin (upper case); other characters are left out.
     */
    public static String getAbbr(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else if (c >= '\u4e00' && c <= '\u9fa5') {
                char initial = pinyinInitial(collator, String.valueOf(c));
                if (initial != 0) {
                    sb.append(initial);
                }
            }
        }
        return sb.toString();
    }

    private static char pinyinInitial(Collator collator, String hanzi) {
        char result = 0;
        for (int i = 0; i < BOUNDARIES.length(); i++) {
            if (collator.compare(hanzi, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                result = INITIALS.charAt(i);
            } else {
                break;
            }
        }
        return result;
    }
}
