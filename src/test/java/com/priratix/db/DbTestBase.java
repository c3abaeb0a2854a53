package com.priratix.db;

import android.app.Application;

import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.After;
import org.junit.Before;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.PreferenceManager;

/**
 * Opens a fresh store database (store 7 on host "api.example.test", POS 3, user 5) for each test.
 * The app's code takes its Context from TinkerApplication.getInstance().
 */
@Config(application = TinkerApplication.class)
public abstract class DbTestBase {

    protected Application app;

    @Before
    public void openStore() {
        // Each test gets a new Robolectric Application, so every static that keeps one must be
        // reset before it is used again.
        app = RuntimeEnvironment.getApplication();
        // statics of the app outlive one test; each test has a new application and folders
        PreferenceManager.instance = null;
        GreenDaoManager.sessionMap = null;
        LitePal.initialize(app);
        PreferenceManager.getInstance().getAppPrefs()
                .put("Host", "api.example.test").put("PosStoreId", 7L)
                .put("UserId", 5L).put("Username", "anna")
                .put("SaleUserId", 5L).put("SaleUsername", "anna").commit();
        PreferenceManager.getInstance().getDevicePrefs().put("PosId", 3).commit();
        new DBInitHelper().init(app);
    }

    @After
    public void closeStore() {
        // Runs after every test, including failed ones, so the next test starts without this
        // test's rows.
        DBErrorHelper.clearDB();
    }

    /**
     * Builds a cart line whose total is qty × price, for example 2 × 5 = 10. The currency is
     * always 1, "EUR", with 2 decimals.
     */
    public static SaleItem saleItem(long productId, String productNumber, double qty, double price) {
        SaleItem item = new SaleItem();
        item.productId = productId;
        item.productNumber = productNumber;
        item.title1 = "Product " + productNumber;
        item.color = "";
        item.size = "";
        item.unitNumber = qty;
        item.number = qty;
        item.soPrice = price;
        item.basePrice = price;
        item.total = qty * price;
        item.currencyId = 1;
        item.currencyName = "EUR";
        item.currencyDecimals = 2;
        return item;
    }
}
