/*
 * Maps DailyCashBox objects to and from rows of the DAILY_CASH_BOX SQLite table through greenDAO's
 * AbstractDao, with the Long id as key. createTable and dropTable manage the schema. The
 * bindValues methods write an entity's fields into a prepared statement's 1-based parameters. The
 * readEntity methods rebuild fields from a cursor starting at a given 0-based offset. Four places
 * must agree on column order: the Properties ordinals, the CREATE TABLE column list, the bind
 * indices (ordinal plus one) and the cursor offsets (ordinal), so a column added or moved must be
 * changed in all four.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.DailyCashBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long rather than long, so an entity with no id yet can be inserted and have
 * SQLite choose the row id.
 */
public class DailyCashBoxDao extends AbstractDao<DailyCashBox, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable, which repeat it
     * as a literal.
     */
    public static final String TABLENAME = "DAILY_CASH_BOX";

    /**
     * Properties of entity DailyCashBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, used as the cursor offset in readEntity and, plus
         * one, as the bind index in bindValues; true marks this as the primary key, stored in the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ymd = new Property(1, String.class, "ymd", false, "YMD");
        /**
         * A primitive int type here goes with a NOT NULL column, so bindValues always binds it and
         * readEntity reads it without a null check.
         */
        public final static Property SaleId = new Property(2, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(3, String.class, "saleName", false, "SALE_NAME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property ExpireTime = new Property(5, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property SerialNumber = new Property(6, int.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property CurrencyId = new Property(7, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(8, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyCode = new Property(9, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyDecimals = new Property(10, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        /**
         * Money amounts are held as double and stored in REAL columns, so values are binary
         * floating point, not exact decimals.
         */
        public final static Property CashBox = new Property(11, double.class, "cashBox", false, "CASH_BOX");
        public final static Property Cash = new Property(12, double.class, "cash", false, "CASH");
        public final static Property Debit = new Property(13, double.class, "debit", false, "DEBIT");
        public final static Property DebitNum = new Property(14, int.class, "debitNum", false, "DEBIT_NUM");
        public final static Property Credit = new Property(15, double.class, "credit", false, "CREDIT");
        public final static Property CreditNum = new Property(16, int.class, "creditNum", false, "CREDIT_NUM");
        public final static Property Total = new Property(17, double.class, "total", false, "TOTAL");
    }


    /**
     * Builds the DAO from a table config alone, without a session.
     */
    public DailyCashBoxDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class along with the table config.
     */
    public DailyCashBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped on an existing table; with false, SQLite
        // raises an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for object-typed fields (Long, String) allow NULL, while those for primitive
        // fields are NOT NULL; AUTOINCREMENT on _id keeps SQLite from reusing the row ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_CASH_BOX\" (" +//
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YMD\" TEXT," + // 1: ymd
                "\"SALE_ID\" INTEGER NOT NULL ," + // 2: saleId
                "\"SALE_NAME\" TEXT," + // 3: saleName
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"EXPIRE_TIME\" TEXT," + // 5: expireTime
                "\"SERIAL_NUMBER\" INTEGER NOT NULL ," + // 6: serialNumber
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 7: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 8: currencyName
                "\"CURRENCY_CODE\" TEXT," + // 9: currencyCode
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 10: currencyDecimals
                "\"CASH_BOX\" REAL NOT NULL ," + // 11: cashBox
                "\"CASH\" REAL NOT NULL ," + // 12: cash
                "\"DEBIT\" REAL NOT NULL ," + // 13: debit
                "\"DEBIT_NUM\" INTEGER NOT NULL ," + // 14: debitNum
                "\"CREDIT\" REAL NOT NULL ," + // 15: credit
                "\"CREDIT_NUM\" INTEGER NOT NULL ," + // 16: creditNum
                "\"TOTAL\" REAL NOT NULL );"); // 17: total
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_CASH_BOX\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DailyCashBox entity) {
        // The statement may be reused across entities, and null fields below are skipped rather
        // than bound; clearing first leaves those parameters NULL instead of keeping the last
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns a new row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ymd = entity.getYmd();
        if (ymd != null) {
            stmt.bindString(2, ymd);
        }
        // The bind index is the property ordinal plus one, so saleId, ordinal 2, goes to parameter
        // 3.
        stmt.bindLong(3, entity.getSaleId());

        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(6, expireTime);
        }
        // serialNumber and currencyId are primitives and always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(7, entity.getSerialNumber());
        stmt.bindLong(8, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(9, currencyName);
        }

        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(10, currencyCode);
        }
        stmt.bindLong(11, entity.getCurrencyDecimals());
        // Each double is bound as REAL into parameters 12 to 18, which hold columns CASH_BOX
        // through TOTAL.
        stmt.bindDouble(12, entity.getCashBox());
        stmt.bindDouble(13, entity.getCash());
        stmt.bindDouble(14, entity.getDebit());
        stmt.bindLong(15, entity.getDebitNum());
        stmt.bindDouble(16, entity.getCredit());
        stmt.bindLong(17, entity.getCreditNum());
        stmt.bindDouble(18, entity.getTotal());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; a change
     * to one must be made in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DailyCashBox entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ymd = entity.getYmd();
        if (ymd != null) {
            stmt.bindString(2, ymd);
        }
        stmt.bindLong(3, entity.getSaleId());

        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(6, expireTime);
        }
        stmt.bindLong(7, entity.getSerialNumber());
        stmt.bindLong(8, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(9, currencyName);
        }

        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(10, currencyCode);
        }
        stmt.bindLong(11, entity.getCurrencyDecimals());
        stmt.bindDouble(12, entity.getCashBox());
        stmt.bindDouble(13, entity.getCash());
        stmt.bindDouble(14, entity.getDebit());
        stmt.bindLong(15, entity.getDebitNum());
        stmt.bindDouble(16, entity.getCredit());
        stmt.bindLong(17, entity.getCreditNum());
        stmt.bindDouble(18, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the entity's first column, read at offset + 0, and comes back null when the
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DailyCashBox readEntity(Cursor cursor, int offset) {
        // Field i of the entity is read from cursor index offset + i, so with offset 3 the ymd
        // column comes from index 4; only nullable columns get an isNull check.
        DailyCashBox entity = new DailyCashBox(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ymd
                cursor.getInt(offset + 2), // saleId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // expireTime
                cursor.getInt(offset + 6), // serialNumber
                cursor.getInt(offset + 7), // currencyId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currencyName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // currencyCode
                cursor.getInt(offset + 10), // currencyDecimals
                cursor.getDouble(offset + 11), // cashBox
                cursor.getDouble(offset + 12), // cash
                cursor.getDouble(offset + 13), // debit
                cursor.getInt(offset + 14), // debitNum
                cursor.getDouble(offset + 15), // credit
                cursor.getInt(offset + 16), // creditNum
                cursor.getDouble(offset + 17) // total
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DailyCashBox entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, in the same column order
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYmd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaleId(cursor.getInt(offset + 2));
        entity.setSaleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpireTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSerialNumber(cursor.getInt(offset + 6));
        entity.setCurrencyId(cursor.getInt(offset + 7));
        entity.setCurrencyName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCurrencyCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrencyDecimals(cursor.getInt(offset + 10));
        entity.setCashBox(cursor.getDouble(offset + 11));
        entity.setCash(cursor.getDouble(offset + 12));
        entity.setDebit(cursor.getDouble(offset + 13));
        entity.setDebitNum(cursor.getInt(offset + 14));
        entity.setCredit(cursor.getDouble(offset + 15));
        entity.setCreditNum(cursor.getInt(offset + 16));
        entity.setTotal(cursor.getDouble(offset + 17));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DailyCashBox entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DailyCashBox entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be changed in place,
        // for example refreshed through the three-argument readEntity.
        return true;
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DailyCashBox entity, long rowId) {
        // The row id returned by the insert becomes the entity's key, so an insert that yields row
        // 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
}
