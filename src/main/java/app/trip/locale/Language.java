/*
 * Supported app languages, each carrying its code; getLanguage returns an empty string when a code
 * is null.
 */
package app.trip.locale;

public enum Language {
    CHINESE("zh"),
    ENGLISH("en"),
    THAILAND("th");

    public String language;

    Language(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }
}
