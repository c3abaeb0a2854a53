/*
 * Maps OrderItem objects to and from rows of the ORDER_ITEM SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The Properties ordinals, the column order in
 * createTable, the 1-based indexes in both bindValues overloads and the cursor offsets in both
 * readEntity overloads all describe the same 32 columns in the same order. Column ordinal n is
 * bound at index n + 1 and read at offset + n. A column added, removed or moved must be changed in
 * all five places together, or values land in the wrong columns. The key stays null until
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.OrderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_ITEM".
*/
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    /**
     * Must match the quoted table name written into the SQL strings of createTable and dropTable,
     * which repeat it literally rather than using this constant.
     */
    public static final String TABLENAME = "ORDER_ITEM";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * Only Id has the primary-key flag and maps to the "_id" column, and its ordinal 0 is
         * cursor offset 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        /**
         * Primitive types such as long.class here pair with NOT NULL columns. They are bound
         * without a null check and read without isNull, unlike the boxed Long id and the String
         * fields.
         */
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(4, String.class, "size", false, "SIZE");
        /**
         * The double.class properties from ordinal 5 through 19 are all REAL NOT NULL columns,
         * bound with bindDouble and read with getDouble, in this exact order.
         */
        public final static Property Number = new Property(5, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(6, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(7, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(8, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(9, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property SoPrice = new Property(10, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(11, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(12, double.class, "discount", false, "DISCOUNT");
        public final static Property Discount2 = new Property(13, double.class, "discount2", false, "DISCOUNT2");
        public final static Property Total = new Property(14, double.class, "total", false, "TOTAL");
        public final static Property VatRate = new Property(15, double.class, "vatRate", false, "VAT_RATE");
        public final static Property VatPrice = new Property(16, double.class, "vatPrice", false, "VAT_PRICE");
        public final static Property TotalTaxPrice = new Property(17, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(18, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(19, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property WarehouseId = new Property(20, long.class, "warehouseId", false, "WAREHOUSE_ID");
        /**
         * Booleans are stored as INTEGER. bindValues writes 1 or 0 and readEntity treats any
         * nonzero value as true, so a stored 2 would read back as true.
         */
        public final static Property IsGift = new Property(21, boolean.class, "isGift", false, "IS_GIFT");
        public final static Property IsPromo = new Property(22, boolean.class, "isPromo", false, "IS_PROMO");
        public final static Property Memo = new Property(23, String.class, "memo", false, "MEMO");
        public final static Property ProductNumber = new Property(24, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Title1 = new Property(25, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(26, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(27, String.class, "title3", false, "TITLE3");
        public final static Property ThumbnailUrl = new Property(28, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * IsReturn is an int rather than a boolean, so it is bound and read as a plain integer and
         * any value, not just 0 or 1, survives a round trip.
         */
        public final static Property IsReturn = new Property(29, int.class, "isReturn", false, "IS_RETURN");
        public final static Property TaxId = new Property(30, String.class, "taxId", false, "TAX_ID");
        public final static Property RetTaxId = new Property(31, String.class, "retTaxId", false, "RET_TAX_ID");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public OrderItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao along with the config, so this DAO is tied to that
     * session.
     */
    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "ORDER_ITEM", so
        // running it on an existing table does nothing. With false the prefix is empty and SQLite
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable String and Long fields become columns without NOT NULL, and primitive fields
        // become NOT NULL. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when
        // NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"COLOR\" TEXT," + // 3: color
                "\"SIZE\" TEXT," + // 4: size
                "\"NUMBER\" REAL NOT NULL ," + // 5: number
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 6: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 7: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 8: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 9: unitNumber
                "\"SO_PRICE\" REAL NOT NULL ," + // 10: soPrice
                "\"BASE_PRICE\" REAL NOT NULL ," + // 11: basePrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 12: discount
                "\"DISCOUNT2\" REAL NOT NULL ," + // 13: discount2
                "\"TOTAL\" REAL NOT NULL ," + // 14: total
                "\"VAT_RATE\" REAL NOT NULL ," + // 15: vatRate
                "\"VAT_PRICE\" REAL NOT NULL ," + // 16: vatPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 17: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 18: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 19: totalPriceAfterTax
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 20: warehouseId
                "\"IS_GIFT\" INTEGER NOT NULL ," + // 21: isGift
                "\"IS_PROMO\" INTEGER NOT NULL ," + // 22: isPromo
                "\"MEMO\" TEXT," + // 23: memo
                "\"PRODUCT_NUMBER\" TEXT," + // 24: productNumber
                "\"TITLE1\" TEXT," + // 25: title1
                "\"TITLE2\" TEXT," + // 26: title2
                "\"TITLE3\" TEXT," + // 27: title3
                "\"THUMBNAIL_URL\" TEXT," + // 28: thumbnailUrl
                "\"IS_RETURN\" INTEGER NOT NULL ," + // 29: isReturn
                "\"TAX_ID\" TEXT," + // 30: taxId
                "\"RET_TAX_ID\" TEXT);"); // 31: retTaxId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "ORDER_ITEM". With false, dropping a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // The statement object is reused across entities, and null fields below are skipped rather
        // than bound. Clearing first leaves those skipped indexes NULL instead of holding the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL, so the AUTOINCREMENT column gets a fresh row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        // Bind indexes are the Property ordinal plus one: productId has ordinal 2, so it goes to
        // index 3.
        stmt.bindLong(3, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
        // Indexes 6 to 20 take the fifteen double fields in Properties order, ordinals 5 to 19.
        stmt.bindDouble(6, entity.getNumber());
        stmt.bindDouble(7, entity.getBoxNumber());
        stmt.bindDouble(8, entity.getBigBagNumber());
        stmt.bindDouble(9, entity.getBagNumber());
        stmt.bindDouble(10, entity.getUnitNumber());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getDiscount2());
        stmt.bindDouble(15, entity.getTotal());
        stmt.bindDouble(16, entity.getVatRate());
        stmt.bindDouble(17, entity.getVatPrice());
        stmt.bindDouble(18, entity.getTotalTaxPrice());
        stmt.bindDouble(19, entity.getTotalPricePreTax());
        stmt.bindDouble(20, entity.getTotalPriceAfterTax());
        stmt.bindLong(21, entity.getWarehouseId());
        // Booleans become 1L for true and 0L for false, matching the nonzero test in readEntity.
        stmt.bindLong(22, entity.getIsGift() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsPromo() ? 1L: 0L);
 
        // Text fields from memo onward follow the same pattern: bound when non-null, otherwise
        // left NULL by the clearBindings call above.
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(24, memo);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(25, productNumber);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(26, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(27, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(28, title3);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(29, thumbnailUrl);
        }
        // isReturn is widened from int to long and bound directly, so no null check is needed.
        stmt.bindLong(30, entity.getIsReturn());
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(31, taxId);
        }
 
        // retTaxId has ordinal 31, so it takes the last index, 32, and the statement must have 32
        // parameters.
        String retTaxId = entity.getRetTaxId();
        if (retTaxId != null) {
            stmt.bindString(32, retTaxId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement. The
     * two must stay identical in order and null handling, or rows written through one path differ
     * from the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        stmt.bindLong(3, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
        stmt.bindDouble(6, entity.getNumber());
        stmt.bindDouble(7, entity.getBoxNumber());
        stmt.bindDouble(8, entity.getBigBagNumber());
        stmt.bindDouble(9, entity.getBagNumber());
        stmt.bindDouble(10, entity.getUnitNumber());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getDiscount2());
        stmt.bindDouble(15, entity.getTotal());
        stmt.bindDouble(16, entity.getVatRate());
        stmt.bindDouble(17, entity.getVatPrice());
        stmt.bindDouble(18, entity.getTotalTaxPrice());
        stmt.bindDouble(19, entity.getTotalPricePreTax());
        stmt.bindDouble(20, entity.getTotalPriceAfterTax());
        stmt.bindLong(21, entity.getWarehouseId());
        stmt.bindLong(22, entity.getIsGift() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsPromo() ? 1L: 0L);
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(24, memo);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(25, productNumber);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(26, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(27, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(28, title3);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(29, thumbnailUrl);
        }
        stmt.bindLong(30, entity.getIsReturn());
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(31, taxId);
        }
 
        String retTaxId = entity.getRetTaxId();
        if (retTaxId != null) {
            stmt.bindString(32, retTaxId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them. With offset 0 it reads column 0 and returns null when that column is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Arguments must follow the OrderItem constructor's parameter order, which is the column
        // order. Nullable columns are checked with isNull before reading. With offset 3, for
        // example, memo (ordinal 23) is read from cursor column 26.
        OrderItem entity = new OrderItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.getLong(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // size
            cursor.getDouble(offset + 5), // number
            cursor.getDouble(offset + 6), // boxNumber
            cursor.getDouble(offset + 7), // bigBagNumber
            cursor.getDouble(offset + 8), // bagNumber
            cursor.getDouble(offset + 9), // unitNumber
            cursor.getDouble(offset + 10), // soPrice
            cursor.getDouble(offset + 11), // basePrice
            cursor.getDouble(offset + 12), // discount
            cursor.getDouble(offset + 13), // discount2
            cursor.getDouble(offset + 14), // total
            cursor.getDouble(offset + 15), // vatRate
            cursor.getDouble(offset + 16), // vatPrice
            cursor.getDouble(offset + 17), // totalTaxPrice
            cursor.getDouble(offset + 18), // totalPricePreTax
            cursor.getDouble(offset + 19), // totalPriceAfterTax
            cursor.getLong(offset + 20), // warehouseId
            cursor.getShort(offset + 21) != 0, // isGift
            cursor.getShort(offset + 22) != 0, // isPromo
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // memo
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // productNumber
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // title1
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // title2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // title3
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // thumbnailUrl
            cursor.getInt(offset + 29), // isReturn
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // taxId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // retTaxId
        );
        // Returns a new instance each call, so callers holding an earlier OrderItem for the same
        // row are not updated by this overload.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Refills an existing entity in place through its setters, using the same offsets and null
        // checks as the constructor-based overload. Any column change must be mirrored in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.getDouble(offset + 5));
        entity.setBoxNumber(cursor.getDouble(offset + 6));
        entity.setBigBagNumber(cursor.getDouble(offset + 7));
        entity.setBagNumber(cursor.getDouble(offset + 8));
        entity.setUnitNumber(cursor.getDouble(offset + 9));
        entity.setSoPrice(cursor.getDouble(offset + 10));
        entity.setBasePrice(cursor.getDouble(offset + 11));
        entity.setDiscount(cursor.getDouble(offset + 12));
        entity.setDiscount2(cursor.getDouble(offset + 13));
        entity.setTotal(cursor.getDouble(offset + 14));
        entity.setVatRate(cursor.getDouble(offset + 15));
        entity.setVatPrice(cursor.getDouble(offset + 16));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 17));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 18));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 19));
        entity.setWarehouseId(cursor.getLong(offset + 20));
        // Reads the boolean column as a short, and any nonzero value becomes true.
        entity.setIsGift(cursor.getShort(offset + 21) != 0);
        entity.setIsPromo(cursor.getShort(offset + 22) != 0);
        entity.setMemo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProductNumber(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTitle1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTitle2(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTitle3(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setThumbnailUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // isReturn is read as a plain int with no isNull check, matching its NOT NULL column.
        entity.setIsReturn(cursor.getInt(offset + 29));
        entity.setTaxId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRetTaxId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderItem entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrderItem entity) {
        // True once the entity carries an id, either set by the caller or copied back by
        // updateKeyAfterInsert. The entity itself must not be null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // "_id" is INTEGER PRIMARY KEY, so SQLite makes it an alias of the row id. An insert that
        // returns rowId 42 sets the entity's id to 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public final boolean isEntityUpdateable() {
        // Reports that OrderItem can be changed in place through its setters, as the second
        // readEntity overload and updateKeyAfterInsert do.
        return true;
    }
    
}
