/*
 * Maps HoldItem objects to rows of the HOLD_ITEM SQLite table and back, as a greenDAO AbstractDao
 * keyed by a Long id. The Properties list, the CREATE TABLE column list, the bind parameter
 * indexes and the cursor offsets all follow one column order: position n in Properties is cursor
 * column offset+n and bind parameter n+1. Writes go from an entity through bindValues into a
 * prepared statement. Reads go from a cursor through readEntity into a new or refreshed HoldItem.
 * After an insert, updateKeyAfterInsert copies the new row id back into the entity; createTable
 * has to have run before any of this touches the table.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.HoldItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOLD_ITEM".
*/
public class HoldItemDao extends AbstractDao<HoldItem, Long> {

    /**
     * Table name used by greenDAO for this entity. The createTable and dropTable SQL strings spell
     * the name out again in quotes rather than using this constant, so a rename has to change all
     * three places.
     */
    public static final String TABLENAME = "HOLD_ITEM";

    /**
     * Properties of entity HoldItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, an entity field name, a primary-key flag
         * and a column name. The ordinal is the column's position in the table and its cursor
         * offset in readEntity, and it is one less than its bind index in bindValues. Id is the
         * only primary key, and its column is named _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String-typed properties such as OrderNo map to TEXT columns that accept NULL, and they
         * go through null checks in both bindValues and readEntity.
         */
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        /**
         * Primitive Java types such as long and double here mark columns that createTable declares
         * NOT NULL; those are bound and read without null checks.
         */
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(4, String.class, "size", false, "SIZE");
        /**
         * The quantity and price fields from Number through TotalPriceAfterTax are Java doubles
         * stored in REAL columns, so values pass through double arithmetic on both the write and
         * the read side.
         */
        public final static Property Number = new Property(5, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(6, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(7, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(8, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(9, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property CostPrice = new Property(10, double.class, "costPrice", false, "COST_PRICE");
        public final static Property SoPrice = new Property(11, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(12, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(13, double.class, "discount", false, "DISCOUNT");
        public final static Property Discount2 = new Property(14, double.class, "discount2", false, "DISCOUNT2");
        public final static Property Total = new Property(15, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(16, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property VatRate = new Property(17, double.class, "vatRate", false, "VAT_RATE");
        public final static Property VatPrice = new Property(18, double.class, "vatPrice", false, "VAT_PRICE");
        public final static Property TotalTaxPrice = new Property(19, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(20, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(21, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property Memo = new Property(22, String.class, "memo", false, "MEMO");
        public final static Property PackingBag = new Property(23, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property PackingBigBag = new Property(24, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBox = new Property(25, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property ProductNumber = new Property(26, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode1 = new Property(27, String.class, "barcode1", false, "BARCODE1");
        public final static Property Barcode2 = new Property(28, String.class, "barcode2", false, "BARCODE2");
        public final static Property Title1 = new Property(29, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(30, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(31, String.class, "title3", false, "TITLE3");
        /**
         * Promo dates are stored as plain TEXT; nothing in this DAO parses or checks their format.
         */
        public final static Property PromoStartDate = new Property(32, String.class, "promoStartDate", false, "PROMO_START_DATE");
        public final static Property PromoEndDate = new Property(33, String.class, "promoEndDate", false, "PROMO_END_DATE");
        public final static Property ThumbnailUrl = new Property(34, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * IsReturn is an int, not a boolean, kept in an INTEGER column; readEntity reads it with
         * getInt and bindValues widens it to long.
         */
        public final static Property IsReturn = new Property(35, int.class, "isReturn", false, "IS_RETURN");
        public final static Property CurrencyId = new Property(36, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(37, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(38, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        /**
         * ProductJson is the last column, ordinal 39. A column added after it would take ordinal
         * 40, cursor offset+40 and bind index 41, and it would have to be added in matching order
         * to createTable, both bindValues methods, both readEntity methods and the HoldItem
         * constructor call.
         */
        public final static Property ProductJson = new Property(39, String.class, "productJson", false, "PRODUCT_JSON");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession, and hands the config to
     * AbstractDao.
     */
    public HoldItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but it also passes the DaoSession up to AbstractDao.
     */
    public HoldItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "HOLD_ITEM"
        // (...), so running it on a database that already has the table does nothing. With false,
        // the SQL fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite assigns it when an insert leaves it unbound, and AUTOINCREMENT
        // keeps the ids of deleted rows from being handed out again. Every primitive field is NOT
        // NULL; the String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLD_ITEM\" (" +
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
                "\"COST_PRICE\" REAL NOT NULL ," + // 10: costPrice
                "\"SO_PRICE\" REAL NOT NULL ," + // 11: soPrice
                "\"BASE_PRICE\" REAL NOT NULL ," + // 12: basePrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 13: discount
                "\"DISCOUNT2\" REAL NOT NULL ," + // 14: discount2
                "\"TOTAL\" REAL NOT NULL ," + // 15: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 16: baseTotal
                "\"VAT_RATE\" REAL NOT NULL ," + // 17: vatRate
                "\"VAT_PRICE\" REAL NOT NULL ," + // 18: vatPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 19: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 20: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 21: totalPriceAfterTax
                "\"MEMO\" TEXT," + // 22: memo
                "\"PACKING_BAG\" REAL NOT NULL ," + // 23: packingBag
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 24: packingBigBag
                "\"PACKING_BOX\" REAL NOT NULL ," + // 25: packingBox
                "\"PRODUCT_NUMBER\" TEXT," + // 26: productNumber
                "\"BARCODE1\" TEXT," + // 27: barcode1
                "\"BARCODE2\" TEXT," + // 28: barcode2
                "\"TITLE1\" TEXT," + // 29: title1
                "\"TITLE2\" TEXT," + // 30: title2
                "\"TITLE3\" TEXT," + // 31: title3
                "\"PROMO_START_DATE\" TEXT," + // 32: promoStartDate
                "\"PROMO_END_DATE\" TEXT," + // 33: promoEndDate
                "\"THUMBNAIL_URL\" TEXT," + // 34: thumbnailUrl
                "\"IS_RETURN\" INTEGER NOT NULL ," + // 35: isReturn
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 36: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 37: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 38: currencyDecimals
                "\"PRODUCT_JSON\" TEXT);"); // 39: productJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the DROP is skipped without error when the table is missing; with
        // false, the SQL fails on a missing table. Either way, all stored hold items are removed
        // along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLD_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity through greenDAO's Database
     * abstraction. The SQLiteStatement overload below must bind the same values at the same
     * indexes.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HoldItem entity) {
        // A statement may be reused for many entities, so earlier bindings are cleared first.
        // Without this, a null String field, which is skipped below, would keep the previous
        // entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert writes NULL into _id and SQLite picks the next
        // row id. A non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        // Primitive fields are bound with no null check because they cannot be null. Parameter 3
        // is productId: ordinal 2 plus one, because SQLite parameters start at 1.
        stmt.bindLong(3, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
        // Parameters 6 through 22 are the seventeen double fields from number to
        // totalPriceAfterTax, each at its ordinal plus one.
        stmt.bindDouble(6, entity.getNumber());
        stmt.bindDouble(7, entity.getBoxNumber());
        stmt.bindDouble(8, entity.getBigBagNumber());
        stmt.bindDouble(9, entity.getBagNumber());
        stmt.bindDouble(10, entity.getUnitNumber());
        stmt.bindDouble(11, entity.getCostPrice());
        stmt.bindDouble(12, entity.getSoPrice());
        stmt.bindDouble(13, entity.getBasePrice());
        stmt.bindDouble(14, entity.getDiscount());
        stmt.bindDouble(15, entity.getDiscount2());
        stmt.bindDouble(16, entity.getTotal());
        stmt.bindDouble(17, entity.getBaseTotal());
        stmt.bindDouble(18, entity.getVatRate());
        stmt.bindDouble(19, entity.getVatPrice());
        stmt.bindDouble(20, entity.getTotalTaxPrice());
        stmt.bindDouble(21, entity.getTotalPricePreTax());
        stmt.bindDouble(22, entity.getTotalPriceAfterTax());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(23, memo);
        }
        stmt.bindDouble(24, entity.getPackingBag());
        stmt.bindDouble(25, entity.getPackingBigBag());
        stmt.bindDouble(26, entity.getPackingBox());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(27, productNumber);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(28, barcode1);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(29, barcode2);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(30, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(31, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(32, title3);
        }
 
        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(33, promoStartDate);
        }
 
        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(34, promoEndDate);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(35, thumbnailUrl);
        }
        // isReturn and currencyDecimals are ints that bindLong widens to long; their columns are
        // INTEGER, and readEntity narrows them back with getInt.
        stmt.bindLong(36, entity.getIsReturn());
        stmt.bindLong(37, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(38, currencyName);
        }
        stmt.bindLong(39, entity.getCurrencyDecimals());
 
        // Parameter 40 is the last one and matches the 40 columns in createTable; an unbound
        // productJson is stored as NULL.
        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(40, productJson);
        }
    }

    /**
     * Binds the same values as the Database overload, for callers that hand in a raw Android
     * SQLiteStatement. Any change to one overload must be copied to the other, or the two paths
     * will write different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HoldItem entity) {
        // Cleared for the same reason as in the other overload, so that skipped null Strings are
        // stored as NULL and not as a previous entity's values.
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
        stmt.bindDouble(11, entity.getCostPrice());
        stmt.bindDouble(12, entity.getSoPrice());
        stmt.bindDouble(13, entity.getBasePrice());
        stmt.bindDouble(14, entity.getDiscount());
        stmt.bindDouble(15, entity.getDiscount2());
        stmt.bindDouble(16, entity.getTotal());
        stmt.bindDouble(17, entity.getBaseTotal());
        stmt.bindDouble(18, entity.getVatRate());
        stmt.bindDouble(19, entity.getVatPrice());
        stmt.bindDouble(20, entity.getTotalTaxPrice());
        stmt.bindDouble(21, entity.getTotalPricePreTax());
        stmt.bindDouble(22, entity.getTotalPriceAfterTax());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(23, memo);
        }
        stmt.bindDouble(24, entity.getPackingBag());
        stmt.bindDouble(25, entity.getPackingBigBag());
        stmt.bindDouble(26, entity.getPackingBox());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(27, productNumber);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(28, barcode1);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(29, barcode2);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(30, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(31, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(32, title3);
        }
 
        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(33, promoStartDate);
        }
 
        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(34, promoEndDate);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(35, thumbnailUrl);
        }
        stmt.bindLong(36, entity.getIsReturn());
        stmt.bindLong(37, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(38, currencyName);
        }
        stmt.bindLong(39, entity.getCurrencyDecimals());
 
        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(40, productJson);
        }
    }

    /**
     * Reads only the key, from the column at offset, which is where _id sits when the cursor's
     * columns for this table start there. A NULL there gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong alone gives no way to tell a NULL column from a
        // stored number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new HoldItem from one cursor row. offset is the index of this table's _id column in
     * the cursor, so the same code reads plain queries with offset 0 as well as wider rows whose
     * HOLD_ITEM columns start later; with offset 5, for example, memo (ordinal 22) is read from
     * column 27.
     */
    @Override
    public HoldItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the constructor's parameter order, which must equal the column
        // order. Nullable columns go through isNull so that NULL becomes null, while NOT NULL
        // columns are read straight into primitives.
        HoldItem entity = new HoldItem(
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
            cursor.getDouble(offset + 10), // costPrice
            cursor.getDouble(offset + 11), // soPrice
            cursor.getDouble(offset + 12), // basePrice
            cursor.getDouble(offset + 13), // discount
            cursor.getDouble(offset + 14), // discount2
            cursor.getDouble(offset + 15), // total
            cursor.getDouble(offset + 16), // baseTotal
            cursor.getDouble(offset + 17), // vatRate
            cursor.getDouble(offset + 18), // vatPrice
            cursor.getDouble(offset + 19), // totalTaxPrice
            cursor.getDouble(offset + 20), // totalPricePreTax
            cursor.getDouble(offset + 21), // totalPriceAfterTax
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // memo
            cursor.getDouble(offset + 23), // packingBag
            cursor.getDouble(offset + 24), // packingBigBag
            cursor.getDouble(offset + 25), // packingBox
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // productNumber
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // barcode1
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // barcode2
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // title1
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // title2
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // title3
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // promoStartDate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // promoEndDate
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // thumbnailUrl
            cursor.getInt(offset + 35), // isReturn
            cursor.getLong(offset + 36), // currencyId
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // currencyName
            cursor.getInt(offset + 38), // currencyDecimals
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39) // productJson
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of creating a new one, so
     * an instance already held in memory can be refreshed. It reads the same offsets as the
     * constructor-based readEntity and must stay in step with it.
     */
    @Override
    public void readEntity(Cursor cursor, HoldItem entity, int offset) {
        // The id is reassigned too, so after this call the entity carries the row's key as well as
        // its data.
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
        entity.setCostPrice(cursor.getDouble(offset + 10));
        entity.setSoPrice(cursor.getDouble(offset + 11));
        entity.setBasePrice(cursor.getDouble(offset + 12));
        entity.setDiscount(cursor.getDouble(offset + 13));
        entity.setDiscount2(cursor.getDouble(offset + 14));
        entity.setTotal(cursor.getDouble(offset + 15));
        entity.setBaseTotal(cursor.getDouble(offset + 16));
        entity.setVatRate(cursor.getDouble(offset + 17));
        entity.setVatPrice(cursor.getDouble(offset + 18));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 19));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 20));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 21));
        entity.setMemo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPackingBag(cursor.getDouble(offset + 23));
        entity.setPackingBigBag(cursor.getDouble(offset + 24));
        entity.setPackingBox(cursor.getDouble(offset + 25));
        entity.setProductNumber(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBarcode1(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBarcode2(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTitle1(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTitle2(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTitle3(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPromoStartDate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPromoEndDate(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setThumbnailUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsReturn(cursor.getInt(offset + 35));
        entity.setCurrencyId(cursor.getLong(offset + 36));
        entity.setCurrencyName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCurrencyDecimals(cursor.getInt(offset + 38));
        entity.setProductJson(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
     }
    
    /**
     * Receives the row id of a just-inserted row and stores it in the entity, so later update,
     * delete or refresh calls on that entity address the same row. It returns the same value as
     * the key.
     */
    @Override
    public final Long updateKeyAfterInsert(HoldItem entity, long rowId) {
        // For a table whose key is INTEGER PRIMARY KEY, SQLite's row id and _id are the same
        // value, so the row id can serve directly as the entity's id; it is autoboxed to Long.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id, or null when the entity itself is null or its id is unset;
     * AbstractDao uses this key to find the row by _id.
     */
    @Override
    public Long getKey(HoldItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId directly, so callers must pass a non-null entity. An entity whose id is null
     * counts as having no key.
     */
    @Override
    public boolean hasKey(HoldItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that HoldItem rows may be changed in place through update
     * calls, not only inserted and deleted.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
