/*
 * Maps DROrder objects to rows of the SQLite table DRORDER through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into an insert
 * or update statement, and readKey and readEntity rebuild entities from a query cursor.
 * updateKeyAfterInsert writes the row id that SQLite assigns back into the entity. One column
 * order is shared by the Properties ordinals, the CREATE TABLE column list, the bind indexes
 * (ordinal + 1) and the cursor reads (offset + ordinal), so adding, removing or moving a column
 * means changing all four in the same order.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.DROrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRORDER".
*/
public class DROrderDao extends AbstractDao<DROrder, Long> {

    /**
     * This name must match the quoted table name written out literally in createTable and
     * dropTable, because neither of those methods reads this constant.
     */
    public static final String TABLENAME = "DRORDER";

    /**
     * Properties of entity DROrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are greenDAO's ordinal, Java type, property name, primary-key flag and
         * column name. Ordinal 0 is the only key, and its column is "_id" rather than "ID". The
         * type is the boxed Long so that a new entity can carry null and let SQLite pick the row
         * id on insert.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Primitive types here (long, double, int) line up with NOT NULL columns in createTable,
         * while String properties line up with nullable TEXT columns that bindValues and
         * readEntity treat as optional.
         */
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property TableId = new Property(2, long.class, "tableId", false, "TABLE_ID");
        public final static Property TableName = new Property(3, String.class, "tableName", false, "TABLE_NAME");
        public final static Property OrderNo = new Property(4, String.class, "orderNo", false, "ORDER_NO");
        public final static Property TotalPrice = new Property(5, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property TotalBasePrice = new Property(6, double.class, "totalBasePrice", false, "TOTAL_BASE_PRICE");
        public final static Property TotalTaxPrice = new Property(7, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(8, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(9, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property TotalNumber = new Property(10, double.class, "totalNumber", false, "TOTAL_NUMBER");
        /**
         * int properties are stored in INTEGER columns. They are written with bindLong, which
         * widens them, and read back with getInt.
         */
        public final static Property CurrencyDecimals = new Property(11, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property CurrencyName = new Property(12, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property VatRate = new Property(13, double.class, "vatRate", false, "VAT_RATE");
        public final static Property Memo = new Property(14, String.class, "memo", false, "MEMO");
        public final static Property SalerId = new Property(15, int.class, "salerId", false, "SALER_ID");
        public final static Property SalerName = new Property(16, String.class, "salerName", false, "SALER_NAME");
        public final static Property ServiceRate = new Property(17, double.class, "serviceRate", false, "SERVICE_RATE");
        public final static Property ServiceCharge = new Property(18, double.class, "serviceCharge", false, "SERVICE_CHARGE");
        public final static Property WipedChange = new Property(19, double.class, "wipedChange", false, "WIPED_CHANGE");
        /**
         * The JSON-named properties are plain strings to this DAO. It stores them in TEXT columns
         * without parsing or checking their contents.
         */
        public final static Property CurrencyJson = new Property(20, String.class, "currencyJson", false, "CURRENCY_JSON");
        public final static Property PaidStatus = new Property(21, String.class, "paidStatus", false, "PAID_STATUS");
        public final static Property PaidPrice = new Property(22, double.class, "paidPrice", false, "PAID_PRICE");
        public final static Property PaidCash = new Property(23, double.class, "paidCash", false, "PAID_CASH");
        public final static Property PaidDebit = new Property(24, double.class, "paidDebit", false, "PAID_DEBIT");
        public final static Property PaidCredit = new Property(25, double.class, "paidCredit", false, "PAID_CREDIT");
        public final static Property PaidVipCard = new Property(26, double.class, "paidVipCard", false, "PAID_VIP_CARD");
        public final static Property ShippingCurrencyId = new Property(27, int.class, "shippingCurrencyId", false, "SHIPPING_CURRENCY_ID");
        public final static Property ReceiverName = new Property(28, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property ReceiverPhone = new Property(29, String.class, "receiverPhone", false, "RECEIVER_PHONE");
        public final static Property ShipperName = new Property(30, String.class, "shipperName", false, "SHIPPER_NAME");
        public final static Property ShippingAddress = new Property(31, String.class, "shippingAddress", false, "SHIPPING_ADDRESS");
        public final static Property ShippingDate = new Property(32, String.class, "shippingDate", false, "SHIPPING_DATE");
        public final static Property ShippingMemo = new Property(33, String.class, "shippingMemo", false, "SHIPPING_MEMO");
        public final static Property ShippingNo = new Property(34, String.class, "shippingNo", false, "SHIPPING_NO");
        public final static Property ShippingStatus = new Property(35, String.class, "shippingStatus", false, "SHIPPING_STATUS");
        public final static Property ShippingTimeInfo = new Property(36, String.class, "shippingTimeInfo", false, "SHIPPING_TIME_INFO");
        public final static Property ShippingType = new Property(37, String.class, "shippingType", false, "SHIPPING_TYPE");
        public final static Property ShippingFee = new Property(38, double.class, "shippingFee", false, "SHIPPING_FEE");
        /**
         * This is the highest ordinal, so the table has 40 columns and bind parameters run from 1
         * to 40.
         */
        public final static Property ShippingJson = new Property(39, String.class, "shippingJson", false, "SHIPPING_JSON");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session passed to AbstractDao.
     */
    public DROrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao as well as the configuration.
     */
    public DROrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are declared in ordinal order, and each trailing index comment gives the
        // ordinal that bindValues and readEntity use. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT,
        // so inserting a NULL key makes SQLite assign a new, increasing row id.
        db.execSQL("CREATE TABLE " + constraint + "\"DRORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 2: tableId
                "\"TABLE_NAME\" TEXT," + // 3: tableName
                "\"ORDER_NO\" TEXT," + // 4: orderNo
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 5: totalPrice
                "\"TOTAL_BASE_PRICE\" REAL NOT NULL ," + // 6: totalBasePrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 7: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 8: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 9: totalPriceAfterTax
                "\"TOTAL_NUMBER\" REAL NOT NULL ," + // 10: totalNumber
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 11: currencyDecimals
                "\"CURRENCY_NAME\" TEXT," + // 12: currencyName
                "\"VAT_RATE\" REAL NOT NULL ," + // 13: vatRate
                "\"MEMO\" TEXT," + // 14: memo
                "\"SALER_ID\" INTEGER NOT NULL ," + // 15: salerId
                "\"SALER_NAME\" TEXT," + // 16: salerName
                "\"SERVICE_RATE\" REAL NOT NULL ," + // 17: serviceRate
                "\"SERVICE_CHARGE\" REAL NOT NULL ," + // 18: serviceCharge
                "\"WIPED_CHANGE\" REAL NOT NULL ," + // 19: wipedChange
                "\"CURRENCY_JSON\" TEXT," + // 20: currencyJson
                "\"PAID_STATUS\" TEXT," + // 21: paidStatus
                "\"PAID_PRICE\" REAL NOT NULL ," + // 22: paidPrice
                "\"PAID_CASH\" REAL NOT NULL ," + // 23: paidCash
                "\"PAID_DEBIT\" REAL NOT NULL ," + // 24: paidDebit
                "\"PAID_CREDIT\" REAL NOT NULL ," + // 25: paidCredit
                "\"PAID_VIP_CARD\" REAL NOT NULL ," + // 26: paidVipCard
                "\"SHIPPING_CURRENCY_ID\" INTEGER NOT NULL ," + // 27: shippingCurrencyId
                "\"RECEIVER_NAME\" TEXT," + // 28: receiverName
                "\"RECEIVER_PHONE\" TEXT," + // 29: receiverPhone
                "\"SHIPPER_NAME\" TEXT," + // 30: shipperName
                "\"SHIPPING_ADDRESS\" TEXT," + // 31: shippingAddress
                "\"SHIPPING_DATE\" TEXT," + // 32: shippingDate
                "\"SHIPPING_MEMO\" TEXT," + // 33: shippingMemo
                "\"SHIPPING_NO\" TEXT," + // 34: shippingNo
                "\"SHIPPING_STATUS\" TEXT," + // 35: shippingStatus
                "\"SHIPPING_TIME_INFO\" TEXT," + // 36: shippingTimeInfo
                "\"SHIPPING_TYPE\" TEXT," + // 37: shippingType
                "\"SHIPPING_FEE\" REAL NOT NULL ," + // 38: shippingFee
                "\"SHIPPING_JSON\" TEXT);"); // 39: shippingJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL fails instead of passing
        // silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRORDER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for insert or update. Each parameter index is the
     * property ordinal plus one; for example, orderNo has ordinal 4 and is bound at index 5. The
     * SQLiteStatement overload below repeats the same mapping and has to stay identical to this
     * one.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DROrder entity) {
        // Statements can be reused across entities, and clearing first resets every parameter to
        // NULL. Without it, a null string field would keep the value bound for the previous entity
        // instead of storing NULL.
        stmt.clearBindings();
 
        // A null ID is left unbound, so the key column receives NULL and SQLite generates the row
        // id. A non-null ID is bound, so that row id is used as given.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Primitive fields cannot be null, so they are always bound. This keeps the NOT NULL
        // columns from ever receiving a NULL through this method.
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getTableId());
 
        // A null string is simply skipped. Because of clearBindings above, the column then gets
        // SQL NULL, which its TEXT declaration allows.
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(4, tableName);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
        // Doubles are bound as REAL values. Indexes 6 to 11 carry ordinals 5 to 10, the six totals
        // in the order they are declared.
        stmt.bindDouble(6, entity.getTotalPrice());
        stmt.bindDouble(7, entity.getTotalBasePrice());
        stmt.bindDouble(8, entity.getTotalTaxPrice());
        stmt.bindDouble(9, entity.getTotalPricePreTax());
        stmt.bindDouble(10, entity.getTotalPriceAfterTax());
        stmt.bindDouble(11, entity.getTotalNumber());
        // currencyDecimals is an int, widened to long because bindLong is the only integer binder.
        stmt.bindLong(12, entity.getCurrencyDecimals());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        stmt.bindDouble(14, entity.getVatRate());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(15, memo);
        }
        // salerId has ordinal 15, so it goes to index 16 and sits between the memo and salerName
        // string parameters.
        stmt.bindLong(16, entity.getSalerId());
 
        String salerName = entity.getSalerName();
        if (salerName != null) {
            stmt.bindString(17, salerName);
        }
        stmt.bindDouble(18, entity.getServiceRate());
        stmt.bindDouble(19, entity.getServiceCharge());
        stmt.bindDouble(20, entity.getWipedChange());
 
        String currencyJson = entity.getCurrencyJson();
        if (currencyJson != null) {
            stmt.bindString(21, currencyJson);
        }
 
        // paidStatus is nullable like the other strings, while the five paid amounts that follow
        // are always bound.
        String paidStatus = entity.getPaidStatus();
        if (paidStatus != null) {
            stmt.bindString(22, paidStatus);
        }
        stmt.bindDouble(23, entity.getPaidPrice());
        stmt.bindDouble(24, entity.getPaidCash());
        stmt.bindDouble(25, entity.getPaidDebit());
        stmt.bindDouble(26, entity.getPaidCredit());
        stmt.bindDouble(27, entity.getPaidVipCard());
        // shippingCurrencyId is an int column bound with bindLong, just like currencyDecimals.
        stmt.bindLong(28, entity.getShippingCurrencyId());
 
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(29, receiverName);
        }
 
        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(30, receiverPhone);
        }
 
        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(31, shipperName);
        }
 
        String shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindString(32, shippingAddress);
        }
 
        String shippingDate = entity.getShippingDate();
        if (shippingDate != null) {
            stmt.bindString(33, shippingDate);
        }
 
        String shippingMemo = entity.getShippingMemo();
        if (shippingMemo != null) {
            stmt.bindString(34, shippingMemo);
        }
 
        String shippingNo = entity.getShippingNo();
        if (shippingNo != null) {
            stmt.bindString(35, shippingNo);
        }
 
        String shippingStatus = entity.getShippingStatus();
        if (shippingStatus != null) {
            stmt.bindString(36, shippingStatus);
        }
 
        String shippingTimeInfo = entity.getShippingTimeInfo();
        if (shippingTimeInfo != null) {
            stmt.bindString(37, shippingTimeInfo);
        }
 
        String shippingType = entity.getShippingType();
        if (shippingType != null) {
            stmt.bindString(38, shippingType);
        }
        // shippingFee is the only primitive among the shipping fields. It has ordinal 38, so it
        // always binds at index 39, even when the strings around it are null.
        stmt.bindDouble(39, entity.getShippingFee());
 
        String shippingJson = entity.getShippingJson();
        if (shippingJson != null) {
            // Index 40 is the last parameter and matches the 40th column, SHIPPING_JSON.
            stmt.bindString(40, shippingJson);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement.
     * AbstractDao calls whichever overload fits the statement it holds, so a column change has to
     * be made in both methods.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DROrder entity) {
        // The reason is the same as above: this resets reused parameters to NULL so that a skipped
        // null field does not inherit an earlier value.
        stmt.clearBindings();
 
        // The same null-key rule applies here: leaving index 1 unbound lets AUTOINCREMENT assign
        // the row id.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getTableId());
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(4, tableName);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
        stmt.bindDouble(6, entity.getTotalPrice());
        stmt.bindDouble(7, entity.getTotalBasePrice());
        stmt.bindDouble(8, entity.getTotalTaxPrice());
        stmt.bindDouble(9, entity.getTotalPricePreTax());
        stmt.bindDouble(10, entity.getTotalPriceAfterTax());
        stmt.bindDouble(11, entity.getTotalNumber());
        stmt.bindLong(12, entity.getCurrencyDecimals());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        stmt.bindDouble(14, entity.getVatRate());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(15, memo);
        }
        stmt.bindLong(16, entity.getSalerId());
 
        String salerName = entity.getSalerName();
        if (salerName != null) {
            stmt.bindString(17, salerName);
        }
        stmt.bindDouble(18, entity.getServiceRate());
        stmt.bindDouble(19, entity.getServiceCharge());
        stmt.bindDouble(20, entity.getWipedChange());
 
        String currencyJson = entity.getCurrencyJson();
        if (currencyJson != null) {
            stmt.bindString(21, currencyJson);
        }
 
        String paidStatus = entity.getPaidStatus();
        if (paidStatus != null) {
            stmt.bindString(22, paidStatus);
        }
        stmt.bindDouble(23, entity.getPaidPrice());
        stmt.bindDouble(24, entity.getPaidCash());
        stmt.bindDouble(25, entity.getPaidDebit());
        stmt.bindDouble(26, entity.getPaidCredit());
        stmt.bindDouble(27, entity.getPaidVipCard());
        // The shipping strings from index 29 to 38 are bound only when non-null, in the same order
        // as in the other overload.
        stmt.bindLong(28, entity.getShippingCurrencyId());
 
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(29, receiverName);
        }
 
        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(30, receiverPhone);
        }
 
        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(31, shipperName);
        }
 
        String shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindString(32, shippingAddress);
        }
 
        String shippingDate = entity.getShippingDate();
        if (shippingDate != null) {
            stmt.bindString(33, shippingDate);
        }
 
        String shippingMemo = entity.getShippingMemo();
        if (shippingMemo != null) {
            stmt.bindString(34, shippingMemo);
        }
 
        String shippingNo = entity.getShippingNo();
        if (shippingNo != null) {
            stmt.bindString(35, shippingNo);
        }
 
        String shippingStatus = entity.getShippingStatus();
        if (shippingStatus != null) {
            stmt.bindString(36, shippingStatus);
        }
 
        String shippingTimeInfo = entity.getShippingTimeInfo();
        if (shippingTimeInfo != null) {
            stmt.bindString(37, shippingTimeInfo);
        }
 
        String shippingType = entity.getShippingType();
        if (shippingType != null) {
            stmt.bindString(38, shippingType);
        }
        stmt.bindDouble(39, entity.getShippingFee());
 
        String shippingJson = entity.getShippingJson();
        if (shippingJson != null) {
            stmt.bindString(40, shippingJson);
        }
    }

    /**
     * Reads only the primary key. offset is the cursor column where this entity's columns start,
     * so the key sits at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null instead of the 0 that getLong could report. This keeps the
        // result consistent with hasKey and the nullable ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DROrder readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 40 columns to DROrder's constructor. The argument
        // order must match that constructor's parameter order, since wrong pairs of the same type
        // would still compile. Each column is read at offset plus its ordinal; for example, with
        // offset 3, tableName (ordinal 3) comes from cursor column 6. Nullable columns are checked
        // with isNull first, and primitive columns are read directly.
        DROrder entity = new DROrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // sid
            cursor.getLong(offset + 2), // tableId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tableName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderNo
            cursor.getDouble(offset + 5), // totalPrice
            cursor.getDouble(offset + 6), // totalBasePrice
            cursor.getDouble(offset + 7), // totalTaxPrice
            cursor.getDouble(offset + 8), // totalPricePreTax
            cursor.getDouble(offset + 9), // totalPriceAfterTax
            cursor.getDouble(offset + 10), // totalNumber
            cursor.getInt(offset + 11), // currencyDecimals
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyName
            cursor.getDouble(offset + 13), // vatRate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // memo
            cursor.getInt(offset + 15), // salerId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // salerName
            cursor.getDouble(offset + 17), // serviceRate
            cursor.getDouble(offset + 18), // serviceCharge
            cursor.getDouble(offset + 19), // wipedChange
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // currencyJson
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // paidStatus
            cursor.getDouble(offset + 22), // paidPrice
            cursor.getDouble(offset + 23), // paidCash
            cursor.getDouble(offset + 24), // paidDebit
            cursor.getDouble(offset + 25), // paidCredit
            cursor.getDouble(offset + 26), // paidVipCard
            cursor.getInt(offset + 27), // shippingCurrencyId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // receiverName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // receiverPhone
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // shipperName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // shippingAddress
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // shippingDate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // shippingMemo
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // shippingNo
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // shippingStatus
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // shippingTimeInfo
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // shippingType
            cursor.getDouble(offset + 38), // shippingFee
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39) // shippingJson
        );
        // The new entity goes back to AbstractDao, which can also use readKey on the same row to
        // look the entity up by its key.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DROrder entity, int offset) {
        // Overwrites every field of an existing entity in place, ID included, reading the same
        // columns at the same offsets as the constructing readEntity above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setTableId(cursor.getLong(offset + 2));
        entity.setTableName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive setters receive the cursor values directly, with no null check, because these
        // columns are declared NOT NULL.
        entity.setTotalPrice(cursor.getDouble(offset + 5));
        entity.setTotalBasePrice(cursor.getDouble(offset + 6));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 7));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 8));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 9));
        entity.setTotalNumber(cursor.getDouble(offset + 10));
        // Int columns are read back with getInt, matching the bindLong widening used when they
        // were written.
        entity.setCurrencyDecimals(cursor.getInt(offset + 11));
        entity.setCurrencyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVatRate(cursor.getDouble(offset + 13));
        entity.setMemo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSalerId(cursor.getInt(offset + 15));
        entity.setSalerName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setServiceRate(cursor.getDouble(offset + 17));
        entity.setServiceCharge(cursor.getDouble(offset + 18));
        entity.setWipedChange(cursor.getDouble(offset + 19));
        entity.setCurrencyJson(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // paidStatus and the other string setters get null when the column is NULL, which keeps
        // in-memory nulls the same as those produced by the constructing path.
        entity.setPaidStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPaidPrice(cursor.getDouble(offset + 22));
        entity.setPaidCash(cursor.getDouble(offset + 23));
        entity.setPaidDebit(cursor.getDouble(offset + 24));
        entity.setPaidCredit(cursor.getDouble(offset + 25));
        entity.setPaidVipCard(cursor.getDouble(offset + 26));
        entity.setShippingCurrencyId(cursor.getInt(offset + 27));
        entity.setReceiverName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setReceiverPhone(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setShipperName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setShippingAddress(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setShippingDate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setShippingMemo(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setShippingNo(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setShippingStatus(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setShippingTimeInfo(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setShippingType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setShippingFee(cursor.getDouble(offset + 38));
        // SHIPPING_JSON is the last column at offset + 39, so a cursor supplying this entity must
        // carry at least offset + 40 columns.
        entity.setShippingJson(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DROrder entity, long rowId) {
        // rowId is the id SQLite reported for the inserted row. Storing it makes hasKey true from
        // then on, so a later update of this entity targets that row.
        entity.setID(rowId);
        // The id is returned as the entity's key, which AbstractDao can use to attach the entity
        // under that key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DROrder entity) {
        // This method accepts a null entity and returns null, unlike hasKey, which calls getID
        // without checking.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DROrder entity) {
        // Returns false for an entity that has not been inserted or given an ID yet. It throws if
        // entity itself is null.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true declares the entity mutable after construction, which the in-place
        // readEntity and updateKeyAfterInsert rely on when they set fields, including the key.
        return true;
    }
}
