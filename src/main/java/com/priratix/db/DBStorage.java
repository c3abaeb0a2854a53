package com.priratix.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Where the local databases live. The folder is a setting (app preference {@link #KEY_DB_ROOT});
 * unset, it is the app's own external files folder, or its internal files folder when there is none.
 * Each store has its folder databases/db_&lt;store&gt; below it.
 */
public class DBStorage {

    /** The app preferences file (as app.config.PreferenceManager names it). */
    public static final String PREFS = "SP_AppGlobal";
    public static final String KEY_DB_ROOT = "DBRootDir";

    public static File getRoot(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_DB_ROOT, null);
        if (path != null && !path.trim().isEmpty()) {
            return new File(path.trim());
        }
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    public static void setRoot(Context context, String path) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DB_ROOT, path).apply();
    }

    /** The folder of one store's databases, created when missing. */
    public static File getStoreFolder(Context context, String store) {
        File folder = new File(new File(getRoot(context), "databases"), "db_" + store);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
