/*
 * Static data-access layer for a point-of-sale cart. Cart lines (SaleItem) are read and written
 * through the greenDAO session, totals come from raw SQL over the SALE_ITEM table, products are
 * found through LitePal, and coupons are generated and saved for an order. bottleSale ties several
 * of these together: it sums the empty bottles linked to cart lines, then adds, updates or deletes
 * a single empty-bottle line to match that sum. releaseCoupons matches LitePal coupon rules
 * against an order, gets ids from genCouponId, and saves the results in one transaction. Most
 * methods catch exceptions, report them through DBErrorHelper, and return false, null, 0, an empty
 * list or a zeroed SaleStat, so callers cannot tell a failure from an empty result.
 */
package com.priratix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.ReqCouponRelease;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.CouponReleaseDao;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.SaleItemDao;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.CouponRule;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.sqlite.MySQLiteHelper;
import com.priratix.pos.bean.BottleInfo;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleStat;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.enums.UnitType;
import app.pos.config.PosSettings;
import app.pos.login.SalePricing;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class GreenManager {
    /**
     * Plain SQLite helper, separate from the greenDAO session that all the cart and coupon methods
     * use. It is created only by init, and getLiteHelper reads it without checking for null.
     */
    public static MySQLiteHelper liteHelper;
    /**
     * Log tag; saleStat2 uses it when it logs a failure.
     */
    public static String TAG = "SQLiteManager";
    public static String  Table = "SqliteDemo";
    /**
     * Minute stamp in the form yyMMddHHmm from the last genCouponId call. When the minute changes,
     * lastCouponSeq goes back to zero. It is read and written only while holding the GreenManager
     * class lock.
     */
    private static String lastCouponMinute = "";
    /**
     * Last sequence number handed out within lastCouponMinute. It starts again from zero when the
     * minute changes.
     */
    private static int lastCouponSeq = 0;
    /**
     * 数据库初始化
     */
    public static void init() {
        // The null check means repeated calls keep the first helper instead of opening another
        // one.
        if(liteHelper==null) {
            // Opens database "demo" at schema version 1 with no cursor factory, using the
            // application instance as the context.
            MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(TinkerApplication.getInstance(),
                    "demo",
                    null,
                    1);
            liteHelper = mySQLiteHelper;
        }

    }

    /**
     * 数据库打开
     * @return
     */
    public static SQLiteDatabase getLiteHelper(){

        // Opens or creates the database for writing. If init has not run first, liteHelper is null
        // and this throws NullPointerException.
        return liteHelper.getWritableDatabase();
    }

    /**
     * Fetches the session from the GreenDaoManager singleton on each call. Every SaleItem and
     * CouponRelease query below goes through this session.
     */
    public static DaoSession daoSession() {
        return GreenDaoManager.getInstance().getSession();
    }

    /**
     * 添加商品信息
     *
     * @return
     */
    public static boolean addSaleItem(SaleItem saleItem ) {
       try{
           // The insert time is stamped here so that getSaleItems, when ordering by UpdateTime,
           // shows the latest added line first. The zero-padded, most-significant-first format
           // makes string order match time order.
           saleItem.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
           // insert returns the new row id, so any id above zero counts as success.
           long id=daoSession().getSaleItemDao().insert(saleItem);
           return id>0;
       }catch (Exception ex){
           DBErrorHelper.error(ex);
       }
       return false;
    }

    /**
     * 添加商品信息
     */
    public static void addSaleItems(List<SaleItem> saleItems) {
        try{
            // Inserts every item in a single transaction. Unlike addSaleItem, it does not stamp
            // updateTime, so these rows keep whatever value the caller set.
            daoSession().getSaleItemDao().insertInTx(saleItems);
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
    }
    

    /**
     * 删除商品信息
     */
    public static void deleteSaleItem(long id) {
        try{
            // Deletes the row in the database without clearing greenDAO's identity scope, so
            // entity objects already loaded keep their values.
            daoSession().getSaleItemDao().queryBuilder().where(SaleItemDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
    }

    /**
     * 更新商品信息
     */
    public static void updateSaleItem(SaleItem saleItem) {
        try{

            // Updates the row by primary key. updateTime is not refreshed, so the line keeps its
            // place in the UpdateTime ordering.
            daoSession().getSaleItemDao().update(saleItem);
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
    }

    /**
     * 清空所有商品信息
     */
    public static void clearSaleItems() {
        try{
            daoSession().getSaleItemDao().deleteAll();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
    }

    /**
     * 清空指定桌台的商品信息
     */
    public static void clearSaleItems(long tableId) {
        try{
            // Removes only the lines of one table. Lines belonging to other tables stay.
            daoSession().getSaleItemDao().queryBuilder().where(SaleItemDao.Properties.TableId.eq(tableId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
    }

    /**
     * 获取所有商品信息
     */
    public static List<SaleItem> getSaleItems() {
        try{
            // When the add-mode setting is valid, lines are listed newest-inserted first (by id).
            // Otherwise they are listed by last updateTime stamp, newest first.
            if(PosSettings.getInstance().isSaleAddModeValid()){
                return daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.Id).list();
            }else{
                return daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.UpdateTime).list();
            }

        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }

        // On failure the caller gets an empty list, never null.
        return new ArrayList<>();
    }
    /**
     * 获取商品信息
     */
    public static List<SaleItem> getSaleItems(int limit,boolean sort){
        try{
            if(sort){
                // sort true orders by id descending, sort false by updateTime descending. Only the
                // first limit rows are returned.
                return daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.Id).limit(limit).list();
            }else{
                return daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.UpdateTime).limit(limit).list();
            }

        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }

        return new ArrayList<>();
    }
    /**
     * 获取商品信息
     */
    public static List<SaleItem> getSaleItems(int limit,int offset,boolean sort){
        try{
            if(sort){
                // Paging: offset skips rows in the chosen order before limit applies. For example,
                // limit 20 with offset 40 returns the 41st to 60th rows.
                return daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.Id).offset(offset).limit(limit).list();
            }else{
                return daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.UpdateTime).offset(offset).limit(limit).list();
            }

        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }

        return new ArrayList<>();
    }
    /**
     * 按桌台获取商品信息
     */
    public static List<SaleItem> getSaleItemsByTable(long tableId) {

        try{
            // Lines for one table, newest-inserted first.
            return daoSession().getSaleItemDao().queryBuilder().where(SaleItemDao.Properties.TableId.eq(tableId)).orderDesc(SaleItemDao.Properties.Id).list();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }

        return new ArrayList<>();
    }
    /**
     * 商品总数
     */
    public static int getSaleItemCount() {
        try{
            // The ordering has no effect on a count. The long result is narrowed to int.
            long count = daoSession().getSaleItemDao().queryBuilder().orderDesc(SaleItemDao.Properties.Id).count();
            return (int)count;
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }

        return 0;
    }
    /**
     * 查询SaleItem
     */
    public static SaleItem getSaleItem(String productNumber){
        try{
            // Matches only lines with empty color and size, so it finds the plain, spec-less line
            // for a product number. greenDAO's unique() throws if more than one row matches; that
            // exception is caught here and the method returns null, the same as for no match.
            return daoSession().getSaleItemDao().queryBuilder().where
                    (
                            SaleItemDao.Properties.ProductNumber.eq(productNumber),
                            SaleItemDao.Properties.Color.eq(""),
                            SaleItemDao.Properties.Size.eq("")
                            )
                    .unique();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
        return null;

    }
    /**
     * 查询SaleItem
     */
    public static SaleItem getSaleItem(SaleItem src){
        try{
           // All five fields must match, including soPrice, so the same product and spec sold at
           // another price is a separate line.
           return daoSession().getSaleItemDao().queryBuilder()
                   .where
                    (
                SaleItemDao.Properties.ProductId.eq(src.productId),
                SaleItemDao.Properties.ProductNumber.eq(src.productNumber),
                SaleItemDao.Properties.Color.eq(src.color),
                SaleItemDao.Properties.Size.eq(src.size),
                        SaleItemDao.Properties.SoPrice.eq(src.soPrice)
                            )
                    .unique();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
        return null;

    }


    /**
     * 按规格匹配商品
     */
    public static SaleItem getSaleItemForHelixPrice(SaleItem src){
        try{
            // Same match as getSaleItem(SaleItem) but without soPrice, so a line for the product
            // and spec is found whatever its price.
            return daoSession().getSaleItemDao().queryBuilder().where
                    (
                            SaleItemDao.Properties.ProductId.eq(src.productId),
                            SaleItemDao.Properties.ProductNumber.eq(src.productNumber),
                            SaleItemDao.Properties.Color.eq(src.color),
                            SaleItemDao.Properties.Size.eq(src.size)
                    )
                    .unique();
        }catch (Exception ex){
            DBErrorHelper.error(ex);
        }
        return null;

    }


    /**
     * 按空瓶数量同步空瓶商品的销售明细
     */
    public static BottleInfo bottleSale(String productNumber, PriceOption priceOption) {
        // Without a price option, the default from SalePricing supplies the sale currency.
        PriceOption priceOption2 = priceOption;
        if (priceOption2 == null) {
            priceOption2 = new SalePricing().getPriceOption();
        }
        BottleInfo bottleInfo = new BottleInfo();
        // Total quantity over every cart line whose BOTTLE_PRODUCT_NUMBER points at this product,
        // which is the number of empties the cart implies.
        double sumNumber = GreenManager.saleStatByBottle(productNumber).sumNumber;
        // The existing empty-bottle line, looked up as the spec-less line with this product
        // number.
        SaleItem bottleSi = GreenManager.getSaleItem(productNumber);
        if (bottleSi == null) {
            // With no existing line and a sum of zero or less, nothing is created and bottleSi
            // stays null.
            if (sumNumber > 0) {
                // If the product is missing from LitePal, no line is created and bottleSi stays
                // null.
                Product salePro = LitePalManager.getInstance().getProduct(productNumber);
                if (salePro != null) {
                    // Tax rate is zeroed on the loaded Product before the line is built from it.
                    // excludingTax is also set on the line below.
                    salePro.taxRate = (double) 0;
                    SalePricing salePricing = new SalePricing();
                    // Builds the line in the base unit type, rounded to the sale currency's
                    // decimals. The currency fields are then copied from that same currency.
                    bottleSi = salePricing.createSaleItem(UnitType.Unit.getValue(), salePro, priceOption2.saleCurrency.decimals, 1);
                    CurrencyInfo saleCurrency = priceOption2.saleCurrency;
                    bottleSi.currencyId = saleCurrency.id;
                    bottleSi.currencyName = saleCurrency.name;
                    bottleSi.currencyDecimals = saleCurrency.decimals;
                    bottleSi.number = sumNumber;
                    bottleSi.unitNumber = sumNumber;
                    bottleSi.excludingTax = true;


                    // Quantity is recomputed from number and unitNumber, then the total. The
                    // update branch below uses the same order.
                    bottleSi.resetQty();


                    bottleSi.resetTotal();
                    GreenManager.addSaleItem(bottleSi);
                }
            }
        } else {
            // An existing line's quantity is overwritten with the current sum. For example, if the
            // linked lines drop from 3 to 2 empties, this line goes from 3 to 2, and at 0 the line
            // is deleted.
            bottleSi.number = sumNumber;
            bottleSi.unitNumber = sumNumber;

            bottleSi.resetQty();

            bottleSi.resetTotal();
            if (sumNumber <= 0) {
                GreenManager.deleteSaleItem(bottleSi.id);
            } else {
                GreenManager.updateSaleItem(bottleSi);
            }
        }
        // item is null when no line was created, and is the deleted instance when the sum fell to
        // zero. refreshSale is set to true in every case.
        SaleItem saleItem = bottleSi;

        bottleInfo.item = saleItem;
        bottleInfo.refreshSale = true;
        return bottleInfo;

    }


    /**
     * 合计统计
     */
    public static SaleStat saleStat(int decimals) {

        SaleStat saleStat = new SaleStat();
        Cursor cursor =null;
        try{
           // Aggregates the whole table into one row. VAT_RATE is a bare column, so with mixed
           // rates it reflects a single row; saleStat2 gives per-rate figures.
           String sql =  "select sum(number),sum(number*so_price),sum(number*base_price),sum(unit_number),sum(box_number),sum(bag_number),sum(big_bag_number) ,sum(TOTAL_TAX_PRICE),sum(TOTAL_PRICE_PRE_TAX),sum(TOTAL_PRICE_AFTER_TAX),VAT_RATE  from SALE_ITEM ";
            cursor  = daoSession().getDatabase().rawQuery(sql,
                    null);
            // An aggregate query without GROUP BY returns one row even when the table is empty,
            // with the sums as NULL.
            while (cursor.moveToNext()){
                saleStat.sumNumber = cursor.getDouble(0);
                saleStat.total = cursor.getDouble(1);
                saleStat.baseTotal = cursor.getDouble(2);
                saleStat.sumUnitNumber = cursor.getDouble(3);
                saleStat.sumBoxNumber= cursor.getDouble(4);
                saleStat.sumBagNumber = cursor.getDouble(5);
                saleStat.sumBigBagNumber = cursor.getDouble(6);
                saleStat.totalTaxPrice = cursor.getDouble(7);
                saleStat.totalPricePreTax = cursor.getDouble(8);
                saleStat.totalPriceAfterTax = cursor.getDouble(9);
                saleStat.vatRate = cursor.getDouble(10);
            }


        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        // Only the three tax totals are formatted to the currency's decimals. total, baseTotal and
        // the quantity sums are returned as summed.
        saleStat.totalTaxPrice = NumericFormat.formatDigit(saleStat.totalTaxPrice,decimals);
        saleStat.totalPricePreTax = NumericFormat.formatDigit(saleStat.totalPricePreTax,decimals);
        saleStat.totalPriceAfterTax = NumericFormat.formatDigit(saleStat.totalPriceAfterTax,decimals);

        return saleStat;


    }

    /**
     * 按税率分组的合计统计
     */
    public static List<SaleStat> saleStat2() {
        List<SaleStat> saleStats = new ArrayList<>();

        Cursor cursor =null;
        try{
            // One row per distinct VAT rate, in ascending rate order. For example, lines at rates
            // 0 and 0.16 give two SaleStat entries, in that order.
            String sql =  "select sum(number),sum(number*so_price),sum(number*base_price),sum(unit_number),sum(box_number),sum(bag_number),sum(big_bag_number) ,sum(TOTAL_TAX_PRICE),sum(TOTAL_PRICE_PRE_TAX),sum(TOTAL_PRICE_AFTER_TAX),VAT_RATE  from SALE_ITEM GROUP BY VAT_RATE ORDER BY VAT_RATE";
            cursor  = daoSession().getDatabase().rawQuery(sql,
                    null);
            SaleStat arg = new SaleStat();
            while (cursor.moveToNext()){
                arg = new SaleStat();
                arg.sumNumber = cursor.getDouble(0);
                arg.total = cursor.getDouble(1);
                arg.baseTotal = cursor.getDouble(2);
                arg.sumUnitNumber = cursor.getDouble(3);
                arg.sumBoxNumber= cursor.getDouble(4);
                arg.sumBagNumber = cursor.getDouble(5);
                arg.sumBigBagNumber = cursor.getDouble(6);
                arg.totalTaxPrice = cursor.getDouble(7);
                arg.totalPricePreTax = cursor.getDouble(8);
                arg.totalPriceAfterTax = cursor.getDouble(9);
                arg.vatRate = cursor.getDouble(10);
                saleStats.add(arg);
            }


        }catch (Exception ex){

            // Failures here go to Logger, not DBErrorHelper. Any stats already added before the
            // failure are still returned.
            Logger.e(TAG,ex.getMessage());
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return saleStats;


    }

    /**
     * 按商品编号统计
     */
    public static SaleStat bottleStat(String productNumber) {
        SaleStat saleStat = new SaleStat();
        Cursor cursor =null;
        try{

            // Sums the lines of this product itself across all specs and prices, matched on
            // PRODUCT_NUMBER. saleStatByBottle instead matches the bottle link column.
            String sql =  "select sum(number),sum(TOTAL) from SALE_ITEM  where PRODUCT_NUMBER = ? ";

            cursor  = daoSession().getDatabase().rawQuery(sql,
                    new String[]{productNumber});
            while (cursor.moveToNext()){
                saleStat.sumNumber = cursor.getDouble(0);
                saleStat.total = cursor.getDouble(1);
            }


        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return saleStat;


    }
    /**
     * 按空瓶商品编号统计
     */
    public static SaleStat saleStatByBottle(String productNumber) {
        SaleStat saleStat = new SaleStat();
        Cursor cursor =null;
        try{

            // Matches lines that reference this product as their empty bottle. bottleSale uses the
            // summed number as the bottle quantity.
            String sql =  "select sum(number),sum(TOTAL) from SALE_ITEM  where BOTTLE_PRODUCT_NUMBER = ? ";

            cursor  = daoSession().getDatabase().rawQuery(sql,
                    new String[]{productNumber});
            while (cursor.moveToNext()){
                saleStat.sumNumber = cursor.getDouble(0);
                saleStat.total = cursor.getDouble(1);
            }


        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return saleStat;


    }


    /**
     * 按桌台合计统计
     */
    public static SaleStat saleStatByTable(long tableId) {

        SaleStat saleStat = new SaleStat();
        Cursor cursor =null;
        try{

            // The tableId is a long concatenated into the SQL, so only a number can appear there.
            // The columns are the same as in saleStat, but no rounding is applied afterwards.
            String sql =  "select sum(number),sum(number*so_price),sum(number*base_price),sum(unit_number),sum(box_number),sum(bag_number),sum(big_bag_number) ,sum(TOTAL_TAX_PRICE),sum(TOTAL_PRICE_PRE_TAX),sum(TOTAL_PRICE_AFTER_TAX),VAT_RATE  from SALE_ITEM  where TABLE_ID = "+tableId;
            cursor  = daoSession().getDatabase().rawQuery(sql,
                    null);
            while (cursor.moveToNext()){
                saleStat.sumNumber = cursor.getDouble(0);
                saleStat.total = cursor.getDouble(1);
                saleStat.baseTotal = cursor.getDouble(2);
                saleStat.sumUnitNumber = cursor.getDouble(3);
                saleStat.sumBoxNumber= cursor.getDouble(4);
                saleStat.sumBagNumber = cursor.getDouble(5);
                saleStat.sumBigBagNumber = cursor.getDouble(6);
                saleStat.totalTaxPrice = cursor.getDouble(7);
                saleStat.totalPricePreTax = cursor.getDouble(8);
                saleStat.totalPriceAfterTax = cursor.getDouble(9);
                saleStat.vatRate = cursor.getDouble(10);
            }


        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }

        return saleStat;


    }

    /**
     * 搜索商品
     */
    public static Product getProduct(String keyStr) {

        // Null or empty input becomes "", so the pattern is "%%", which matches any row, and the
        // first product is returned.
        if(StringUtils.isEmpty(keyStr)){
            keyStr ="";
        }
        // Wraps the key for a substring match. For example, "123" matches a product number
        // "A1234".
        keyStr = "%"+keyStr+"%";

        String arr[] = new String[]{
                keyStr,
                keyStr,
                keyStr
        };
        try{

            // Returns the first product whose number or either barcode contains the key, or null
            // if none matches or the query fails.
            return LitePal.where("productNumber like ?" +
                            "or barcode1 like ? " +
                            "or barcode2 like ? ",

                            arr[0], arr[1], arr[2]
                    )
                    .limit(1)
                    .findFirst(Product.class);

        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }
        return null;
    }
    /**
     * 生成优惠券编号
     */
    public static String genCouponId(int seq) {


        // The id is the terminal index (zero-padded to two digits when below 10), then the current
        // minute as yyMMddHHmm, then a sequence number.
        try{
            // 当前收银机id + 日期 + 流水
            int  terminalIndex =  PosSettings.getInstance().getPosId();
            String minute;
            int number;
            // The class lock keeps the minute check and the counter update together, so two calls
            // in the same minute get different numbers.
            synchronized (GreenManager.class) {
                minute = DateUtil.getCurDateStr("yyMMddHHmm");
                // A new minute restarts the counter from zero.
                if (!minute.equals(lastCouponMinute)) {
                    lastCouponMinute = minute;
                    lastCouponSeq = 0;
                }
                // The number is at least seq and always above the last one issued this minute. For
                // example, one order asking for 1, 2, 3 in a fresh minute gets 1, 2, 3; a second
                // order in the same minute asking for 1 gets max(1, 4) = 4.
                number = Math.max(seq, lastCouponSeq + 1);
                lastCouponSeq = number;
            }
            // The sequence is not padded, so ids vary in length. For example, terminal 5 with
            // number 12 gives "05", the minute, then "12"; terminal 123 stays "123".
            return  (terminalIndex<10?("0"+terminalIndex):(terminalIndex+""))+minute+number;
        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }
        // An empty string signals failure to the caller.
        return "";
    }
    /**
     * 查询优惠券
     */
    public static List<CouponRelease> getCouponReleases(Order order) {


        try{
            // The POS order number is used when present. The sale order id is used only when there
            // is no order number and the id is positive; otherwise the method returns an empty
            // list.
            if(!StringUtils.isEmpty(order.orderNo)){
                return daoSession().getCouponReleaseDao().queryBuilder().where(
                        CouponReleaseDao.Properties.ReleasePosOrderId.eq(order.orderNo)
                )
                        .list();
            } else if(order.saleOrderId > 0){
                return daoSession().getCouponReleaseDao().queryBuilder().where(
                        CouponReleaseDao.Properties.ReleaseOrderId.eq(order.saleOrderId)
                )
                        .list();
            }



        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }
        return new ArrayList<>();
    }

    /**
     * 查询优惠券
     */
    public static List<ReqCouponRelease> getReqCouponReleases(Order order) {


        try{
            // Copies four fields of each saved release into request beans. orderNo becomes
            // posOrderNo.
            List<CouponRelease> couponReleases = getCouponReleases(order);
            List<ReqCouponRelease> list = new ArrayList<>();
            if(!ListUtils.isEmpty(couponReleases)){
                for (CouponRelease item: couponReleases
                     ) {
                    ReqCouponRelease cur = new ReqCouponRelease();
                    cur.couponRuleId = item.couponRuleId;
                    cur.couponId = item.couponId;
                    cur.posOrderNo = item.releasePosOrderId;
                    cur.multiple = item.couponMultiple;
                    list.add(cur);
                }
            }
            return list;

        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }
        return new ArrayList<>();
    }

    /**
     * 初始化可用的优惠券信息
     */
    public static boolean releaseCoupons(Order order) {

        try{
            int multiple;
            List<CouponRelease>  couponReleases = new ArrayList<>();
            CouponRelease couponRelease;
            // Only the effective rules are considered. The loop index i + 1 is passed to
            // genCouponId as the minimum sequence.
            List<CouponRule> rules = LitePalManager.getInstance().getEffectiveCouponRules();
            if(!ListUtils.isEmpty(rules)){
                for(int i=0; i<rules.size(); i++){
                    CouponRule rule = rules.get(i);
                    boolean matchRes = false;
                    multiple = 0;
                    // Discount rules match on order total alone, in any currency. Other rules also
                    // require the order's currency to equal the rule's. Both bounds are inclusive:
                    // with min 100 and max 500, totals of 100 and 500 match but 500.01 does not.
                    if(rule.discount > 0){
                        if(rule.releaseMinPrice <= order.total && order.total <= rule.releaseMaxPrice){
                            matchRes = true;
                            multiple = 1;
                        }
                    } else if(order.currencyId == rule.currencyId) {
                        if (rule.releaseMinPrice <= order.total && order.total <= rule.releaseMaxPrice) {
                            matchRes = true;
                            multiple = 1;
                        }
                    }
                    // A matched rule yields exactly one release with multiple 1. Rule details are
                    // copied into it as a snapshot, and it is linked to the order by its id, so
                    // id, and order number.
                    if(matchRes) {
                        couponRelease = new CouponRelease();
                        couponRelease.couponMultiple = multiple;
                        // The id follows the rule's position in the list, subject to genCouponId
                        // never repeating a number within one minute.
                        couponRelease.couponId = genCouponId(i+1);
                        couponRelease.couponRuleId = rule.sid;
                        couponRelease.releaseOrderId = (order.saleOrderId);
                        couponRelease.releaseOrderSoId = (order.soId);
                        couponRelease.releasePosOrderId = (order.orderNo);
                        couponRelease.memo = rule.memo;
                        couponRelease.localRelease = (true);
                        couponRelease.couponRuleTitle = (rule.title);
                        couponRelease.couponRulePrice = (rule.price);
                        couponRelease.couponRuleDiscount = (rule.discount);
                        couponRelease.couponRuleUseStartDate = (rule.useStartDate);
                        couponRelease.couponRuleUseEndDate = (rule.useEndDate);
                        couponRelease.couponRuleStatus = (rule.status);
                        couponRelease.couponRuleMemo = (rule.memo);
                        couponRelease.type = rule.type;
                        couponRelease.currencyId = rule.currencyId;
                        couponRelease.currencyName = rule.currencyName;
                        couponRelease.currencyCode = rule.currencyCode;
                        couponRelease.currencyDecimals = rule.currencyDecimals;
                        couponRelease.exchangeRate = rule.exchangeRate;
                        couponReleases.add(couponRelease);
                    }
                }
            }
            if(!ListUtils.isEmpty(couponReleases)) {
                // Saves all releases in one transaction. order.releases is replaced only when at
                // least one rule matched.
                daoSession().getCouponReleaseDao().saveInTx(couponReleases);
                order.releases = (couponReleases);
            }
            // True only when releases were built and saved. A failure while saving goes to the
            // catch and returns false.
            return !ListUtils.isEmpty(couponReleases);

        }catch (Exception ex){

            DBErrorHelper.error(ex);
        }
        return false;
    }
}
