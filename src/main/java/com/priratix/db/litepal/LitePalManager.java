/*
 * Keeps a point-of-sale cache in SQLite through LitePal: products, SKUs, categories, customers,
 * warehouses, coupon rules, market reductions, memos, keyed setting rows and users. useDB opens a
 * per-store database and registers its model classes, so store queries depend on it having run.
 * getUser switches back to LitePal's default database. Product, SKU, category and customer saves
 * stamp records with an expiry time from getTimeAndExpire, update rows that already exist by their
 * server id, and insert the rest; the product, SKU and category saves then delete rows whose
 * expiry is already past, so records missing from recent syncs age out. Currency details are
 * stored as JSON text and parsed back into costCurrency when products are read, and caught
 * failures are reported through DBErrorHelper or Logger, or ignored.
 */
package com.priratix.db.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.sso.ReqSso;
import com.priratix.db.DBErrorHelper;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SearchProductData;

import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.tablemanager.Connector;

/**
 * Callers normally reach this through getInstance. It keeps no state of its own beyond that shared
 * instance; every query goes to whichever database LitePal currently has selected.
 */
public class LitePalManager implements DBInterface {

    public static LitePalManager mInstance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static LitePalManager getInstance() {
        if (mInstance == null) {
            mInstance = new LitePalManager();
        }
        return mInstance;
    }

