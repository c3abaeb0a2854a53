// Stand-in for LitePal's org.litepal.tablemanager.Connector (LitePal is not served by any registry).
// Holds the database in use: the one named by LitePal.use(LitePalDB), or the default one
// (assets/litepal.xml when present: dbname, version, storage, mapping; else "litepal.db" inside the app).
// Tables are created, and missing columns added, for the mapped classes when the database opens and
// for any other entity class on first use.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.crud.TableMapping;
import org.litepal.exceptions.LitePalSupportException;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class Connector {

    private static LitePalDB current;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> ready = new HashSet<>();

    /** The open database in use; opens (and creates) it when needed. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            open();
        }
        return database;
    }

    /** Closes the database in use; the next call opens it again. */
    public static synchronized void clearLitePalOpenHelperInstance() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        ready.clear();
    }

    /** Switches to another database (closing the one in use). */
    public static synchronized void use(LitePalDB db) {
        clearLitePalOpenHelperInstance();
        current = db;
    }

    /** The database for the entity class, with its table in place. */
    public static synchronized SQLiteDatabase getDatabase(Class<?> entityClass) {
        SQLiteDatabase db = getDatabase();
        if (!ready.contains(entityClass)) {
            // Any entity class gets its table on first use, and columns are only ever added.
            // LitePal makes tables only for mapped classes and alters them only when the version
            // rises.
            TableMapping.of(entityClass).createOrUpgrade(db);
            ready.add(entityClass);
        }
        return db;
    }

    private static void open() {
        Context context = LitePal.getContext();
        LitePalDB config = current != null ? current : defaultDB(context);
        String name = config.getDbName();
        if (!name.endsWith(".db")) {
            name = name + ".db";
        }
        File file = new File(folder(context, config), name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (db.getVersion() < config.getVersion()) {
            db.setVersion(config.getVersion());
        }
        database = db;
        ready.clear();
        for (String className : config.getClassNames()) {
            try {
                Class<?> type = Class.forName(className);
                TableMapping.of(type).createOrUpgrade(db);
                ready.add(type);
            } catch (ClassNotFoundException e) {
                throw new LitePalSupportException("mapped class not found: " + className, e);
            }
        }
    }

    private static File folder(Context context, LitePalDB config) {
        String storage = config.getStorage();
        File external = context.getExternalFilesDir(null);
        if (external == null) {
            external = context.getFilesDir();
        }
        if ("external".equalsIgnoreCase(storage) || (storage == null && config.isExternalStorage())) {
            return new File(external, "databases");
        }
        if (storage == null || storage.isEmpty() || "internal".equalsIgnoreCase(storage)) {
            return context.getDatabasePath("litepal.db").getParentFile();
        }
        File custom = new File(storage);
        return custom.isAbsolute() ? custom : new File(external, storage);
    }

    private static LitePalDB defaultDB(Context context) {
        String name = "litepal";
        int version = 1;
        String storage = "internal";
        Set<String> classes = new HashSet<>();
        InputStream in = null;
        // A missing litepal.xml leaves the defaults below, while LitePal itself throws then unless
        // LitePal.use named a database.
        try {
            in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                String tag = parser.getName();
                if ("dbname".equals(tag) && value != null) {
                    name = value;
                } else if ("version".equals(tag) && value != null) {
                    version = Integer.parseInt(value.trim());
                } else if ("storage".equals(tag) && value != null) {
                    storage = value;
                } else if ("mapping".equals(tag)) {
                    String cls = parser.getAttributeValue(null, "class");
                    if (cls != null) {
                        classes.add(cls);
                    }
                }
            }
        } catch (Exception e) {
            // no litepal.xml: the defaults above
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        LitePalDB db = new LitePalDB(name, version);
        db.setStorage(storage);
        for (String cls : classes) {
            db.addClassName(cls);
        }
        return db;
    }
}
