// Part of the LitePal stand-in (LitePal is not served by any registry); not a LitePal class.
// Maps an entity class to its table: table = class simple name, a field named id (any case) is the key
// column "id", every other non-static, non-transient field of a simple type is a column of the same name,
// unless it carries @Column(ignore = true).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TableMapping {

    public static final String ID_COLUMN = "id";

    private static final Map<Class<?>, TableMapping> CACHE = new HashMap<>();

    public final Class<?> type;
    public final String table;
    /** The key field, or null when the class has none (the key is then kept by LitePalSupport). */
    public final Field idField;
    /** The column fields, without the key. */
    public final List<Field> columns;

    private TableMapping(Class<?> type) {
        this.type = type;
        this.table = type.getSimpleName();
        Field id = null;
        List<Field> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                if (sqlType(field.getType()) == null) {
                    continue;
                }
                String key = field.getName().toLowerCase(Locale.ROOT);
                if (!seen.add(key)) {
                    continue;
                }
                field.setAccessible(true);
                if (key.equals(ID_COLUMN) && isIntegral(field.getType())) {
                    id = field;
                } else {
                    list.add(field);
                }
            }
        }
        this.idField = id;
        this.columns = Collections.unmodifiableList(list);
    }

    public static synchronized TableMapping of(Class<?> type) {
        TableMapping mapping = CACHE.get(type);
        if (mapping == null) {
            mapping = new TableMapping(type);
            CACHE.put(type, mapping);
        }
        return mapping;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == long.class || t == Long.class || t == int.class || t == Integer.class;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    /** Creates the table when missing and adds the columns an older table lacks. */
    public void createOrUpgrade(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID_COLUMN).append(" integer primary key autoincrement");
        for (Field field : columns) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        sql.append(")");
        db.execSQL(sql.toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
            }
        }
    }

    public long getId(Object entity) {
        if (idField != null) {
            try {
                Object value = idField.get(entity);
                return value == null ? 0 : ((Number) value).longValue();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity instanceof LitePalSupport ? ((LitePalSupport) entity).baseObjId : 0;
    }

    public void setId(Object entity, long id) {
        if (entity instanceof LitePalSupport) {
            ((LitePalSupport) entity).baseObjId = id;
        }
        if (idField != null) {
            try {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) {
                    idField.set(entity, (int) id);
                } else {
                    idField.set(entity, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The column values of the entity, without the key. */
    public ContentValues toValues(Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Field field : columns) {
                String name = field.getName();
                Object value = field.get(entity);
                if (value == null) {
                    cv.putNull(name);
                } else if (value instanceof Boolean) {
                    cv.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    cv.put(name, ((Date) value).getTime());
                } else if (value instanceof Character) {
                    cv.put(name, value.toString());
                } else if (value instanceof byte[]) {
                    cv.put(name, (byte[]) value);
                } else if (value instanceof Double || value instanceof Float) {
                    cv.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    cv.put(name, ((Number) value).longValue());
                } else {
                    cv.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Builds an entity from the current row of the cursor. */
    public <T> T fromCursor(Cursor cursor) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            T entity = (T) constructor.newInstance();
            Map<String, Integer> index = new HashMap<>();
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                index.put(names[i].toLowerCase(Locale.ROOT), i);
            }
            Integer idIndex = index.get(ID_COLUMN);
            if (idIndex != null && !cursor.isNull(idIndex)) {
                setId(entity, cursor.getLong(idIndex));
            }
            for (Field field : columns) {
                Integer i = index.get(field.getName().toLowerCase(Locale.ROOT));
                if (i == null) {
                    continue;
                }
                field.set(entity, read(cursor, i, field.getType()));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from a row", e);
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        boolean isNull = cursor.isNull(i);
        if (t == int.class) return isNull ? 0 : cursor.getInt(i);
        if (t == long.class) return isNull ? 0L : cursor.getLong(i);
        if (t == short.class) return isNull ? (short) 0 : cursor.getShort(i);
        if (t == byte.class) return isNull ? (byte) 0 : (byte) cursor.getInt(i);
        if (t == boolean.class) return !isNull && cursor.getInt(i) != 0;
        if (t == double.class) return isNull ? 0d : cursor.getDouble(i);
        if (t == float.class) return isNull ? 0f : cursor.getFloat(i);
        if (t == char.class) {
            String s = isNull ? null : cursor.getString(i);
            return s == null || s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (isNull) return null;
        if (t == Integer.class) return cursor.getInt(i);
        if (t == Long.class) return cursor.getLong(i);
        if (t == Short.class) return cursor.getShort(i);
        if (t == Byte.class) return (byte) cursor.getInt(i);
        if (t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == Double.class) return cursor.getDouble(i);
        if (t == Float.class) return cursor.getFloat(i);
        if (t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == Date.class) return new Date(cursor.getLong(i));
        if (t == byte[].class) return cursor.getBlob(i);
        return cursor.getString(i);
    }
}
