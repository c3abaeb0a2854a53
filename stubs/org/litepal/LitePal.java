// Stand-in for LitePal's org.litepal.LitePal (LitePal is not served by any registry).
// Only the members the app calls, working on Android's SQLite through Connector and TableMapping.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.TableMapping;
import org.litepal.exceptions.LitePalSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {

    private static Context context;

    /** Gives LitePal the application context; call once at start. */
    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context given to initialize(), else the running application. */
    public static Context getContext() {
        if (context == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method current = activityThread.getMethod("currentApplication");
                Object app = current.invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        if (context == null) {
            throw new LitePalSupportException("LitePal.initialize(Context) has not been called");
        }
        return context;
    }

    public static SQLiteDatabase getDatabase() {
        return Connector.getDatabase();
    }

    /** Uses the given database from now on. */
    public static void use(LitePalDB litePalDB) {
        Connector.use(litePalDB);
    }

    /** Goes back to the default database. */
    public static void useDefault() {
        Connector.use(null);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** Deletes the rows matching the conditions (all rows when none); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        try {
            SQLiteDatabase db = Connector.getDatabase(modelClass);
            String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions != null && conditions.length > 1
                    ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            return db.delete(TableMapping.of(modelClass).table, where, args);
        } catch (RuntimeException e) {
            throw wrap(e);
        }
    }

    /** All rows of the class, or those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return new FluentQuery().find(modelClass);
        }
        StringBuilder in = new StringBuilder();
        for (long id : ids) {
            if (in.length() > 0) {
                in.append(',');
            }
            in.append(id);
        }
        return new FluentQuery().where(TableMapping.ID_COLUMN + " in (" + in + ")").find(modelClass);
    }

    /** Runs a raw query: sql[0] is the statement, the rest its arguments. */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        try {
            String[] args = sql.length > 1 ? Arrays.copyOfRange(sql, 1, sql.length) : null;
            return Connector.getDatabase().rawQuery(sql[0], args);
        } catch (RuntimeException e) {
            throw wrap(e);
        }
    }

    /** Saves every entity in one transaction; all or nothing. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        List<T> list = new ArrayList<>(collection);
        SQLiteDatabase db = Connector.getDatabase(list.get(0).getClass());
        db.beginTransaction();
        try {
            for (T entity : list) {
                entity.saveThrows();
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    static LitePalSupportException wrap(RuntimeException e) {
        if (e instanceof LitePalSupportException) {
            return (LitePalSupportException) e;
        }
        return new LitePalSupportException(e.getMessage(), e);
    }
}
