/*
 * Turns a double into display text under either receipt print settings or a currency definition.
 * formatAmount chooses fixed or plain digit formatting and can insert comma thousand separators.
 * formatPrice places a symbol on one side of that text.
 */
package app.pos.login;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.bean.CurrencyInfo;

import app.print.receipt.PrintConfig;

public class CurrencyFormatter {

    /**
     * A positive printConfig.rotation selects fixed-digit formatting with that many digits. Zero
     * or a negative value falls back to formatDigitToStr with printConfig.bold. The separator is
     * applied afterwards, to the formatted string.
     */
    public String formatAmount(double amount, PrintConfig printConfig, boolean thousands) {
        String digit;
        if (printConfig.rotation > 0) {
            digit = NumericFormat.formatFixedDigitToStr(amount, printConfig.rotation);
        } else {
            digit = NumericFormat.formatDigitToStr(amount, printConfig.bold);
        }
        if (thousands) {
            digit = NumericFormat.addThousandSeparator(digit, ",");
        }
        return digit;
    }

    public String formatPrice(double amount, PrintConfig printConfig, boolean thousands) {
        // When showPrice is off, the whole price is blanked, not just the symbol.
        if (!printConfig.showPrice) {
            return "";
        }
        // A non-empty prefix replaces header as the symbol. With autoFeed the trimmed symbol
        // leads, followed by a space; otherwise the untrimmed symbol trails with no space. For
        // example, "USD" and "12.50" give "USD 12.50" or "12.50USD". A suffix is then prepended
        // and a title appended, each joined with a space.
        String symbol = printConfig.header;
        String priceJoin = "";
        if (!StringUtils.isEmpty(printConfig.prefix)) {
            symbol = printConfig.prefix;
        }
        if (printConfig.autoFeed) {
            priceJoin = symbol.trim() + " " + formatAmount(amount, printConfig, thousands);
        } else {
            priceJoin = formatAmount(amount, printConfig, thousands) + symbol;
        }
        if (!StringUtils.isEmpty(printConfig.suffix)) {
            priceJoin = printConfig.suffix + " " + priceJoin;
        }
        if (!StringUtils.isEmpty(printConfig.title)) {
            priceJoin = priceJoin + " " + printConfig.title;
        }
        return priceJoin;
    }

    public String formatAmount(double amount, CurrencyInfo currencyInfo, boolean thousands) {
        String digit;
        if (currencyInfo.fixed > 0) {
            digit = NumericFormat.formatFixedDigitToStr(amount, currencyInfo.fixed);
        } else {
            digit = NumericFormat.formatDigitToStr(amount, currencyInfo.decimals);
        }
        if (thousands) {
            digit = NumericFormat.addThousandSeparator(digit, ",");
        }
        return digit;
    }

    /**
     * Uses the same layout rule, keyed on currencyInfo.ahead. The name is trimmed in both cases,
     * so a null name throws.
     */
    public String formatPrice(double amount, CurrencyInfo currencyInfo, boolean thousands) {
        String symbol = currencyInfo.name.trim();
        String priceJoin;
        if (currencyInfo.ahead) {
            priceJoin = symbol + " " + formatAmount(amount, currencyInfo, thousands);
        } else {
            priceJoin = formatAmount(amount, currencyInfo, thousands) + symbol;
        }
        return priceJoin;
    }
}
