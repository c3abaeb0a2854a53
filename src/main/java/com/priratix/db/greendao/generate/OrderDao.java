/*
 * Maps Order objects to rows of the T_ORDER SQLite table and back, for greenDAO's AbstractDao,
 * which makes the calls. Properties gives each of the 91 columns a zero-based ordinal and a column
 * name, and createTable declares the columns in that same order. Both bindValues overloads write
 * an entity into statement parameter ordinal+1, and both readEntity methods read cursor column
 * offset+ordinal. All four depend on each field keeping the same position, so adding, removing or
 * reordering a column means changing Properties, the CREATE TABLE text, both binders and both
 * readers together. The Long id is the key; it stays null until updateKeyAfterInsert fills it from
 * the new row id.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.Order;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "T_ORDER".
*/
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * Table name without quotes. The SQL in createTable and dropTable writes its own quoted copy,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "T_ORDER";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes, in order, the ordinal, the Java type, the entity field name,
         * whether it is the primary key, and the column name. Id is the only property marked as
         * primary key, and it maps to column _id. Its boxed Long type lets it be null for an order
         * that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties such as Type pair with NOT NULL columns in createTable. The
         * binders always bind them, so a primitive value of 0 is stored as 0 and never as NULL.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * String properties such as DayIndex map to TEXT columns that have no NOT NULL constraint.
         * The binders skip a null value, and the readers turn a NULL column back into null.
         */
        public final static Property DayIndex = new Property(2, String.class, "dayIndex", false, "DAY_INDEX");
        public final static Property OrderNo = new Property(3, String.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderTime = new Property(4, String.class, "orderTime", false, "ORDER_TIME");
        public final static Property OrderDate = new Property(5, String.class, "orderDate", false, "ORDER_DATE");
        /**
         * Amounts such as Total are Java doubles stored in REAL columns. No rounding or currency
         * scaling is applied anywhere in this class.
         */
        public final static Property Total = new Property(6, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(7, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property Qty = new Property(8, double.class, "qty", false, "QTY");
        public final static Property ItemCount = new Property(9, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property CurrencyType = new Property(10, String.class, "currencyType", false, "CURRENCY_TYPE");
        public final static Property CurrencyId = new Property(11, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(12, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(13, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property CurrencyCode = new Property(14, String.class, "currencyCode", false, "CURRENCY_CODE");
        /**
         * WarehouseId is a long, so it is bound with bindLong and read with getLong. Int
         * properties such as SaleId are also bound with bindLong but are read back with getInt.
         */
        public final static Property WarehouseId = new Property(15, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property SaleId = new Property(16, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(17, String.class, "saleName", false, "SALE_NAME");
        public final static Property PosId = new Property(18, int.class, "posId", false, "POS_ID");
        public final static Property Memo = new Property(19, String.class, "memo", false, "MEMO");
        public final static Property VatRate = new Property(20, double.class, "vatRate", false, "VAT_RATE");
        public final static Property PriceGroup = new Property(21, int.class, "priceGroup", false, "PRICE_GROUP");
        public final static Property TotalVat = new Property(22, double.class, "totalVat", false, "TOTAL_VAT");
        public final static Property TotalTaxPrice = new Property(23, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(24, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(25, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property ServiceFee = new Property(26, double.class, "serviceFee", false, "SERVICE_FEE");
        public final static Property ServiceCharge = new Property(27, double.class, "serviceCharge", false, "SERVICE_CHARGE");
        public final static Property WholeDiscount = new Property(28, double.class, "wholeDiscount", false, "WHOLE_DISCOUNT");
        public final static Property CouponDiscount = new Property(29, double.class, "couponDiscount", false, "COUPON_DISCOUNT");
        public final static Property CouponMoney = new Property(30, double.class, "couponMoney", false, "COUPON_MONEY");
        public final static Property CouponId = new Property(31, String.class, "couponId", false, "COUPON_ID");
        public final static Property CouponPrice = new Property(32, double.class, "couponPrice", false, "COUPON_PRICE");
        public final static Property ReductionPrice = new Property(33, double.class, "reductionPrice", false, "REDUCTION_PRICE");
        public final static Property WipedZero = new Property(34, double.class, "wipedZero", false, "WIPED_ZERO");
        public final static Property TotalPayable = new Property(35, double.class, "totalPayable", false, "TOTAL_PAYABLE");
        /**
         * PaysJson, like TaxJson and ReturnVoucherJson, is kept as plain TEXT. This class stores
         * and returns the string as is and never parses it.
         */
        public final static Property PaysJson = new Property(36, String.class, "paysJson", false, "PAYS_JSON");
        public final static Property PayTime = new Property(37, String.class, "payTime", false, "PAY_TIME");
        public final static Property ChangerCur = new Property(38, double.class, "changerCur", false, "CHANGER_CUR");
        public final static Property UnpaidPrice = new Property(39, double.class, "unpaidPrice", false, "UNPAID_PRICE");
        public final static Property Status = new Property(40, int.class, "status", false, "STATUS");
        public final static Property PayType = new Property(41, int.class, "payType", false, "PAY_TYPE");
        public final static Property VipId = new Property(42, long.class, "vipId", false, "VIP_ID");
        public final static Property VipName = new Property(43, String.class, "vipName", false, "VIP_NAME");
        public final static Property VipPhone = new Property(44, String.class, "vipPhone", false, "VIP_PHONE");
        public final static Property Balance = new Property(45, double.class, "balance", false, "BALANCE");
        public final static Property VipPay = new Property(46, double.class, "vipPay", false, "VIP_PAY");
        public final static Property BalanceAfterPay = new Property(47, double.class, "balanceAfterPay", false, "BALANCE_AFTER_PAY");
        public final static Property Points = new Property(48, double.class, "points", false, "POINTS");
        public final static Property UsePoints = new Property(49, double.class, "usePoints", false, "USE_POINTS");
        public final static Property UsePointsCash = new Property(50, double.class, "usePointsCash", false, "USE_POINTS_CASH");
        public final static Property PaidCurrencyId = new Property(51, int.class, "paidCurrencyId", false, "PAID_CURRENCY_ID");
        public final static Property PaidCurrencyName = new Property(52, String.class, "paidCurrencyName", false, "PAID_CURRENCY_NAME");
        public final static Property PaidCurrencyDecimals = new Property(53, int.class, "paidCurrencyDecimals", false, "PAID_CURRENCY_DECIMALS");
        public final static Property PaidCurrencyCode = new Property(54, String.class, "paidCurrencyCode", false, "PAID_CURRENCY_CODE");
        public final static Property ReceiverName = new Property(55, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property ReceiverPhone = new Property(56, String.class, "receiverPhone", false, "RECEIVER_PHONE");
        public final static Property ShipperName = new Property(57, String.class, "shipperName", false, "SHIPPER_NAME");
        public final static Property ShippingAddress = new Property(58, String.class, "shippingAddress", false, "SHIPPING_ADDRESS");
        public final static Property ShippingDate = new Property(59, String.class, "shippingDate", false, "SHIPPING_DATE");
        public final static Property ShippingMemo = new Property(60, String.class, "shippingMemo", false, "SHIPPING_MEMO");
        public final static Property ShippingNo = new Property(61, String.class, "shippingNo", false, "SHIPPING_NO");
        public final static Property ShippingStatus = new Property(62, String.class, "shippingStatus", false, "SHIPPING_STATUS");
        public final static Property ShippingTimeInfo = new Property(63, String.class, "shippingTimeInfo", false, "SHIPPING_TIME_INFO");
        public final static Property ShippingType = new Property(64, String.class, "shippingType", false, "SHIPPING_TYPE");
        public final static Property ShippingFee = new Property(65, double.class, "shippingFee", false, "SHIPPING_FEE");
        /**
         * IsSync is declared as an int, not a boolean. It is stored and read as a plain number,
         * with none of the 1/0 conversion used for ReturnGoods.
         */
        public final static Property IsSync = new Property(66, int.class, "isSync", false, "IS_SYNC");
        public final static Property UploadTime = new Property(67, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property SerCount = new Property(68, int.class, "serCount", false, "SER_COUNT");
        public final static Property SerTotal = new Property(69, double.class, "serTotal", false, "SER_TOTAL");
        public final static Property SaleOrderId = new Property(70, long.class, "saleOrderId", false, "SALE_ORDER_ID");
        public final static Property SoId = new Property(71, String.class, "soId", false, "SO_ID");
        public final static Property ErrCode = new Property(72, int.class, "errCode", false, "ERR_CODE");
        public final static Property ErrMsg = new Property(73, String.class, "errMsg", false, "ERR_MSG");
        public final static Property ErrTime = new Property(74, String.class, "errTime", false, "ERR_TIME");
        public final static Property ErrBatchId = new Property(75, String.class, "errBatchId", false, "ERR_BATCH_ID");
        public final static Property ErrBatchPageIndex = new Property(76, int.class, "errBatchPageIndex", false, "ERR_BATCH_PAGE_INDEX");
        public final static Property ErrBatchPageLimit = new Property(77, int.class, "errBatchPageLimit", false, "ERR_BATCH_PAGE_LIMIT");
        public final static Property MarkTime = new Property(78, String.class, "markTime", false, "MARK_TIME");
        public final static Property FailTimes = new Property(79, int.class, "failTimes", false, "FAIL_TIMES");
        public final static Property HasCouponRelease = new Property(80, int.class, "hasCouponRelease", false, "HAS_COUPON_RELEASE");
        public final static Property UploadOrderNo = new Property(81, String.class, "uploadOrderNo", false, "UPLOAD_ORDER_NO");
        public final static Property TaxStatus = new Property(82, int.class, "taxStatus", false, "TAX_STATUS");
        public final static Property TaxType = new Property(83, int.class, "taxType", false, "TAX_TYPE");
        public final static Property TaxId = new Property(84, String.class, "taxId", false, "TAX_ID");
        public final static Property TaxJson = new Property(85, String.class, "taxJson", false, "TAX_JSON");
        public final static Property InvoiceType = new Property(86, int.class, "invoiceType", false, "INVOICE_TYPE");
        /**
         * ReturnGoods is the only boolean property. SQLite has no boolean type, so it lives in an
         * INTEGER column as 1 or 0, written at bind parameter 88 and read from cursor column
         * offset+87.
         */
        public final static Property ReturnGoods = new Property(87, boolean.class, "returnGoods", false, "RETURN_GOODS");
        public final static Property ReturnVoucherId = new Property(88, String.class, "returnVoucherId", false, "RETURN_VOUCHER_ID");
        public final static Property ReturnVoucherPrice = new Property(89, double.class, "returnVoucherPrice", false, "RETURN_VOUCHER_PRICE");
        /**
         * ReturnVoucherJson has the highest ordinal, 90. A row for this entity therefore spans 91
         * cursor columns starting at the read offset, and 91 bind parameters numbered 1 to 91.
         */
        public final static Property ReturnVoucherJson = new Property(90, String.class, "returnVoucherJson", false, "RETURN_VOUCHER_JSON");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached. The body only hands the
     * config to AbstractDao.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to a DaoSession. Like the other constructor, it only passes its
     * arguments on to AbstractDao.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix turns a repeated call into a no-op once T_ORDER
        // exists. With false, creating a table that is already there makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Properties ordinals given in the trailing comments. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound gets a new key,
        // and SQLite does not hand out ids of deleted rows again. Every primitive field has NOT
        // NULL and every String field is nullable TEXT; the binders and readers rely on that
        // split.
        db.execSQL("CREATE TABLE " + constraint + "\"T_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"DAY_INDEX\" TEXT," + // 2: dayIndex
                "\"ORDER_NO\" TEXT," + // 3: orderNo
                "\"ORDER_TIME\" TEXT," + // 4: orderTime
                "\"ORDER_DATE\" TEXT," + // 5: orderDate
                "\"TOTAL\" REAL NOT NULL ," + // 6: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 7: baseTotal
                "\"QTY\" REAL NOT NULL ," + // 8: qty
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 9: itemCount
                "\"CURRENCY_TYPE\" TEXT," + // 10: currencyType
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 11: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 12: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 13: currencyDecimals
                "\"CURRENCY_CODE\" TEXT," + // 14: currencyCode
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 15: warehouseId
                "\"SALE_ID\" INTEGER NOT NULL ," + // 16: saleId
                "\"SALE_NAME\" TEXT," + // 17: saleName
                "\"POS_ID\" INTEGER NOT NULL ," + // 18: posId
                "\"MEMO\" TEXT," + // 19: memo
                "\"VAT_RATE\" REAL NOT NULL ," + // 20: vatRate
                "\"PRICE_GROUP\" INTEGER NOT NULL ," + // 21: priceGroup
                "\"TOTAL_VAT\" REAL NOT NULL ," + // 22: totalVat
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 23: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 24: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 25: totalPriceAfterTax
                "\"SERVICE_FEE\" REAL NOT NULL ," + // 26: serviceFee
                "\"SERVICE_CHARGE\" REAL NOT NULL ," + // 27: serviceCharge
                "\"WHOLE_DISCOUNT\" REAL NOT NULL ," + // 28: wholeDiscount
                "\"COUPON_DISCOUNT\" REAL NOT NULL ," + // 29: couponDiscount
                "\"COUPON_MONEY\" REAL NOT NULL ," + // 30: couponMoney
                "\"COUPON_ID\" TEXT," + // 31: couponId
                "\"COUPON_PRICE\" REAL NOT NULL ," + // 32: couponPrice
                "\"REDUCTION_PRICE\" REAL NOT NULL ," + // 33: reductionPrice
                "\"WIPED_ZERO\" REAL NOT NULL ," + // 34: wipedZero
                "\"TOTAL_PAYABLE\" REAL NOT NULL ," + // 35: totalPayable
                "\"PAYS_JSON\" TEXT," + // 36: paysJson
                "\"PAY_TIME\" TEXT," + // 37: payTime
                "\"CHANGER_CUR\" REAL NOT NULL ," + // 38: changerCur
                "\"UNPAID_PRICE\" REAL NOT NULL ," + // 39: unpaidPrice
                "\"STATUS\" INTEGER NOT NULL ," + // 40: status
                "\"PAY_TYPE\" INTEGER NOT NULL ," + // 41: payType
                "\"VIP_ID\" INTEGER NOT NULL ," + // 42: vipId
                "\"VIP_NAME\" TEXT," + // 43: vipName
                "\"VIP_PHONE\" TEXT," + // 44: vipPhone
                "\"BALANCE\" REAL NOT NULL ," + // 45: balance
                "\"VIP_PAY\" REAL NOT NULL ," + // 46: vipPay
                "\"BALANCE_AFTER_PAY\" REAL NOT NULL ," + // 47: balanceAfterPay
                "\"POINTS\" REAL NOT NULL ," + // 48: points
                "\"USE_POINTS\" REAL NOT NULL ," + // 49: usePoints
                "\"USE_POINTS_CASH\" REAL NOT NULL ," + // 50: usePointsCash
                "\"PAID_CURRENCY_ID\" INTEGER NOT NULL ," + // 51: paidCurrencyId
                "\"PAID_CURRENCY_NAME\" TEXT," + // 52: paidCurrencyName
                "\"PAID_CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 53: paidCurrencyDecimals
                "\"PAID_CURRENCY_CODE\" TEXT," + // 54: paidCurrencyCode
                "\"RECEIVER_NAME\" TEXT," + // 55: receiverName
                "\"RECEIVER_PHONE\" TEXT," + // 56: receiverPhone
                "\"SHIPPER_NAME\" TEXT," + // 57: shipperName
                "\"SHIPPING_ADDRESS\" TEXT," + // 58: shippingAddress
                "\"SHIPPING_DATE\" TEXT," + // 59: shippingDate
                "\"SHIPPING_MEMO\" TEXT," + // 60: shippingMemo
                "\"SHIPPING_NO\" TEXT," + // 61: shippingNo
                "\"SHIPPING_STATUS\" TEXT," + // 62: shippingStatus
                "\"SHIPPING_TIME_INFO\" TEXT," + // 63: shippingTimeInfo
                "\"SHIPPING_TYPE\" TEXT," + // 64: shippingType
                "\"SHIPPING_FEE\" REAL NOT NULL ," + // 65: shippingFee
                "\"IS_SYNC\" INTEGER NOT NULL ," + // 66: isSync
                "\"UPLOAD_TIME\" TEXT," + // 67: uploadTime
                "\"SER_COUNT\" INTEGER NOT NULL ," + // 68: serCount
                "\"SER_TOTAL\" REAL NOT NULL ," + // 69: serTotal
                "\"SALE_ORDER_ID\" INTEGER NOT NULL ," + // 70: saleOrderId
                "\"SO_ID\" TEXT," + // 71: soId
                "\"ERR_CODE\" INTEGER NOT NULL ," + // 72: errCode
                "\"ERR_MSG\" TEXT," + // 73: errMsg
                "\"ERR_TIME\" TEXT," + // 74: errTime
                "\"ERR_BATCH_ID\" TEXT," + // 75: errBatchId
                "\"ERR_BATCH_PAGE_INDEX\" INTEGER NOT NULL ," + // 76: errBatchPageIndex
                "\"ERR_BATCH_PAGE_LIMIT\" INTEGER NOT NULL ," + // 77: errBatchPageLimit
                "\"MARK_TIME\" TEXT," + // 78: markTime
                "\"FAIL_TIMES\" INTEGER NOT NULL ," + // 79: failTimes
                "\"HAS_COUPON_RELEASE\" INTEGER NOT NULL ," + // 80: hasCouponRelease
                "\"UPLOAD_ORDER_NO\" TEXT," + // 81: uploadOrderNo
                "\"TAX_STATUS\" INTEGER NOT NULL ," + // 82: taxStatus
                "\"TAX_TYPE\" INTEGER NOT NULL ," + // 83: taxType
                "\"TAX_ID\" TEXT," + // 84: taxId
                "\"TAX_JSON\" TEXT," + // 85: taxJson
                "\"INVOICE_TYPE\" INTEGER NOT NULL ," + // 86: invoiceType
                "\"RETURN_GOODS\" INTEGER NOT NULL ," + // 87: returnGoods
                "\"RETURN_VOUCHER_ID\" TEXT," + // 88: returnVoucherId
                "\"RETURN_VOUCHER_PRICE\" REAL NOT NULL ," + // 89: returnVoucherPrice
                "\"RETURN_VOUCHER_JSON\" TEXT);"); // 90: returnVoucherJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The identifier is double-quoted as in createTable. ifExists adds IF EXISTS, so dropping
        // a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_ORDER\"";
        // Dropping the table removes every stored order with it. A later createTable call is
        // needed before this DAO can read or write rows again.
        db.execSQL(sql);
    }

    /**
     * Writes every field of entity into stmt, for the insert and update statements AbstractDao
     * runs. Parameter n receives the property with ordinal n-1; for example Total, ordinal 6, goes
     * to parameter 7. Primitive fields are always bound, while String fields are bound only when
     * non-null.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Order entity) {
        // Clearing comes first because a null String field is simply not bound. If stmt had been
        // bound before, the earlier value at that parameter would otherwise be written in place of
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it stays NULL and the AUTOINCREMENT _id column
        // assigns a new key on insert. A non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Type is an int widened to long for bindLong. Every integer-valued column, whether the
        // Java field is int or long, goes through bindLong.
        stmt.bindLong(2, entity.getType());
 
        // This null-check-then-bind pattern repeats for every String field. Here parameter 3
        // carries ordinal 2, DAY_INDEX.
        String dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            stmt.bindString(3, dayIndex);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }
 
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(5, orderTime);
        }
 
        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(6, orderDate);
        }
        // The three doubles take parameters 7 to 9, matching ordinals 6 to 8: Total, BaseTotal and
        // Qty.
        stmt.bindDouble(7, entity.getTotal());
        stmt.bindDouble(8, entity.getBaseTotal());
        stmt.bindDouble(9, entity.getQty());
        // ItemCount is an int in Java but is bound as long. The readers fetch it back with getInt.
        stmt.bindLong(10, entity.getItemCount());
 
        String currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindString(11, currencyType);
        }
        // CurrencyId, ordinal 11, goes to parameter 12. Int and String fields alternate in this
        // stretch, so each parameter number must be checked against its ordinal rather than
        // counted within one type.
        stmt.bindLong(12, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        // CurrencyDecimals is only stored. Nothing in this class uses it to round the double
        // amounts, which are saved as they are.
        stmt.bindLong(14, entity.getCurrencyDecimals());
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(15, currencyCode);
        }
        // WarehouseId, a long, and SaleId, an int, take parameters 16 and 17. Both go through
        // bindLong, so the int is widened without loss.
        stmt.bindLong(16, entity.getWarehouseId());
        stmt.bindLong(17, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(18, saleName);
        }
        stmt.bindLong(19, entity.getPosId());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(20, memo);
        }
        stmt.bindDouble(21, entity.getVatRate());
        // PriceGroup, an int at parameter 22, sits between two doubles. Binding it with bindDouble
        // instead would change the stored column value's type.
        stmt.bindLong(22, entity.getPriceGroup());
        stmt.bindDouble(23, entity.getTotalVat());
        stmt.bindDouble(24, entity.getTotalTaxPrice());
        stmt.bindDouble(25, entity.getTotalPricePreTax());
        stmt.bindDouble(26, entity.getTotalPriceAfterTax());
        stmt.bindDouble(27, entity.getServiceFee());
        stmt.bindDouble(28, entity.getServiceCharge());
        stmt.bindDouble(29, entity.getWholeDiscount());
        stmt.bindDouble(30, entity.getCouponDiscount());
        stmt.bindDouble(31, entity.getCouponMoney());
 
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(32, couponId);
        }
        // CouponPrice through TotalPayable fill parameters 33 to 36, all REAL and all NOT NULL.
        stmt.bindDouble(33, entity.getCouponPrice());
        stmt.bindDouble(34, entity.getReductionPrice());
        stmt.bindDouble(35, entity.getWipedZero());
        stmt.bindDouble(36, entity.getTotalPayable());
 
        // PaysJson is bound as a single TEXT value at parameter 37. Its content is not checked
        // here.
        String paysJson = entity.getPaysJson();
        if (paysJson != null) {
            stmt.bindString(37, paysJson);
        }
 
        String payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindString(38, payTime);
        }
        stmt.bindDouble(39, entity.getChangerCur());
        stmt.bindDouble(40, entity.getUnpaidPrice());
        stmt.bindLong(41, entity.getStatus());
        stmt.bindLong(42, entity.getPayType());
        // VipId is a primitive long, so it is always bound at parameter 43, and VIP_ID never holds
        // NULL.
        stmt.bindLong(43, entity.getVipId());
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(44, vipName);
        }
 
        String vipPhone = entity.getVipPhone();
        if (vipPhone != null) {
            stmt.bindString(45, vipPhone);
        }
        stmt.bindDouble(46, entity.getBalance());
        stmt.bindDouble(47, entity.getVipPay());
        stmt.bindDouble(48, entity.getBalanceAfterPay());
        stmt.bindDouble(49, entity.getPoints());
        stmt.bindDouble(50, entity.getUsePoints());
        stmt.bindDouble(51, entity.getUsePointsCash());
        // PaidCurrencyId is bound at 52 and PaidCurrencyDecimals at 54. The nullable
        // PaidCurrencyName lies between them at 53, so a null name leaves a NULL gap.
        stmt.bindLong(52, entity.getPaidCurrencyId());
 
        String paidCurrencyName = entity.getPaidCurrencyName();
        if (paidCurrencyName != null) {
            stmt.bindString(53, paidCurrencyName);
        }
        stmt.bindLong(54, entity.getPaidCurrencyDecimals());
 
        String paidCurrencyCode = entity.getPaidCurrencyCode();
        if (paidCurrencyCode != null) {
            stmt.bindString(55, paidCurrencyCode);
        }
 
        // From parameter 56 to 65 every field is a String: receiver, shipper and shipping details.
        // Each one is bound only when non-null.
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(56, receiverName);
        }
 
        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(57, receiverPhone);
        }
 
        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(58, shipperName);
        }
 
        String shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindString(59, shippingAddress);
        }
 
        String shippingDate = entity.getShippingDate();
        if (shippingDate != null) {
            stmt.bindString(60, shippingDate);
        }
 
        String shippingMemo = entity.getShippingMemo();
        if (shippingMemo != null) {
            stmt.bindString(61, shippingMemo);
        }
 
        String shippingNo = entity.getShippingNo();
        if (shippingNo != null) {
            stmt.bindString(62, shippingNo);
        }
 
        String shippingStatus = entity.getShippingStatus();
        if (shippingStatus != null) {
            stmt.bindString(63, shippingStatus);
        }
 
        String shippingTimeInfo = entity.getShippingTimeInfo();
        if (shippingTimeInfo != null) {
            stmt.bindString(64, shippingTimeInfo);
        }
 
        String shippingType = entity.getShippingType();
        if (shippingType != null) {
            stmt.bindString(65, shippingType);
        }
        stmt.bindDouble(66, entity.getShippingFee());
        // IsSync is an int bound as long at parameter 67. Because the column is NOT NULL, every
        // row carries a number here.
        stmt.bindLong(67, entity.getIsSync());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(68, uploadTime);
        }
        stmt.bindLong(69, entity.getSerCount());
        stmt.bindDouble(70, entity.getSerTotal());
        // SaleOrderId, ordinal 70, is a long bound at parameter 71. The String SoId follows at 72.
        stmt.bindLong(71, entity.getSaleOrderId());
 
        String soId = entity.getSoId();
        if (soId != null) {
            stmt.bindString(72, soId);
        }
        // ErrCode is a primitive int at parameter 73. The error texts after it, ErrMsg, ErrTime
        // and ErrBatchId, are nullable at 74 to 76.
        stmt.bindLong(73, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(74, errMsg);
        }
 
        String errTime = entity.getErrTime();
        if (errTime != null) {
            stmt.bindString(75, errTime);
        }
 
        String errBatchId = entity.getErrBatchId();
        if (errBatchId != null) {
            stmt.bindString(76, errBatchId);
        }
        // The two paging ints, ordinals 76 and 77, go to parameters 77 and 78 in that order.
        stmt.bindLong(77, entity.getErrBatchPageIndex());
        stmt.bindLong(78, entity.getErrBatchPageLimit());
 
        String markTime = entity.getMarkTime();
        if (markTime != null) {
            stmt.bindString(79, markTime);
        }
        stmt.bindLong(80, entity.getFailTimes());
        // HasCouponRelease is an int, not a boolean, so it is stored as the number held, without
        // the 1/0 mapping used for ReturnGoods.
        stmt.bindLong(81, entity.getHasCouponRelease());
 
        String uploadOrderNo = entity.getUploadOrderNo();
        if (uploadOrderNo != null) {
            stmt.bindString(82, uploadOrderNo);
        }
        // TaxStatus and TaxType at parameters 83 and 84 are plain ints. The TEXT fields TaxId and
        // TaxJson follow at 85 and 86.
        stmt.bindLong(83, entity.getTaxStatus());
        stmt.bindLong(84, entity.getTaxType());
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(85, taxId);
        }
 
        String taxJson = entity.getTaxJson();
        if (taxJson != null) {
            stmt.bindString(86, taxJson);
        }
        stmt.bindLong(87, entity.getInvoiceType());
        // The boolean is written as 1L or 0L because SQLite has no boolean type. The readers turn
        // any nonzero value back into true.
        stmt.bindLong(88, entity.getReturnGoods() ? 1L: 0L);
 
        String returnVoucherId = entity.getReturnVoucherId();
        if (returnVoucherId != null) {
            stmt.bindString(89, returnVoucherId);
        }
        // ReturnVoucherPrice is the last primitive field, at parameter 90 for ordinal 89.
        stmt.bindDouble(90, entity.getReturnVoucherPrice());
 
        // Parameter 91 is the highest, matching the 91 columns of T_ORDER. A change in column
        // count must move this index as well.
        String returnVoucherJson = entity.getReturnVoucherJson();
        if (returnVoucherJson != null) {
            stmt.bindString(91, returnVoucherJson);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement directly.
     * The two bodies must keep identical parameter numbers and null handling, or rows written
     * through one path would differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Order entity) {
        // Resets earlier bindings for the same reason as in the other overload: String fields that
        // are skipped because they are null must end up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            stmt.bindString(3, dayIndex);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }
 
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(5, orderTime);
        }
 
        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(6, orderDate);
        }
        stmt.bindDouble(7, entity.getTotal());
        stmt.bindDouble(8, entity.getBaseTotal());
        stmt.bindDouble(9, entity.getQty());
        stmt.bindLong(10, entity.getItemCount());
 
        String currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindString(11, currencyType);
        }
        stmt.bindLong(12, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        stmt.bindLong(14, entity.getCurrencyDecimals());
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(15, currencyCode);
        }
        stmt.bindLong(16, entity.getWarehouseId());
        stmt.bindLong(17, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(18, saleName);
        }
        stmt.bindLong(19, entity.getPosId());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(20, memo);
        }
        stmt.bindDouble(21, entity.getVatRate());
        stmt.bindLong(22, entity.getPriceGroup());
        stmt.bindDouble(23, entity.getTotalVat());
        stmt.bindDouble(24, entity.getTotalTaxPrice());
        stmt.bindDouble(25, entity.getTotalPricePreTax());
        stmt.bindDouble(26, entity.getTotalPriceAfterTax());
        stmt.bindDouble(27, entity.getServiceFee());
        stmt.bindDouble(28, entity.getServiceCharge());
        stmt.bindDouble(29, entity.getWholeDiscount());
        stmt.bindDouble(30, entity.getCouponDiscount());
        stmt.bindDouble(31, entity.getCouponMoney());
 
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(32, couponId);
        }
        stmt.bindDouble(33, entity.getCouponPrice());
        stmt.bindDouble(34, entity.getReductionPrice());
        stmt.bindDouble(35, entity.getWipedZero());
        stmt.bindDouble(36, entity.getTotalPayable());
 
        String paysJson = entity.getPaysJson();
        if (paysJson != null) {
            stmt.bindString(37, paysJson);
        }
 
        String payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindString(38, payTime);
        }
        stmt.bindDouble(39, entity.getChangerCur());
        stmt.bindDouble(40, entity.getUnpaidPrice());
        stmt.bindLong(41, entity.getStatus());
        stmt.bindLong(42, entity.getPayType());
        stmt.bindLong(43, entity.getVipId());
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(44, vipName);
        }
 
        String vipPhone = entity.getVipPhone();
        if (vipPhone != null) {
            stmt.bindString(45, vipPhone);
        }
        stmt.bindDouble(46, entity.getBalance());
        stmt.bindDouble(47, entity.getVipPay());
        stmt.bindDouble(48, entity.getBalanceAfterPay());
        stmt.bindDouble(49, entity.getPoints());
        stmt.bindDouble(50, entity.getUsePoints());
        stmt.bindDouble(51, entity.getUsePointsCash());
        stmt.bindLong(52, entity.getPaidCurrencyId());
 
        String paidCurrencyName = entity.getPaidCurrencyName();
        if (paidCurrencyName != null) {
            stmt.bindString(53, paidCurrencyName);
        }
        stmt.bindLong(54, entity.getPaidCurrencyDecimals());
 
        String paidCurrencyCode = entity.getPaidCurrencyCode();
        if (paidCurrencyCode != null) {
            stmt.bindString(55, paidCurrencyCode);
        }
 
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(56, receiverName);
        }
 
        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(57, receiverPhone);
        }
 
        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(58, shipperName);
        }
 
        String shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindString(59, shippingAddress);
        }
 
        String shippingDate = entity.getShippingDate();
        if (shippingDate != null) {
            stmt.bindString(60, shippingDate);
        }
 
        String shippingMemo = entity.getShippingMemo();
        if (shippingMemo != null) {
            stmt.bindString(61, shippingMemo);
        }
 
        String shippingNo = entity.getShippingNo();
        if (shippingNo != null) {
            stmt.bindString(62, shippingNo);
        }
 
        String shippingStatus = entity.getShippingStatus();
        if (shippingStatus != null) {
            stmt.bindString(63, shippingStatus);
        }
 
        String shippingTimeInfo = entity.getShippingTimeInfo();
        if (shippingTimeInfo != null) {
            stmt.bindString(64, shippingTimeInfo);
        }
 
        String shippingType = entity.getShippingType();
        if (shippingType != null) {
            stmt.bindString(65, shippingType);
        }
        stmt.bindDouble(66, entity.getShippingFee());
        stmt.bindLong(67, entity.getIsSync());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(68, uploadTime);
        }
        stmt.bindLong(69, entity.getSerCount());
        stmt.bindDouble(70, entity.getSerTotal());
        stmt.bindLong(71, entity.getSaleOrderId());
 
        String soId = entity.getSoId();
        if (soId != null) {
            stmt.bindString(72, soId);
        }
        stmt.bindLong(73, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(74, errMsg);
        }
 
        String errTime = entity.getErrTime();
        if (errTime != null) {
            stmt.bindString(75, errTime);
        }
 
        String errBatchId = entity.getErrBatchId();
        if (errBatchId != null) {
            stmt.bindString(76, errBatchId);
        }
        stmt.bindLong(77, entity.getErrBatchPageIndex());
        stmt.bindLong(78, entity.getErrBatchPageLimit());
 
        String markTime = entity.getMarkTime();
        if (markTime != null) {
            stmt.bindString(79, markTime);
        }
        stmt.bindLong(80, entity.getFailTimes());
        stmt.bindLong(81, entity.getHasCouponRelease());
 
        String uploadOrderNo = entity.getUploadOrderNo();
        if (uploadOrderNo != null) {
            stmt.bindString(82, uploadOrderNo);
        }
        stmt.bindLong(83, entity.getTaxStatus());
        stmt.bindLong(84, entity.getTaxType());
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(85, taxId);
        }
 
        String taxJson = entity.getTaxJson();
        if (taxJson != null) {
            stmt.bindString(86, taxJson);
        }
        stmt.bindLong(87, entity.getInvoiceType());
        // ReturnGoods again becomes 1L or 0L at parameter 88, the same encoding that readEntity
        // decodes with getShort.
        stmt.bindLong(88, entity.getReturnGoods() ? 1L: 0L);
 
        String returnVoucherId = entity.getReturnVoucherId();
        if (returnVoucherId != null) {
            stmt.bindString(89, returnVoucherId);
        }
        stmt.bindDouble(90, entity.getReturnVoucherPrice());
 
        // ReturnVoucherJson at parameter 91 is the last bind here, as in the DatabaseStatement
        // version.
        String returnVoucherJson = entity.getReturnVoucherJson();
        if (returnVoucherJson != null) {
            stmt.bindString(91, returnVoucherJson);
        }
    }

    /**
     * Returning true tells AbstractDao that Order rows may be changed with update calls. Updates
     * locate the row by the _id key that getKey supplies.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads only the primary key, from the first of this entity's columns at offset, and returns
     * null when _id is NULL instead of asking getLong for a number. With offset 0 it reads column
     * 0; with offset 3, where three other columns come first in the row, it reads column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Builds a new Order by passing all 91 column values positionally to its constructor,
        // reading column offset+k for ordinal k. The argument order must match both the Properties
        // ordinals and the constructor's parameter list. The key and the TEXT columns are checked
        // with isNull so that NULL becomes null, while NOT NULL columns are read directly.
        // ReturnGoods uses getShort(offset+87) != 0, so a stored 1 gives true and 0 gives false.
        Order entity = new Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dayIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderDate
            cursor.getDouble(offset + 6), // total
            cursor.getDouble(offset + 7), // baseTotal
            cursor.getDouble(offset + 8), // qty
            cursor.getInt(offset + 9), // itemCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // currencyType
            cursor.getInt(offset + 11), // currencyId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyName
            cursor.getInt(offset + 13), // currencyDecimals
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // currencyCode
            cursor.getLong(offset + 15), // warehouseId
            cursor.getInt(offset + 16), // saleId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // saleName
            cursor.getInt(offset + 18), // posId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // memo
            cursor.getDouble(offset + 20), // vatRate
            cursor.getInt(offset + 21), // priceGroup
            cursor.getDouble(offset + 22), // totalVat
            cursor.getDouble(offset + 23), // totalTaxPrice
            cursor.getDouble(offset + 24), // totalPricePreTax
            cursor.getDouble(offset + 25), // totalPriceAfterTax
            cursor.getDouble(offset + 26), // serviceFee
            cursor.getDouble(offset + 27), // serviceCharge
            cursor.getDouble(offset + 28), // wholeDiscount
            cursor.getDouble(offset + 29), // couponDiscount
            cursor.getDouble(offset + 30), // couponMoney
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // couponId
            cursor.getDouble(offset + 32), // couponPrice
            cursor.getDouble(offset + 33), // reductionPrice
            cursor.getDouble(offset + 34), // wipedZero
            cursor.getDouble(offset + 35), // totalPayable
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // paysJson
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // payTime
            cursor.getDouble(offset + 38), // changerCur
            cursor.getDouble(offset + 39), // unpaidPrice
            cursor.getInt(offset + 40), // status
            cursor.getInt(offset + 41), // payType
            cursor.getLong(offset + 42), // vipId
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // vipName
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // vipPhone
            cursor.getDouble(offset + 45), // balance
            cursor.getDouble(offset + 46), // vipPay
            cursor.getDouble(offset + 47), // balanceAfterPay
            cursor.getDouble(offset + 48), // points
            cursor.getDouble(offset + 49), // usePoints
            cursor.getDouble(offset + 50), // usePointsCash
            cursor.getInt(offset + 51), // paidCurrencyId
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // paidCurrencyName
            cursor.getInt(offset + 53), // paidCurrencyDecimals
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // paidCurrencyCode
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // receiverName
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // receiverPhone
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // shipperName
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // shippingAddress
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // shippingDate
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // shippingMemo
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // shippingNo
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // shippingStatus
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // shippingTimeInfo
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // shippingType
            cursor.getDouble(offset + 65), // shippingFee
            cursor.getInt(offset + 66), // isSync
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // uploadTime
            cursor.getInt(offset + 68), // serCount
            cursor.getDouble(offset + 69), // serTotal
            cursor.getLong(offset + 70), // saleOrderId
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // soId
            cursor.getInt(offset + 72), // errCode
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // errMsg
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // errTime
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // errBatchId
            cursor.getInt(offset + 76), // errBatchPageIndex
            cursor.getInt(offset + 77), // errBatchPageLimit
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // markTime
            cursor.getInt(offset + 79), // failTimes
            cursor.getInt(offset + 80), // hasCouponRelease
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // uploadOrderNo
            cursor.getInt(offset + 82), // taxStatus
            cursor.getInt(offset + 83), // taxType
            cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84), // taxId
            cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85), // taxJson
            cursor.getInt(offset + 86), // invoiceType
            cursor.getShort(offset + 87) != 0, // returnGoods
            cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88), // returnVoucherId
            cursor.getDouble(offset + 89), // returnVoucherPrice
            cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90) // returnVoucherJson
        );
        // Nothing is cached here; this method only converts one cursor row into a new object.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refills an existing Order in place from the same columns, using the same offset+ordinal
        // mapping and null rules as the constructor-based reader. Every setter is called, so no
        // field keeps a value from before this call. The key comes first, from column offset+0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // TYPE is a NOT NULL column, so it is read with getInt without an isNull check.
        entity.setType(cursor.getInt(offset + 1));
        // Each TEXT column from here on is checked with isNull before getString, mirroring the
        // null skips in bindValues.
        entity.setDayIndex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotal(cursor.getDouble(offset + 6));
        entity.setBaseTotal(cursor.getDouble(offset + 7));
        entity.setQty(cursor.getDouble(offset + 8));
        entity.setItemCount(cursor.getInt(offset + 9));
        entity.setCurrencyType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrencyId(cursor.getInt(offset + 11));
        entity.setCurrencyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrencyDecimals(cursor.getInt(offset + 13));
        entity.setCurrencyCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // WarehouseId is read with getLong to match its long type; the int fields around it use
        // getInt.
        entity.setWarehouseId(cursor.getLong(offset + 15));
        entity.setSaleId(cursor.getInt(offset + 16));
        entity.setSaleName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPosId(cursor.getInt(offset + 18));
        entity.setMemo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVatRate(cursor.getDouble(offset + 20));
        entity.setPriceGroup(cursor.getInt(offset + 21));
        entity.setTotalVat(cursor.getDouble(offset + 22));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 23));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 24));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 25));
        entity.setServiceFee(cursor.getDouble(offset + 26));
        entity.setServiceCharge(cursor.getDouble(offset + 27));
        entity.setWholeDiscount(cursor.getDouble(offset + 28));
        entity.setCouponDiscount(cursor.getDouble(offset + 29));
        entity.setCouponMoney(cursor.getDouble(offset + 30));
        entity.setCouponId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCouponPrice(cursor.getDouble(offset + 32));
        entity.setReductionPrice(cursor.getDouble(offset + 33));
        entity.setWipedZero(cursor.getDouble(offset + 34));
        entity.setTotalPayable(cursor.getDouble(offset + 35));
        entity.setPaysJson(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setPayTime(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setChangerCur(cursor.getDouble(offset + 38));
        entity.setUnpaidPrice(cursor.getDouble(offset + 39));
        entity.setStatus(cursor.getInt(offset + 40));
        entity.setPayType(cursor.getInt(offset + 41));
        // VipId, like WarehouseId and SaleOrderId, is one of the long fields read with getLong.
        entity.setVipId(cursor.getLong(offset + 42));
        entity.setVipName(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setVipPhone(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setBalance(cursor.getDouble(offset + 45));
        entity.setVipPay(cursor.getDouble(offset + 46));
        entity.setBalanceAfterPay(cursor.getDouble(offset + 47));
        entity.setPoints(cursor.getDouble(offset + 48));
        entity.setUsePoints(cursor.getDouble(offset + 49));
        entity.setUsePointsCash(cursor.getDouble(offset + 50));
        entity.setPaidCurrencyId(cursor.getInt(offset + 51));
        entity.setPaidCurrencyName(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setPaidCurrencyDecimals(cursor.getInt(offset + 53));
        entity.setPaidCurrencyCode(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setReceiverName(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setReceiverPhone(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setShipperName(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setShippingAddress(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setShippingDate(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setShippingMemo(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setShippingNo(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setShippingStatus(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setShippingTimeInfo(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setShippingType(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setShippingFee(cursor.getDouble(offset + 65));
        entity.setIsSync(cursor.getInt(offset + 66));
        entity.setUploadTime(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setSerCount(cursor.getInt(offset + 68));
        entity.setSerTotal(cursor.getDouble(offset + 69));
        entity.setSaleOrderId(cursor.getLong(offset + 70));
        entity.setSoId(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setErrCode(cursor.getInt(offset + 72));
        entity.setErrMsg(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setErrTime(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setErrBatchId(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setErrBatchPageIndex(cursor.getInt(offset + 76));
        entity.setErrBatchPageLimit(cursor.getInt(offset + 77));
        entity.setMarkTime(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setFailTimes(cursor.getInt(offset + 79));
        entity.setHasCouponRelease(cursor.getInt(offset + 80));
        entity.setUploadOrderNo(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setTaxStatus(cursor.getInt(offset + 82));
        entity.setTaxType(cursor.getInt(offset + 83));
        entity.setTaxId(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        entity.setTaxJson(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setInvoiceType(cursor.getInt(offset + 86));
        // getShort(...) != 0 maps the 1 or 0 written by bindValues back to true or false. Any
        // other nonzero stored value also reads as true.
        entity.setReturnGoods(cursor.getShort(offset + 87) != 0);
        entity.setReturnVoucherId(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setReturnVoucherPrice(cursor.getDouble(offset + 89));
        // Column offset+90 is the last one, so the cursor must hold at least offset+91 columns for
        // this entity's row.
        entity.setReturnVoucherJson(cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Order entity, long rowId) {
        // AbstractDao calls this after an insert with SQLite's new row id. Because _id is INTEGER
        // PRIMARY KEY, that row id is the key, and storing it in the entity makes hasKey true from
        // then on. For example, inserting into a new table that has never held a row gives rowId
        // 1, so entity.getId() becomes 1.
        entity.setId(rowId);
        // Returns the same value boxed as a Long, so AbstractDao can use it as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Order entity) {
        // A null entity yields a null key rather than an exception. Otherwise the id is returned
        // as stored, which is null for an order not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Order entity) {
        // True only once the order has an id, either set by the caller or filled in after insert.
        // Unlike getKey, it dereferences entity without a null check, so entity must not be null.
        return entity.getId() != null;
    }

}
