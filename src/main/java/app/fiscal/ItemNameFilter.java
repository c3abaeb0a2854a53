/*
 * Picks an order or sale item's display title from the print flags, then strips it to the
 * characters allowed for the configured tax type. The title is chosen first by selectTitle or
 * selectSaleTitle, then filterForCountry removes CJK characters and applies the per-country rule.
 * If filtering leaves nothing, the product number is used instead.
 */
package app.fiscal;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.fiscal.pl.bono.BonoFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemNameFilter {

    /**
     * Each pattern is an alternation of single-character classes, so keepMatches keeps characters
     * one at a time: with the Hungarian set, "Kávé!" becomes "Kávé".
     */
    public final String hungarianAllowed = "[a-zA-Z0-9]|[+_*/.,';\\- ]|[\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d3\u00f3\u00d6\u00f6\u0150\u0151\u00da\u00fa\u00dc\u00fc\u0170\u0171]";
    public final String romanianAllowed = "[a-zA-Z0-9]|[+_*/.;!? ]|[\u0102\u0103\u00c2\u00e2\u00ce\u00ee\u0218\u0219\u021a\u021b]";
    public final String bulgarianAllowed = "[a-zA-Z0-9]|[+_*/.;!? ]|[\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042c\u044c\u042e\u044e\u042f\u044f]";
    public final String greekAllowed = "[a-zA-Z0-9]|[+_*/.;!? ]|[\u0386\u0388-\u038a\u038c\u038e-\u03a1\u03a3-\u03ce]";
    public final String slovakAllowed = "[a-zA-Z0-9]|[+_*/.;!? ]|[\u00c1\u00e1\u00c4\u00e4\u010c\u010d\u010e\u010f\u017e\u00c9\u00e9\u00cd\u00ed\u0139\u013a\u013d\u013e\u0147\u0148\u00d3\u00f3\u00d4\u00f4\u0154\u0155\u0160\u0161T\u0164\u0165\u00da\u00fa\u00dd\u00fd\u017d\u017e]";

    public String filteredTitle(OrderItem item, PrintSettings settings) {
        int mode = settings.taxType;
        String title = filterForCountry(selectTitle(item, settings.sendOnly, settings.confirm), mode);
        // The title is checked again after filtering, because a name made only of disallowed
        // characters can end up empty.
        return StringUtils.isEmpty(title) ? item.productNumber : title;
    }

    public String filteredSaleTitle(SaleItem item, PrintSettings settings) {
        int mode = settings.taxType;
        String title = filterForCountry(selectSaleTitle(item, settings.sendOnly, settings.confirm), mode);
        return StringUtils.isEmpty(title) ? item.productNumber : title;
    }

    public String filterForCountry(String source, int country) {
        // CJK characters are removed for every tax type; types without a branch below get only
        // this step.
        source = source.replaceAll("[\u4e00-\u9fa5]", ""); // filter out chinese chars

        if (country == FiscalType.FISCAL_PL.getValue()) {
            // The PL branch hands the text and the fixed 25 to BonoFilter and uses its result as
            // is.
            source = new BonoFilter().getPLString(source, 25);
        } else if (country == FiscalType.FISCAL_HU.getValue()) {
            source = keepMatches(source, hungarianAllowed);
        } else if (country == FiscalType.FISCAL_RO.getValue()) {
            source = keepMatches(source, romanianAllowed);
        } else if (country == FiscalType.FISCAL_BG.getValue()) {
            source = keepMatches(source, bulgarianAllowed);
        } else if (country == FiscalType.FISCAL_GR.getValue()) {
            source = keepMatches(source, greekAllowed);
        } else if (country == FiscalType.FISCAL_SK.getValue()) {
            source = keepMatches(source, slovakAllowed);
        }
        return source;
    }

    private String selectTitle(OrderItem item, boolean sentOnly, boolean confirm) {
        // confirm takes precedence over sentOnly; with neither set, the product number is used. An
        // empty title2 or title1 also falls back to it.
        String title = confirm ? item.title2 : sentOnly ? item.title1 : item.productNumber;
        return StringUtils.isEmpty(title) ? item.productNumber : title;
    }

    private String selectSaleTitle(SaleItem item, boolean sentOnly, boolean confirm) {
        String title = confirm ? item.title2 : sentOnly ? item.title1 : item.productNumber;
        return StringUtils.isEmpty(title) ? item.productNumber : title;
    }

    public String keepMatches(String source, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(source);
        StringBuffer buffer = new StringBuffer();
        // Appends only the matched characters, in order, and drops the rest; with the Romanian
        // set, "Café 1/2€" becomes "Caf 1/2".
        while (m.find()) {
            buffer.append(m.group());
        }
        return buffer.toString();
    }
}
