/*
 * Maps TaxSerial objects to and from rows of the TAX_SERIAL table for greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in the "_id" column. The Properties ordinals, the column
 * order in createTable, the statement parameter numbers in bindValues (ordinal plus one) and the
 * cursor positions in readEntity (offset plus ordinal) all describe the same thirteen columns, so
 * a column change must be made in every one of these places at once. After an insert, the new row
 * id is written back into the entity, and later updates and deletes find the row by that id.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.TaxSerial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAX_SERIAL".
*/
public class TaxSerialDao extends AbstractDao<TaxSerial, Long> {

    /**
     * Table name used by greenDAO; the SQL strings below spell the same name in quotes, so a
     * rename must change both.
     */
    public static final String TABLENAME = "TAX_SERIAL";

    /**
     * Properties of entity TaxSerial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: readEntity reads it at offset plus this
         * number and bindValues binds it at this number plus one. The true flag marks Id as the
         * primary key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Fields typed long or int become NOT NULL INTEGER columns in createTable, while String
         * fields become nullable TEXT columns; the read and bind code relies on this split when it
         * decides where to check for null.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property PosId = new Property(2, long.class, "posId", false, "POS_ID");
        public final static Property StoreFlag = new Property(3, String.class, "storeFlag", false, "STORE_FLAG");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SerialNumber = new Property(5, int.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property SerialFlag = new Property(6, String.class, "serialFlag", false, "SERIAL_FLAG");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UpdateBy = new Property(10, long.class, "updateBy", false, "UPDATE_BY");
        public final static Property UpdateByName = new Property(11, String.class, "updateByName", false, "UPDATE_BY_NAME");
        public final static Property ExpireTime = new Property(12, String.class, "expireTime", false, "EXPIRE_TIME");
    }


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public TaxSerialDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also links the DAO to the DaoSession that owns it.
     */
    public TaxSerialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped when the table already exists;
        // DaoOpenHelper passes true so repeated upgrade runs do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals. AUTOINCREMENT on "_id" lets SQLite
        // assign the key whenever no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TAX_SERIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"POS_ID\" INTEGER NOT NULL ," + // 2: posId
                "\"STORE_FLAG\" TEXT," + // 3: storeFlag
                "\"TYPE\" TEXT," + // 4: type
                "\"SERIAL_NUMBER\" INTEGER NOT NULL ," + // 5: serialNumber
                "\"SERIAL_FLAG\" TEXT," + // 6: serialFlag
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"UPDATE_TIME\" TEXT," + // 9: updateTime
                "\"UPDATE_BY\" INTEGER NOT NULL ," + // 10: updateBy
                "\"UPDATE_BY_NAME\" TEXT," + // 11: updateByName
                "\"EXPIRE_TIME\" TEXT);"); // 12: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "TAX_SERIAL", which does not fail
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAX_SERIAL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TaxSerial entity) {
        // The statement can be reused across entities and null fields are left unbound, so
        // bindings must be cleared first; otherwise the previous entity's value would be written
        // where this entity has null, whereas a cleared parameter is stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so NULL goes into "_id" and SQLite assigns a new
        // key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields cannot be null and are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPosId());
 
        // Each String field is bound only when non-null; a null one is stored as SQL NULL.
        java.lang.String storeFlag = entity.getStoreFlag();
        if (storeFlag != null) {
            stmt.bindString(4, storeFlag);
        }
 
        java.lang.String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        // The int serialNumber is widened to long for bindLong.
        stmt.bindLong(6, entity.getSerialNumber());
 
        java.lang.String serialFlag = entity.getSerialFlag();
        if (serialFlag != null) {
            stmt.bindString(7, serialFlag);
        }
 
        java.lang.String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        java.lang.String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        java.lang.String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(10, updateTime);
        }
        stmt.bindLong(11, entity.getUpdateBy());
 
        java.lang.String updateByName = entity.getUpdateByName();
        if (updateByName != null) {
            stmt.bindString(12, updateByName);
        }
 
        java.lang.String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(13, expireTime);
        }
    }

    /**
     * Same binding as the method above, for the platform SQLiteStatement type; the two must stay
     * identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TaxSerial entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPosId());
 
        java.lang.String storeFlag = entity.getStoreFlag();
        if (storeFlag != null) {
            stmt.bindString(4, storeFlag);
        }
 
        java.lang.String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getSerialNumber());
 
        java.lang.String serialFlag = entity.getSerialFlag();
        if (serialFlag != null) {
            stmt.bindString(7, serialFlag);
        }
 
        java.lang.String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        java.lang.String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        java.lang.String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(10, updateTime);
        }
        stmt.bindLong(11, entity.getUpdateBy());
 
        java.lang.String updateByName = entity.getUpdateByName();
        if (updateByName != null) {
            stmt.bindString(12, updateByName);
        }
 
        java.lang.String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(13, expireTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets the entity's columns start partway through a
        // wider cursor, for example after another table's columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaxSerial readEntity(Cursor cursor, int offset) {
        // Column positions are offset plus ordinal: with offset 0, userId is read from column 1;
        // with offset 13, it is read from column 14. Primitive columns are read without a null
        // check because they are declared NOT NULL.
        TaxSerial entity = new TaxSerial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // posId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storeFlag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5), // serialNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serialFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateTime
            cursor.getLong(offset + 10), // updateBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateByName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // expireTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaxSerial entity, int offset) {
        // Fills an existing entity in place from the cursor, using the same positions and null
        // handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setPosId(cursor.getLong(offset + 2));
        entity.setStoreFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSerialNumber(cursor.getInt(offset + 5));
        entity.setSerialFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateBy(cursor.getLong(offset + 10));
        entity.setUpdateByName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpireTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(TaxSerial entity, long rowId) {
        // The row id returned by the insert becomes the entity's id; because "_id" is an INTEGER
        // PRIMARY KEY, it is the same value as the row's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaxSerial entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaxSerial entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; a null id means the
        // entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this entity type.
        return true;
    }
    
}
