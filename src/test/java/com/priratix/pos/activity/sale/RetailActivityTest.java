package com.priratix.pos.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.priratix.api.base.ReqOrder;
import com.priratix.db.DBErrorHelper;
import com.priratix.db.DBInitHelper;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.PreferenceManager;
import app.pos.frontlist.FrontListScreen;
import app.sale.edit.SaleEditListener;

/**
 * The retail screen starts, and products scanned by barcode (local catalogue) land in the cart
 * with the totals the sale rules give: merging equal lines, a price edit turned into a line discount,
 * a whole-order discount, and a held sale that comes back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailActivityTest {

    private static final String TEA = "6901000000011";
    private static final String CAKE = "6902000000035";

    private RetailActivity activity;

    @Before
    public void openStore() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.instance = null;
        GreenDaoManager.sessionMap = null;
        LitePal.initialize(app);
        PreferenceManager.getInstance().getAppPrefs()
                .put("Host", "api.example.test").put("PosStoreId", 7L)
                .put("UserId", 5L).put("Username", "anna")
                .put("SaleUserId", 5L).put("SaleUsername", "anna")
                .put("SP_Accurate", true).commit();
        PreferenceManager.getInstance().getDevicePrefs().put("PosId", 3).put("ScanAuth", true).commit();
        // search the local catalogue only
        PreferenceManager.getInstance().getSalePrefs().put("PosSearchOnline", false).commit();
        new DBInitHelper().init(app);

        Product tea = new Product(10, 101, "T-1", "Green tea", 2.5, 0);
        tea.barcode1 = TEA;
        tea.priceChangeable = true;
        Product cake = new Product(20, 103, "K-1", "Cake", 4, 0);
        cake.barcode1 = CAKE;
        cake.priceChangeable = true;
        LitePalManager.getInstance().saveProducts(Arrays.asList(tea, cake));

        activity = Robolectric.buildActivity(RetailActivity.class).setup().get();
        settle();
    }

    @After
    public void closeStore() throws InterruptedException {
        // let the screen's background saves end before the store's database goes, so none reaches the next test
        activity.finish();
        for (int i = 0; i < 10; i++) {
            settle();
            Thread.sleep(30);
        }
        DBErrorHelper.clearDB();
    }

    @Test
    public void scannedProductsLandInTheCartWithTheirTotal() {
        assertNotNull(RetailActivity.currentActivity);
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        scan(TEA, () -> activity.saleStat.sumNumber == 2);
        scan(CAKE, () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 9.0);

        List<SaleItem> items = GreenManager.getSaleItems();
        assertEquals(2, items.size());
        SaleItem tea = find(items, "T-1");
        assertEquals(2d, tea.number, 0.001);       // the second scan merged into the last line
        assertEquals(5d, tea.total, 0.001);
        assertEquals(9d, activity.saleStat.total, 0.001);
        assertEquals(2, activity.saleStat.count);
    }

    @Test
    public void priceEditBecomesALineDiscountAndOrderDiscountReprices() {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        scan(CAKE, () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 6.5);

        // the sale dialog saves the cake at 3.00 instead of 4.00
        SaleItem cake = find(GreenManager.getSaleItems(), "K-1");
        cake.soPrice = 3;
        new SaleEditListener(activity.mPresenter, new SaleResult(), cake, activity, 0).onItemSaved(cake);
        waitFor(() -> activity.saleStat.total == 5.5);
        cake = find(GreenManager.getSaleItems(), "K-1");
        assertEquals(25d, cake.discount, 0.001);
        assertEquals(3d, cake.total, 0.001);

        // 10 % off the whole order: every line from its base price
        activity.optionFragment.mPresenter.applyDiscountRate(activity, 10);
        waitFor(() -> Math.abs(find(GreenManager.getSaleItems(), "T-1").soPrice - 2.25) < 0.001);
        activity.refreshTotals(false);
        waitFor(() -> Math.abs(activity.saleStat.total - 5.85) < 0.001);
        assertEquals(3.6d, find(GreenManager.getSaleItems(), "K-1").total, 0.001);
        assertEquals(10f, PreferenceManager.getInstance().getSalePrefs().getFloat("Discount", 0f), 0.001);
    }

    @Test
    public void heldSaleComesBackWhole() {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        scan(CAKE, () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 6.5);

        activity.mPresenter.holdOrder(activity.mPresenter.createHoldOrder("table 4", activity.saleStat), 0, null);
        waitFor(() -> activity.adapter.getItemCount() == 0 && activity.saleStat.total == 0);
        ReqOrder req = new ReqOrder();
        req.saleId = 5;
        req.page = 0;
        List<HoldOrder> held = new HoldHelper().getOrders(req);
        assertEquals(1, held.size());
        assertEquals(6.5d, held.get(0).total, 0.001);
        assertEquals("table 4", held.get(0).memo);

        activity.takeHoldOrder(held.get(0));
        waitFor(() -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 6.5);
        assertEquals(0, new HoldHelper().getOrderCount());
    }

    @Test
    public void customerDisplayShowsTheCartLines() {
        activity.finish();
        ShadowDisplayManager.addDisplay("w800dp-h480dp");
        PreferenceManager.getInstance().getAppPrefs().put("app_front_screen_mode", "1:List").commit();
        activity = Robolectric.buildActivity(RetailActivity.class).setup().get();
        settle();
        assertTrue(activity.presentation instanceof FrontListScreen);
        FrontListScreen screen = (FrontListScreen) activity.presentation;

        scan(TEA, () -> screen.listAdapter.getItemCount() == 1);
        scan(CAKE, () -> screen.listAdapter.getItemCount() == 2);
        assertEquals("K-1", screen.listAdapter.getData().get(0).productNumber);
    }

    private void scan(String barcode, BooleanSupplier done) {
        activity.et.setText(barcode);
        activity.search(barcode);
        waitFor(done);
    }

    private static SaleItem find(List<SaleItem> items, String productNumber) {
        for (SaleItem item : items) {
            if (productNumber.equals(item.productNumber)) {
                return item;
            }
        }
        fail("no line " + productNumber);
        return null;
    }

    /** Runs the main looper while the background (io) work of the screen finishes. */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("the sale screen did not get there in time; total " + activity.saleStat.total
                + ", lines " + activity.adapter.getItemCount());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
