/*
 * Maps HoldOrder objects to rows of the HOLD_ORDER SQLite table for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads and keys entities. The column order is fixed
 * in four places that must agree: the Properties ordinals 0 to 20, the CREATE TABLE column list,
 * the statement bind indexes 1 to 21, and the cursor offsets 0 to 20. Adding or moving a column
 * therefore means changing all four together. Writes go through bindValues and reads through
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.HoldOrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOLD_ORDER".
*/

public class HoldOrderDao extends AbstractDao<HoldOrder, Long> {

    /**
     * The table name; createTable and dropTable spell the same name out in their SQL instead of
     * using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "HOLD_ORDER";

    /**
     * Properties of entity HoldOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. Only Id has the flag set, and its column is "_id". Each ordinal equals the cursor
         * offset read in readEntity and is one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderTime = new Property(2, String.class, "orderTime", false, "ORDER_TIME");
        public final static Property OrderDate = new Property(3, String.class, "orderDate", false, "ORDER_DATE");
        /**
         * Numeric properties use primitive types, so they can never be null and are declared NOT
         * NULL in the table; only Id and the String properties may be null.
         */
        public final static Property Total = new Property(4, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(5, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property Qty = new Property(6, double.class, "qty", false, "QTY");
        public final static Property ItemCount = new Property(7, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property CurrencyId = new Property(8, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(9, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(10, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property CurrencyCode = new Property(11, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property Memo = new Property(12, String.class, "memo", false, "MEMO");
        public final static Property WarehouseId = new Property(13, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property SaleId = new Property(14, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(15, String.class, "saleName", false, "SALE_NAME");
        public final static Property VipId = new Property(16, long.class, "vipId", false, "VIP_ID");
        public final static Property VipName = new Property(17, String.class, "vipName", false, "VIP_NAME");
        public final static Property Discount = new Property(18, double.class, "discount", false, "DISCOUNT");
        public final static Property Reduce = new Property(19, double.class, "reduce", false, "REDUCE");
        public final static Property WarehouseName = new Property(20, String.class, "warehouseName", false, "WAREHOUSE_NAME");
    }


    /**
     * Builds the DAO from configuration alone, without a session.
     */
    public HoldOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also passes the session to the base class.
     */
    public HoldOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "HOLD_ORDER" (...), so
        // repeated calls are harmless. With false, SQLite raises an error if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when NULL is bound and
        // does not reuse ids of deleted rows. TEXT columns are nullable, while REAL and INTEGER
        // columns are NOT NULL to match the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLD_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"ORDER_TIME\" TEXT," + // 2: orderTime
                "\"ORDER_DATE\" TEXT," + // 3: orderDate
                "\"TOTAL\" REAL NOT NULL ," + // 4: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 5: baseTotal
                "\"QTY\" REAL NOT NULL ," + // 6: qty
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 7: itemCount
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 8: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 9: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 10: currencyDecimals
                "\"CURRENCY_CODE\" TEXT," + // 11: currencyCode
                "\"MEMO\" TEXT," + // 12: memo
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 13: warehouseId
                "\"SALE_ID\" INTEGER NOT NULL ," + // 14: saleId
                "\"SALE_NAME\" TEXT," + // 15: saleName
                "\"VIP_ID\" INTEGER NOT NULL ," + // 16: vipId
                "\"VIP_NAME\" TEXT," + // 17: vipName
                "\"DISCOUNT\" REAL NOT NULL ," + // 18: discount
                "\"REDUCE\" REAL NOT NULL ," + // 19: reduce
                "\"WAREHOUSE_NAME\" TEXT);"); // 20: warehouseName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLD_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, HoldOrder entity) {
        // The statement is reused for many entities, and null fields below are skipped rather than
        // bound. Without clearing, a skipped index would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a new row id for the
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(3, orderTime);
        }
 
        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(4, orderDate);
        }
        // Bind indexes are 1-based, one past the property ordinal: total has ordinal 4 and binds
        // at index 5.
        stmt.bindDouble(5, entity.getTotal());
        stmt.bindDouble(6, entity.getBaseTotal());
        stmt.bindDouble(7, entity.getQty());
        // int fields such as itemCount are widened to long for bindLong; SQLite stores them as
        // INTEGER either way.
        stmt.bindLong(8, entity.getItemCount());
        stmt.bindLong(9, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(10, currencyName);
        }
        stmt.bindLong(11, entity.getCurrencyDecimals());
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(12, currencyCode);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(13, memo);
        }
        // warehouseId is a long and binds at index 14, ordinal 13; vipId at index 17 follows the
        // same rule.
        stmt.bindLong(14, entity.getWarehouseId());
        stmt.bindLong(15, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(16, saleName);
        }
        stmt.bindLong(17, entity.getVipId());
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(18, vipName);
        }
        stmt.bindDouble(19, entity.getDiscount());
        stmt.bindDouble(20, entity.getReduce());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(21, warehouseName);
        }
    }

    /**
     * Mirrors the Database variant above for a raw Android SQLiteStatement. Both must keep
     * identical indexes and null handling, or rows written through the two paths would differ.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HoldOrder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(3, orderTime);
        }
 
        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(4, orderDate);
        }
        stmt.bindDouble(5, entity.getTotal());
        stmt.bindDouble(6, entity.getBaseTotal());
        stmt.bindDouble(7, entity.getQty());
        stmt.bindLong(8, entity.getItemCount());
        stmt.bindLong(9, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(10, currencyName);
        }
        stmt.bindLong(11, entity.getCurrencyDecimals());
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(12, currencyCode);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(13, memo);
        }
        stmt.bindLong(14, entity.getWarehouseId());
        stmt.bindLong(15, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(16, saleName);
        }
        stmt.bindLong(17, entity.getVipId());
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(18, vipName);
        }
        stmt.bindDouble(19, entity.getDiscount());
        stmt.bindDouble(20, entity.getReduce());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(21, warehouseName);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the key is at offset +
        // 0. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HoldOrder readEntity(Cursor cursor, int offset) {
        // The arguments follow the HoldOrder constructor's parameter order, which must match the
        // column order. With offset 0, warehouseId comes from column 13 and warehouseName from
        // column 20. Numeric columns are read without an isNull check because the table declares
        // them NOT NULL.
        HoldOrder entity = new HoldOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderDate
            cursor.getDouble(offset + 4), // total
            cursor.getDouble(offset + 5), // baseTotal
            cursor.getDouble(offset + 6), // qty
            cursor.getInt(offset + 7), // itemCount
            cursor.getInt(offset + 8), // currencyId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // currencyName
            cursor.getInt(offset + 10), // currencyDecimals
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // currencyCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // memo
            cursor.getLong(offset + 13), // warehouseId
            cursor.getInt(offset + 14), // saleId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // saleName
            cursor.getLong(offset + 16), // vipId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // vipName
            cursor.getDouble(offset + 18), // discount
            cursor.getDouble(offset + 19), // reduce
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // warehouseName
        );
        // A new instance is returned on each call; the overload below refills an existing one
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HoldOrder entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor-based readEntity. Changing one method without the other would make loaded
        // and refreshed entities differ.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal(cursor.getDouble(offset + 4));
        entity.setBaseTotal(cursor.getDouble(offset + 5));
        entity.setQty(cursor.getDouble(offset + 6));
        // itemCount, currencyId, currencyDecimals and saleId are read as int and warehouseId and
        // vipId as long, matching the types used when binding.
        entity.setItemCount(cursor.getInt(offset + 7));
        entity.setCurrencyId(cursor.getInt(offset + 8));
        entity.setCurrencyName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrencyDecimals(cursor.getInt(offset + 10));
        entity.setCurrencyCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMemo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWarehouseId(cursor.getLong(offset + 13));
        entity.setSaleId(cursor.getInt(offset + 14));
        entity.setSaleName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVipId(cursor.getLong(offset + 16));
        entity.setVipName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDiscount(cursor.getDouble(offset + 18));
        entity.setReduce(cursor.getDouble(offset + 19));
        entity.setWarehouseName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HoldOrder entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Storing it makes later updates and
        // deletes through this entity find its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HoldOrder entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HoldOrder entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws. It returns false while
        // the id is unset, for example before an insert assigns one.
        return entity.getId() != null;
    }

}