    /**
     * Looks up a category by its server id. It returns LitePal's findFirst result, which is null
     * when no row matches. A query failure is logged and also gives null, so callers cannot tell
     * "absent" from "failed".
     */
    private Category getCategory(long sid) {
        try {
            return LitePal.where("sid=?", "" + sid).findFirst(Category.class);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Reloads the stored product that has the same productNumber as the argument; only
     * productNumber is read from the argument.
     */
    public Product checkProduct(Product product) {
        Product p = null;
        try {
            List<Product> products = LitePal.where("productNumber=?", product.productNumber).limit(1).find(Product.class);
            // When nothing matches, get(0) throws. The outer catch logs that and null is returned.
            p = products.get(0);
            // Products saved without a cost currency are returned as they are, with costCurrency
            // left unset.
            if (TextUtils.isEmpty(p.costCurrencyJson)) {
                return p;
            }
            try {
                CurrencyInfo info = Json2Bean.getT(p.costCurrencyJson, CurrencyInfo.class);
                p.costCurrency = info;
            }
            catch (Exception e) { /* 不影响 */ }
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return p;
    }

    @Override
    public void clearCategories() {
        try {
            LitePal.deleteAll(Category.class);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    public void clearCouponRules() {
        try {
            LitePal.deleteAll(CouponRule.class);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Unlike clearCategories and clearWarehouses, this has no catch, so a database error reaches
     * the caller. clearProSKU and clearProducts below behave the same way.
     */
    public void clearCustomers() {
        LitePal.deleteAll(CustomerInfo.class);
    }

    /**
     * Removes only the memos of the given type. saveMemos, in contrast, wipes every type before
     * saving.
     */
    public void clearMemos(String type) {
        try {
            LitePal.deleteAll(HandyMemo.class, "type = ? ", type);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }


    public void clearProSKU() {
        LitePal.deleteAll(ProSKU.class);
    }

    @Override
    public void clearProducts() {
        LitePal.deleteAll(Product.class);
    }

    @Override
    public void clearWarehouses() {
        try {
            LitePal.deleteAll(Warehouse.class);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public List<Category> getCategories() {
        try {
            // Sorts categories by their code text in descending order. Failures give null rather
            // than an empty list.
            List<Category> lst = LitePal.order("code desc").find(Category.class);

            return lst;
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Finds the setting row stored for one user under a code. An empty result makes get(0) throw,
     * which is logged and turns into null.
     */
    public Common getCommon(long userId, String code) {
        try {
            List<Common> commons = LitePal.where("userId = ? and code = ?", "" + userId, code).limit(1).find(Common.class);
            Common common = commons.get(0);

            return common;
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Matches on code alone, across all users, and returns whichever matching row LitePal yields
     * first.
     */
    public Common getCommon(String code) {
        try {
            List<Common> commons = LitePal.where("code=?", code).limit(1).find(Common.class);
            return commons.get(0);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    public CustomerInfo getCustomer(long sid) {
        CustomerInfo customer = null;
        try {
            customer = LitePal.where("sid=?", "" + sid).findFirst(CustomerInfo.class);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return customer;
    }

    /**
     * Pages are counted from 1. For example, page 3 with limit 20 gives offset 40, so the first 40
     * matches are skipped. The search word is matched as a prefix of name or phone. Nothing is
     * caught here.
     */
    public List<CustomerInfo> getCustomers(ReqCustomer requestData) {
        int offset = (requestData.page - 1) * requestData.limit;
        String sw = requestData.sw + "%";
        return LitePal.where("name like ? or phone like ? ", sw, sw).offset(offset).limit(requestData.limit).find(CustomerInfo.class);
    }

    public List<CouponRule> getEffectiveCouponRules() {
        try {
            // The date-only "yyyy-MM-dd" string sorts the same way as the dates it names. The
            // string comparisons below therefore keep rules whose release window includes today,
            // counting both the start and end days.
            String time = DateUtil.getCurDateStr("yyyy-MM-dd");
            List<CouponRule> rules = LitePal.where("status = ? and releaseStartDate <= ? and ? <= releaseEndDate ",
                    "Enabled", time, time).find(CouponRule.class);
            return rules;
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    public List<MarketReduction> getMarketReductions(String type, String order) {
        // Only rows with active = 1 are returned. The order text is passed straight to LitePal as
        // the ORDER BY clause.
        return LitePal.where("type=? and active =1", type).order(order).find(MarketReduction.class);
    }

    public List<HandyMemo> getMemos(String type) {
        try {
            List<HandyMemo> memos = LitePal.where("type = ? ", type).find(HandyMemo.class);
            return memos;
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    public ProSKU getProSKU(String barcode) {
        try {
            // When several SKUs share a barcode, the one with the lowest productNumber wins.
            // Errors here are swallowed without logging and give null.
            List<ProSKU> list = LitePal.where("barcode=?", barcode).order("productNumber asc").limit(1).find(ProSKU.class);
            if (!ListUtils.isEmpty(list)) {
                return list.get(0);
            }
        }
        catch (Exception e) { }

        return null;
    }

    public ProSKU getProSKU(long sid) {
        try {
            return LitePal.where("sid=?", "" + sid).findFirst(ProSKU.class);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Loads a product by pid and fills costCurrency from its stored JSON. When no row matches,
     * findFirst gives null and reading costCurrencyJson from it throws. The catch logs that and
     * returns null, so a missing product and a failed query both come back as null.
     */
    public Product getProduct(long pid) {
        Product product = null;
        boolean empty;
        try {
            product = LitePal.where("pid=?", "" + pid).findFirst(Product.class);
            empty = TextUtils.isEmpty(product.costCurrencyJson);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }

        // The JSON is parsed outside the first try, so a parse failure only leaves costCurrency
        // unset instead of discarding the product.
        if (!empty) {
            try {
                CurrencyInfo info = Json2Bean.getT(product.costCurrencyJson, CurrencyInfo.class);
                product.costCurrency = info;
            }
            catch (Exception e) { /* 不影响 */ }
        }

        return product;

    }

    /**
     * Works like the pid lookup but matches on productNumber, with the same null and parse-failure
     * handling.
     */
    public Product getProduct(String productNumber) {
        Product product = null;
        boolean empty;
        try {
            product = LitePal.where("productNumber=?", "" + productNumber).findFirst(Product.class);
            empty = TextUtils.isEmpty(product.costCurrencyJson);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }

        if (!empty) {
            try {
                CurrencyInfo info = Json2Bean.getT(product.costCurrencyJson, CurrencyInfo.class);
                product.costCurrency = info;
            }
            catch (Exception e) { /* 不影响 */ }
        }

        return product;
    }

    public long getProductCount() {
        long result = 0;

        // Counts only products whose expiry is still in the future. tea[0] is the current time as
        // "yyyy-MM-dd HH:mm:ss", and such zero-padded, year-first strings compare as text in time
        // order.
        String query = "select count(pid) as count from product";
        String[] tea = getTimeAndExpire(10, 4320);
        query += " where expireTime > '" + tea[0] + "'";

        Cursor cursor = LitePal.findBySQL(query);

        // An aggregate query yields one row, so the loop reads the count once. With no rows,
        // result stays 0.
        while (cursor.moveToNext()) {
            result = cursor.getLong(0);
        }
        cursor.close();

        return result;
    }

    public Map<String, Integer> getProductCountByCategory() {
        // Counts products per top-level category. The map keys are categoryId1 rendered as text,
        // for example 12 becomes "12".
        String query = "select count(pid) as count,categoryId1 from product group by categoryId1";
        Cursor cursor = LitePal.findBySQL(query);
        Map<String, Integer> map = new HashMap<String, Integer>();
        while (cursor.moveToNext()) {
            String key = "" + cursor.getLong(1);
            // GROUP BY already gives one row per category. The check only makes sure the first
            // count seen for a key is the one kept.
            if (!map.containsKey(key)) {
                map.put(key, cursor.getInt(0));
            }

        }
        cursor.close();

        return map;
    }

    /**
     * Returns two strings: index 0 is the current time and index 1 is that time moved by
     * DateUtil.getSpecifiedTime using the given format and expire arguments. Both use the
     * "yyyy-MM-dd HH:mm:ss" pattern, so they can be compared as text against stored syncTime and
     * expireTime columns.
     */
    public String[] getTimeAndExpire(int format, int expire) {
        String[] result = new String[2];
        String syncTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String expTime = DateUtil.getSpecifiedTime(syncTime, format, expire, "yyyy-MM-dd HH:mm:ss");
        result[0] = syncTime;
        result[1] = expTime;
        return result;
    }

    public User getUser(String site, ReqSso requestData) {
        try {
            // Users live in LitePal's default database, so this switches to it before querying.
            // The default database stays selected afterwards, and store data needs useDB again.
            LitePal.useDefault();
            List<User> users;
            // A "cellEmail" login matches on site and username only; any other type must also
            // match the area. A null type throws, and the catch turns that into null.
            if (requestData.type.equalsIgnoreCase("cellEmail")) {
                users = LitePal.where("site= ? and username= ?",
                        site,
                        requestData.username
                ).limit(1).find(User.class);
            }
            else {
                users = LitePal.where("site= ? and area = ? and username= ?",
                        site,
                        requestData.area,
                        requestData.username
                ).limit(1).find(User.class);
            }

            // No matching user makes get(0) throw, and the catch returns null.
            User user = users.get(0);

            return user;
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    @Override
    public List<Warehouse> getWarehouses() {
        try {
            List<Warehouse> result = LitePal.findAll(Warehouse.class);
            return result;
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Upserts categories by server id and then purges categories that are already expired.
     */
    @Override
    public void saveCategories(List<Category> categories) {
        try {
            // Every category in this batch gets the same sync and expiry stamps, taken from one
            // call.
            String[] tea = getTimeAndExpire(10, 4320);
            List<Category> inserts = new ArrayList<Category>();
            for (Category category : categories) {
                category.syncTime = tea[0];
                category.expireTime = tea[1];
                if (category.image != null) {
                    // The thumbnail becomes the display url, and the full image object is kept as
                    // JSON text.
                    category.url = category.image.thumbnail;
                    String imageJson = Json2Bean.toJsonFromBean(category.image);
                    category.imageJson = imageJson;
                }

                if (category.children != null) {
                    String js = Json2Bean.toJsonFromBean(category.children);
                    category.childrenJson = js;
                }
                else {
                    // An empty string rather than null marks a category without children.
                    category.childrenJson = "";
                }

                // One query per category decides update versus insert. Copying the old row id
                // makes update write over that existing row.
                Category old = getCategory(category.sid);
                if (old != null) {
                    category.ID = old.ID;
                    category.update(old.ID);
                }
                else {
                    inserts.add(category);
                }
            }
            // New categories are written in a single saveAll after the loop, not one by one.
            if (inserts.size() > 0) {
                LitePal.saveAll(inserts);
            }
            // Rows stamped in this batch carry the later expiry from tea[1]. Only rows from older
            // syncs whose expiry is before now fall under this delete.
            SQLiteDatabase db = LitePal.getDatabase();
            String where = "expireTime<?";
            String[] args = new String[]{tea[0]};
            db.delete("category", where, args);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Replaces the whole coupon rule table with the given list and keeps only enabled rules.
     */
    public void saveCouponRules(List<CouponRule> rules) {
        try {
            LitePal.deleteAll(CouponRule.class);
            for (CouponRule rule : rules) {
                // The nested currency is flattened into columns, because only the flat fields are
                // stored.
                CurrencyInfo info = rule.currency;
                if (info != null) {
                    rule.currencyId = info.id;
                    rule.currencyCode = info.code;
                    rule.currencyName = info.name;
                    rule.currencyDecimals = info.decimals;
                    rule.exchangeRate = info.exchangeRate;
                }
            }
            LitePal.saveAll(rules);

            SQLiteDatabase db = LitePal.getDatabase();
            // Rules saved with any status other than "Enabled" are removed right after saving.
            // That is why getEffectiveCouponRules never sees them.
            String where = "status != 'Enabled'";
            db.delete("CouponRule", where, null);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Upserts customers by sid inside one transaction, writing rows directly with ContentValues.
     */
    public void saveCustomers(List<CustomerInfo> customers) {
        try {
            String[] tea = getTimeAndExpire(10, 4320); // 当前时间和过期时间
            List<CustomerInfo> inserts = new ArrayList<CustomerInfo>();

            // If no database handle is available, nothing is saved and no error is reported.
            SQLiteDatabase db = Connector.getDatabase();
            if (db == null) {
                return;
            }

            db.beginTransaction();
            try {
                for (CustomerInfo customer : customers) {
                    customer.syncTime = tea[0];
                    customer.expireTime = tea[1];

                    if (customer.avatar != null) {
                        customer.avatarUrl = customer.avatar.url;
                    }
                    if (customer.group != null) {
                        String js = Json2Bean.toJsonFromBean(customer.group);
                        customer.groupJson = js;
                    }
                    else {
                        customer.groupJson = null;
                    }
                    // This looks up the customer through LitePal while the transaction is open, to
                    // choose between update and insert.
                    CustomerInfo o = getCustomer(customer.sid);
                    ContentValues cv = toCV(customer);
                    if (o != null) {
                        // toCV leaves sid out, so an update keeps the row's key as it is. It also
                        // resets balance and the currency fields.
                        db.update("CustomerInfo", cv, "sid=?", new String[]{String.valueOf(customer.sid)});
                    }
                    else {
                        // A new row needs its sid added, because toCV does not include it.
                        cv.put("sid", customer.sid);
                        db.insert("CustomerInfo", null, cv);
                    }
                }
                // If any customer throws, this line is skipped. endTransaction then rolls back
                // every write from this batch, and the error is only logged.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.e("DB_ERROR", "LitePalDB error:" + ex.getMessage());
            }
            db.endTransaction();
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Replaces all market reductions. An empty or null list leaves the table empty, and any
     * failure is silently ignored.
     */
    public void saveMarketReductions(List<MarketReduction> list) {
        try {
            LitePal.deleteAll(MarketReduction.class);
            if (!ListUtils.isEmpty(list)) {
                LitePal.saveAll(list);
            }
        }
        catch (Exception e) {
        }
    }

    public void saveMemos(List<HandyMemo> memos) {
        try {
            // Clears memos of every type before saving, so the list passed in must hold all types.
            LitePal.deleteAll(HandyMemo.class);
            LitePal.saveAll(memos);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Synchronized so two product syncs on this shared instance do not interleave their stamps and
     * purges.
     */
    @Override
    public synchronized void saveProducts(List<Product> products) {
        try {
            String[] tea = getTimeAndExpire(10, 4320); // 当前时间和过期时间
            List<Product> inserts = new ArrayList<Product>();
            // When the database is unavailable the method returns early, without the purge at the
            // end.
            SQLiteDatabase db = Connector.getDatabase();
            if (db == null) {
                return;
            }

            db.beginTransaction();
            try {
                for (Product p : products) {
                    p.syncTime = tea[0];
                    p.expireTime = tea[1];

                    if (p.image != null) {
                        p.url = p.image.url;
                        p.thumbnailUrl = p.image.thumbnail;
                    }
                    // The stock list is stored as JSON with its size cached alongside. An empty or
                    // missing list gives size 0 and null JSON.
                    if (!ListUtils.isEmpty(p.stocks)) {
                        p.stocksSize = p.stocks.size();
                        String stocksJson = Json2Bean.toJsonFromBean(p.stocks);
                        p.stocksJson = stocksJson;
                    }
                    else {
                        p.stocksSize = 0;
                        p.stocksJson = null;
                    }
                    if (p.attributes != null) {
                        String attrJson = Json2Bean.toJsonFromBean(p.attributes);
                        p.attributesJson = attrJson;
                        p.hasAttributes = true;
                    }
                    else {
                        p.attributesJson = null;
                        p.hasAttributes = false;
                    }

                    if (p.costCurrency != null) {
                        // When costCurrency is null, any costCurrencyJson the product already had
                        // is kept. toCV later turns a remaining null into "".
                        p.costCurrencyJson = Json2Bean.toJsonFromBean(p.costCurrency);
                    }

                    // Existing products are updated by pid inside the transaction. New ones are
                    // collected and saved after the transaction ends.
                    Product o = getProduct(p.pid);
                    if (o != null) {
                        ContentValues cv = toCV(p);
                        db.update("product", cv, "pid=?", new String[]{String.valueOf(p.pid)});
                    }
                    else {
                        inserts.add(p);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.e("DB_ERROR", "LitePalDB error:" + ex.getMessage());
            }
            // If the loop threw, setTransactionSuccessful was skipped and this rolls back the
            // updates. Products already queued in inserts are still saved below.
            db.endTransaction();

            if (inserts.size() > 0) {
                LitePal.saveAll(inserts);
            }
            // Removes products whose expiry is before now. That covers rows from earlier syncs,
            // but not the rows just stamped with tea[1].
            String where = "expireTime<?";
            String[] args = new String[]{tea[0]};
            LitePal.getDatabase().delete("product", where, args);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Same field preparation as saveProducts, but it purges first and then writes every product,
     * new or existing, inside one transaction. It closes the database when done.
     */
    public synchronized void saveProducts2(List<Product> products) {
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            // A closed handle ends the call here; the finally block still runs and calls close.
            if (!db.isOpen()) {
                return;
            }
            String[] tea = getTimeAndExpire(10, 4320); // 当前时间和过期时间
            // The purge runs before the transaction starts, so it stays in effect even if the
            // writes that follow roll back.
            db.delete("product", "expireTime<?", new String[]{tea[0]});
            db.beginTransaction();
            try {
                for (Product p : products) {
                    p.syncTime = tea[0];
                    p.expireTime = tea[1];

                    if (p.image != null) {
                        p.url = p.image.url;
                        p.thumbnailUrl = p.image.thumbnail;
                    }
                    if (!ListUtils.isEmpty(p.stocks)) {
                        p.stocksSize = p.stocks.size();
                        String stocksJson = Json2Bean.toJsonFromBean(p.stocks);
                        p.stocksJson = stocksJson;
                    }
                    else {
                        p.stocksSize = 0;
                        p.stocksJson = null;
                    }
                    if (p.attributes != null) {
                        String attrJson = Json2Bean.toJsonFromBean(p.attributes);
                        p.attributesJson = attrJson;
                        p.hasAttributes = true;
                    }
                    else {
                        p.attributesJson = null;
                        p.hasAttributes = false;
                    }

                    if (p.costCurrency != null) {
                        p.costCurrencyJson = Json2Bean.toJsonFromBean(p.costCurrency);
                    }

                    Product o = getProduct(p.pid);
                    ContentValues cv = toCV(p);
                    if (o != null) {
                        db.update("product", cv, "pid=?", new String[]{String.valueOf(p.pid)});
                    }
                    else {
                        // pid is added only for inserts, because toCV leaves it out.
                        cv.put("pid", p.pid);
                        db.insert("product", null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.e("DB_ERROR", "LitePalDB error:" + ex.getMessage());
            }
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
        finally {
            // The transaction is ended only if it is still open. A failure before beginTransaction
            // leaves none to end, and the handle is closed either way.
            if (db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Upserts SKUs by sid, like saveProducts, but passes 720 instead of 4320 to getTimeAndExpire
     * and sets no syncTime.
     */
    public synchronized void saveSKU(List<ProSKU> skus) {
        try {
            String[] tea = getTimeAndExpire(10, 720); // 当前时间和过期时间
            List<ProSKU> inserts = new ArrayList<ProSKU>();
            SQLiteDatabase db = Connector.getDatabase();
            if (db == null) {
                return;
            }

            db.beginTransaction();
            try {
                for (ProSKU p : skus) {
                    p.expireTime = tea[1];
                    if (p.product != null) {
                        // Copies the owning product's number so SKUs can later be found and sorted
                        // by productNumber.
                        p.productNumber = p.product.productNumber;
                    }
                    if (p.images != null) {
                        String json = Json2Bean.toJsonFromBean(p.images);
                        p.imagesJson = json;
                    }
                    else {
                        // An empty string rather than null marks a SKU without images.
                        p.imagesJson = "";
                    }

                    ProSKU o = getProSKU(p.sid);
                    if (o != null) {
                        // skuToCV includes sid, so the updated row keeps the same key value.
                        ContentValues cv = skuToCV(p);
                        db.update("ProSKU", cv, "sid=?", new String[]{String.valueOf(p.sid)});
                    }
                    else {
                        inserts.add(p);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.e("DB_ERROR", "LitePalDB error:" + ex.getMessage());
            }
            db.endTransaction();

            if (inserts.size() > 0) {
                LitePal.saveAll(inserts);
            }
            String where = "expireTime<?";
            String[] args = new String[]{tea[0]};
            // After saving, SKUs whose expiry is earlier than now are deleted.
            LitePal.getDatabase().delete("ProSKU", where, args);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public synchronized void saveStocks(List<Stock> stocks) {
    }

    public void saveTables(List<DRTable> tables) {
    }

    public void saveUser(User user) {
        try {
            // Updates the user row with the same site and username, or saves a new one if there is
            // none.
            user.saveOrUpdate("site= ? and username = ?", user.site, user.username);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public void saveWarehouses(List<Warehouse> list) {
        try {
            // Clears the warehouse table through sequence2 before saving the full list.
            sequence2("warehouse");
            LitePal.saveAll(list);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Runs a paged product search and returns the matches together with an error holder. On
     * failure the list is empty and err carries the exception message.
     */
    @Override
    public SearchProductData searchProducts(ReqProduct requestData) {

        SearchProductData result = new SearchProductData();
        result.err = new ErrData();

        // Caller sort settings are used only when the column is a plain identifier and the
        // direction is asc or desc; otherwise products sort by productNumber ascending.
        String order = "productNumber asc"; // 默认
        if (!StringUtils.isEmpty(requestData.orderBy) && !StringUtils.isEmpty(requestData.order)
                && isColumnName(requestData.orderBy) && isSortDirection(requestData.order)) {
            order = requestData.orderBy + " " + requestData.order;
        }
        // totalStock is stored in the stock column. For example, orderBy "totalStock" with "DESC"
        // becomes "stock DESC".
        order = order.replace("totalStock", "stock");

        List<Product> products = new ArrayList<Product>();
        try {
            // Pages are counted from 1. Page 2 with limit 20 skips the first 20 rows.
            int offset = (requestData.page - 1) * requestData.limit;
            // Accurate mode needs a non-empty word and matches productNumber or either barcode
            // exactly. An empty word falls through to the fuzzy search.
            if (requestData.accurate && !StringUtils.isEmpty(requestData.sw)) {
                String sw = requestData.sw;
                products = LitePal.where(" productNumber = ? or barcode1 = ? or barcode2 = ? ",
                        sw, sw, sw
                ).order(order).offset(offset).limit(requestData.limit).find(Product.class);
            }
            else {
                // Fuzzy mode matches the word anywhere in the text. An empty word gives "%%",
                // which matches any non-null value.
                String sw = "%" + requestData.sw + "%";

                // A categoryId of -1 searches all categories.
                if (requestData.categoryId == -1) {
                    products = LitePal.where(" productNumber like ? or barcode1 like ? or barcode2 like ? or title1 like ? or title2 like ? or title3 like ? ",
                            sw, sw, sw, sw, sw, sw
                    ).order(order).offset(offset).limit(requestData.limit).find(Product.class);
                }
                else {
                    StringBuilder sb = new StringBuilder();
                    // A product is in the category when categoryId1 equals it, or when both
                    // category ids are positive and categoryId2 equals it. The word must also
                    // match one of the six text columns.
                    sb.append(" (categoryId1 = ? or (categoryId1 > 0 and categoryId2 > 0 and categoryId2 = ?) ) and ( ");
                    sb.append(" productNumber like ? or barcode1 like ? or barcode2 like ? or title1 like ? or title2 like ? or title3 like ? ");
                    sb.append(" )");
                    products = LitePal.where(sb.toString(),
                            "" + requestData.categoryId, "" + requestData.categoryId,
                            sw, sw, sw, sw, sw, sw
                    ).order(order).offset(offset).limit(requestData.limit).find(Product.class);
                }
            }
        }
        catch (Exception e) {
            // products still holds the empty list it started with, so the result carries no rows
            // together with the error.
            result.err = new ErrData(e.getMessage());
            DBErrorHelper.error(e);
        }

        // Each hit gets its cost currency parsed back from JSON; unreadable JSON is skipped for
        // that product only.
        if (products != null) {
            for (int k = 0; k < products.size(); k++) {
                if (!TextUtils.isEmpty(products.get(k).costCurrencyJson)) {
                    try {
                        CurrencyInfo currency = Json2Bean.getT(products.get(k).costCurrencyJson, CurrencyInfo.class);
                        products.get(k).costCurrency = currency;
                    }
                    catch (Exception e) { /* 不影响 */ }
                }
            }
        }

        result.list = products;
        return result;
    }

    /**
     * Deletes the sqlite_sequence entry for the named table; that table tracks the last
     * AUTOINCREMENT value.
     */
    public void sequence(String table) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM sqlite_sequence WHERE name = '");
            sb.append(table);
            sb.append("'");
            String sql = sb.toString();
            LitePal.getDatabase().execSQL(sql);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Builds one SQL string that deletes every row of the named table and then sets its
     * sqlite_sequence counter to 0, and passes it to execSQL.
     */
    public void sequence2(String name) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM ");
            sb.append(name);
            sb.append(" WHERE 1=1;");

            sb.append("update sqlite_sequence set seq=0 WHERE name = '");
            sb.append(name);
            sb.append("'");
            String sql = sb.toString();
            LitePal.getDatabase().execSQL(sql);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Updates the setting row for this user and code, or saves a new one if none exists.
     */
    public void updateCommon(Common common, long userId) {
        try {
            common.saveOrUpdate("userId= ? and code = ?", "" + userId, common.code);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Opens the database named by the store setting held in PosSettings.
     */
    public void useDB() {
        String sn = PosSettings.getInstance().getStoreDbName();
        useDB(sn);
    }

    /**
     * Synchronized so that concurrent switches do not interleave while the LitePal database is
     * being configured.
     */
    public synchronized void useDB(String sn) {
        // Slashes and hyphens in the name become underscores, so "shop-01/a" gives
        // "db_shop_01_a/store.db", one file per store.
        String name  = String.format("db_%s/store.db", sn.replace("/", "_").replace("-", "_"));
        String message = "======INIT DB======" + name;
        // 强制为外部存储
        LitePalDB litePalDB = new LitePalDB(name, 153);
        litePalDB.setExternalStorage(true);
        litePalDB.setStorage("external");
        // Registers the nine model classes that live in each store database; User is not among
        // them and stays in the default database.
        litePalDB.addClassName(Product.class.getName());
        litePalDB.addClassName(Category.class.getName());
        litePalDB.addClassName(Warehouse.class.getName());
        litePalDB.addClassName(Common.class.getName());
        litePalDB.addClassName(CouponRule.class.getName());
        litePalDB.addClassName(HandyMemo.class.getName());
        litePalDB.addClassName(MarketReduction.class.getName());
        litePalDB.addClassName(CustomerInfo.class.getName());
        litePalDB.addClassName(ProSKU.class.getName());
        // From here on, LitePal calls go to this store database until another use or useDefault
        // call.
        LitePal.use(litePalDB);
    }

    /**
     * Upserts by code alone, regardless of user.
     */
    public void updateCommon(Common common) {
        try {
            common.saveOrUpdate("code=?", common.code);
        }
        catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public List<Product> searchProducts(String sw) {
        // Defaults to at most five results.
        return searchProducts(sw, 5);
    }

    @Override
    public List<Product> searchProducts(String sw, int limit) {
        try {
            // A null or empty word becomes "%", which matches any non-null value in the searched
            // columns.
            if (StringUtils.isEmpty(sw)) {
                sw = "";
            }
            // Prefix match on product number, first barcode or first title. No offset is applied,
            // and failures give an empty list.
            sw += "%";
            List<Product> list = LitePal.where("productNumber like ?" + "or barcode1 like ? or " + "title1 like ? ", sw, sw, sw
            ).limit(limit).find(Product.class);

            if (list != null) {
                for (int k = 0; k < list.size(); k++) {
                    if (!TextUtils.isEmpty(list.get(k).costCurrencyJson)) {
                        try {
                            CurrencyInfo currency = Json2Bean.getT(list.get(k).costCurrencyJson, CurrencyInfo.class);
                            list.get(k).costCurrency = currency;
                        }
                        catch (Exception e) { /* 不影响 */ }
                    }
                }
            }

            return list;
        }
        catch (Exception e) {
        }
        return new ArrayList<Product>();
    }

    /**
     * Accepts only a letter or underscore followed by letters, digits or underscores. This rejects
     * values such as "title 1" or "price;".
     */
    private static boolean isColumnName(String name) {
        return name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * Direction is checked without regard to case, so "DESC" passes too.
     */
    private static boolean isSortDirection(String direction) {
        return "asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction);
    }

    /**
     * Closes the handle Connector gives out; a failure is logged instead of thrown.
     */
    private void closeDefaultDB() {
        try {
            Connector.getDatabase().close();
        }
        catch (Exception e) {
            Logger.e("DB_ERROR", "LitePalDB error:" + e.getMessage());
        }
    }

    /**
     * Column values used when updating a SKU row, including sid as the match key.
     */
    private ContentValues skuToCV(ProSKU p) {
        ContentValues cv = new ContentValues();
        cv.put("sid", p.sid);
        cv.put("productId", p.productId);
        cv.put("productNumber", p.productNumber);
        cv.put("barcode", p.barcode);
        cv.put("price1", p.price1);
        cv.put("price2", p.price2);
        cv.put("price3", p.price3);
        cv.put("imagesJson", p.imagesJson);
        return cv;
    }

    /**
     * Column values for a customer upsert. sid is left out and added by the caller when inserting.
     */
    private ContentValues toCV(CustomerInfo p) {
        ContentValues cv = new ContentValues();
        cv.put("name", p.name);
        cv.put("phone", p.phone);
        cv.put("email", p.email);
        cv.put("gender", p.gender);
        cv.put("vatId", p.vatId);
        cv.put("vatCompany", p.vatCompany);
        cv.put("vatAddress", p.vatAddress);
        cv.put("deliveryPhone", p.deliveryPhone);
        cv.put("deliveryAddress", p.deliveryAddress);
        cv.put("avatarUrl", p.avatarUrl);
        cv.put("groupJson", p.groupJson);
        // Every customer write sets balance to 0 and clears the currency columns, whatever the
        // object holds.
        cv.put("balance", 0);
        cv.put("currencyName", "");
        cv.put("currencyDecimals", 0);
        return cv;
    }
    /**
     * Column values for a product upsert. pid is left out, so an update cannot change it and an
     * insert must add it.
     */
    private ContentValues toCV(Product p) {
        ContentValues cv = new ContentValues();

        cv.put("productNumber", p.productNumber);
        cv.put("barcode1", p.barcode1);
        cv.put("barcode2", p.barcode2);

        cv.put("title1", p.title1);
        cv.put("title2", p.title2);
        cv.put("title3", p.title3);

        cv.put("description1", p.description1);
        cv.put("description2", p.description2);
        cv.put("description3", p.description3);

        cv.put("costPrice", p.costPrice);
        cv.put("price1", p.price1);
        cv.put("price2", p.price2);
        cv.put("price3", p.price3);
        cv.put("price4", p.price4);
        cv.put("price5", p.price5);
        cv.put("price6", p.price6);

        cv.put("promoPrice", p.promoPrice);
        cv.put("promoStartDate", p.promoStartDate);
        cv.put("promoEndDate", p.promoEndDate);

        cv.put("categoryId1", p.categoryId1);
        cv.put("categoryId2", p.categoryId2);
        cv.put("categoryPath", p.categoryPath);

        cv.put("priceChangeable", p.priceChangeable);
        cv.put("saleable", p.saleable);
        cv.put("taxRate", p.taxRate);

        cv.put("packingBox", p.packingBox);
        cv.put("packingBigBag", p.packingBigBag);
        cv.put("packingBag", p.packingBag);

        cv.put("stock", p.stock);
        cv.put("needWeighted", p.needWeighted);

        cv.put("thumbnailUrl", p.thumbnailUrl);
        cv.put("url", p.url);
        cv.put("imageJson", p.imageJson);

        cv.put("deleted", p.deleted);
        // Both timestamps are stored as doubles.
        cv.put("createTime", (double) p.createTime);
        cv.put("updateTime", (double) p.updateTime);

        cv.put("syncTime", p.syncTime);
        cv.put("expireTime", p.expireTime);

        cv.put("stocksJson", p.stocksJson);
        cv.put("stocksSize", p.stocksSize);
        cv.put("hasAttributes", p.hasAttributes);
        cv.put("attributesJson", p.attributesJson);
        cv.put("bottle", p.bottle);
        // A null currency is stored as "", which readers treat as empty and skip parsing.
        cv.put("costCurrencyJson", p.costCurrencyJson == null? "" : p.costCurrencyJson);

        return cv;
    }

}
