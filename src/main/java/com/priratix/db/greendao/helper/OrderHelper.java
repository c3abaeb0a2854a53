/*
 * Stores and reads a point-of-sale terminal's sales data in the local greenDAO database: orders
 * and their line items, per-day and per-currency totals, cash-box entries, fiscal serial counters
 * and tax records. createOrUpdateOrder turns the current sale items into one order with its items
 * and folds the order's amounts into the matching daily row, all in one transaction. Upload code
 * reads unsynced orders and tax records in pages, and markOrders and markTaxRecords write the
 * server's answers back by pairing two lists index by index. Tax rows are scoped by a store flag
 * built as siteType + "_" + posStoreId and by POS id. Timestamps are "yyyy-MM-dd HH:mm:ss"
 * strings, so date filters are text comparisons and prefix matches.
 */
package com.priratix.db.greendao.helper;

import android.content.Context;
import android.database.Cursor;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.api.mall.pos.data.TaxData;
import com.priratix.api.mall.pos.data.TaxsData;
import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.db.DBErrorHelper;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.TaxRecord;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.db.greendao.generate.CouponReleaseDao;
import com.priratix.db.greendao.generate.DailyCashBoxDao;
import com.priratix.db.greendao.generate.DailyDao;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.OrderDao;
import com.priratix.db.greendao.generate.OrderItemDao;
import com.priratix.db.greendao.generate.SaleItemDao;
import com.priratix.db.greendao.generate.TaxRecordDao;
import com.priratix.db.greendao.generate.TaxSerialDao;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderFilter;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.OrderUploadResult;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.bean.TaxUploadResult;

import app.enums.ErrorCode;
import app.enums.PaymentMethod;
import app.fiscal.FiscalType;
import app.feedback.ErrorDataProvider;
import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;

/**
 * One shared instance is used throughout; its synchronized methods all lock on that instance, so
 * order creation, marking and deletion run one at a time.
 */
public class OrderHelper {

