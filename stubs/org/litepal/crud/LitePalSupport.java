// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any registry).
// Base class of the entities kept in a LitePal database (see TableMapping for the table layout).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.exceptions.LitePalSupportException;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalSupport {

    /** The row id, for classes without an id field of their own. */
    transient long baseObjId;

    /** Saves the entity: updates its row when it has one, else inserts it. False when it fails. */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** As save(), but a failure throws LitePalSupportException. */
    public void saveThrows() {
        TableMapping mapping = TableMapping.of(getClass());
        try {
            SQLiteDatabase db = Connector.getDatabase(getClass());
            long id = mapping.getId(this);
            ContentValues values = mapping.toValues(this);
            if (id > 0 && db.update(mapping.table, values, TableMapping.ID_COLUMN + " = ?",
                    new String[]{String.valueOf(id)}) > 0) {
                return;
            }
            long rowId = db.insertOrThrow(mapping.table, null, values);
            mapping.setId(this, rowId);
        } catch (RuntimeException e) {
            throw wrap(e);
        }
    }

    /** Writes the entity's values to the row with the given id; returns the rows changed. */
    public int update(long id) {
        TableMapping mapping = TableMapping.of(getClass());
        try {
            SQLiteDatabase db = Connector.getDatabase(getClass());
            return db.update(mapping.table, mapping.toValues(this), TableMapping.ID_COLUMN + " = ?",
                    new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw wrap(e);
        }
    }

    /**
     * Updates the rows matching the conditions (conditions[0] the where clause, the rest its arguments)
     * with the entity's values, or saves it when none match.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        TableMapping mapping = TableMapping.of(getClass());
        try {
            SQLiteDatabase db = Connector.getDatabase(getClass());
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            List<Long> ids = new ArrayList<>();
            Cursor cursor = db.query(mapping.table, new String[]{TableMapping.ID_COLUMN}, conditions[0], args,
                    null, null, TableMapping.ID_COLUMN);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
            if (ids.isEmpty()) {
                mapping.setId(this, 0);
                return save();
            }
            ContentValues values = mapping.toValues(this);
            for (Long id : ids) {
                db.update(mapping.table, values, TableMapping.ID_COLUMN + " = ?", new String[]{String.valueOf(id)});
            }
            mapping.setId(this, ids.get(0));
            return true;
        } catch (RuntimeException e) {
            throw wrap(e);
        }
    }

    private static LitePalSupportException wrap(RuntimeException e) {
        if (e instanceof LitePalSupportException) {
            return (LitePalSupportException) e;
        }
        return new LitePalSupportException(e.getMessage(), e);
    }
}
