/*
 * Builds fixed demo data for the point-of-sale app. A static block prepares a demo user, a CNY
 * currency with two decimals, a note formatter for that currency, and an empty customer list. The
 * seed methods for sale items, categories, warehouses and products first clear their table, then
 * refill it: sale items go through a greenDAO session and the rest through LitePal. seedCustomers
 * only appends to the in-memory list. seedProducts writes a small first set, then up to 200,000
 * more in batches of 10,000, and reports the running count through ProgressCallback.
 */
package app.pos.demodata;

import com.lorvatia.core.utils.Json2Bean;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

import app.config.AppConstants;
import pos.note.CurrencyNotes;
import pos.note.NoteGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class DemoDataLoader {
    /**
     * Shared generator used by seedProducts for the first Product constructor argument (0 to 8)
     * and the last one (an int from 0 to 99).
     */
    public static Random random = new Random();
    /**
     * Starts empty in the static block and is only appended to by seedCustomers, so calling that
     * method twice leaves every customer in the list twice.
     */
    public static List<CustomerInfo> customers;
    public static UserInfo currentUser = new UserInfo();
    /**
     * Null until seedWarehouses runs; each call replaces it with a new three-entry list.
     */
    public static List<Warehouse> warehouses;
    public static CurrencyInfo currency;
    public static CurrencyNotes formatter;

    static {
        currentUser.id = 2;
        currentUser.username = "demo";
        currentUser.cellphone = "1234567890";
        currentUser.email = "demo@mail.example";
        currentUser.role = "admin";

        // The currency must be filled in before the formatter below is built, because createNotes
        // reads currency.code.
        currency = new CurrencyInfo();
        currency.id = 2;
        currency.name = "¥";
        currency.decimals = 2;
        currency.code = "CNY";
        currency.exchangeRate = 1;

        NoteGenerator noteGenerator = new NoteGenerator();
        formatter = noteGenerator.createNotes(currency.code);

        customers = new ArrayList<>();
    }

    /**
     * Builds 14 items and replaces every stored sale item with them inside one transaction.
     */
    public static void seedSaleItems() {
        DaoSession s = GreenDaoManager.getInstance().getSession();
        List<SaleItem> items = new ArrayList<>();

        // After the four ++index calls, index is 4 and the first four items have ids 1 to 4 with
        // prices 10, 30, 50 and 60.
        int index = 0;
        items.add(createSaleItem(++index, 10, "red", "XXL"));
        items.add(createSaleItem(++index, 30, "red", "XL"));
        items.add(createSaleItem(++index, 50, "blue", "XXL"));
        items.add(createSaleItem(++index, 60, "green", "30"));

        // Uses index + i, so i = 1..10 gives ids 5 to 14, all priced 10, red and XXL.
        for (int i = 1; i <= 10; i++) {
            SaleItem saleItem = createSaleItem(index + i, 10, "red", "XXL");
            items.add(saleItem);
        }

        // Clearing first means a rerun leaves only this set; insertOrReplace would also overwrite
        // any row that has the same key.
        s.getSaleItemDao().deleteAll();
        s.getSaleItemDao().insertOrReplaceInTx(items);
    }

    /**
     * Stores nine categories with ids 1 to 9. Ids 3 to 6 share one name and image, and ids 7 to 9
     * have an empty image string.
     */
    public static void seedCategories() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(1L, "婴儿产品系列", "https://cdn-a.example/be/statics/resources/993c2552f845460adb745e808ab33caf.jpg"));
        categories.add(new Category(2L, "潮流饰品", "https://cdn-a.example/be/statics/resources/37fc587dc592ed9cc83d860396ee6853.jpg"));
        categories.add(new Category(3L, "家居百货", "https://cdn-a.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));
        categories.add(new Category(4L, "家居百货", "https://cdn-a.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));
        categories.add(new Category(5L, "家居百货", "https://cdn-a.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));
        categories.add(new Category(6L, "家居百货", "https://cdn-a.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));
        categories.add(new Category(7L, "健康美容健康美容健康美容7", ""));
        categories.add(new Category(8L, "健康美容健康美容健康美容8", ""));
        categories.add(new Category(9L, "健康美容健康美容健康美容9", ""));

        LitePal.deleteAll(Category.class);
        LitePal.saveAll(categories);
    }

    /**
     * Fills only the in-memory customers list and saves nothing. Ids 9 to 15 all share one name
     * and phone but have distinct ids.
     */
    public static void seedCustomers() {
        customers.add(new CustomerInfo(1L, "王明", "135666668888"));
        customers.add(new CustomerInfo(2L, "荷花", "13566666"));
        customers.add(new CustomerInfo(3L, "wz", "13000000000"));
        customers.add(new CustomerInfo(4L, "xiaomi", "135666668889"));
        customers.add(new CustomerInfo(5L, "自在", "135666668880"));
        customers.add(new CustomerInfo(6L, "王明1", "135666668881"));
        customers.add(new CustomerInfo(7L, "王明3", "135666668882"));
        customers.add(new CustomerInfo(8L, "王明4", "135666668883"));
        customers.add(new CustomerInfo(9L, "王明5", "135666668884"));
        customers.add(new CustomerInfo(10L, "王明5", "135666668884"));
        customers.add(new CustomerInfo(11L, "王明5", "135666668884"));
        customers.add(new CustomerInfo(12L, "王明5", "135666668884"));
        customers.add(new CustomerInfo(13L, "王明5", "135666668884"));
        customers.add(new CustomerInfo(14L, "王明5", "135666668884"));
        customers.add(new CustomerInfo(15L, "王明5", "135666668884"));
    }

    /**
     * Derives every field from id and price. For id 12 and price 30, productNumber is "HH00012"
     * (the prefix is not padded), soPrice is 24.0 (80% of price), discount is fixed at 20, and
     * total is 1 × 24.0 = 24.0.
     */
    public static SaleItem createSaleItem(int id, double price, String color, String size) {
        SaleItem saleItem = new SaleItem();
        saleItem.productId = id;
        saleItem.productNumber = "HH000" + id;
        saleItem.title1 = "产品名" + id;
        saleItem.title2 = "产品名" + id;
        saleItem.color = color;
        saleItem.size = size;
        saleItem.basePrice = price;
        saleItem.soPrice = price * 0.8;
        saleItem.discount = 20d;

        // The chained assignment sets both number and unitNumber to 1, so total always equals
        // soPrice.
        saleItem.number = saleItem.unitNumber = 1;
        saleItem.total = saleItem.number * saleItem.soPrice;
        return saleItem;
    }

    /**
     * Receives the cumulative number of products saved so far by seedProducts, not a percentage.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
    }

    public static void seedWarehouses() {
        warehouses = new ArrayList<>();
        warehouses.add(new Warehouse(1L, "小仓库"));
        warehouses.add(new Warehouse(2L, "浦东库"));
        warehouses.add(new Warehouse(3L, "总库"));

        // Old rows are removed first, so after each call only these three warehouses remain
        // stored.
        LitePal.deleteAll(Warehouse.class);
        LitePal.saveAll(warehouses);
    }

    /**
     * Returns the ten strings "i0" through "i9" in order.
     */
    public static List<String> buildItemKeys() {
        List<String> itemCounters = new ArrayList<>();
        int range = 10;
        for (int i = 0; i < range; i++) {
            String numberString = "i" + i;
            itemCounters.add(numberString);
        }
        return itemCounters;
    }

    /**
     * Works in two phases. The first saves 85 products (five listed by hand and 80 generated for i
     * = 21..100) after clearing the table, then reports 85. The second appends up to 200,000 more
     * without clearing, saving every 10,000. The running counts passed to the callback are 10085,
     * 20085, and so on up to 200085.
     */
    public static void seedProducts(ProgressCallback callback) {
        List<Product> list = new ArrayList<>();
        Product product = new Product(1L, 11L, "6923644266066", "特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很", "https://cdn-b.example/be/statics/resources/163c0f8b618acf563ae06a0da69534aa.jpg", 20.0);
        product.title2 = "title2";
        product.title3 = "title3";

        list.add(product);
        list.add(new Product(2L, 11L, "6923644266066", "特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很", "https://cdn-b.example/be/statics/resources/163c0f8b618acf563ae06a0da69534aa.jpg", 6.5));
        list.add(new Product(3L, 12L, "6907992512051", "果粒酸奶", "https://cdn-c.example/be/statics/resources/91665c15f6e1a98b9db87a9deac570fb.jpg", 4.5));
        // Same arguments as the line above, so the first-phase list holds two equal entries.
        list.add(new Product(3L, 12L, "6907992512051", "果粒酸奶", "https://cdn-c.example/be/statics/resources/91665c15f6e1a98b9db87a9deac570fb.jpg", 4.5));
        list.add(new Product(4L, 13L, "6907992512052", "果粒酸奶促销产品", 4.5, 2.0));

        for (int i = 21; i <= 100; i++) {
            // Numbers follow "H000" + i, so i = 21 gives "H00021"; each of these products uses the
            // same image address.
            Product p = new Product(random.nextInt(9), i, "H000" + i, "产品" + i, "https://cdn-c.example/be/statics/resources/91665c15f6e1a98b9db87a9deac570fb.jpg", random.nextInt(100));
            list.add(p);
        }

        LitePal.deleteAll(Product.class);
        LitePal.saveAll(list);
        int tally = list.size();
        if (callback != null) {
            callback.onProgress(tally);
        }

        // A fresh list keeps the first-phase products from being saved a second time by the batch
        // saves below.
        list = new ArrayList<>();
        Product p;
        for (int i = 1; i <= 200000; i++) {
            // Checked on every iteration, so setting the flag elsewhere stops the loop. Only full
            // batches have been saved by then; items gathered since the last multiple of 10,000
            // stay in the list and are not written.
            if (AppConstants.flagOne) {
                break;
            }

            // Numbering continues from 101 to 200100 with an empty image string, so these do not
            // collide with the first-phase numbers 21 to 100.
            p = new Product(random.nextInt(9), i + 100, "H000" + (i + 100), "产品" + (i + 100), "", random.nextInt(100));
            list.add(p);

            // save in batches of 10000 and report progress
            if (i % 10000 == 0) {
                // Because 200,000 is a multiple of 10,000, a run that is not stopped leaves
                // nothing pending after the loop ends.
                LitePal.saveAll(list);
                tally += list.size();
                if (callback != null) {
                    callback.onProgress(tally);
                }
                // Clearing after each save keeps memory at one batch and stops rows from being
                // saved again.
                list.clear();
            }
        }

    }

    /**
     * Chooses one of three embedded JSON strings and parses it into AttributeInfo beans. Type 1 is
     * an object with an "attributes" array holding one group of three priced values. Type 2 is the
     * empty string. Any other type is an object keyed directly by group names, with no
     * "attributes" wrapper.
     */
    public static List<AttributeInfo> loadAttributes(int type) {

        String jsonData = "";
        if (type == 1) {
            jsonData = "{\"attributes\":[{\"name\":\"份量\",\"values\":[{\"name\":\"大份\",\"price1\":\"30.0000\"},{\"name\":\"中份\",\"price1\":\"20.0000\"},{\"name\":\"小份\",\"price1\":\"10.0000\"}]}]}";
        } else if (type == 2) {
            jsonData = "";
        } else {
            jsonData = "{\"口味\":[{\"name\":\"椒盐\",\"price1\":\"0.0000\"},{\"name\":\"香辣\",\"price1\":\"0.0000\"},{\"name\":\"麻辣\",\"price1\":\"0.0000\"},{\"name\":\"普通1\",\"price1\":\"5.0000\"}],\"份量\":[{\"name\":\"大份\",\"price1\":\"30.0000\"},{\"name\":\"普通\",\"price1\":\"20.0000\"}]}";
        }

        return Json2Bean.getList(jsonData, AttributeInfo.class);
    }
}
