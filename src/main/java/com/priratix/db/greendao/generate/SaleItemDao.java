/*
 * Maps SaleItem objects to rows of the SQLite table SALE_ITEM and back, as a greenDAO data access
 * object keyed by a nullable Long id. Properties gives each of the 58 fields an ordinal, a Java
 * type and a column name, and createTable lays the columns out in that same ordinal order. On
 * write, the two bindValues methods copy fields into statement parameters at ordinal plus one. On
 * read, readEntity takes them back from cursor columns at offset plus ordinal. After an insert,
 * updateKeyAfterInsert stores the row id the database assigned, so getKey and hasKey then report
 * it.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.SaleItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SALE_ITEM".
*/
public class SaleItemDao extends AbstractDao<SaleItem, Long> {

    /**
     * Table name used by the SQL below. createTable and dropTable write the same name literally,
     * so a rename must touch all three places.
     */
    public static final String TABLENAME = "SALE_ITEM";

    /**
     * Properties of entity SaleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the field name, whether it is the primary
         * key, and the column name. The ordinal is the cursor column offset read in readEntity.
         * Plus one, it is also the parameter index bound in bindValues, so Id at ordinal 0 is
         * bound at position 1. Only Id is marked as primary key, and its boxed Long type lets an
         * unsaved entity carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long, so it can never be null. It maps to an INTEGER NOT NULL column and is
         * bound on every write.
         */
        public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        /**
         * String fields such as this one map to nullable TEXT columns. A null value is left
         * unbound on write and is read back as null.
         */
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        /**
         * Quantity and money fields from here to ordinal 20 are primitive doubles stored in REAL
         * NOT NULL columns. An unset value is therefore stored as 0.0, not NULL.
         */
        public final static Property Number = new Property(4, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(5, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(6, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(7, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(8, double.class, "unitNumber", false, "UNIT_NUMBER");
        /**
         * Like every double here, these prices are binary floating point, so a value such as 0.1
         * is stored approximately, not as an exact decimal.
         */
        public final static Property CostPrice = new Property(9, double.class, "costPrice", false, "COST_PRICE");
        public final static Property SoPrice = new Property(10, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(11, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(12, double.class, "discount", false, "DISCOUNT");
        public final static Property Discount2 = new Property(13, double.class, "discount2", false, "DISCOUNT2");
        public final static Property Total = new Property(14, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(15, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property VatRate = new Property(16, double.class, "vatRate", false, "VAT_RATE");
        public final static Property VatPrice = new Property(17, double.class, "vatPrice", false, "VAT_PRICE");
        public final static Property TotalTaxPrice = new Property(18, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(19, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(20, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        /**
         * Memo, at ordinal 21, breaks the run of doubles. That is why its bind index is 22 and the
         * packing doubles follow at 23 to 25.
         */
        public final static Property Memo = new Property(21, String.class, "memo", false, "MEMO");
        public final static Property PackingBag = new Property(22, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property PackingBigBag = new Property(23, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBox = new Property(24, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property ProductNumber = new Property(25, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode1 = new Property(26, String.class, "barcode1", false, "BARCODE1");
        public final static Property Barcode2 = new Property(27, String.class, "barcode2", false, "BARCODE2");
        public final static Property Title1 = new Property(28, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(29, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(30, String.class, "title3", false, "TITLE3");
        public final static Property PromoStartDate = new Property(31, String.class, "promoStartDate", false, "PROMO_START_DATE");
        public final static Property PromoEndDate = new Property(32, String.class, "promoEndDate", false, "PROMO_END_DATE");
        public final static Property ThumbnailUrl = new Property(33, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * A plain int, not a boolean. Whatever integer the entity holds is stored and read back
         * unchanged, unlike the flags, which are reduced to 1 or 0.
         */
        public final static Property IsReturn = new Property(34, int.class, "isReturn", false, "IS_RETURN");
        /**
         * Boolean fields like this one are kept in INTEGER NOT NULL columns as 1 for true and 0
         * for false.
         */
        public final static Property IsPromo = new Property(35, boolean.class, "isPromo", false, "IS_PROMO");
        /**
         * CurrencyId, WarehouseId and TableId are primitive longs, so an unset one is stored as 0,
         * never as NULL.
         */
        public final static Property CurrencyId = new Property(36, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(37, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(38, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        /**
         * JSON-named fields are stored as plain TEXT. This DAO neither parses nor checks their
         * content.
         */
        public final static Property ProductJson = new Property(39, String.class, "productJson", false, "PRODUCT_JSON");
        public final static Property WarehouseId = new Property(40, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property WarehouseName = new Property(41, String.class, "warehouseName", false, "WAREHOUSE_NAME");
        public final static Property ProVatRate = new Property(42, double.class, "proVatRate", false, "PRO_VAT_RATE");
        public final static Property ProPrice1 = new Property(43, double.class, "proPrice1", false, "PRO_PRICE1");
        public final static Property ProPriceChangeable = new Property(44, boolean.class, "proPriceChangeable", false, "PRO_PRICE_CHANGEABLE");
        public final static Property PriceChangeable = new Property(45, boolean.class, "priceChangeable", false, "PRICE_CHANGEABLE");
        public final static Property TableId = new Property(46, long.class, "tableId", false, "TABLE_ID");
        public final static Property AttributePrice = new Property(47, double.class, "attributePrice", false, "ATTRIBUTE_PRICE");
        public final static Property AttributeNames = new Property(48, String.class, "attributeNames", false, "ATTRIBUTE_NAMES");
        public final static Property AttributeJson = new Property(49, String.class, "attributeJson", false, "ATTRIBUTE_JSON");
        public final static Property TaxId = new Property(50, String.class, "taxId", false, "TAX_ID");
        public final static Property RetTaxId = new Property(51, String.class, "retTaxId", false, "RET_TAX_ID");
        public final static Property SalePriceGroup = new Property(52, String.class, "salePriceGroup", false, "SALE_PRICE_GROUP");
        public final static Property Barcode3 = new Property(53, String.class, "barcode3", false, "BARCODE3");
        public final static Property UpdateTime = new Property(54, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Bottle is a boolean stored as 1 or 0, while BottleProductNumber right after it is a
         * nullable string.
         */
        public final static Property Bottle = new Property(55, boolean.class, "bottle", false, "BOTTLE");
        public final static Property BottleProductNumber = new Property(56, String.class, "bottleProductNumber", false, "BOTTLE_PRODUCT_NUMBER");
        /**
         * Ordinal 57 is the last, giving 58 columns. Adding, removing or reordering a property
         * means changing the same position in createTable, in both bindValues methods and in both
         * readEntity methods. Otherwise values land in the wrong columns.
         */
        public final static Property ExcludingTax = new Property(57, boolean.class, "excludingTax", false, "EXCLUDING_TAX");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session attached.
     */
    public SaleItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a DaoSession as well, which is handed to the base class together with
     * the configuration.
     */
    public SaleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, and calling it
        // when the table already exists does nothing. With false the prefix is empty, and a second
        // call on an existing table fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, matching Properties. Each primitive field gets NOT
        // NULL and each String field is left nullable. The _id column is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so inserting NULL there makes SQLite pick a new id larger than any it has
        // handed out for this table.
        db.execSQL("CREATE TABLE " + constraint + "\"SALE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"COLOR\" TEXT," + // 2: color
                "\"SIZE\" TEXT," + // 3: size
                "\"NUMBER\" REAL NOT NULL ," + // 4: number
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 5: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 6: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 7: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 8: unitNumber
                "\"COST_PRICE\" REAL NOT NULL ," + // 9: costPrice
                "\"SO_PRICE\" REAL NOT NULL ," + // 10: soPrice
                "\"BASE_PRICE\" REAL NOT NULL ," + // 11: basePrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 12: discount
                "\"DISCOUNT2\" REAL NOT NULL ," + // 13: discount2
                "\"TOTAL\" REAL NOT NULL ," + // 14: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 15: baseTotal
                "\"VAT_RATE\" REAL NOT NULL ," + // 16: vatRate
                "\"VAT_PRICE\" REAL NOT NULL ," + // 17: vatPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 18: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 19: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 20: totalPriceAfterTax
                "\"MEMO\" TEXT," + // 21: memo
                "\"PACKING_BAG\" REAL NOT NULL ," + // 22: packingBag
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 23: packingBigBag
                "\"PACKING_BOX\" REAL NOT NULL ," + // 24: packingBox
                "\"PRODUCT_NUMBER\" TEXT," + // 25: productNumber
                "\"BARCODE1\" TEXT," + // 26: barcode1
                "\"BARCODE2\" TEXT," + // 27: barcode2
                "\"TITLE1\" TEXT," + // 28: title1
                "\"TITLE2\" TEXT," + // 29: title2
                "\"TITLE3\" TEXT," + // 30: title3
                "\"PROMO_START_DATE\" TEXT," + // 31: promoStartDate
                "\"PROMO_END_DATE\" TEXT," + // 32: promoEndDate
                "\"THUMBNAIL_URL\" TEXT," + // 33: thumbnailUrl
                "\"IS_RETURN\" INTEGER NOT NULL ," + // 34: isReturn
                "\"IS_PROMO\" INTEGER NOT NULL ," + // 35: isPromo
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 36: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 37: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 38: currencyDecimals
                "\"PRODUCT_JSON\" TEXT," + // 39: productJson
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 40: warehouseId
                "\"WAREHOUSE_NAME\" TEXT," + // 41: warehouseName
                "\"PRO_VAT_RATE\" REAL NOT NULL ," + // 42: proVatRate
                "\"PRO_PRICE1\" REAL NOT NULL ," + // 43: proPrice1
                "\"PRO_PRICE_CHANGEABLE\" INTEGER NOT NULL ," + // 44: proPriceChangeable
                "\"PRICE_CHANGEABLE\" INTEGER NOT NULL ," + // 45: priceChangeable
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 46: tableId
                "\"ATTRIBUTE_PRICE\" REAL NOT NULL ," + // 47: attributePrice
                "\"ATTRIBUTE_NAMES\" TEXT," + // 48: attributeNames
                "\"ATTRIBUTE_JSON\" TEXT," + // 49: attributeJson
                "\"TAX_ID\" TEXT," + // 50: taxId
                "\"RET_TAX_ID\" TEXT," + // 51: retTaxId
                "\"SALE_PRICE_GROUP\" TEXT," + // 52: salePriceGroup
                "\"BARCODE3\" TEXT," + // 53: barcode3
                "\"UPDATE_TIME\" TEXT," + // 54: updateTime
                "\"BOTTLE\" INTEGER NOT NULL ," + // 55: bottle
                "\"BOTTLE_PRODUCT_NUMBER\" TEXT," + // 56: bottleProductNumber
                "\"EXCLUDING_TAX\" INTEGER NOT NULL );"); // 57: excludingTax
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Uses the same switch as createTable. With ifExists true, dropping an absent table does
        // nothing; with false it fails. Either way, all rows of an existing table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALE_ITEM\"";
        // The statement has no parameters, only the fixed table name, so it is run directly.
        db.execSQL(sql);
    }

    /**
     * Copies one entity into the parameters of a prepared insert or update statement, through
     * greenDAO's own statement interface. The parameter index is ordinal plus one, because SQL
     * parameters count from 1 while ordinals count from 0. This method must stay in step with the
     * SQLiteStatement overload below, which binds the same values at the same indexes.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SaleItem entity) {
        // Bindings persist on a reused statement, so they are cleared first. Without this, a null
        // field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which is NULL. On insert, the AUTOINCREMENT column
        // then assigns a fresh id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, so every NOT NULL column always gets a
        // value.
        stmt.bindLong(2, entity.getProductId());
 
        // Nullable strings are bound only when present. A null leaves the cleared parameter as
        // NULL.
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        // The run of doubles binds ordinals 4 to 20 at positions 5 to 21. For example, getTotal,
        // ordinal 14, goes to position 15.
        stmt.bindDouble(5, entity.getNumber());
        stmt.bindDouble(6, entity.getBoxNumber());
        stmt.bindDouble(7, entity.getBigBagNumber());
        stmt.bindDouble(8, entity.getBagNumber());
        stmt.bindDouble(9, entity.getUnitNumber());
        stmt.bindDouble(10, entity.getCostPrice());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getDiscount2());
        stmt.bindDouble(15, entity.getTotal());
        stmt.bindDouble(16, entity.getBaseTotal());
        stmt.bindDouble(17, entity.getVatRate());
        stmt.bindDouble(18, entity.getVatPrice());
        stmt.bindDouble(19, entity.getTotalTaxPrice());
        stmt.bindDouble(20, entity.getTotalPricePreTax());
        stmt.bindDouble(21, entity.getTotalPriceAfterTax());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(22, memo);
        }
        // The packing doubles resume at positions 23 to 25, after the nullable memo at 22.
        stmt.bindDouble(23, entity.getPackingBag());
        stmt.bindDouble(24, entity.getPackingBigBag());
        stmt.bindDouble(25, entity.getPackingBox());
 
        // Ordinals 25 to 33 are all strings, bound at positions 26 to 34 only when non-null.
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(26, productNumber);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(27, barcode1);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(28, barcode2);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(29, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(30, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(31, title3);
        }
 
        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(32, promoStartDate);
        }
 
        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(33, promoEndDate);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(34, thumbnailUrl);
        }
        // The int isReturn is widened to long and stored as is, so a value of 2 stays 2 and is not
        // turned into a flag.
        stmt.bindLong(35, entity.getIsReturn());
        // Booleans become 1L for true and 0L for false, the form that readEntity decodes with a
        // non-zero test.
        stmt.bindLong(36, entity.getIsPromo() ? 1L: 0L);
        stmt.bindLong(37, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(38, currencyName);
        }
        // currencyDecimals is an int widened to long and stored in an INTEGER NOT NULL column.
        stmt.bindLong(39, entity.getCurrencyDecimals());
 
        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(40, productJson);
        }
        // warehouseId is primitive, so it is bound even when it is zero.
        stmt.bindLong(41, entity.getWarehouseId());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(42, warehouseName);
        }
        stmt.bindDouble(43, entity.getProVatRate());
        stmt.bindDouble(44, entity.getProPrice1());
        // Both price flags are bound as 1 or 0 at positions 45 and 46, matching ordinals 44 and
        // 45.
        stmt.bindLong(45, entity.getProPriceChangeable() ? 1L: 0L);
        stmt.bindLong(46, entity.getPriceChangeable() ? 1L: 0L);
        stmt.bindLong(47, entity.getTableId());
        stmt.bindDouble(48, entity.getAttributePrice());
 
        String attributeNames = entity.getAttributeNames();
        if (attributeNames != null) {
            stmt.bindString(49, attributeNames);
        }
 
        String attributeJson = entity.getAttributeJson();
        if (attributeJson != null) {
            stmt.bindString(50, attributeJson);
        }
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(51, taxId);
        }
 
        String retTaxId = entity.getRetTaxId();
        if (retTaxId != null) {
            stmt.bindString(52, retTaxId);
        }
 
        String salePriceGroup = entity.getSalePriceGroup();
        if (salePriceGroup != null) {
            stmt.bindString(53, salePriceGroup);
        }
 
        String barcode3 = entity.getBarcode3();
        if (barcode3 != null) {
            stmt.bindString(54, barcode3);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(55, updateTime);
        }
        // Bottle is bound as 1 or 0 at position 56. The nullable bottleProductNumber then takes
        // position 57.
        stmt.bindLong(56, entity.getBottle() ? 1L: 0L);
 
        String bottleProductNumber = entity.getBottleProductNumber();
        if (bottleProductNumber != null) {
            stmt.bindString(57, bottleProductNumber);
        }
        // Position 58 is the last parameter. It matches ordinal 57 and the final column in
        // createTable.
        stmt.bindLong(58, entity.getExcludingTax() ? 1L: 0L);
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement. Any
     * change to one must be repeated in the other, or the two write paths store different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SaleItem entity) {
        // Cleared for the same reason as above: leftover bindings from an earlier entity would
        // stand in for this entity's null fields.
        stmt.clearBindings();
 
        // A null id again leaves position 1 as NULL, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        // Doubles at positions 5 to 21, exactly as in the overload above.
        stmt.bindDouble(5, entity.getNumber());
        stmt.bindDouble(6, entity.getBoxNumber());
        stmt.bindDouble(7, entity.getBigBagNumber());
        stmt.bindDouble(8, entity.getBagNumber());
        stmt.bindDouble(9, entity.getUnitNumber());
        stmt.bindDouble(10, entity.getCostPrice());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getDiscount2());
        stmt.bindDouble(15, entity.getTotal());
        stmt.bindDouble(16, entity.getBaseTotal());
        stmt.bindDouble(17, entity.getVatRate());
        stmt.bindDouble(18, entity.getVatPrice());
        stmt.bindDouble(19, entity.getTotalTaxPrice());
        stmt.bindDouble(20, entity.getTotalPricePreTax());
        stmt.bindDouble(21, entity.getTotalPriceAfterTax());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(22, memo);
        }
        stmt.bindDouble(23, entity.getPackingBag());
        stmt.bindDouble(24, entity.getPackingBigBag());
        stmt.bindDouble(25, entity.getPackingBox());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(26, productNumber);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(27, barcode1);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(28, barcode2);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(29, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(30, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(31, title3);
        }
 
        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(32, promoStartDate);
        }
 
        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(33, promoEndDate);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(34, thumbnailUrl);
        }
        // isReturn is stored as a raw integer here too. The boolean fields that follow are reduced
        // to 1 or 0.
        stmt.bindLong(35, entity.getIsReturn());
        stmt.bindLong(36, entity.getIsPromo() ? 1L: 0L);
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
        stmt.bindLong(41, entity.getWarehouseId());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(42, warehouseName);
        }
        stmt.bindDouble(43, entity.getProVatRate());
        stmt.bindDouble(44, entity.getProPrice1());
        stmt.bindLong(45, entity.getProPriceChangeable() ? 1L: 0L);
        stmt.bindLong(46, entity.getPriceChangeable() ? 1L: 0L);
        stmt.bindLong(47, entity.getTableId());
        stmt.bindDouble(48, entity.getAttributePrice());
 
        String attributeNames = entity.getAttributeNames();
        if (attributeNames != null) {
            stmt.bindString(49, attributeNames);
        }
 
        String attributeJson = entity.getAttributeJson();
        if (attributeJson != null) {
            stmt.bindString(50, attributeJson);
        }
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(51, taxId);
        }
 
        String retTaxId = entity.getRetTaxId();
        if (retTaxId != null) {
            stmt.bindString(52, retTaxId);
        }
 
        String salePriceGroup = entity.getSalePriceGroup();
        if (salePriceGroup != null) {
            stmt.bindString(53, salePriceGroup);
        }
 
        String barcode3 = entity.getBarcode3();
        if (barcode3 != null) {
            stmt.bindString(54, barcode3);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(55, updateTime);
        }
        stmt.bindLong(56, entity.getBottle() ? 1L: 0L);
 
        String bottleProductNumber = entity.getBottleProductNumber();
        if (bottleProductNumber != null) {
            stmt.bindString(57, bottleProductNumber);
        }
        // Position 58 ends the binding, matching the 58 columns of the table.
        stmt.bindLong(58, entity.getExcludingTax() ? 1L: 0L);
    }

    /**
     * Reads only the primary key of the row, taken from the first column of this entity's block in
     * the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SaleItem readEntity(Cursor cursor, int offset) {
        // Builds a new SaleItem from one row, passing all 58 values positionally to its
        // constructor, so the argument order must match that constructor's parameters exactly. The
        // offset lets the entity's columns start anywhere in the row: with offset 0, isReturn is
        // column 34; with offset 10, it is column 44. String and id columns are checked with
        // isNull first, and primitive columns are read directly, relying on their NOT NULL
        // constraints.
        SaleItem entity = new SaleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.getDouble(offset + 4), // number
            cursor.getDouble(offset + 5), // boxNumber
            cursor.getDouble(offset + 6), // bigBagNumber
            cursor.getDouble(offset + 7), // bagNumber
            cursor.getDouble(offset + 8), // unitNumber
            cursor.getDouble(offset + 9), // costPrice
            cursor.getDouble(offset + 10), // soPrice
            cursor.getDouble(offset + 11), // basePrice
            cursor.getDouble(offset + 12), // discount
            cursor.getDouble(offset + 13), // discount2
            cursor.getDouble(offset + 14), // total
            cursor.getDouble(offset + 15), // baseTotal
            cursor.getDouble(offset + 16), // vatRate
            cursor.getDouble(offset + 17), // vatPrice
            cursor.getDouble(offset + 18), // totalTaxPrice
            cursor.getDouble(offset + 19), // totalPricePreTax
            cursor.getDouble(offset + 20), // totalPriceAfterTax
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // memo
            cursor.getDouble(offset + 22), // packingBag
            cursor.getDouble(offset + 23), // packingBigBag
            cursor.getDouble(offset + 24), // packingBox
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // productNumber
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // barcode1
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // barcode2
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // title1
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // title2
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // title3
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // promoStartDate
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // promoEndDate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // thumbnailUrl
            cursor.getInt(offset + 34), // isReturn
            cursor.getShort(offset + 35) != 0, // isPromo
            cursor.getLong(offset + 36), // currencyId
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // currencyName
            cursor.getInt(offset + 38), // currencyDecimals
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // productJson
            cursor.getLong(offset + 40), // warehouseId
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // warehouseName
            cursor.getDouble(offset + 42), // proVatRate
            cursor.getDouble(offset + 43), // proPrice1
            cursor.getShort(offset + 44) != 0, // proPriceChangeable
            cursor.getShort(offset + 45) != 0, // priceChangeable
            cursor.getLong(offset + 46), // tableId
            cursor.getDouble(offset + 47), // attributePrice
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // attributeNames
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // attributeJson
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // taxId
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // retTaxId
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // salePriceGroup
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // barcode3
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // updateTime
            cursor.getShort(offset + 55) != 0, // bottle
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // bottleProductNumber
            cursor.getShort(offset + 57) != 0 // excludingTax
        );
        // Returns a fresh instance. The overload below fills an existing instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaleItem entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same order and
        // offset rule as the constructor-based readEntity. A caller can therefore reuse one object
        // instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.getLong(offset + 1));
        // Each string setter receives null for a NULL column, so reloading an entity also clears
        // text left from an earlier load.
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumber(cursor.getDouble(offset + 4));
        entity.setBoxNumber(cursor.getDouble(offset + 5));
        entity.setBigBagNumber(cursor.getDouble(offset + 6));
        entity.setBagNumber(cursor.getDouble(offset + 7));
        entity.setUnitNumber(cursor.getDouble(offset + 8));
        entity.setCostPrice(cursor.getDouble(offset + 9));
        entity.setSoPrice(cursor.getDouble(offset + 10));
        entity.setBasePrice(cursor.getDouble(offset + 11));
        entity.setDiscount(cursor.getDouble(offset + 12));
        entity.setDiscount2(cursor.getDouble(offset + 13));
        entity.setTotal(cursor.getDouble(offset + 14));
        entity.setBaseTotal(cursor.getDouble(offset + 15));
        entity.setVatRate(cursor.getDouble(offset + 16));
        entity.setVatPrice(cursor.getDouble(offset + 17));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 18));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 19));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 20));
        entity.setMemo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPackingBag(cursor.getDouble(offset + 22));
        entity.setPackingBigBag(cursor.getDouble(offset + 23));
        entity.setPackingBox(cursor.getDouble(offset + 24));
        entity.setProductNumber(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBarcode1(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBarcode2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTitle1(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTitle2(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTitle3(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPromoStartDate(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPromoEndDate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setThumbnailUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // isReturn is read back as a full int, keeping whatever integer was bound.
        entity.setIsReturn(cursor.getInt(offset + 34));
        // Flags are read as a short and compared with zero, so 1 gives true and 0 gives false. Any
        // other non-zero value would also give true.
        entity.setIsPromo(cursor.getShort(offset + 35) != 0);
        entity.setCurrencyId(cursor.getLong(offset + 36));
        entity.setCurrencyName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCurrencyDecimals(cursor.getInt(offset + 38));
        entity.setProductJson(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // Primitive columns are read without an isNull check, relying on the NOT NULL constraints
        // in createTable.
        entity.setWarehouseId(cursor.getLong(offset + 40));
        entity.setWarehouseName(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setProVatRate(cursor.getDouble(offset + 42));
        entity.setProPrice1(cursor.getDouble(offset + 43));
        entity.setProPriceChangeable(cursor.getShort(offset + 44) != 0);
        entity.setPriceChangeable(cursor.getShort(offset + 45) != 0);
        // tableId, a long, comes from offset plus 46.
        entity.setTableId(cursor.getLong(offset + 46));
        entity.setAttributePrice(cursor.getDouble(offset + 47));
        entity.setAttributeNames(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setAttributeJson(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setTaxId(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setRetTaxId(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setSalePriceGroup(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setBarcode3(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setUpdateTime(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setBottle(cursor.getShort(offset + 55) != 0);
        entity.setBottleProductNumber(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // Last column, at offset plus 57. The read ends here, just as the binds end at position
        // 58.
        entity.setExcludingTax(cursor.getShort(offset + 57) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SaleItem entity, long rowId) {
        // Called with the row id the database returned for an insert. Because _id is declared
        // INTEGER PRIMARY KEY, SQLite makes that column the row id itself, so storing the value
        // gives the entity its key. For example, an insert that gets row id 42 leaves
        // entity.getId() equal to 42.
        entity.setId(rowId);
        // Returns the same value as the new key, boxed to Long.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaleItem entity) {
        // A null entity yields a null key instead of an exception. Otherwise the id is returned as
        // is, which is still null for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaleItem entity) {
        // True once the entity has an id, whether set by hand or by updateKeyAfterInsert. Unlike
        // getKey, it does not check the entity for null, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Always true: SaleItem entities are declared updateable, so the base class's update
        // operations accept them.
        return true;
    }
    
}
