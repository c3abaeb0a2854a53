/*
 * Constant preference key strings for a stored locale's language and country.
 */
package com.lorvatia.core.utils.i18n;

public interface LocaleConst {

    String LOCALE_LANGUAGE = "locale_language";
    String LOCALE_COUNTRY = "locale_country";
}