    /**
     * Log tag that every Logger call in this class passes.
     */
    public static final String TAG = "OrderHelper";
    public static OrderHelper mInstance;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static OrderHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OrderHelper();
        }
        return mInstance;
    }

    /**
     * Counts every row in the order table, whatever its sale id or sync state.
     */
    public long getOrderCount() {
        return GreenDaoManager.getInstance().getSession().getOrderDao().count();
    }

    /**
     * Counts this terminal's tax records that are not yet synced, using the store and POS ids from
     * the current settings. Any database error is reported to DBErrorHelper and the method returns
     * 0, so a failure looks the same as having nothing to upload.
     */
    public int getNotUploadTaxRecordCount() {
        try {
            long posStoreId = PosSettings.getInstance().getPosStoreId();
            long posId = PosSettings.getInstance().getPosId();
            // The store flag joins site type and store id, e.g. site type S and store 12 give
            // "S_12"; tax records saved by updateTaxSerial carry the same flag.
            String storeFlag = PosSettings.getInstance().getSiteType() + "_" + posStoreId;
            long taxRecordCount = GreenDaoManager.getInstance().getSession().getTaxRecordDao().queryBuilder()
                    .where(TaxRecordDao.Properties.StoreFlag.eq(storeFlag)
                            , TaxRecordDao.Properties.PosId.eq(posId)
                            , TaxRecordDao.Properties.IsSync.eq(0))
                    .count();
            return (int) taxRecordCount;
        } catch (Exception err) {
            DBErrorHelper.error(err);
        }
        return 0;
    }

    /**
     * Narrower count for one store, POS and day: only unsynced records whose tax type is above 0
     * and whose tax id is set. The day is matched as a prefix of CreateTime, so date should be
     * "yyyy-MM-dd" to match the stored timestamp format.
     */
    public int getNotUploadTaxRecordCount(long posStoreId, long posId, String date) {
        try {
            String storeFlag = PosSettings.getInstance().getSiteType() + "_" + posStoreId;
            long taxRecordCount = GreenManager.daoSession().getTaxRecordDao().queryBuilder()
                    .where(TaxRecordDao.Properties.StoreFlag.eq(storeFlag)
                            , TaxRecordDao.Properties.PosId.eq(posId)
                            , TaxRecordDao.Properties.CreateTime.like(date + "%")
                            , TaxRecordDao.Properties.IsSync.eq(0)
                            , TaxRecordDao.Properties.TaxType.gt(0)
                            , TaxRecordDao.Properties.TaxId.isNotNull())
                    .orderAsc(TaxRecordDao.Properties.PosOrderNo)
                    .count();
            return (int) taxRecordCount;
        } catch (Exception err) {
            DBErrorHelper.error(err);
        }
        return 0;
    }

    /**
     * Runs the full page query and returns its size, so the result is at most pageSize and tells
     * whether that page holds any orders.
     */
    public int getUploadOrderCount(long saleId, int pageSize, int page) {
        return getUploadOrders(saleId, pageSize, page).size();
    }

    /**
     * Returns one page of orders with IsSync 0. A saleId above 0 limits the page to that sales
     * person; 0 or less takes every seller. Pages start at 0, e.g. pageSize 50 and page 2 return
     * unsynced rows 100 to 149. On error it returns an empty list after reporting.
     */
    public List<Order> getUploadOrders(long saleId, int pageSize, int page) {
        List<Order> orders = new ArrayList<>();
        try {
            if (saleId > 0) {
                orders = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                        .where(OrderDao.Properties.IsSync.eq(0), OrderDao.Properties.SaleId.eq(saleId))
                        .limit(pageSize)
                        .offset(pageSize * page)
                        .list();
            } else {
                orders = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                        .where(OrderDao.Properties.IsSync.eq(0))
                        .limit(pageSize)
                        .offset(pageSize * page)
                        .list();
            }

        } catch (Exception err) {
            DBErrorHelper.error(err);
        }
        return orders;
    }

    /**
     * Copies one pending sale line into a new order line under the given order number, including
     * price, discount, packing counts and VAT fields. Fields that are not assigned here keep the
     * OrderItem defaults.
     */
    private OrderItem tranToItem(String orderNo, SaleItem item) {
        OrderItem orderItem = new OrderItem();
        orderItem.orderNo = orderNo;

        orderItem.productId = item.productId;
        orderItem.color = item.color;
        orderItem.size = item.size;
        orderItem.soPrice = item.soPrice;
        orderItem.basePrice = item.basePrice;
        orderItem.discount = item.discount;
        orderItem.discount2 = item.discount2;
        orderItem.number = item.number;
        orderItem.unitNumber = item.unitNumber;
        orderItem.total = item.total;
        orderItem.memo = item.memo;
        orderItem.productNumber = item.productNumber;
        orderItem.title1 = item.title1;
        orderItem.title2 = item.title2;
        orderItem.title3 = item.title3;
        orderItem.boxNumber = item.boxNumber;
        orderItem.bagNumber = item.bagNumber;
        orderItem.bigBagNumber = item.bigBagNumber;
        orderItem.thumbnailUrl = item.thumbnailUrl;
        orderItem.isReturn = item.isReturn;
        orderItem.isPromo = item.isPromo;

        orderItem.vatRate = item.vatRate;
        orderItem.vatPrice = item.vatPrice;
        orderItem.totalTaxPrice = item.totalTaxPrice;
        orderItem.totalPricePreTax = item.totalPricePreTax;
        orderItem.totalPriceAfterTax = item.totalPriceAfterTax;
        orderItem.warehouseId = item.warehouseId;
        orderItem.retTaxId = item.retTaxId;

        return orderItem;
    }

    /**
     * Runs the paged filter from orderFilter through greenDAO's raw query, which prefixes the
     * clause with the order table's select under alias T. That alias is the one the clause's
     * column names use.
     */
    public List<Order> getOrders(ReqOrder reqOrder) {
        OrderFilter orderFilter = orderFilter(reqOrder, true);
        return GreenDaoManager.getInstance().getSession().getOrderDao()
                .queryRawCreate(orderFilter.sc, orderFilter.args.toArray(new String[orderFilter.args.size()])).list();
    }

    /**
     * A null order number is replaced by an empty key so the equality condition always gets a
     * string. The descending order has no effect on the count.
     */
    public long getOrderItemCount(String orderNo) {
        if (StringUtils.isEmpty(orderNo)) {
            orderNo = "";
        }
        return GreenDaoManager.getInstance().getSession().getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderNo.eq(orderNo)).orderDesc(OrderItemDao.Properties.Id).count();
    }

    /**
     * All lines of one order, newest id first.
     */
    public List<OrderItem> getOrderItems(String orderNo) {
        if (StringUtils.isEmpty(orderNo)) {
            orderNo = "";
        }
        return GreenDaoManager.getInstance().getSession().getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderNo.eq(orderNo)).orderDesc(OrderItemDao.Properties.Id).list();
    }

    /**
     * One page of an order's lines, newest id first. The page index starts at 0, so page 1 with
     * pageSize 20 skips the first 20 lines.
     */
    public List<OrderItem> getOrderItems(String orderNo, int page, int pageSize) {
        if (StringUtils.isEmpty(orderNo)) {
            orderNo = "";
        }
        return GreenDaoManager.getInstance().getSession().getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderNo.eq(orderNo)).orderDesc(OrderItemDao.Properties.Id)
                .offset(page * pageSize)
                .limit(pageSize)
                .list();
    }

    /**
     * 获取数据——已删除的订单列表
     */
    public List<Order> getDeletedOrders(String date) {
        // Selects orders already marked synced whose OrderDate sorts before the given value. Both
        // are "yyyy-MM-dd" strings, so the text comparison follows calendar order.
        return GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.IsSync.eq(1), OrderDao.Properties.OrderDate.lt(date))
                .list();
    }

    /**
     * Counts the rows that getOrders would list, but without LIMIT/OFFSET, because page is passed
     * as false. The clause already holds its WHERE and ORDER BY, so it is appended straight after
     * the counting select on alias T.
     */
    public long getOrderCountNotUpload(ReqOrder reqOrder) {
        OrderFilter filter = orderFilter(reqOrder, false);
        String sql = " select count(*) count from T_ORDER T " + filter.sc;

        long count = 0;
        Cursor cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sql,
                filter.args.toArray(new String[filter.args.size()]));
        // An aggregate without GROUP BY gives exactly one row, so the loop reads the count once.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();

        return count;
    }

    /**
     * reqOrder.sb picks the field to search: "posOrderNo" (any case) matches the local OrderNo,
     * "orderNo" matches the server number kept in SoId. Any other sb leaves the result null. When
     * nothing matches, get(0) throws, the catch swallows it and null is returned. A null sb ends
     * the same way.
     */
    public Order getOrderByOrderNo(ReqOrder reqOrder) {
        Order order = null;
        try {
            String value = reqOrder.sw;
            if (reqOrder.sb.equalsIgnoreCase("posOrderNo")) {
                order = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                        .where(OrderDao.Properties.OrderNo.eq(value))
                        .limit(1)
                        .list().get(0);
            } else if (reqOrder.sb.equalsIgnoreCase("orderNo")) {
                order = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                        .where(OrderDao.Properties.SoId.isNotNull(), OrderDao.Properties.SoId.eq(value))
                        .limit(1)
                        .list().get(0);
            }
        } catch (Exception err) {
        }
        return order;
    }

    /**
     * First order with this local number, or null when there is none or the query fails.
     */
    public Order getOrderByOrderNo(String orderNo) {
        Order order = null;
        try {
            order = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                    .where(OrderDao.Properties.OrderNo.eq(orderNo))
                    .limit(1)
                    .list().get(0);
        } catch (Exception err) {
        }
        return order;
    }

    /**
     * Lists one day's tax records for a store and POS, synced or not, keeping only rows with a tax
     * type above 0 and a tax id. They are sorted by local order number. The date is matched as a
     * prefix of CreateTime.
     */
    public List<TaxRecord> getTaxRecords(long posStoreId, long posId, String date) {
        List<TaxRecord> taxRecords = new ArrayList<>();
        try {
            String storeFlag = PosSettings.getInstance().getSiteType() + "_" + posStoreId;
            taxRecords = GreenManager.daoSession().getTaxRecordDao().queryBuilder()
                    .where(TaxRecordDao.Properties.StoreFlag.eq(storeFlag)
                            , TaxRecordDao.Properties.PosId.eq(posId)
                            , TaxRecordDao.Properties.CreateTime.like(date + "%")
                            , TaxRecordDao.Properties.TaxType.gt(0)
                            , TaxRecordDao.Properties.TaxId.isNotNull())
                    .orderAsc(TaxRecordDao.Properties.PosOrderNo)
                    .list();
        } catch (Exception err) {
            DBErrorHelper.error(err);
        }
        return taxRecords;
    }

    /**
     * Upload page of unsynced tax records that have a tax type and tax id. Pages start at 0 and
     * the offset is pageSize * page.
     */
    public List<TaxRecord> getTaxRecords(long posStoreId, long posId, int pageSize, int page) {
        List<TaxRecord> taxRecords = new ArrayList<>();
        try {
            String storeFlag = PosSettings.getInstance().getSiteType() + "_" + posStoreId;
            taxRecords = GreenManager.daoSession().getTaxRecordDao().queryBuilder()
                    .where(TaxRecordDao.Properties.StoreFlag.eq(storeFlag)
                            , TaxRecordDao.Properties.PosId.eq(posId)
                            , TaxRecordDao.Properties.IsSync.eq(0)
                            , TaxRecordDao.Properties.TaxType.gt(0)
                            , TaxRecordDao.Properties.TaxId.isNotNull())
                    .limit(pageSize)
                    .offset(pageSize * page)
                    .list();
        } catch (Exception err) {
            DBErrorHelper.error(err);
        }
        return taxRecords;
    }

    /**
     * Newest tax record, by CreateTime, for one local order number in the given store and POS.
     * Returns null when none exists, because the failed get(0) is caught.
     */
    public TaxRecord getTaxRecord(long posStoreId, long posId, String posOrderNo) {
        TaxRecord taxRecord = null;
        try {
            String storeFlag = PosSettings.getInstance().getSiteType() + "_" + posStoreId;
            taxRecord = GreenManager.daoSession().getTaxRecordDao().queryBuilder()
                    .where(TaxRecordDao.Properties.StoreFlag.eq(storeFlag)
                            , TaxRecordDao.Properties.PosId.eq(posId)
                            , TaxRecordDao.Properties.PosOrderNo.eq(posOrderNo))
                    .orderDesc(TaxRecordDao.Properties.CreateTime)
                    .limit(1)
                    .list().get(0);
        } catch (Exception err) {
        }
        return taxRecord;
    }

    /**
     * Deletes synced tax records whose EXPIRE_TIME lies before now. Both sides use "yyyy-MM-dd
     * HH:mm:ss", whose text order equals time order, so the plain string comparison in SQL selects
     * the expired rows. Unsynced records are never removed here, and errors are ignored.
     */
    public void clearTaxRecords() {
        try {
            String flag = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            String sql = "delete from TAX_RECORD where IS_SYNC = 1 and EXPIRE_TIME < ?";
            GreenManager.daoSession().getDatabase().execSQL(sql, new String[]{flag});
        } catch (Exception err) {
        }
    }

    /**
     * Adds up every seller's daily rows for one date into one Daily per currency. Each sum gets
     * the column name as its alias, so cursorToItem can read the aggregated row by the same names
     * as a stored row.
     */
    public List<Daily> getDaily(String date) {
        List<Daily> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sortSql = "select CURRENCY_ID,CURRENCY_NAME,CURRENCY_DECIMALS,DATE,sum(COUNT) COUNT," +
                    "sum(BASE_TOTAL) BASE_TOTAL,sum(TOTAL_TAX_PRICE) TOTAL_TAX_PRICE,sum(TOTAL_PRICE_PRE_TAX) TOTAL_PRICE_PRE_TAX,sum(TOTAL_PRICE_AFTER_TAX) TOTAL_PRICE_AFTER_TAX,sum(TOTAL) TOTAL,sum(SERVICE_FEE) SERVICE_FEE,sum(WIPED_ZERO) WIPED_ZERO,sum(COUPON_PRICE) COUPON_PRICE,sum(REDUCTION_PRICE) REDUCTION_PRICE,sum(COUPON_COUNT) COUPON_COUNT,sum(REDUCTION_COUNT) REDUCTION_COUNT,sum(TOTAL_PAYABLE) TOTAL_PAYABLE,sum(CHANGE) CHANGE,sum(CASH) CASH,sum(UNPAID_PRICE) UNPAID_PRICE," +
                    "sum(CREDIT) CREDIT,sum(DEBIT) DEBIT,sum(VIP_CARD) VIP_CARD,sum(WX_PAY) WX_PAY,sum(ALIPAY) ALIPAY,sum(VOUCHER) VOUCHER,sum(PIXPAY) PIXPAY," +
                    "sum(COUNT2) COUNT2,sum(BASE_TOTAL2) BASE_TOTAL2,sum(TOTAL_TAX_PRICE2) TOTAL_TAX_PRICE2,sum(TOTAL_PRICE_PRE_TAX2) TOTAL_PRICE_PRE_TAX2,sum(TOTAL_PRICE_AFTER_TAX2) TOTAL_PRICE_AFTER_TAX2,sum(TOTAL2) TOTAL2,sum(SERVICE_FEE2) SERVICE_FEE2,sum(WIPED_ZERO2) WIPED_ZERO2,sum(TOTAL_PAYABLE2) TOTAL_PAYABLE2,sum(CHANGE2) CHANGE2," +
                    "sum(CASH2) CASH2,sum(CASH_COUNT2) CASH_COUNT2,sum(VOUCHER2) VOUCHER2,sum(VOUCHER_COUNT2) VOUCHER_COUNT2,sum(CUSTOMER_PAY_TOTAL) CUSTOMER_PAY_TOTAL,sum(CUSTOMER_PAY_COUNT) CUSTOMER_PAY_COUNT" +
                    " from daily where date =? ";
            List<String> args = new ArrayList<>();
            args.add(date);
            cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sortSql + " group by CURRENCY_ID ",
                    args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                list.add(cursorToItem(cursor));
            }
        } catch (Exception err) {
            Logger.e(TAG, err.getMessage());
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns one seller's daily rows for a date, one per currency through the GROUP BY. It reads
     * them with cursorToItem, so select * must keep supplying every column that method asks for.
     */
    public List<Daily> getDaily(String date, long uid) {
        List<Daily> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sortSql = "select * from daily where date =? ";
            List<String> args = new ArrayList<>();
            args.add(date);
            sortSql = sortSql + " and SALE_ID = ? ";
            args.add(uid + "");
            cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sortSql + " group by CURRENCY_ID ",
                    args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                list.add(this.cursorToItem(cursor));
            }
        } catch (Exception err) {
            Logger.e(TAG, err.getMessage());
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Counts of regular and non-positive orders per seller for a date. A uid above 0 limits the
     * result to that seller. Columns are read by position 0 to 4, so the select list order must
     * match the reads below.
     */
    public List<Daily> getDailyCount(String date, long uid) {
        List<Daily> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sortSql = "select sum(count) as count,sum(count2) as count2,date,sale_id,sale_name from daily where date =? ";
            List<String> args = new ArrayList<>();
            args.add(date);
            if (uid > 0) {
                sortSql = sortSql + " and SALE_ID = ? ";
                args.add(uid + "");
            }
            cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sortSql + " group by SALE_ID ",
                    args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                Daily daily = new Daily();
                daily.count = cursor.getInt(0);
                daily.count2 = cursor.getInt(1);
                daily.date = cursor.getString(2);
                daily.saleId = cursor.getInt(3);
                daily.saleName = cursor.getString(4);
                list.add(daily);
            }
        } catch (Exception err) {
            Logger.e(TAG, err.getMessage());
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Lists the distinct currencies that have daily rows for the date, with code, name and
     * decimals. The totals are not filled in.
     */
    public List<Daily> getDailyCurrencies(String date) {
        List<Daily> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sortSql = "select CURRENCY_ID,CURRENCY_NAME,CURRENCY_CODE,CURRENCY_DECIMALS,DATE from daily where date =? ";
            List<String> args = new ArrayList<>();
            args.add(date);
            cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sortSql + " group by CURRENCY_ID ",
                    args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                Daily daily = new Daily();
                daily.currencyId = cursor.getInt(cursor.getColumnIndex("CURRENCY_ID"));
                daily.currencyCode = cursor.getString(cursor.getColumnIndex("CURRENCY_CODE"));
                daily.currencyName = cursor.getString(cursor.getColumnIndex("CURRENCY_NAME"));
                daily.currencyDecimals = cursor.getInt(cursor.getColumnIndex("CURRENCY_DECIMALS"));
                daily.date = cursor.getString(cursor.getColumnIndex("DATE"));
                list.add(daily);
            }
        } catch (Exception err) {
            Logger.e(TAG, err.getMessage());
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Cash-box entries for a day and seller, highest serial number first and then by currency id
     * descending. Any error gives an empty list.
     */
    public List<DailyCashBox> getDailyCashBoxes(String ymd, int saleId) {
        try {
            return GreenDaoManager.getInstance().getSession().getDailyCashBoxDao().queryBuilder()
                    .where(DailyCashBoxDao.Properties.Ymd.eq(ymd), DailyCashBoxDao.Properties.SaleId.eq(saleId))
                    .orderDesc(DailyCashBoxDao.Properties.SerialNumber, DailyCashBoxDao.Properties.CurrencyId)
                    .list();
        } catch (Exception err) {
            return new ArrayList<>();
        }
    }

    /**
     * Latest cash-box entry, by serial number, for a day, currency and seller. Returns null if
     * there is none or the query fails.
     */
    public DailyCashBox getLastDailyCashBox(String ymd, int currencyId, int saleId) {
        try {
            return GreenDaoManager.getInstance().getSession().getDailyCashBoxDao().queryBuilder()
                    .where(DailyCashBoxDao.Properties.Ymd.eq(ymd)
                            , DailyCashBoxDao.Properties.SaleId.eq(saleId)
                            , DailyCashBoxDao.Properties.CurrencyId.eq(currencyId))
                    .orderDesc(DailyCashBoxDao.Properties.SerialNumber)
                    .limit(1)
                    .list().get(0);
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * Maps one daily row to a Daily by column name. Every name read here must exist in the query.
     * Android returns -1 from getColumnIndex for an unknown name, and reading index -1 fails, so
     * getDaily's catch would end the loop. The columns ending in 2 hold the totals that
     * createOrUpdateOrder books for orders with total at or below 0.
     */
    private Daily cursorToItem(Cursor cursor) {
        Daily stat = new Daily();
        stat.currencyId = cursor.getInt(cursor.getColumnIndex("CURRENCY_ID"));
        stat.currencyName = cursor.getString(cursor.getColumnIndex("CURRENCY_NAME"));
        stat.currencyDecimals = cursor.getInt(cursor.getColumnIndex("CURRENCY_DECIMALS"));

        stat.date = cursor.getString(cursor.getColumnIndex("DATE"));
        stat.count = cursor.getInt(cursor.getColumnIndex("COUNT"));
        stat.baseTotal = cursor.getDouble(cursor.getColumnIndex("BASE_TOTAL"));

        stat.totalTaxPrice = cursor.getDouble(cursor.getColumnIndex("TOTAL_TAX_PRICE"));
        stat.totalPricePreTax = cursor.getDouble(cursor.getColumnIndex("TOTAL_PRICE_PRE_TAX"));
        stat.totalPriceAfterTax = cursor.getDouble(cursor.getColumnIndex("TOTAL_PRICE_AFTER_TAX"));

        stat.total = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
        stat.couponPrice = cursor.getDouble(cursor.getColumnIndex("COUPON_PRICE"));
        stat.reductionPrice = cursor.getDouble(cursor.getColumnIndex("REDUCTION_PRICE"));

        stat.couponCount = cursor.getInt(cursor.getColumnIndex("COUPON_COUNT"));
        stat.reductionCount = cursor.getInt(cursor.getColumnIndex("REDUCTION_COUNT"));
        stat.serviceFee = cursor.getDouble(cursor.getColumnIndex("SERVICE_FEE"));
        stat.wipedZero = cursor.getDouble(cursor.getColumnIndex("WIPED_ZERO"));
        stat.totalPayable = cursor.getDouble(cursor.getColumnIndex("TOTAL_PAYABLE"));
        stat.unpaidPrice = cursor.getDouble(cursor.getColumnIndex("UNPAID_PRICE"));
        stat.change = cursor.getDouble(cursor.getColumnIndex("CHANGE"));
        stat.cash = cursor.getDouble(cursor.getColumnIndex("CASH"));
        stat.credit = cursor.getDouble(cursor.getColumnIndex("CREDIT"));
        stat.debit = cursor.getDouble(cursor.getColumnIndex("DEBIT"));
        stat.vipCard = cursor.getDouble(cursor.getColumnIndex("VIP_CARD"));
        stat.wxPay = cursor.getDouble(cursor.getColumnIndex("WX_PAY"));
        stat.alipay = cursor.getDouble(cursor.getColumnIndex("ALIPAY"));
        stat.voucher = cursor.getDouble(cursor.getColumnIndex("VOUCHER"));
        stat.pixpay = cursor.getDouble(cursor.getColumnIndex("PIXPAY"));


        stat.count2 = cursor.getInt(cursor.getColumnIndex("COUNT2"));
        stat.baseTotal2 = cursor.getDouble(cursor.getColumnIndex("BASE_TOTAL2"));
        stat.totalTaxPrice2 = cursor.getDouble(cursor.getColumnIndex("TOTAL_TAX_PRICE2"));
        stat.totalPricePreTax2 = cursor.getDouble(cursor.getColumnIndex("TOTAL_PRICE_PRE_TAX2"));
        stat.totalPriceAfterTax2 = cursor.getDouble(cursor.getColumnIndex("TOTAL_PRICE_AFTER_TAX2"));
        stat.total2 = cursor.getDouble(cursor.getColumnIndex("TOTAL2"));
        stat.serviceFee2 = cursor.getDouble(cursor.getColumnIndex("SERVICE_FEE2"));
        stat.wipedZero2 = cursor.getDouble(cursor.getColumnIndex("WIPED_ZERO2"));
        stat.totalPayable2 = cursor.getDouble(cursor.getColumnIndex("TOTAL_PAYABLE2"));
        stat.change2 = cursor.getDouble(cursor.getColumnIndex("CHANGE2"));
        stat.cash2 = cursor.getDouble(cursor.getColumnIndex("CASH2"));
        stat.cashCount2 = cursor.getInt(cursor.getColumnIndex("CASH_COUNT2"));
        stat.voucher2 = cursor.getDouble(cursor.getColumnIndex("VOUCHER2"));
        stat.voucherCount2 = cursor.getInt(cursor.getColumnIndex("VOUCHER_COUNT2"));

        stat.customerPayTotal = cursor.getDouble(cursor.getColumnIndex("CUSTOMER_PAY_TOTAL"));
        stat.customerPayCount = cursor.getInt(cursor.getColumnIndex("CUSTOMER_PAY_COUNT"));
        return stat;
    }

    /**
     * Sums the unsynced orders of one date and currency, and of one seller when saleId is above 0.
     * The aggregate always yields one row, so with no matches COUNT is 0. Null is returned only
     * when the query throws.
     */
    public static Daily notUploadOrderStat(String date, int currencyId, long saleId) {
        Cursor cursor = null;
        try {
            String sortSql = "select CURRENCY_ID,CURRENCY_NAME,CURRENCY_DECIMALS,sum(BASE_TOTAL) BASE_TOTAL,sum(TOTAL_TAX_PRICE) TOTAL_TAX_PRICE,sum(TOTAL_PRICE_PRE_TAX) TOTAL_PRICE_PRE_TAX,sum(TOTAL_PRICE_AFTER_TAX) TOTAL_PRICE_AFTER_TAX,sum(TOTAL) TOTAL,count(*) COUNT" +
                    " from T_ORDER WHERE order_date = ? and currency_id = ? and is_sync = 0";
            List<String> args = new ArrayList<>();
            args.add(date);
            // Arguments are added in placeholder order: date, currency, then the optional sale id,
            // matching the SALE_ID clause appended after them.
            args.add(currencyId + "");
            if (saleId > 0) {
                args.add(saleId + "");
                sortSql = sortSql + " and SALE_ID = ? ";
            }
            cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sortSql,
                    args.toArray(new String[args.size()]));

            Daily daily = new Daily();
            while (cursor.moveToNext()) {
                daily.currencyId = cursor.getInt(cursor.getColumnIndex("CURRENCY_ID"));
                daily.currencyName = cursor.getString(cursor.getColumnIndex("CURRENCY_NAME"));
                daily.currencyDecimals = cursor.getInt(cursor.getColumnIndex("CURRENCY_DECIMALS"));
                daily.count = cursor.getInt(cursor.getColumnIndex("COUNT"));
                daily.baseTotal = cursor.getDouble(cursor.getColumnIndex("BASE_TOTAL"));
                daily.totalTaxPrice = cursor.getDouble(cursor.getColumnIndex("TOTAL_TAX_PRICE"));
                daily.totalPricePreTax = cursor.getDouble(cursor.getColumnIndex("TOTAL_PRICE_PRE_TAX"));
                daily.totalPriceAfterTax = cursor.getDouble(cursor.getColumnIndex("TOTAL_PRICE_AFTER_TAX"));
                daily.total = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
            }
            return daily;
        } catch (Exception err) {
            Logger.e(TAG, err.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Groups an order's lines by VAT rate, one SaleStat per rate in ascending rate order. total is
     * sum(number * so_price) and baseTotal is sum(number * base_price); e.g. lines of 2 × 5.0 and
     * 1 × 3.0 at the same rate give sumNumber 3 and total 13.0. With no lines the list is empty.
     */
    public static List<SaleStat> saleStat2(String orderNo) {
        List<SaleStat> saleStats = new ArrayList<>();
        Cursor result = null;
        try {
            String sql = "select " +
                    "sum(number),sum(number*so_price),sum(number*base_price),sum(unit_number),sum(box_number),sum(bag_number),sum(big_bag_number) " +
                    ",sum(TOTAL_TAX_PRICE),sum(TOTAL_PRICE_PRE_TAX),sum(TOTAL_PRICE_AFTER_TAX),VAT_RATE " +
                    " from ORDER_ITEM WHERE ORDER_NO = ? GROUP BY VAT_RATE ORDER BY VAT_RATE";

            result = GreenDaoManager.getInstance().getSession().getDatabase()
                    .rawQuery(sql, new String[]{orderNo});

            SaleStat stat = new SaleStat();
            while (result.moveToNext()) {
                stat = new SaleStat();
                // Columns are read by a running index, so the reads must follow the select list
                // order exactly.
                int i = 0;
                stat.sumNumber = result.getDouble(i++);
                stat.total = result.getDouble(i++);
                stat.baseTotal = result.getDouble(i++);
                stat.sumUnitNumber = result.getDouble(i++);
                stat.sumBoxNumber = result.getDouble(i++);
                stat.sumBagNumber = result.getDouble(i++);
                stat.sumBigBagNumber = result.getDouble(i++);

                stat.totalTaxPrice = result.getDouble(i++);
                stat.totalPricePreTax = result.getDouble(i++);
                stat.totalPriceAfterTax = result.getDouble(i++);
                stat.vatRate = result.getDouble(i++);

                saleStats.add(stat);
            }
        } catch (Exception err) {
            Logger.e(TAG, err.getMessage());
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return saleStats;
    }

    /**
     * Gives the next three-digit day index for orders whose OrderTime starts with ymd. It finds
     * the highest stored index, adds one, and pads to three digits below 100. No orders gives
     * "001", last index "041" gives "042", and 120 or more is written without padding.
     */
    public String getDailySerialNumber(String ymd) {
        List<Order> orders = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.OrderTime.like(ymd + "%"))
                .orderDesc(OrderDao.Properties.DayIndex)
                .limit(1)
                .list();

        int number = 0;
        if (!ListUtils.isEmpty(orders)) {
            Order lastOrder = orders.get(0);
            number = StringUtils.isEmpty(lastOrder.dayIndex) ? 0 : Integer.parseInt(lastOrder.dayIndex);
        }
        number++;

        String result = "";
        if (number < 100) {
            result = String.format("%03d", number);
        } else {
            result = number + "";
        }
        return result;
    }


    /**
     * Moves a stored order and its lines to a new local number, but only when the stored order
     * carries the already-exists upload error. Lines are loaded as the first page of up to 999 and
     * renamed first, then the order is renamed and saved through markOrder. Errors are ignored.
     */
    private void resetOrderNo(String orderNo, String newOrderNo) {
        Order order = OrderHelper.getInstance().getOrderByOrderNo(orderNo);
        if (order != null) {
            try {
                if (order.errCode == ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue()) {
                    // 更新商品
                    List<OrderItem> items = OrderHelper.getInstance().getOrderItems(orderNo, 0, 999);
                    for (OrderItem item : items) {
                        item.orderNo = newOrderNo;
                    }
                    GreenDaoManager.getInstance().getSession().getOrderItemDao().updateInTx(items);

                    // 更新订单
                    order.orderNo = newOrderNo;
                    OrderHelper.getInstance().markOrder(order);
                }
            } catch (Exception err) {
            }
        }
    }

    /**
     * Finds the current user's daily row for a date and currency, matched on both currency id and
     * name. If there is none, it builds a new one from the currency info. The new row is not saved
     * here; the caller saves it.
     */
    private Daily getDaily(String date, CurrencyInfo currencyInfo) {
        Daily daily;
        int saleId = (int) PosSettings.getInstance().getUserId();
        String saleName = PosSettings.getInstance().getUsername();
        daily = GreenDaoManager.getInstance().getSession().getDailyDao().queryBuilder()
                .where(DailyDao.Properties.Date.eq(date)
                        , DailyDao.Properties.SaleId.eq(saleId)
                        , DailyDao.Properties.CurrencyId.eq(currencyInfo.id)
                        , DailyDao.Properties.CurrencyName.eq(currencyInfo.name))
                .limit(1)
                .unique();
        if (daily == null) {
            daily = new Daily(date, saleId, saleName);
            daily.currencyCode = currencyInfo.code;
            daily.currencyId = currencyInfo.id;
            daily.currencyName = currencyInfo.name;
            daily.currencyDecimals = currencyInfo.decimals;
        }
        return daily;
    }

    /**
     * Adds one customer payment to the user's daily row for the currency: the amount goes into the
     * total and the count rises by one. insertOrReplace saves new and existing rows alike.
     */
    public void saveCustomerPay_daily(String date, CurrencyInfo currencyInfo, ReqCustomerPay customerPay) {
        DaoSession daoSession = GreenDaoManager.getInstance().getSession();
        Daily daily = getDaily(date, currencyInfo);
        daily.customerPayTotal += customerPay.amount;
        daily.customerPayCount += 1;
        daoSession.getDailyDao().insertOrReplace(daily);
    }

    /**
     * Stamps the current time as markTime and writes the whole order back by its key. Callers
     * change fields first and call this to save them.
     */
    public synchronized void markOrder(Order data) {
        data.markTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        GreenDaoManager.getInstance().getSession().getOrderDao().update(data);
    }

    /**
     * Saves the order. For a fiscal order (taxType above 0) that the server has given an id, it
     * also copies that id into the order's newest tax record.
     */
    public synchronized void markOrderAfterUpload(Order data) {
        markOrder(data);
        if (data.taxType > 0 && data.saleOrderId > 0) {
            updateTaxRecord(PosSettings.getInstance().getPosStoreId(), data.posId, data.orderNo, data.saleOrderId);
        }
    }

    /**
     * results.data.list and orders are parallel lists: entry i of the answer belongs to tax record
     * i that was sent. Error code 0 or 405 with a data id above 0 counts as accepted. The record
     * then gets the server ids and the upload time, and its error is cleared. Any other answer
     * keeps it unsynced with the server's code and message.
     */
    public synchronized void markTaxRecords(TaxUploadResult taxUploadResult) {
        String moment = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        TaxsData taxsData = taxUploadResult.results.data;
        for (int i = 0; i < taxsData.list.size(); i++) {
            TaxRecord taxRecord = taxUploadResult.orders.get(i);
            ResData<TaxData> taxResData = taxsData.list.get(i);
            if ((taxResData.error.code == 0 || taxResData.error.code == 405) && taxResData.data.id > 0) {
                taxRecord.errCode = 0;
                taxRecord.errMsg = "";
                taxRecord.isSync = 1;
                taxRecord.uploadTime = moment;
                taxRecord.saleOrderId = taxResData.data.orderId;
                taxRecord.serId = taxResData.data.id;
            } else {
                taxRecord.errCode = taxResData.error.code;
                taxRecord.errMsg = taxResData.error.message;
                taxRecord.isSync = 0;
            }
            GreenDaoManager.getInstance().getSession().getTaxRecordDao().update(taxRecord);
        }
    }

    /**
     * Writes one batch answer back to the orders sent, pairing them by index. Code 0 marks an
     * order synced and stores the server's count, total, order id and number, except for orders
     * flagged temp. A failed order keeps its error and error time. The already-exists error gets
     * one more check in uploadConditions, and if the server copy matches, the error is cleared.
     * Every order gets a fresh markTime and is saved, even when it failed.
     */
    public synchronized void markOrders(OrderUploadResult bacthResult, String moment) {
        OrdersData orders = bacthResult.results.data;
        for (int i = 0; i < orders.list.size(); i++) {
            Order order = bacthResult.orders.get(i);
            ResData<OrderData> orderRes = orders.list.get(i);
            if (orderRes.error.code == 0 && !order.temp) {
                order.errCode = 0;
                order.errMsg = "";
                order.isSync = 1;
                order.uploadTime = moment;
                order.serCount = orderRes.data.detailsCount;
                order.serTotal = orderRes.data.totalPrice;
                order.saleOrderId = orderRes.data.orderId;
                order.soId = orderRes.data.orderNo;
            } else {
                order.errCode = orderRes.error.code;
                order.errMsg = orderRes.error.message;
                order.isSync = 0;
                order.errTime = moment;
                if (order.errCode == ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue()) {
                    order = uploadConditions(order, orderRes);
                    if (order.isSync == 1) {
                        order.errCode = 0;
                        order.errMsg = "";
                    }
                }
            }
            order.markTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            GreenDaoManager.getInstance().getSession().getOrderDao().update(order);
        }
    }

    /**
     * Decides whether a server order reported as already existing is the same sale. Return flag
     * (qty below 0), line count, local order number (ignoring case), absolute quantity and
     * absolute after-tax total must all match, the last two by exact double equality. On a match
     * the order takes the server ids and is marked synced. Otherwise failTimes rises, and if the
     * numbers match while the error is still already-exists, the stored order is renamed to
     * posOrderNo + "-1", e.g. D…003 to D…003-1.
     */
    public Order uploadConditions(Order order, ResData<OrderData> resData) {
        OrderData data = resData.data;
        boolean isReturnGoods = order.qty < 0;
        // Without data the totals are 0, and the data != null check below sends the order to the
        // failure branch.
        double totalNumber = data == null ? 0 : Math.abs(data.totalNumber);
        double totalPriceAfterTax = data == null ? 0 : Math.abs(data.totalPriceAfterTax);
        if (data != null && isReturnGoods == data.returnGoods
                && order.itemCount == data.detailsCount
                && order.orderNo.equalsIgnoreCase(data.posOrderNo)
                && Math.abs(order.qty) == totalNumber
                && Math.abs(order.totalPriceAfterTax) == totalPriceAfterTax) {
            order.serCount = data.detailsCount;
            order.serTotal = data.totalPrice;
            order.saleOrderId = data.orderId;
            order.isSync = 1;
            order.soId = data.orderNo;
            order.uploadTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");

            Logger.d(TAG, "Batch orders result: Order Already Exist - 1" + " - " + Json2Bean.toJsonFromBean(resData));
        } else {
            order.failTimes += 1;

            Logger.e(TAG, "Batch orders result: Order Already Exist" + " - failTimes - " + order.failTimes + " error:" + Json2Bean.toJsonFromBean(resData) + " order: " + Json2Bean.toJsonFromBean(order));

            if (data != null && order.orderNo.equalsIgnoreCase(data.posOrderNo)
                    && order.errCode == ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue()) {
                resetOrderNo(data.posOrderNo, data.posOrderNo + "-1");
            }
        }
        return order;
    }

    /**
     * Saves the current sale as a new order. It stamps seller, POS, warehouse and order type from
     * the settings, builds the time, day index and order number, copies the sale items into order
     * lines, and updates the daily totals. Order, lines and daily row are written in one
     * transaction, so a failure saves none of them. An empty sale returns error code 1 without
     * writing anything.
     */
    public synchronized OrderResult createOrUpdateOrder(Order order) {
        OrderResult result = new OrderResult();
        result.errData = new ErrData();

        order.type = PosSettings.getInstance().getOrderType();
        String moment = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        order.saleId = PosSettings.getInstance().getSaleId();
        order.saleName = PosSettings.getInstance().getSaleName();
        order.posId = PosSettings.getInstance().getPosId();
        order.warehouseId = PosSettings.getInstance().getWarehouseId();

        order.orderTime = moment;
        // moment is "yyyy-MM-dd HH:mm:ss", so the first ten characters are the date;
        // getDailySerialNumber uses that date as its prefix.
        order.orderDate = moment.substring(0, 10);
        order.dayIndex = getDailySerialNumber(order.orderDate);
        // substring(2, 10) without dashes turns "yyyy-MM-dd" into "yyMMdd". For POS 3 and day
        // index "007" the number is "D" + yyMMdd + "03007".
        order.orderNo = generateOrderNo(order.orderDate.substring(2, 10).replace("-", ""), order.posId, order.dayIndex);
        if (!ListUtils.isEmpty(order.pays)) {
            order.paysJson = Json2Bean.toJsonFromBean(order.pays);
        }

        DaoSession daoSession = GreenDaoManager.getInstance().getSession();

        List<SaleItem> saleItems = new ArrayList<>();
        // When the add mode check passes, lines are read newest update first; otherwise loadAll
        // returns them in the DAO's default order. The line order here becomes the insert order of
        // the order lines.
        if (PosSettings.getInstance().isSaleAddModeValid()) {
            saleItems = daoSession.getSaleItemDao().queryBuilder()
                    .orderDesc(SaleItemDao.Properties.UpdateTime)
                    .list();
        } else {
            saleItems = daoSession.getSaleItemDao().loadAll();
        }
        double saleQty = 0;
        List<OrderItem> items = new ArrayList<>();
        for (int i = 0; i < saleItems.size(); i++) {
            SaleItem saleItem = saleItems.get(i);
            OrderItem item = tranToItem(order.orderNo, saleItem);
            // resetQty is called on each sale item, and its return value is summed as the order's
            // quantity. A negative sum makes uploadConditions treat the order as a return.
            double payQty = saleItem.resetQty();
            items.add(item);
            saleQty += payQty;
        }
        if (ListUtils.isEmpty(items)) {
            result.errData.code = 1;
            result.errData.message = "没销售记录";
            return result;
        }

        try {
            order.qty = saleQty;
            order.itemCount = items.size();
            // Runs the inserts and the daily update as one database transaction. Any exception
            // rolls it back and lands in the catch below, which reports ERR_SAVE_ORDER with the
            // exception's message.
            daoSession.callInTx(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    AbstractDao orderDao = daoSession.getOrderDao();
                    AbstractDao orderItemDao = daoSession.getOrderItemDao();

                    orderDao.insert(order);
                    for (OrderItem item : items) {
                        orderItemDao.insert(item);
                    }

                    String date = order.orderDate;
                    AbstractDao dailyDao = daoSession.getDailyDao();
                    Daily daily = (Daily) dailyDao.queryBuilder()
                            .where(DailyDao.Properties.Date.eq(date),
                                    DailyDao.Properties.SaleId.eq(order.saleId),
                                    DailyDao.Properties.CurrencyId.eq(order.currencyId),
                                    DailyDao.Properties.CurrencyName.eq(order.currencyName))
                            .limit(1).unique();
                    if (daily == null) {
                        daily = new Daily(date, order.saleId, order.saleName);
                        daily.currencyCode = order.currencyCode;
                        daily.currencyId = order.currencyId;
                        daily.currencyName = order.currencyName;
                        daily.currencyDecimals = order.currencyDecimals;
                    }
                    // Orders with total at or below 0 are booked only in the fields ending in 2.
                    // There, cash and voucher payments are summed and counted, and other payment
                    // keys are skipped. Without any payment list the whole payable amount counts
                    // as one cash payment.
                    if (order.total <= 0) {
                        daily.count2 += 1;
                        daily.totalTaxPrice2 += order.totalTaxPrice;
                        daily.totalPricePreTax2 += order.totalPricePreTax;
                        daily.totalPriceAfterTax2 += order.totalPriceAfterTax;
                        daily.baseTotal2 += order.baseTotal;
                        daily.total2 += order.total;
                        daily.serviceFee2 += order.serviceFee;
                        daily.wipedZero2 += order.wipedZero;
                        daily.totalPayable2 += order.totalPayable;
                        daily.change2 += order.changerCur;
                        if (!ListUtils.isEmpty(order.pays)) {
                            for (int i = 0; i < order.pays.size(); i++) {
                                PayInfo payInfo = order.pays.get(i);
                                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                                    daily.cash2 += payInfo.value;
                                    daily.cashCount2 += 1;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                                    daily.voucher2 += payInfo.value;
                                    daily.voucherCount2 += 1;
                                }
                            }
                        } else {
                            daily.cash2 += order.totalPayable;
                            daily.cashCount2 += 1;
                        }
                    } else {
                        // Orders with a positive total go into the main fields. Coupon and
                        // reduction counts rise only when that amount is non-zero. Payments are
                        // summed by key, each pay entry separately, so two cash entries add twice
                        // to cash. Keys outside the listed methods, such as Points, add to no
                        // payment total.
                        daily.count += 1;
                        daily.totalTaxPrice += order.totalTaxPrice;
                        daily.totalPricePreTax += order.totalPricePreTax;
                        daily.totalPriceAfterTax += order.totalPriceAfterTax;
                        daily.baseTotal += order.baseTotal;
                        daily.total += order.total;
                        daily.couponPrice += order.couponPrice;
                        daily.reductionPrice += order.reductionPrice;
                        if (order.couponPrice != 0) {
                            daily.couponCount += 1;
                        }
                        if (order.reductionPrice != 0) {
                            daily.reductionCount += 1;
                        }
                        daily.serviceFee += order.serviceFee;
                        daily.wipedZero += order.wipedZero;
                        daily.totalPayable += order.totalPayable;
                        daily.change += order.changerCur;
                        daily.unpaidPrice += order.unpaidPrice;
                        if (!ListUtils.isEmpty(order.pays)) {
                            for (int i = 0; i < order.pays.size(); i++) {
                                PayInfo payInfo = order.pays.get(i);
                                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                                    daily.cash += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
                                    daily.debit += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
                                    daily.credit += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
                                    daily.vipCard += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.WXPay.getName())) {
                                    daily.wxPay += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
                                    daily.alipay += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                                    daily.voucher += payInfo.value;
                                } else if (payInfo.key.equalsIgnoreCase(PaymentMethod.PIX.getName())) {
                                    daily.pixpay += payInfo.value;
                                }
                            }
                        }
                    }
                    // insertOrReplace saves the daily row whether it was just created or loaded.
                    dailyDao.insertOrReplace(daily);
                    return null;
                }

            });
            result.order = order;
            result.success = true;
        } catch (Exception err) {
            result.errData = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_SAVE_ORDER);
            result.errData.message = err.getMessage();
        }

        return result;
    }

    /**
     * Same as the two-argument form with a "yyyyMMdd" date mark.
     */
    @Deprecated
    public TaxSerial getTaxSerial(String invocieType) {
        return getTaxSerial(invocieType, "yyyyMMdd");
    }

    /**
     * Returns the serial counter for an invoice type on this store, POS and day, keyed by date
     * text followed by POS id. If none exists it builds an unsaved counter at 0; updateTaxSerial
     * saves it.
     */
    @Deprecated
    public TaxSerial getTaxSerial(String invocieType, String mark) {
        String ymd = DateUtil.getCurDateStr(mark);
        int posId = PosSettings.getInstance().getPosId();
        String storeFlag = PosSettings.getInstance().getSiteType() + "_" + PosSettings.getInstance().getPosStoreId();
        String serialFlag = ymd + posId;

        TaxSerial taxSerial = GreenManager.daoSession().getTaxSerialDao().queryBuilder()
                .where(TaxSerialDao.Properties.StoreFlag.eq(storeFlag)
                        , TaxSerialDao.Properties.PosId.eq(posId)
                        , TaxSerialDao.Properties.Type.eq(invocieType)
                        , TaxSerialDao.Properties.SerialFlag.eq(serialFlag))
                .unique();
        if (taxSerial != null) {
            return taxSerial;
        } else {
            taxSerial = new TaxSerial();
            taxSerial.userId = PosSettings.getInstance().getUserId();
            taxSerial.userName = PosSettings.getInstance().getUsername();
            taxSerial.posId = posId;
            taxSerial.type = invocieType;
            taxSerial.storeFlag = storeFlag;
            taxSerial.serialFlag = serialFlag;
            taxSerial.serialNumber = 0;
            taxSerial.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        }
        return taxSerial;
    }

    /**
     * Like getTaxSerial, but the serial flag is POS id followed by the date, e.g. POS 3 gives "3"
     * + date. Counters keyed the old way are therefore not found by this method. The date format
     * chosen by timeFormat decides how often a new counter starts.
     */
    public TaxSerial getTaxSerialNew(String invocieType, String timeFormat) {
        String date = DateUtil.getCurDateStr(timeFormat);
        int posId = PosSettings.getInstance().getPosId();
        String storeFlag = PosSettings.getInstance().getSiteType() + "_" + PosSettings.getInstance().getPosStoreId();
        String serialFlag = posId + date;

        TaxSerial taxSerial = GreenManager.daoSession().getTaxSerialDao().queryBuilder()
                .where(TaxSerialDao.Properties.StoreFlag.eq(storeFlag)
                        , TaxSerialDao.Properties.PosId.eq(posId)
                        , TaxSerialDao.Properties.Type.eq(invocieType)
                        , TaxSerialDao.Properties.SerialFlag.eq(serialFlag))
                .unique();
        if (taxSerial != null) {
            return taxSerial;
        } else {
            taxSerial = new TaxSerial();
            taxSerial.userId = PosSettings.getInstance().getUserId();
            taxSerial.userName = PosSettings.getInstance().getUsername();
            taxSerial.posId = posId;
            taxSerial.type = invocieType;
            taxSerial.storeFlag = storeFlag;
            taxSerial.serialFlag = serialFlag;
            taxSerial.serialNumber = 0;
            taxSerial.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        }
        return taxSerial;
    }

    /**
     * Saves the serial counter with the current user and time, then inserts a tax record that
     * copies the counter's flags, numbers and request JSON together with the order's number,
     * types, tax id and tax JSON. The two writes are separate: if the record insert throws, the
     * saved counter stays, and the exception is swallowed.
     */
    public void updateTaxSerial(TaxSerial taxSerial, Order order) {
        try {
            taxSerial.updateBy = PosSettings.getInstance().getUserId();
            taxSerial.updateByName = PosSettings.getInstance().getUsername();
            taxSerial.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            GreenManager.daoSession().getTaxSerialDao().insertOrReplace(taxSerial);

            TaxRecord record = new TaxRecord();
            record.userId = taxSerial.updateBy;
            record.userName = taxSerial.updateByName;
            record.posId = taxSerial.posId;
            record.storeFlag = taxSerial.storeFlag;
            record.serialFlag = taxSerial.serialFlag;
            record.taxType = order.taxType;
            record.type = taxSerial.type;
            record.serialNumber = taxSerial.serialNumber;
            record.erpNumber = taxSerial.erpNumber;
            record.posOrderNo = order.orderNo;
            record.orderType = order.type;
            record.invoiceType = order.invoiceType;
            record.taxId = order.taxId;
            record.taxJson = order.taxJson;
            record.reqJson = taxSerial.reqJson;
            record.createTime = taxSerial.updateTime;
            // The server order id is copied only when the order already has one; otherwise
            // updateTaxRecord can set it after upload.
            if (order.saleOrderId > 0) {
                record.saleOrderId = order.saleOrderId;
            }
            // The expiry is derived from the update time by DateUtil.getSpecifiedTime with the
            // arguments shown. clearTaxRecords deletes synced records once this time has passed.
            record.expireTime = DateUtil.getSpecifiedTime(taxSerial.updateTime, 5, 180, "yyyy-MM-dd HH:mm:ss");
            GreenManager.daoSession().getTaxRecordDao().insert(record);
            Logger.d("TaxRecord", "[Type = " + taxSerial.type + "]" + Json2Bean.toJsonFromBean(record));
        } catch (Exception err) {
        }
    }

    // paynow: on Romanian fiscal devices, Alipay is shown as "Alte"
    public void setPayInfo(Context context, PayInfo payInfo, boolean paynow) {
        // A null pay entry or an empty key leaves the entry unchanged.
        if (payInfo == null) {
            return;
        }

        if (StringUtils.isEmpty(payInfo.key)) {
            return;
        }
        String key = payInfo.key;

        int iconId = R.mipmap.pay_cash;

        // Keys that match no payment method keep the cash icon and cash name. Points shows the VIP
        // icon with its own label.
        int nameId = R.string.pay_cash;
        if (key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
            iconId = R.mipmap.pay_cash;
            nameId = R.string.pay_cash;
        } else if (key.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
            iconId = R.mipmap.pay_credit;
            nameId = R.string.pay_credit;
        } else if (key.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
            iconId = R.mipmap.pay_debit;
            nameId = R.string.pay_debit;
        } else if (key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
            iconId = R.mipmap.pay_vip;
            nameId = R.string.pay_vip;
        } else if (key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
            iconId = R.mipmap.pay_voucher;
            nameId = R.string.pay_voucher;
        } else if (key.equalsIgnoreCase(PaymentMethod.WXPay.getName())) {
            iconId = R.mipmap.pay_wxpay;
            nameId = R.string.pay_wxpay;
        } else if (key.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
            iconId = R.mipmap.pay_alipay;
            nameId = R.string.pay_alipay;
        } else if (key.equalsIgnoreCase(PaymentMethod.PIX.getName())) {
            iconId = R.mipmap.pay_pix;
            nameId = R.string.pay_pix;
        } else if (key.equalsIgnoreCase(PaymentMethod.Points.getName())) {
            iconId = R.mipmap.pay_vip;
            nameId = R.string.points_cash;
        }

        payInfo.icon = iconId;
        payInfo.name = context.getString(nameId);

        if (paynow && key.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
            if (PosSettings.getInstance().isFiscalEnabled()) {
                Map<String, Object> map = PosSettings.getInstance().getFiscalTypeInfo(context);
                // The fiscal info map must hold an Integer under "type"; the cast unboxes it.
                int type = (int) map.get("type");
                if (type == FiscalType.FISCAL_RO.getValue()) {
                    payInfo.name = "Alte";
                }
            }
        }

    }

    /**
     * Sets the icon and receipt label for a payment. Each label is read from shared preferences
     * under a "Ticket…" key, and the localized name is the default. Keys not listed, including
     * PIX, leave name null with the cash icon. payInfo and its key must not be null.
     */
    public void setPayInfoPrint(Context context, PayInfo payInfo, SharePreferenceUtils sp) {
        String key = payInfo.key;

        int iconId = R.mipmap.pay_cash;
        String name = null;
        if (key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
            iconId = R.mipmap.pay_cash;
            name = sp.getString("TicketCash", context.getString(R.string.pay_cash));
        } else if (key.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
            iconId = R.mipmap.pay_credit;
            name = sp.getString("TicketCredit", context.getString(R.string.pay_credit));
        } else if (key.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
            iconId = R.mipmap.pay_debit;
            name = sp.getString("TicketDebit", context.getString(R.string.pay_debit));
        } else if (key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
            iconId = R.mipmap.pay_vip;
            name = sp.getString("TicketVipCard", context.getString(R.string.pay_vip));
        } else if (key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
            iconId = R.mipmap.pay_voucher;
            name = sp.getString("TicketVoucher", context.getString(R.string.pay_voucher));
        } else if (key.equalsIgnoreCase(PaymentMethod.WXPay.getName())) {
            iconId = R.mipmap.pay_wxpay;
            name = sp.getString("TicketWXPay", context.getString(R.string.pay_wxpay));
        } else if (key.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
            iconId = R.mipmap.pay_alipay;
            name = sp.getString("TicketAlipay", context.getString(R.string.pay_alipay));
        } else if (key.equalsIgnoreCase(PaymentMethod.Points.getName())) {
            iconId = R.mipmap.pay_vip;
            name = sp.getString("TicketPointsCash", context.getString(R.string.points_cash));
        }

        payInfo.icon = iconId;
        payInfo.name = name;
    }

    /**
     * Writes the changed order line back by its key.
     */
    public void updateOrderItem(OrderItem data) {
        GreenDaoManager.getInstance().getSession().getOrderItemDao().update(data);
    }

    /**
     * Puts the server order id on the newest tax record of a local order, found by getTaxRecord.
     * Nothing happens if no record exists, and errors are ignored.
     */
    public void updateTaxRecord(long posStoreId, long posId, String posOrderNo, long saleOrderId) {
        try {
            OrderHelper orderHelper = OrderHelper.getInstance();
            TaxRecord taxRecord = orderHelper.getTaxRecord(posStoreId, posId, posOrderNo);
            if (taxRecord != null) {
                taxRecord.saleOrderId = saleOrderId;
                GreenManager.daoSession().getTaxRecordDao().update(taxRecord);
            }
        } catch (Exception err) {
        }
    }

    /**
     * 删除单据
     */
    public synchronized boolean delOrder(Order data) {
        // Deletes only orders that already have a server order id; see the two-argument form.
        return delOrder(data, false);
    }

    /**
     * 删除订单
     *
     * @param isDelAnyway 是否强制删除
     */
    public synchronized boolean delOrder(Order data, boolean isDelAnyway) {
        // Inside one transaction it removes the order's lines, its coupon releases if
        // hasCouponRelease is 1, and then the order. Before the delete it links the tax record to
        // the server id. Without isDelAnyway, an order with saleOrderId 0 or below is kept. The
        // method still returns true in that case and for null data, so true means only that no
        // exception occurred.
        try {
            DaoSession daoSession = GreenDaoManager.getInstance().getSession();
            daoSession.callInTx(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (data != null) {
                        if (isDelAnyway || data.saleOrderId > 0) {
                            // 删除订单商品
                            AbstractDao orderItemDao = daoSession.getOrderItemDao();
                            List<OrderItem> orderItems = orderItemDao.queryBuilder()
                                    .where(OrderItemDao.Properties.OrderNo.eq(data.orderNo))
                                    .list();
                            if (!ListUtils.isEmpty(orderItems)) {
                                for (OrderItem orderItem : orderItems) {
                                    orderItemDao.delete(orderItem);
                                }
                            }

                            // 删除订单优惠券释放
                            if (data.hasCouponRelease == 1) {
                                AbstractDao couponReleaseDao = daoSession.getCouponReleaseDao();
                                List<CouponRelease> couponReleases = couponReleaseDao.queryBuilder()
                                        .where(CouponReleaseDao.Properties.ReleasePosOrderId.eq(data.orderNo))
                                        .list();
                                if (!ListUtils.isEmpty(couponReleases)) {
                                    for (CouponRelease couponRelease : couponReleases) {
                                        couponReleaseDao.delete(couponRelease);
                                    }
                                }
                            }

                            // 删除订单
                            AbstractDao orderDao = daoSession.getOrderDao();
                            if (data.taxType > 0 && data.saleOrderId > 0) {
                                OrderHelper.this.updateTaxRecord(PosSettings.getInstance().getPosStoreId(),
                                        data.posId, data.orderNo, data.saleOrderId);
                            }
                            orderDao.delete(data);
                        }
                    }
                    return null;
                }
            });
            // Turns on the static Logger.debugMode flag before the info log; the flag is shared by
            // all Logger users.
            Logger.debugMode = true;
            Logger.i(TAG, "删除订单成功：order json:" + Json2Bean.toJsonFromBean(data));
            return true;
        } catch (Exception err) {
            Logger.e(TAG, "删除订单失败。orderNo:" + data.orderNo);
        }
        return false;
    }

    /**
     * 格式：D170306#pos#no
     * <p>
     * D-开头 #-拼接符
     */
    public String generateOrderNo(String ymd, int posId, String dailyNo) {
        // POS ids below 10 are padded to two digits, e.g. 3 gives "03", and 12 stays "12". An
        // empty day number adds nothing, giving just "D" + ymd + posStr.
        String posStr = "";

        if (posId < 10) {
            posStr = String.format("%02d", posId);
        } else {
            posStr = posId + "";
        }

        return "D" + ymd + posStr + (StringUtils.isEmpty(dailyNo) ? "" : dailyNo);
    }

    /**
     * Parked-order number: "H", the current time as yyMMddHHmm, and a random two-digit value from
     * 00 to 99.
     */
    public String generateHoldOrderNo() {
        int random = new Random().nextInt(100);
        return "H" + DateUtil.getCurDateStr("yyMMddHHmm") + String.format("%02d", random);
    }

    /**
     * Builds the WHERE/ORDER BY text and its arguments for the order list. Arguments are added in
     * placeholder order: the sale id when only one seller is shown, then the earliest upload time,
     * then the same "%sw%" pattern twice for local and server order numbers. With page true it
     * adds LIMIT and OFFSET, e.g. page 2 and limit 20 give "LIMIT 20 OFFSET 40".
     */
    public OrderFilter orderFilter(ReqOrder reqOrder, boolean page) {
        OrderFilter filter = new OrderFilter();
        int keepShowMinute = reqOrder.keepShowMinutes;
        String minutesAgo = "";
        // keepShowMinutes above 0 sets the cut-off to that many minutes ago, so synced orders stay
        // listed only if uploaded since then. Unsynced orders are always included by the OR.
        if (keepShowMinute > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.MINUTE, -keepShowMinute);
            minutesAgo = DateUtil.date2Str(calendar, "yyyy-MM-dd HH:mm:ss");
        }

        int pageIndex = reqOrder.page;
        int pageSize = reqOrder.limit;
        int offset = pageIndex * pageSize;
        List<String> args = new ArrayList<>();
        StringBuffer sc = null;
        // showMultipleSales drops the seller condition. The "1 = 1" keeps every later clause
        // starting with AND.
        if (reqOrder.showMultipleSales) {
            sc = new StringBuffer("WHERE 1 = 1 ");
        } else {
            sc = new StringBuffer(" WHERE T.SALE_ID = ? ");
            args.add(reqOrder.saleId + "");
        }
        sc.append(reqOrder.showNotUpload ? " AND T.IS_SYNC = 0" : "");
        sc.append(" AND ( (T.IS_SYNC = 0 OR (T.IS_SYNC = 1 AND T.UPLOAD_TIME >=?)) )");
        sc.append(" AND ( T.ORDER_NO like ? OR T.SO_ID like ? )");
        // _ID DESC lists the newest orders first, and the paging below follows that order.
        sc.append(" ORDER BY _ID DESC ");
        if (page) {
            sc.append(" LIMIT " + pageSize + " OFFSET " + offset);
        }
        args.add(minutesAgo);
        args.add("%" + reqOrder.sw + "%");
        args.add("%" + reqOrder.sw + "%");

        filter.sc = sc.toString();
        filter.args = args;
        return filter;
    }

}
