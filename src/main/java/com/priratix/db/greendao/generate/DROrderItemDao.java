/*
 * Maps DROrderItem objects to rows of the DRORDER_ITEM SQLite table for the greenDAO framework,
 * whose AbstractDao base class calls these methods. Properties fixes each field's column index,
 * Java type and column name, and createTable builds the table with the same 45 columns in that
 * order. On writes, bindValues fills a prepared statement at position index plus one. On reads,
 * readKey and readEntity take the same indexes from a cursor, starting at a given offset. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity, and getKey and hasKey expose
 * that ID to the base class, so the column order must match exactly across all these methods.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.DROrderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DRORDER_ITEM".
*/
public class DROrderItemDao extends AbstractDao<DROrderItem, Long> {

    /**
     * Table name for this DAO; the DDL strings below repeat it literally, so changing it here
     * alone would not change the table that createTable or dropTable touch.
     */
    public static final String TABLENAME = "DRORDER_ITEM";

    /**
     * Properties of entity DROrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position, used as the cursor offset and,
         * plus one, as the bind index. true marks this as the primary key, whose column is named
         * _id rather than ID. A Long wrapper lets it be null before the row is inserted.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Primitive Java types such as this long map to NOT NULL columns in createTable, while
         * String and Long fields map to nullable columns.
         */
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property OrderNo = new Property(2, String.class, "orderNo", false, "ORDER_NO");
        public final static Property ProductId = new Property(3, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductNumber = new Property(4, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode = new Property(5, String.class, "barcode", false, "BARCODE");
        public final static Property Pic = new Property(6, String.class, "pic", false, "PIC");
        public final static Property Title1 = new Property(7, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(8, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(9, String.class, "title3", false, "TITLE3");
        public final static Property Color = new Property(10, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(11, String.class, "size", false, "SIZE");
        /**
         * Price, tax, discount and quantity fields are stored as SQLite REAL, which holds binary
         * doubles, so decimal amounts are not always exact.
         */
        public final static Property BasePrice = new Property(12, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property SoPrice = new Property(13, double.class, "soPrice", false, "SO_PRICE");
        public final static Property TaxRate = new Property(14, double.class, "taxRate", false, "TAX_RATE");
        public final static Property TaxPrice = new Property(15, double.class, "taxPrice", false, "TAX_PRICE");
        public final static Property TotalTaxPrice = new Property(16, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(17, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(18, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property Number = new Property(19, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(20, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(21, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(22, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(23, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property Memo = new Property(24, String.class, "memo", false, "MEMO");
        /**
         * SQLite has no boolean type; this field is stored as INTEGER 1 or 0 by bindValues and
         * read back as true when the value is non-zero.
         */
        public final static Property NeedToPack = new Property(25, boolean.class, "needToPack", false, "NEED_TO_PACK");
        public final static Property Discount = new Property(26, double.class, "discount", false, "DISCOUNT");
        public final static Property Discount2 = new Property(27, double.class, "discount2", false, "DISCOUNT2");
        public final static Property Reduce = new Property(28, double.class, "reduce", false, "REDUCE");
        public final static Property TotalPrice = new Property(29, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property CreateTime = new Property(30, String.class, "createTime", false, "CREATE_TIME");
        /**
         * An int field, bound with bindLong because statements have no int binder, and read back
         * with getInt.
         */
        public final static Property SalerId = new Property(31, int.class, "salerId", false, "SALER_ID");
        public final static Property SalerName = new Property(32, String.class, "salerName", false, "SALER_NAME");
        public final static Property ReturnMark = new Property(33, int.class, "returnMark", false, "RETURN_MARK");
        public final static Property ReturnMemo = new Property(34, String.class, "returnMemo", false, "RETURN_MEMO");
        public final static Property ReturnTime = new Property(35, String.class, "returnTime", false, "RETURN_TIME");
        public final static Property DishCode = new Property(36, String.class, "dishCode", false, "DISH_CODE");
        public final static Property MainDishId = new Property(37, long.class, "mainDishId", false, "MAIN_DISH_ID");
        public final static Property PreDishId = new Property(38, long.class, "preDishId", false, "PRE_DISH_ID");
        public final static Property PreCreateTime = new Property(39, String.class, "preCreateTime", false, "PRE_CREATE_TIME");
        public final static Property TableId = new Property(40, long.class, "tableId", false, "TABLE_ID");
        public final static Property ReturnGoods = new Property(41, boolean.class, "returnGoods", false, "RETURN_GOODS");
        public final static Property ReturnGoodsDetailId = new Property(42, long.class, "returnGoodsDetailId", false, "RETURN_GOODS_DETAIL_ID");
        public final static Property OperatorJson = new Property(43, String.class, "operatorJson", false, "OPERATOR_JSON");
        public final static Property AttributeInfosJson = new Property(44, String.class, "attributeInfosJson", false, "ATTRIBUTE_INFOS_JSON");
    }


    /**
     * Builds the DAO from its config alone, passing no DaoSession to the base class.
     */
    public DROrderItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO is created together with a DaoSession, which is handed to the
     * base class.
     */
    public DROrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in the same order as the Properties indexes, because bindValues and
        // readEntity address them by position, not by name. _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite assigns it when the bound ID is NULL and does not reuse ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DRORDER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"ORDER_NO\" TEXT," + // 2: orderNo
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 3: productId
                "\"PRODUCT_NUMBER\" TEXT," + // 4: productNumber
                "\"BARCODE\" TEXT," + // 5: barcode
                "\"PIC\" TEXT," + // 6: pic
                "\"TITLE1\" TEXT," + // 7: title1
                "\"TITLE2\" TEXT," + // 8: title2
                "\"TITLE3\" TEXT," + // 9: title3
                "\"COLOR\" TEXT," + // 10: color
                "\"SIZE\" TEXT," + // 11: size
                "\"BASE_PRICE\" REAL NOT NULL ," + // 12: basePrice
                "\"SO_PRICE\" REAL NOT NULL ," + // 13: soPrice
                "\"TAX_RATE\" REAL NOT NULL ," + // 14: taxRate
                "\"TAX_PRICE\" REAL NOT NULL ," + // 15: taxPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 16: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 17: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 18: totalPriceAfterTax
                "\"NUMBER\" REAL NOT NULL ," + // 19: number
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 20: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 21: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 22: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 23: unitNumber
                "\"MEMO\" TEXT," + // 24: memo
                "\"NEED_TO_PACK\" INTEGER NOT NULL ," + // 25: needToPack
                "\"DISCOUNT\" REAL NOT NULL ," + // 26: discount
                "\"DISCOUNT2\" REAL NOT NULL ," + // 27: discount2
                "\"REDUCE\" REAL NOT NULL ," + // 28: reduce
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 29: totalPrice
                "\"CREATE_TIME\" TEXT," + // 30: createTime
                "\"SALER_ID\" INTEGER NOT NULL ," + // 31: salerId
                "\"SALER_NAME\" TEXT," + // 32: salerName
                "\"RETURN_MARK\" INTEGER NOT NULL ," + // 33: returnMark
                "\"RETURN_MEMO\" TEXT," + // 34: returnMemo
                "\"RETURN_TIME\" TEXT," + // 35: returnTime
                "\"DISH_CODE\" TEXT," + // 36: dishCode
                "\"MAIN_DISH_ID\" INTEGER NOT NULL ," + // 37: mainDishId
                "\"PRE_DISH_ID\" INTEGER NOT NULL ," + // 38: preDishId
                "\"PRE_CREATE_TIME\" TEXT," + // 39: preCreateTime
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 40: tableId
                "\"RETURN_GOODS\" INTEGER NOT NULL ," + // 41: returnGoods
                "\"RETURN_GOODS_DETAIL_ID\" INTEGER NOT NULL ," + // 42: returnGoodsDetailId
                "\"OPERATOR_JSON\" TEXT," + // 43: operatorJson
                "\"ATTRIBUTE_INFOS_JSON\" TEXT);"); // 44: attributeInfosJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail; with it, the
        // call is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRORDER_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity through the greenDAO
     * DatabaseStatement wrapper. It must stay in step with the SQLiteStatement overload below and
     * with the column order in createTable.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DROrderItem entity) {
        // Clearing first matters because statements are reused: a null field is simply not bound,
        // and only the cleared slot makes it NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // For example, a new entity with ID null leaves slot 1 NULL, so SQLite assigns the next
        // _id; an ID that is already set is written as it is.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Primitive fields are bound without a null check because they always hold a value. The
        // slot is the property index plus one, so sid at index 1 goes to slot 2.
        stmt.bindLong(2, entity.getSid());
 
        // Nullable strings all follow one pattern: bind only when non-null, and rely on
        // clearBindings to leave the slot NULL otherwise.
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
        stmt.bindLong(4, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(5, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(8, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(9, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(10, title3);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(12, size);
        }
        // Slots 13 to 24 take the price and quantity doubles at property indexes 12 to 23, in the
        // same order as the table columns.
        stmt.bindDouble(13, entity.getBasePrice());
        stmt.bindDouble(14, entity.getSoPrice());
        stmt.bindDouble(15, entity.getTaxRate());
        stmt.bindDouble(16, entity.getTaxPrice());
        stmt.bindDouble(17, entity.getTotalTaxPrice());
        stmt.bindDouble(18, entity.getTotalPricePreTax());
        stmt.bindDouble(19, entity.getTotalPriceAfterTax());
        stmt.bindDouble(20, entity.getNumber());
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getBigBagNumber());
        stmt.bindDouble(23, entity.getBagNumber());
        stmt.bindDouble(24, entity.getUnitNumber());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(25, memo);
        }
        // needToPack true binds 1 and false binds 0, matching the INTEGER NOT NULL column.
        stmt.bindLong(26, entity.getNeedToPack() ? 1L: 0L);
        stmt.bindDouble(27, entity.getDiscount());
        stmt.bindDouble(28, entity.getDiscount2());
        stmt.bindDouble(29, entity.getReduce());
        stmt.bindDouble(30, entity.getTotalPrice());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(31, createTime);
        }
        // salerId is an int widened to long for binding; returnMark in slot 34 is handled the same
        // way.
        stmt.bindLong(32, entity.getSalerId());
 
        String salerName = entity.getSalerName();
        if (salerName != null) {
            stmt.bindString(33, salerName);
        }
        stmt.bindLong(34, entity.getReturnMark());
 
        // returnMemo, returnTime and dishCode are nullable text and fill slots 35 to 37 only when
        // set.
        String returnMemo = entity.getReturnMemo();
        if (returnMemo != null) {
            stmt.bindString(35, returnMemo);
        }
 
        String returnTime = entity.getReturnTime();
        if (returnTime != null) {
            stmt.bindString(36, returnTime);
        }
 
        String dishCode = entity.getDishCode();
        if (dishCode != null) {
            stmt.bindString(37, dishCode);
        }
        stmt.bindLong(38, entity.getMainDishId());
        stmt.bindLong(39, entity.getPreDishId());
 
        String preCreateTime = entity.getPreCreateTime();
        if (preCreateTime != null) {
            stmt.bindString(40, preCreateTime);
        }
        stmt.bindLong(41, entity.getTableId());
        // returnGoods is stored as 1 or 0 in the same way as needToPack.
        stmt.bindLong(42, entity.getReturnGoods() ? 1L: 0L);
        stmt.bindLong(43, entity.getReturnGoodsDetailId());
 
        String operatorJson = entity.getOperatorJson();
        if (operatorJson != null) {
            stmt.bindString(44, operatorJson);
        }
 
        // Slot 45 is the last column, property index 44. Adding a column means extending this
        // chain, the other overload, both readEntity methods and createTable alike.
        String attributeInfosJson = entity.getAttributeInfosJson();
        if (attributeInfosJson != null) {
            stmt.bindString(45, attributeInfosJson);
        }
    }

    /**
     * Does the same binding as above, but for a raw Android SQLiteStatement. The two bodies are
     * identical, so any change to one must be made to the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DROrderItem entity) {
        // As in the other overload, clearing stops a reused statement from keeping old values in
        // the slots of null fields.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
        stmt.bindLong(4, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(5, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(8, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(9, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(10, title3);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(12, size);
        }
        // The doubles again fill slots 13 to 24, exactly as in the DatabaseStatement overload.
        stmt.bindDouble(13, entity.getBasePrice());
        stmt.bindDouble(14, entity.getSoPrice());
        stmt.bindDouble(15, entity.getTaxRate());
        stmt.bindDouble(16, entity.getTaxPrice());
        stmt.bindDouble(17, entity.getTotalTaxPrice());
        stmt.bindDouble(18, entity.getTotalPricePreTax());
        stmt.bindDouble(19, entity.getTotalPriceAfterTax());
        stmt.bindDouble(20, entity.getNumber());
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getBigBagNumber());
        stmt.bindDouble(23, entity.getBagNumber());
        stmt.bindDouble(24, entity.getUnitNumber());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(25, memo);
        }
        stmt.bindLong(26, entity.getNeedToPack() ? 1L: 0L);
        stmt.bindDouble(27, entity.getDiscount());
        stmt.bindDouble(28, entity.getDiscount2());
        stmt.bindDouble(29, entity.getReduce());
        stmt.bindDouble(30, entity.getTotalPrice());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(31, createTime);
        }
        stmt.bindLong(32, entity.getSalerId());
 
        String salerName = entity.getSalerName();
        if (salerName != null) {
            stmt.bindString(33, salerName);
        }
        stmt.bindLong(34, entity.getReturnMark());
 
        String returnMemo = entity.getReturnMemo();
        if (returnMemo != null) {
            stmt.bindString(35, returnMemo);
        }
 
        String returnTime = entity.getReturnTime();
        if (returnTime != null) {
            stmt.bindString(36, returnTime);
        }
 
        String dishCode = entity.getDishCode();
        if (dishCode != null) {
            stmt.bindString(37, dishCode);
        }
        stmt.bindLong(38, entity.getMainDishId());
        stmt.bindLong(39, entity.getPreDishId());
 
        String preCreateTime = entity.getPreCreateTime();
        if (preCreateTime != null) {
            stmt.bindString(40, preCreateTime);
        }
        stmt.bindLong(41, entity.getTableId());
        // Same 1 or 0 encoding for returnGoods as in the first overload.
        stmt.bindLong(42, entity.getReturnGoods() ? 1L: 0L);
        stmt.bindLong(43, entity.getReturnGoodsDetailId());
 
        String operatorJson = entity.getOperatorJson();
        if (operatorJson != null) {
            stmt.bindString(44, operatorJson);
        }
 
        String attributeInfosJson = entity.getAttributeInfosJson();
        if (attributeInfosJson != null) {
            stmt.bindString(45, attributeInfosJson);
        }
    }

    /**
     * Reads only the primary key of a row whose entity columns begin at offset, returning null
     * when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the ID column; for example, with offset 0 it is the first column of the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DROrderItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, whose parameter order must
        // equal the column order. offset is where this entity's columns begin in the cursor row,
        // so with offset 3 the ID is read from column 3 and sid from column 4. Only nullable
        // columns are checked with isNull; NOT NULL columns are read directly. Booleans come from
        // getShort != 0, so a stored 1 gives true and 0 gives false.
        DROrderItem entity = new DROrderItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderNo
            cursor.getLong(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // barcode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pic
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // color
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // size
            cursor.getDouble(offset + 12), // basePrice
            cursor.getDouble(offset + 13), // soPrice
            cursor.getDouble(offset + 14), // taxRate
            cursor.getDouble(offset + 15), // taxPrice
            cursor.getDouble(offset + 16), // totalTaxPrice
            cursor.getDouble(offset + 17), // totalPricePreTax
            cursor.getDouble(offset + 18), // totalPriceAfterTax
            cursor.getDouble(offset + 19), // number
            cursor.getDouble(offset + 20), // boxNumber
            cursor.getDouble(offset + 21), // bigBagNumber
            cursor.getDouble(offset + 22), // bagNumber
            cursor.getDouble(offset + 23), // unitNumber
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // memo
            cursor.getShort(offset + 25) != 0, // needToPack
            cursor.getDouble(offset + 26), // discount
            cursor.getDouble(offset + 27), // discount2
            cursor.getDouble(offset + 28), // reduce
            cursor.getDouble(offset + 29), // totalPrice
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // createTime
            cursor.getInt(offset + 31), // salerId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // salerName
            cursor.getInt(offset + 33), // returnMark
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // returnMemo
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // returnTime
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // dishCode
            cursor.getLong(offset + 37), // mainDishId
            cursor.getLong(offset + 38), // preDishId
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // preCreateTime
            cursor.getLong(offset + 40), // tableId
            cursor.getShort(offset + 41) != 0, // returnGoods
            cursor.getLong(offset + 42), // returnGoodsDetailId
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // operatorJson
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44) // attributeInfosJson
        );
        // Each call returns a fresh object; refreshing an existing instance goes through the
        // three-argument readEntity below instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DROrderItem entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, with the same
        // indexes and null handling as the constructor call above, so the caller keeps the same
        // object reference.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setOrderNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductId(cursor.getLong(offset + 3));
        entity.setProductNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBarcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSize(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Price and quantity doubles come from columns offset + 12 through offset + 23, in the
        // order they were bound.
        entity.setBasePrice(cursor.getDouble(offset + 12));
        entity.setSoPrice(cursor.getDouble(offset + 13));
        entity.setTaxRate(cursor.getDouble(offset + 14));
        entity.setTaxPrice(cursor.getDouble(offset + 15));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 16));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 17));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 18));
        entity.setNumber(cursor.getDouble(offset + 19));
        entity.setBoxNumber(cursor.getDouble(offset + 20));
        entity.setBigBagNumber(cursor.getDouble(offset + 21));
        entity.setBagNumber(cursor.getDouble(offset + 22));
        entity.setUnitNumber(cursor.getDouble(offset + 23));
        entity.setMemo(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // A stored 0 sets false and any other value sets true.
        entity.setNeedToPack(cursor.getShort(offset + 25) != 0);
        entity.setDiscount(cursor.getDouble(offset + 26));
        entity.setDiscount2(cursor.getDouble(offset + 27));
        entity.setReduce(cursor.getDouble(offset + 28));
        entity.setTotalPrice(cursor.getDouble(offset + 29));
        entity.setCreateTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // salerId and returnMark are read with getInt to match their int setters.
        entity.setSalerId(cursor.getInt(offset + 31));
        entity.setSalerName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setReturnMark(cursor.getInt(offset + 33));
        entity.setReturnMemo(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setReturnTime(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDishCode(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setMainDishId(cursor.getLong(offset + 37));
        entity.setPreDishId(cursor.getLong(offset + 38));
        entity.setPreCreateTime(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setTableId(cursor.getLong(offset + 40));
        entity.setReturnGoods(cursor.getShort(offset + 41) != 0);
        entity.setReturnGoodsDetailId(cursor.getLong(offset + 42));
        entity.setOperatorJson(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // The last column, index 44; this setter list must cover the same columns as readEntity's
        // constructor call.
        entity.setAttributeInfosJson(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DROrderItem entity, long rowId) {
        // rowId is the SQLite row id of the insert. Because _id is INTEGER PRIMARY KEY, the row id
        // equals the new _id, so storing it here lets later updates and deletes find the row. For
        // example, if the largest _id ever used is 7, the insert yields 8.
        entity.setID(rowId);
        // Returns the same value, boxed, as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DROrderItem entity) {
        // A null entity yields a null key instead of an exception, and an entity that has not been
        // inserted yields null through its unset ID.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DROrderItem entity) {
        // True once an ID is set, either by the caller or by updateKeyAfterInsert. Unlike getKey,
        // this requires a non-null entity.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returns true, declaring that entities can be changed in place, as the three-argument
        // readEntity and updateKeyAfterInsert do through setters.
        return true;
    }
    
}
