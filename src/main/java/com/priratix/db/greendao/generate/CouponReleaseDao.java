/*
 * Stores CouponRelease records in the COUPON_RELEASE table through greenDAO's AbstractDao, with a
 * Long key in "_id" and 25 further columns. createTable and dropTable manage the schema, the two
 * bindValues methods write an entity into an insert or update statement, the readEntity methods
 * rebuild an entity from a cursor row, and the key methods let the base class read, assign and
 * test ids. All of them rely on one column order: the field at Property ordinal n is statement
 * parameter n+1 and cursor column offset+n, so adding or moving a column means changing the
 * Properties list, CREATE TABLE, both bind methods and both read methods together.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.CouponRelease;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUPON_RELEASE".
 */
public class CouponReleaseDao extends AbstractDao<CouponRelease, Long> {

    /**
     * The CREATE and DROP statements below spell the name out rather than reading this constant,
     * so all three must change together.
     */
    public static final String TABLENAME = "COUPON_RELEASE";

    /**
     * Properties of entity CouponRelease.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key's Java property name is "Id" with a capital letter while its column is "_id";
         * ordinals run from 0 to 25 in CREATE TABLE order.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property CouponId = new Property(1, String.class, "couponId", false, "COUPON_ID");
        public final static Property Memo = new Property(2, String.class, "memo", false, "MEMO");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0, converted in bindValues and
         * readEntity.
         */
        public final static Property Used = new Property(3, boolean.class, "used", false, "USED");
        public final static Property Deleted = new Property(4, boolean.class, "deleted", false, "DELETED");
        /**
         * Primitive long, int, double and boolean properties map to NOT NULL columns, while every
         * String property maps to a nullable TEXT column.
         */
        public final static Property CouponRuleId = new Property(5, long.class, "couponRuleId", false, "COUPON_RULE_ID");
        public final static Property ReleaseOrderId = new Property(6, long.class, "releaseOrderId", false, "RELEASE_ORDER_ID");
        public final static Property ReleaseOrderSoId = new Property(7, String.class, "releaseOrderSoId", false, "RELEASE_ORDER_SO_ID");
        public final static Property ReleasePosOrderId = new Property(8, String.class, "releasePosOrderId", false, "RELEASE_POS_ORDER_ID");
        public final static Property CouponRuleTitle = new Property(9, String.class, "couponRuleTitle", false, "COUPON_RULE_TITLE");
        public final static Property CouponRuleMemo = new Property(10, String.class, "couponRuleMemo", false, "COUPON_RULE_MEMO");
        public final static Property CouponRulePrice = new Property(11, double.class, "couponRulePrice", false, "COUPON_RULE_PRICE");
        public final static Property CouponRuleDiscount = new Property(12, double.class, "couponRuleDiscount", false, "COUPON_RULE_DISCOUNT");
        public final static Property CouponRuleUseStartDate = new Property(13, String.class, "couponRuleUseStartDate", false, "COUPON_RULE_USE_START_DATE");
        public final static Property CouponRuleUseEndDate = new Property(14, String.class, "couponRuleUseEndDate", false, "COUPON_RULE_USE_END_DATE");
        public final static Property CouponRuleStatus = new Property(15, String.class, "couponRuleStatus", false, "COUPON_RULE_STATUS");
        public final static Property CouponMultiple = new Property(16, int.class, "couponMultiple", false, "COUPON_MULTIPLE");
        public final static Property Type = new Property(17, String.class, "type", false, "TYPE");
        public final static Property CurrencyId = new Property(18, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyCode = new Property(19, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyName = new Property(20, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(21, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property ExchangeRate = new Property(22, double.class, "exchangeRate", false, "EXCHANGE_RATE");
        public final static Property LocalRelease = new Property(23, boolean.class, "localRelease", false, "LOCAL_RELEASE");
        /**
         * The column is LOC_QRCODE_PATH, with no underscore between QR and CODE, although the
         * property is locQRCodePath; raw SQL must use the column name as written here.
         */
        public final static Property LocQRCodePath = new Property(24, String.class, "locQRCodePath", false, "LOC_QRCODE_PATH");
        public final static Property LocBarcodePath = new Property(25, String.class, "locBarcodePath", false, "LOC_BARCODE_PATH");
    }


    public CouponReleaseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor hands daoSession to the base class; the plain one above does
     * not.
     */
    public CouponReleaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals; for example LOC_BARCODE_PATH is the 26th column,
        // ordinal 25, bound as parameter 26 and read from offset + 25.
        db.execSQL("CREATE TABLE " + constraint + "\"COUPON_RELEASE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"COUPON_ID\" TEXT," + // 1: couponId
                "\"MEMO\" TEXT," + // 2: memo
                "\"USED\" INTEGER NOT NULL ," + // 3: used
                "\"DELETED\" INTEGER NOT NULL ," + // 4: deleted
                "\"COUPON_RULE_ID\" INTEGER NOT NULL ," + // 5: couponRuleId
                "\"RELEASE_ORDER_ID\" INTEGER NOT NULL ," + // 6: releaseOrderId
                "\"RELEASE_ORDER_SO_ID\" TEXT," + // 7: releaseOrderSoId
                "\"RELEASE_POS_ORDER_ID\" TEXT," + // 8: releasePosOrderId
                "\"COUPON_RULE_TITLE\" TEXT," + // 9: couponRuleTitle
                "\"COUPON_RULE_MEMO\" TEXT," + // 10: couponRuleMemo
                "\"COUPON_RULE_PRICE\" REAL NOT NULL ," + // 11: couponRulePrice
                "\"COUPON_RULE_DISCOUNT\" REAL NOT NULL ," + // 12: couponRuleDiscount
                "\"COUPON_RULE_USE_START_DATE\" TEXT," + // 13: couponRuleUseStartDate
                "\"COUPON_RULE_USE_END_DATE\" TEXT," + // 14: couponRuleUseEndDate
                "\"COUPON_RULE_STATUS\" TEXT," + // 15: couponRuleStatus
                "\"COUPON_MULTIPLE\" INTEGER NOT NULL ," + // 16: couponMultiple
                "\"TYPE\" TEXT," + // 17: type
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 18: currencyId
                "\"CURRENCY_CODE\" TEXT," + // 19: currencyCode
                "\"CURRENCY_NAME\" TEXT," + // 20: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 21: currencyDecimals
                "\"EXCHANGE_RATE\" REAL NOT NULL ," + // 22: exchangeRate
                "\"LOCAL_RELEASE\" INTEGER NOT NULL ," + // 23: localRelease
                "\"LOC_QRCODE_PATH\" TEXT," + // 24: locQRCodePath
                "\"LOC_BARCODE_PATH\" TEXT);"); // 25: locBarcodePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUPON_RELEASE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CouponRelease entity) {
        // After clearing, every parameter is NULL until bound, so each null String below is simply
        // skipped and stores NULL, and a null Id lets AUTOINCREMENT assign the key, instead of
        // keeping values left from a previous entity.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        // Each String field follows the same pattern: read once, bind only when non-null, at its
        // ordinal plus one.
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(2, couponId);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(3, memo);
        }
        // Booleans are written as 1L or 0L because the columns are INTEGER NOT NULL; reading turns
        // any nonzero value back into true.
        stmt.bindLong(4, entity.getUsed() ? 1L: 0L);
        stmt.bindLong(5, entity.getDeleted() ? 1L: 0L);
        // Primitive getters cannot return null, so these NOT NULL columns are bound on every call.
        stmt.bindLong(6, entity.getCouponRuleId());
        stmt.bindLong(7, entity.getReleaseOrderId());
 
        String releaseOrderSoId = entity.getReleaseOrderSoId();
        if (releaseOrderSoId != null) {
            stmt.bindString(8, releaseOrderSoId);
        }
 
        String releasePosOrderId = entity.getReleasePosOrderId();
        if (releasePosOrderId != null) {
            stmt.bindString(9, releasePosOrderId);
        }
 
        String couponRuleTitle = entity.getCouponRuleTitle();
        if (couponRuleTitle != null) {
            stmt.bindString(10, couponRuleTitle);
        }
 
        String couponRuleMemo = entity.getCouponRuleMemo();
        if (couponRuleMemo != null) {
            stmt.bindString(11, couponRuleMemo);
        }
        // Price and discount are primitive doubles, bound at parameters 12 and 13 for ordinals 11
        // and 12.
        stmt.bindDouble(12, entity.getCouponRulePrice());
        stmt.bindDouble(13, entity.getCouponRuleDiscount());
 
        String couponRuleUseStartDate = entity.getCouponRuleUseStartDate();
        if (couponRuleUseStartDate != null) {
            stmt.bindString(14, couponRuleUseStartDate);
        }
 
        String couponRuleUseEndDate = entity.getCouponRuleUseEndDate();
        if (couponRuleUseEndDate != null) {
            stmt.bindString(15, couponRuleUseEndDate);
        }
 
        String couponRuleStatus = entity.getCouponRuleStatus();
        if (couponRuleStatus != null) {
            stmt.bindString(16, couponRuleStatus);
        }
        // The int value widens to long for bindLong; readEntity narrows it back with getInt.
        stmt.bindLong(17, entity.getCouponMultiple());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
        stmt.bindLong(19, entity.getCurrencyId());
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(20, currencyCode);
        }
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(21, currencyName);
        }
        // Parameters 22 to 24 carry currencyDecimals, exchangeRate and localRelease, ordinals 21
        // to 23, all for NOT NULL columns.
        stmt.bindLong(22, entity.getCurrencyDecimals());
        stmt.bindDouble(23, entity.getExchangeRate());
        stmt.bindLong(24, entity.getLocalRelease() ? 1L: 0L);
 
