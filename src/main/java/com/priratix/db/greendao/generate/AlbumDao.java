/*
 * Maps Album objects to rows of the ALBUM table through greenDAO's AbstractDao, keyed by a Long id
 * kept in the "_id" column. Static methods create and drop the table, the bind methods copy an
 * entity into a statement, the read methods turn a cursor row back into an Album, and the key
 * methods let the base class read, assign and test ids. Property ordinal n, statement parameter
 * n+1 and cursor column offset+n all refer to the same field.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.Album;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM".
 */
public class AlbumDao extends AbstractDao<Album, Long> {

    /**
     * The CREATE and DROP statements below spell the name out instead of reading this constant, so
     * they must change together.
     */
    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the column's position in CREATE TABLE and in cursor reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Price = new Property(2, double.class, "price", false, "PRICE");
    }


    public AlbumDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PRICE\" REAL NOT NULL );"); // 2: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Album entity) {
        // Clearing leaves every parameter NULL unless bound below, so a null id lets AUTOINCREMENT
        // assign the key and a null name stores NULL, instead of reusing an earlier entity's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // price is a primitive double for a NOT NULL column, so it is bound on every call.
        stmt.bindDouble(3, entity.getPrice());
    }

    /**
     * Same binding for a raw Android SQLiteStatement; both versions must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Album entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindDouble(3, entity.getPrice());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column; offset lets the Album columns start at any position
        // in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Album readEntity(Cursor cursor, int offset) {
        Album entity = new Album(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getDouble(offset + 2) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        // Refills an existing object in place, with the same null handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.getDouble(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Album entity, long rowId) {
        // The insert's rowId becomes the id, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Album entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Album entity) {
        // False while id is null, the state in which bindValues leaves _id for SQLite to fill.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
