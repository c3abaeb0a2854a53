/*
 * Builds the set of banknotes a cash screen can show for a currency. createNotes maps a symbol
 * such as "€" or "zł" to a code, picks that code's denominations, and makes one NoteItem per
 * denomination, with an image path derived from the lower-cased code. toDisplayItems then turns
 * such a set into PayPaper entries in the same order.
 */
package pos.note;

import com.lorvatia.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteGenerator {
    /**
     * Maps the listed symbols to codes by case-insensitive match and returns anything else
     * unchanged, so "usd" stays lower case while "clp" is upper-cased to CLP.
     */
    private String normalizeCurrency(String currency) {
        if (currency.equalsIgnoreCase("¥")) {
            currency = "CNY";
        } else if (currency.equalsIgnoreCase("FT")) {
            currency = "HUF";
        } else if (currency.equalsIgnoreCase(("€"))) {
            currency = "EUR";
        } else if (currency.equalsIgnoreCase("CLP")) {
            currency = "CLP";
        } else if (currency.equalsIgnoreCase("zł")) {
            currency = "PLN";
        } else if (currency.equalsIgnoreCase("Peso$")) {
            currency = "ARS";
        } else if (currency.equalsIgnoreCase("Lei")) {
            currency = "RON";
        }
        return currency;
    }

    /**
     * Creates one PayPaper per note in list order, each with the set's currency, value and image
     * name.
     */
    public List<PayPaper> toDisplayItems(CurrencyNotes notes) {
        List<PayPaper> result = new ArrayList<>();
        String currency = notes.currency;
        for (NoteItem item : notes.notes) {
            result.add(new PayPaper(currency, item.value, item.imageName));
        }
        return result;
    }

    public CurrencyNotes createNotes(String currencyCode) {
        // When StringUtils.isEmpty reports the code empty, EUR is the default and no symbol
        // mapping is done.
        if (StringUtils.isEmpty(currencyCode)) {
            currencyCode = "EUR";
        } else {
            currencyCode = normalizeCurrency(currencyCode);
        }
        // The base path ends in the lower-cased code twice, e.g. EUR ends in /eur/eur, and
        // NoteItem then appends "_200.png" for a 200 note.
        String imageBasePath = "https://notes.example/download/pos/note/" + currencyCode.toLowerCase() + "/" + currencyCode.toLowerCase();

        CurrencyNotes currencyNotes = new CurrencyNotes();
        // Set before the denomination lookup, so an unknown code such as GBP keeps GBP here while
        // the notes and images fall back to CNY below.
        currencyNotes.currency = currencyCode;
        currencyNotes.notes = new ArrayList<>();

        int[] denominations;
        // Matching is case-insensitive, and each array keeps the order listed: descending, except
        // AED and MXN, which are ascending.
        if (currencyCode.equalsIgnoreCase("CNY")) {
            denominations = new int[]{100, 50, 20, 10, 5};
        } else if (currencyCode.equalsIgnoreCase("USD")) {
            denominations = new int[]{100, 50, 20, 10, 5, 2, 1};
        } else if (currencyCode.equalsIgnoreCase("HUF")) {
            denominations = new int[]{20000, 10000, 5000, 2000, 1000, 500};
        } else if (currencyCode.equalsIgnoreCase("EUR")) {
            denominations = new int[]{200, 100, 50, 20, 10, 5};
        } else if (currencyCode.equalsIgnoreCase("CLP")) {
            denominations = new int[]{20000, 10000, 5000, 2000, 1000};
        } else if (currencyCode.equalsIgnoreCase("PLN")) {
            denominations = new int[]{500, 200, 100, 50, 20, 10};
        } else if (currencyCode.equalsIgnoreCase("ARS")) {
            denominations = new int[]{1000, 500, 200, 100, 50, 20, 10, 5};
        } else if (currencyCode.equalsIgnoreCase("RON")) {
            denominations = new int[]{500, 200, 100, 50, 10, 5, 1};
        } else if (currencyCode.equalsIgnoreCase("AED")) {
            denominations = new int[]{5, 10, 20, 50, 100, 200, 500};
        } else if (currencyCode.equalsIgnoreCase("MXN")) {
            denominations = new int[]{20, 50, 100, 200, 500, 1000};
        } else {
            currencyCode = "CNY"; // unknown currency: fall back to CNY note images
            // The path must be rebuilt because it was first built from the unknown code.
            imageBasePath = "https://notes.example/download/pos/note/" + currencyCode.toLowerCase() + "/" + currencyCode.toLowerCase();
            denominations = new int[]{100, 50, 20, 10, 5};
        }
        for (int amount : denominations) {
            currencyNotes.notes.add(new NoteItem(amount, imageBasePath));
        }
        return currencyNotes;
    }
}