        String locQRCodePath = entity.getLocQRCodePath();
        if (locQRCodePath != null) {
            stmt.bindString(25, locQRCodePath);
        }
 
        String locBarcodePath = entity.getLocBarcodePath();
        if (locBarcodePath != null) {
            // Parameter 26 is the last, matching the 26 columns of CREATE TABLE.
            stmt.bindString(26, locBarcodePath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CouponRelease entity) {
        // Same binding as the DatabaseStatement version, for a raw Android SQLiteStatement; any
        // column change must be made identically in both.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(2, couponId);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(3, memo);
        }
        stmt.bindLong(4, entity.getUsed() ? 1L: 0L);
        stmt.bindLong(5, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(6, entity.getCouponRuleId());
        stmt.bindLong(7, entity.getReleaseOrderId());
 
        String releaseOrderSoId = entity.getReleaseOrderSoId();
        if (releaseOrderSoId != null) {
            stmt.bindString(8, releaseOrderSoId);
        }
 
        String releasePosOrderId = entity.getReleasePosOrderId();
        if (releasePosOrderId != null) {
            stmt.bindString(9, releasePosOrderId);
        }
 
        String couponRuleTitle = entity.getCouponRuleTitle();
        if (couponRuleTitle != null) {
            stmt.bindString(10, couponRuleTitle);
        }
 
        String couponRuleMemo = entity.getCouponRuleMemo();
        if (couponRuleMemo != null) {
            stmt.bindString(11, couponRuleMemo);
        }
        stmt.bindDouble(12, entity.getCouponRulePrice());
        stmt.bindDouble(13, entity.getCouponRuleDiscount());
 
        String couponRuleUseStartDate = entity.getCouponRuleUseStartDate();
        if (couponRuleUseStartDate != null) {
            stmt.bindString(14, couponRuleUseStartDate);
        }
 
        String couponRuleUseEndDate = entity.getCouponRuleUseEndDate();
        if (couponRuleUseEndDate != null) {
            stmt.bindString(15, couponRuleUseEndDate);
        }
 
        String couponRuleStatus = entity.getCouponRuleStatus();
        if (couponRuleStatus != null) {
            stmt.bindString(16, couponRuleStatus);
        }
        stmt.bindLong(17, entity.getCouponMultiple());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
        stmt.bindLong(19, entity.getCurrencyId());
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(20, currencyCode);
        }
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(21, currencyName);
        }
        stmt.bindLong(22, entity.getCurrencyDecimals());
        stmt.bindDouble(23, entity.getExchangeRate());
        // The boolean becomes 1L or 0L here as well, so both bind paths store the same values.
        stmt.bindLong(24, entity.getLocalRelease() ? 1L: 0L);
 
