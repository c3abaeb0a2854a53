/*
 * Lazily created singleton over one private SharedPreferences file. It writes strings
 * synchronously and reads them back with an empty-string default.
 */
package app.trip.locale;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store to help in storing SharedPreferences
 */
@Deprecated
public class PoemPrefs {
    public static final String PREF_NAME = "poemTripSpref";
    public static final String LANGUAGE_KEY = "language";

    public static SharedPreferences prefs;

    public static PoemPrefs instance;
    public static SharedPreferences.Editor editor;

    /**
     * Reassigns the static prefs and editor, so any direct construction also replaces the objects
     * the singleton uses.
     */
    public PoemPrefs(Context aContext) {
        prefs = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PoemPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (PoemPrefs.class) {
                if (instance == null) {
                    instance = new PoemPrefs(context);
                }
            }
        }
        return instance;
    }


    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
