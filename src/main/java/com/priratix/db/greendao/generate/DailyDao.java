/*
 * Converts Daily entities to and from rows of the SQLite table DAILY for greenDAO's AbstractDao,
 * which drives inserts, loads, updates and key handling through the overrides here. createTable
 * and dropTable build and remove the table. bindValues copies an entity's 47 fields into a
 * statement's 1-based parameters, and the readEntity methods copy a cursor row back from 0-based
 * offsets. Every part relies on one column order, the ordinals in Properties, so a column that is
 * added, removed or moved must change in Properties, createTable, both bindValues and both
 * readEntity methods together. The key _id is a nullable Long that SQLite fills on insert.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.Daily;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAILY".
*/
public class DailyDao extends AbstractDao<Daily, Long> {

    /**
     * Table name without quotes. createTable and dropTable spell the name out in their own SQL
     * strings, so renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "DAILY";

    /**
     * Properties of entity Daily.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the column name. The ordinal is the column's position in createTable
         * and its 0-based cursor offset in readEntity; the bind index in bindValues is one higher.
         * Id is the only key, and it is stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date is a String and may be null, as are SaleName, CurrencyName and CurrencyCode. The
         * int and double properties map to NOT NULL columns and are bound unconditionally.
         */
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property SaleId = new Property(2, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(3, String.class, "saleName", false, "SALE_NAME");
        public final static Property CurrencyId = new Property(4, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(5, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyCode = new Property(6, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyDecimals = new Property(7, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property Count = new Property(8, int.class, "count", false, "COUNT");
        public final static Property TotalTaxPrice = new Property(9, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(10, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(11, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property BaseTotal = new Property(12, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property Total = new Property(13, double.class, "total", false, "TOTAL");
        public final static Property CouponPrice = new Property(14, double.class, "couponPrice", false, "COUPON_PRICE");
        public final static Property ReductionPrice = new Property(15, double.class, "reductionPrice", false, "REDUCTION_PRICE");
        public final static Property WipedZero = new Property(16, double.class, "wipedZero", false, "WIPED_ZERO");
        public final static Property ServiceFee = new Property(17, double.class, "serviceFee", false, "SERVICE_FEE");
        public final static Property TotalPayable = new Property(18, double.class, "totalPayable", false, "TOTAL_PAYABLE");
        public final static Property Change = new Property(19, double.class, "change", false, "CHANGE");
        public final static Property UnpaidPrice = new Property(20, double.class, "unpaidPrice", false, "UNPAID_PRICE");
        public final static Property Cash = new Property(21, double.class, "cash", false, "CASH");
        public final static Property Credit = new Property(22, double.class, "credit", false, "CREDIT");
        public final static Property Debit = new Property(23, double.class, "debit", false, "DEBIT");
        public final static Property VipCard = new Property(24, double.class, "vipCard", false, "VIP_CARD");
        public final static Property WxPay = new Property(25, double.class, "wxPay", false, "WX_PAY");
        public final static Property Alipay = new Property(26, double.class, "alipay", false, "ALIPAY");
        public final static Property Voucher = new Property(27, double.class, "voucher", false, "VOUCHER");
        public final static Property Pixpay = new Property(28, double.class, "pixpay", false, "PIXPAY");
        /**
         * From ordinal 29 on, several earlier names repeat with a 2 suffix and per-kind counts are
         * added. They fill columns 29 to 46, in the same order in every method below.
         */
        public final static Property Count2 = new Property(29, int.class, "count2", false, "COUNT2");
        public final static Property TotalTaxPrice2 = new Property(30, double.class, "totalTaxPrice2", false, "TOTAL_TAX_PRICE2");
        public final static Property TotalPricePreTax2 = new Property(31, double.class, "totalPricePreTax2", false, "TOTAL_PRICE_PRE_TAX2");
        public final static Property TotalPriceAfterTax2 = new Property(32, double.class, "totalPriceAfterTax2", false, "TOTAL_PRICE_AFTER_TAX2");
        public final static Property BaseTotal2 = new Property(33, double.class, "baseTotal2", false, "BASE_TOTAL2");
        public final static Property Total2 = new Property(34, double.class, "total2", false, "TOTAL2");
        public final static Property WipedZero2 = new Property(35, double.class, "wipedZero2", false, "WIPED_ZERO2");
        public final static Property ServiceFee2 = new Property(36, double.class, "serviceFee2", false, "SERVICE_FEE2");
        public final static Property TotalPayable2 = new Property(37, double.class, "totalPayable2", false, "TOTAL_PAYABLE2");
        public final static Property Change2 = new Property(38, double.class, "change2", false, "CHANGE2");
        public final static Property Cash2 = new Property(39, double.class, "cash2", false, "CASH2");
        public final static Property CashCount2 = new Property(40, int.class, "cashCount2", false, "CASH_COUNT2");
        public final static Property Voucher2 = new Property(41, double.class, "voucher2", false, "VOUCHER2");
        public final static Property VoucherCount2 = new Property(42, int.class, "voucherCount2", false, "VOUCHER_COUNT2");
        public final static Property CustomerPayTotal = new Property(43, double.class, "customerPayTotal", false, "CUSTOMER_PAY_TOTAL");
        public final static Property CustomerPayCount = new Property(44, int.class, "customerPayCount", false, "CUSTOMER_PAY_COUNT");
        public final static Property CouponCount = new Property(45, int.class, "couponCount", false, "COUPON_COUNT");
        public final static Property ReductionCount = new Property(46, int.class, "reductionCount", false, "REDUCTION_COUNT");
    }


    /**
     * Creates the DAO from its configuration alone, with no DaoSession.
     */
    public DailyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with the given DaoSession, passing both to AbstractDao.
     */
    public DailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DAILY", so calling
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite pick the key when an insert leaves
        // parameter 1 unbound. Columns for primitive fields are NOT NULL, so every insert must
        // bind them, while the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"SALE_ID\" INTEGER NOT NULL ," + // 2: saleId
                "\"SALE_NAME\" TEXT," + // 3: saleName
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 4: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 5: currencyName
                "\"CURRENCY_CODE\" TEXT," + // 6: currencyCode
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 7: currencyDecimals
                "\"COUNT\" INTEGER NOT NULL ," + // 8: count
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 9: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 10: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 11: totalPriceAfterTax
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 12: baseTotal
                "\"TOTAL\" REAL NOT NULL ," + // 13: total
                "\"COUPON_PRICE\" REAL NOT NULL ," + // 14: couponPrice
                "\"REDUCTION_PRICE\" REAL NOT NULL ," + // 15: reductionPrice
                "\"WIPED_ZERO\" REAL NOT NULL ," + // 16: wipedZero
                "\"SERVICE_FEE\" REAL NOT NULL ," + // 17: serviceFee
                "\"TOTAL_PAYABLE\" REAL NOT NULL ," + // 18: totalPayable
                "\"CHANGE\" REAL NOT NULL ," + // 19: change
                "\"UNPAID_PRICE\" REAL NOT NULL ," + // 20: unpaidPrice
                "\"CASH\" REAL NOT NULL ," + // 21: cash
                "\"CREDIT\" REAL NOT NULL ," + // 22: credit
                "\"DEBIT\" REAL NOT NULL ," + // 23: debit
                "\"VIP_CARD\" REAL NOT NULL ," + // 24: vipCard
                "\"WX_PAY\" REAL NOT NULL ," + // 25: wxPay
                "\"ALIPAY\" REAL NOT NULL ," + // 26: alipay
                "\"VOUCHER\" REAL NOT NULL ," + // 27: voucher
                "\"PIXPAY\" REAL NOT NULL ," + // 28: pixpay
                "\"COUNT2\" INTEGER NOT NULL ," + // 29: count2
                "\"TOTAL_TAX_PRICE2\" REAL NOT NULL ," + // 30: totalTaxPrice2
                "\"TOTAL_PRICE_PRE_TAX2\" REAL NOT NULL ," + // 31: totalPricePreTax2
                "\"TOTAL_PRICE_AFTER_TAX2\" REAL NOT NULL ," + // 32: totalPriceAfterTax2
                "\"BASE_TOTAL2\" REAL NOT NULL ," + // 33: baseTotal2
                "\"TOTAL2\" REAL NOT NULL ," + // 34: total2
                "\"WIPED_ZERO2\" REAL NOT NULL ," + // 35: wipedZero2
                "\"SERVICE_FEE2\" REAL NOT NULL ," + // 36: serviceFee2
                "\"TOTAL_PAYABLE2\" REAL NOT NULL ," + // 37: totalPayable2
                "\"CHANGE2\" REAL NOT NULL ," + // 38: change2
                "\"CASH2\" REAL NOT NULL ," + // 39: cash2
                "\"CASH_COUNT2\" INTEGER NOT NULL ," + // 40: cashCount2
                "\"VOUCHER2\" REAL NOT NULL ," + // 41: voucher2
                "\"VOUCHER_COUNT2\" INTEGER NOT NULL ," + // 42: voucherCount2
                "\"CUSTOMER_PAY_TOTAL\" REAL NOT NULL ," + // 43: customerPayTotal
                "\"CUSTOMER_PAY_COUNT\" INTEGER NOT NULL ," + // 44: customerPayCount
                "\"COUPON_COUNT\" INTEGER NOT NULL ," + // 45: couponCount
                "\"REDUCTION_COUNT\" INTEGER NOT NULL );"); // 46: reductionCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail. With
        // true, that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY\"";
        db.execSQL(sql);
    }

    /**
     * Binds for greenDAO's Database statement wrapper. The SQLiteStatement overload below binds
     * the same values at the same indexes, so the two must be changed together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Daily entity) {
        // Clearing first matters because a statement can be reused. A null field below binds
        // nothing, and without this call its parameter would keep the value bound for the previous
        // entity instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value. An id that is set is written as the explicit key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The bind index is the ordinal plus one: date has ordinal 1 and is bound at index 2.
        // Nullable strings are skipped when null, which leaves the parameter NULL after
        // clearBindings.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // int values such as saleId are widened to long by bindLong. They are bound with no null
        // check because their columns are NOT NULL.
        stmt.bindLong(3, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(7, currencyCode);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
        stmt.bindLong(9, entity.getCount());
        // From index 10 to 47 every field is primitive, so each one is bound with no null check:
        // doubles through bindDouble and int counts through bindLong.
        stmt.bindDouble(10, entity.getTotalTaxPrice());
        stmt.bindDouble(11, entity.getTotalPricePreTax());
        stmt.bindDouble(12, entity.getTotalPriceAfterTax());
        stmt.bindDouble(13, entity.getBaseTotal());
        stmt.bindDouble(14, entity.getTotal());
        stmt.bindDouble(15, entity.getCouponPrice());
        stmt.bindDouble(16, entity.getReductionPrice());
        stmt.bindDouble(17, entity.getWipedZero());
        stmt.bindDouble(18, entity.getServiceFee());
        stmt.bindDouble(19, entity.getTotalPayable());
        stmt.bindDouble(20, entity.getChange());
        stmt.bindDouble(21, entity.getUnpaidPrice());
        stmt.bindDouble(22, entity.getCash());
        stmt.bindDouble(23, entity.getCredit());
        stmt.bindDouble(24, entity.getDebit());
        stmt.bindDouble(25, entity.getVipCard());
        stmt.bindDouble(26, entity.getWxPay());
        stmt.bindDouble(27, entity.getAlipay());
        stmt.bindDouble(28, entity.getVoucher());
        stmt.bindDouble(29, entity.getPixpay());
        stmt.bindLong(30, entity.getCount2());
        stmt.bindDouble(31, entity.getTotalTaxPrice2());
        stmt.bindDouble(32, entity.getTotalPricePreTax2());
        stmt.bindDouble(33, entity.getTotalPriceAfterTax2());
        stmt.bindDouble(34, entity.getBaseTotal2());
        stmt.bindDouble(35, entity.getTotal2());
        stmt.bindDouble(36, entity.getWipedZero2());
        stmt.bindDouble(37, entity.getServiceFee2());
        stmt.bindDouble(38, entity.getTotalPayable2());
        stmt.bindDouble(39, entity.getChange2());
        stmt.bindDouble(40, entity.getCash2());
        stmt.bindLong(41, entity.getCashCount2());
        stmt.bindDouble(42, entity.getVoucher2());
        stmt.bindLong(43, entity.getVoucherCount2());
        stmt.bindDouble(44, entity.getCustomerPayTotal());
        stmt.bindLong(45, entity.getCustomerPayCount());
        stmt.bindLong(46, entity.getCouponCount());
        // Index 47 is the last parameter, matching ordinal 46 and the 47th column in createTable.
        stmt.bindLong(47, entity.getReductionCount());
    }

    /**
     * Does the same bindings as the Database overload above, but against Android's
     * SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Daily entity) {
        // Cleared for the same reason as above, so that a null id or string does not inherit the
        // previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(7, currencyCode);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
        stmt.bindLong(9, entity.getCount());
        stmt.bindDouble(10, entity.getTotalTaxPrice());
        stmt.bindDouble(11, entity.getTotalPricePreTax());
        stmt.bindDouble(12, entity.getTotalPriceAfterTax());
        stmt.bindDouble(13, entity.getBaseTotal());
        stmt.bindDouble(14, entity.getTotal());
        stmt.bindDouble(15, entity.getCouponPrice());
        stmt.bindDouble(16, entity.getReductionPrice());
        stmt.bindDouble(17, entity.getWipedZero());
        stmt.bindDouble(18, entity.getServiceFee());
        stmt.bindDouble(19, entity.getTotalPayable());
        stmt.bindDouble(20, entity.getChange());
        stmt.bindDouble(21, entity.getUnpaidPrice());
        stmt.bindDouble(22, entity.getCash());
        stmt.bindDouble(23, entity.getCredit());
        stmt.bindDouble(24, entity.getDebit());
        stmt.bindDouble(25, entity.getVipCard());
        stmt.bindDouble(26, entity.getWxPay());
        stmt.bindDouble(27, entity.getAlipay());
        stmt.bindDouble(28, entity.getVoucher());
        stmt.bindDouble(29, entity.getPixpay());
        stmt.bindLong(30, entity.getCount2());
        stmt.bindDouble(31, entity.getTotalTaxPrice2());
        stmt.bindDouble(32, entity.getTotalPricePreTax2());
        stmt.bindDouble(33, entity.getTotalPriceAfterTax2());
        stmt.bindDouble(34, entity.getBaseTotal2());
        stmt.bindDouble(35, entity.getTotal2());
        stmt.bindDouble(36, entity.getWipedZero2());
        stmt.bindDouble(37, entity.getServiceFee2());
        stmt.bindDouble(38, entity.getTotalPayable2());
        stmt.bindDouble(39, entity.getChange2());
        stmt.bindDouble(40, entity.getCash2());
        stmt.bindLong(41, entity.getCashCount2());
        stmt.bindDouble(42, entity.getVoucher2());
        stmt.bindLong(43, entity.getVoucherCount2());
        stmt.bindDouble(44, entity.getCustomerPayTotal());
        stmt.bindLong(45, entity.getCustomerPayCount());
        stmt.bindLong(46, entity.getCouponCount());
        stmt.bindLong(47, entity.getReductionCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the cursor index where this table's columns begin,
        // and a NULL _id comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Daily readEntity(Cursor cursor, int offset) {
        // Builds a new Daily through its all-fields constructor, and the argument order must
        // follow the ordinals exactly. A shifted argument would put a value into the wrong field
        // with no error whenever the types match; for example, offset + 9 and offset + 10 are both
        // doubles. Nullable columns are checked with isNull first so that they become null, while
        // primitive columns are read directly.
        Daily entity = new Daily( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getInt(offset + 2), // saleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleName
            cursor.getInt(offset + 4), // currencyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currencyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currencyCode
            cursor.getInt(offset + 7), // currencyDecimals
            cursor.getInt(offset + 8), // count
            cursor.getDouble(offset + 9), // totalTaxPrice
            cursor.getDouble(offset + 10), // totalPricePreTax
            cursor.getDouble(offset + 11), // totalPriceAfterTax
            cursor.getDouble(offset + 12), // baseTotal
            cursor.getDouble(offset + 13), // total
            cursor.getDouble(offset + 14), // couponPrice
            cursor.getDouble(offset + 15), // reductionPrice
            cursor.getDouble(offset + 16), // wipedZero
            cursor.getDouble(offset + 17), // serviceFee
            cursor.getDouble(offset + 18), // totalPayable
            cursor.getDouble(offset + 19), // change
            cursor.getDouble(offset + 20), // unpaidPrice
            cursor.getDouble(offset + 21), // cash
            cursor.getDouble(offset + 22), // credit
            cursor.getDouble(offset + 23), // debit
            cursor.getDouble(offset + 24), // vipCard
            cursor.getDouble(offset + 25), // wxPay
            cursor.getDouble(offset + 26), // alipay
            cursor.getDouble(offset + 27), // voucher
            cursor.getDouble(offset + 28), // pixpay
            cursor.getInt(offset + 29), // count2
            cursor.getDouble(offset + 30), // totalTaxPrice2
            cursor.getDouble(offset + 31), // totalPricePreTax2
            cursor.getDouble(offset + 32), // totalPriceAfterTax2
            cursor.getDouble(offset + 33), // baseTotal2
            cursor.getDouble(offset + 34), // total2
            cursor.getDouble(offset + 35), // wipedZero2
            cursor.getDouble(offset + 36), // serviceFee2
            cursor.getDouble(offset + 37), // totalPayable2
            cursor.getDouble(offset + 38), // change2
            cursor.getDouble(offset + 39), // cash2
            cursor.getInt(offset + 40), // cashCount2
            cursor.getDouble(offset + 41), // voucher2
            cursor.getInt(offset + 42), // voucherCount2
            cursor.getDouble(offset + 43), // customerPayTotal
            cursor.getInt(offset + 44), // customerPayCount
            cursor.getInt(offset + 45), // couponCount
            cursor.getInt(offset + 46) // reductionCount
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at the given offset, using the
     * same offsets and null handling as the constructor-based readEntity above. The caller's
     * object is filled in place and no new Daily is created.
     */
    @Override
    public void readEntity(Cursor cursor, Daily entity, int offset) {
        // The id is overwritten too, so the entity takes the row's key, or null when _id is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaleId(cursor.getInt(offset + 2));
        entity.setSaleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrencyId(cursor.getInt(offset + 4));
        entity.setCurrencyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrencyCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrencyDecimals(cursor.getInt(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 9));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 10));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 11));
        entity.setBaseTotal(cursor.getDouble(offset + 12));
        entity.setTotal(cursor.getDouble(offset + 13));
        entity.setCouponPrice(cursor.getDouble(offset + 14));
        entity.setReductionPrice(cursor.getDouble(offset + 15));
        entity.setWipedZero(cursor.getDouble(offset + 16));
        entity.setServiceFee(cursor.getDouble(offset + 17));
        entity.setTotalPayable(cursor.getDouble(offset + 18));
        entity.setChange(cursor.getDouble(offset + 19));
        entity.setUnpaidPrice(cursor.getDouble(offset + 20));
        entity.setCash(cursor.getDouble(offset + 21));
        entity.setCredit(cursor.getDouble(offset + 22));
        entity.setDebit(cursor.getDouble(offset + 23));
        entity.setVipCard(cursor.getDouble(offset + 24));
        entity.setWxPay(cursor.getDouble(offset + 25));
        entity.setAlipay(cursor.getDouble(offset + 26));
        entity.setVoucher(cursor.getDouble(offset + 27));
        entity.setPixpay(cursor.getDouble(offset + 28));
        // offset + 29 begins the second group. Each getter here must match the type declared in
        // Properties; for example, count2 is an int read with getInt, while totalTaxPrice2 at
        // offset + 30 is a double read with getDouble.
        entity.setCount2(cursor.getInt(offset + 29));
        entity.setTotalTaxPrice2(cursor.getDouble(offset + 30));
        entity.setTotalPricePreTax2(cursor.getDouble(offset + 31));
        entity.setTotalPriceAfterTax2(cursor.getDouble(offset + 32));
        entity.setBaseTotal2(cursor.getDouble(offset + 33));
        entity.setTotal2(cursor.getDouble(offset + 34));
        entity.setWipedZero2(cursor.getDouble(offset + 35));
        entity.setServiceFee2(cursor.getDouble(offset + 36));
        entity.setTotalPayable2(cursor.getDouble(offset + 37));
        entity.setChange2(cursor.getDouble(offset + 38));
        entity.setCash2(cursor.getDouble(offset + 39));
        entity.setCashCount2(cursor.getInt(offset + 40));
        entity.setVoucher2(cursor.getDouble(offset + 41));
        entity.setVoucherCount2(cursor.getInt(offset + 42));
        entity.setCustomerPayTotal(cursor.getDouble(offset + 43));
        entity.setCustomerPayCount(cursor.getInt(offset + 44));
        entity.setCouponCount(cursor.getInt(offset + 45));
        entity.setReductionCount(cursor.getInt(offset + 46));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Daily entity, long rowId) {
        // Called after an insert with the row id SQLite returned. For an INTEGER PRIMARY KEY
        // column that row id is the _id value itself, so storing it makes the entity refer to its
        // new row, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Daily entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Daily entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on existing DAILY rows through
        // this DAO.
        return true;
    }
    
}