        String locQRCodePath = entity.getLocQRCodePath();
        if (locQRCodePath != null) {
            stmt.bindString(25, locQRCodePath);
        }
 
        String locBarcodePath = entity.getLocBarcodePath();
        if (locBarcodePath != null) {
            stmt.bindString(26, locBarcodePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column; offset lets this entity's columns start at any position in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CouponRelease readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 25; nullable columns are checked with
        // isNull first so they come back as null, while NOT NULL columns are read directly into
        // primitives.
        CouponRelease entity = new CouponRelease(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // couponId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memo
            cursor.getShort(offset + 3) != 0, // used
            cursor.getShort(offset + 4) != 0, // deleted
            cursor.getLong(offset + 5), // couponRuleId
            cursor.getLong(offset + 6), // releaseOrderId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // releaseOrderSoId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // releasePosOrderId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // couponRuleTitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // couponRuleMemo
            cursor.getDouble(offset + 11), // couponRulePrice
            cursor.getDouble(offset + 12), // couponRuleDiscount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // couponRuleUseStartDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // couponRuleUseEndDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // couponRuleStatus
            cursor.getInt(offset + 16), // couponMultiple
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // type
            cursor.getInt(offset + 18), // currencyId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // currencyCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // currencyName
            cursor.getInt(offset + 21), // currencyDecimals
            cursor.getDouble(offset + 22), // exchangeRate
            cursor.getShort(offset + 23) != 0, // localRelease
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // locQRCodePath
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // locBarcodePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CouponRelease entity, int offset) {
        // Refills an existing entity in place with the same reads as the constructor path, so the
        // two readEntity methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCouponId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsed(cursor.getShort(offset + 3) != 0);
        entity.setDeleted(cursor.getShort(offset + 4) != 0);
        entity.setCouponRuleId(cursor.getLong(offset + 5));
        entity.setReleaseOrderId(cursor.getLong(offset + 6));
        entity.setReleaseOrderSoId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReleasePosOrderId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCouponRuleTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCouponRuleMemo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCouponRulePrice(cursor.getDouble(offset + 11));
        entity.setCouponRuleDiscount(cursor.getDouble(offset + 12));
        entity.setCouponRuleUseStartDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCouponRuleUseEndDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCouponRuleStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCouponMultiple(cursor.getInt(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCurrencyId(cursor.getInt(offset + 18));
        entity.setCurrencyCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCurrencyName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCurrencyDecimals(cursor.getInt(offset + 21));
        entity.setExchangeRate(cursor.getDouble(offset + 22));
        // For a stored 1, getShort returns 1 and 1 != 0 gives true; a stored 0 gives false.
        entity.setLocalRelease(cursor.getShort(offset + 23) != 0);
        entity.setLocQRCodePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLocBarcodePath(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(CouponRelease entity, long rowId) {
        // The insert's rowId becomes the entity's Id, so later updates or deletes of this object
        // address the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CouponRelease entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CouponRelease entity) {
        // False while Id is null, the state in which bindValues leaves _id for SQLite to fill.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Reports to AbstractDao that these entities may be updated, not only inserted and read.
        return true;
    }
    
}
