// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served by any registry).
// A query built by chaining where/order/limit/offset and run by find/findFirst.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.TableMapping;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private String where;
    private String[] args;
    private String order;
    private int limit = -1;
    private int offset = -1;

    FluentQuery() {
    }

    /** conditions[0] is the where clause with ? placeholders, the rest its arguments. */
    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            TableMapping mapping = TableMapping.of(modelClass);
            SQLiteDatabase db = Connector.getDatabase(modelClass);
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(mapping.table);
            if (where != null && !where.trim().isEmpty()) {
                sql.append(" WHERE ").append(where);
            }
            if (order != null && !order.trim().isEmpty()) {
                sql.append(" ORDER BY ").append(order);
            }
            if (limit >= 0 || offset > 0) {
                sql.append(" LIMIT ").append(limit >= 0 ? limit : -1);
                if (offset > 0) {
                    sql.append(" OFFSET ").append(offset);
                }
            }
            cursor = db.rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                T entity = mapping.fromCursor(cursor);
                list.add(entity);
            }
        } catch (RuntimeException e) {
            throw LitePal.wrap(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The first row found, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        int saved = limit;
        limit = 1;
        try {
            List<T> list = find(modelClass);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = saved;
        }
    }
}
