package app.pos.login;

import static com.priratix.test.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lorvatia.core.rx.RxManager;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.CouponRule;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;
import com.priratix.pos.activity.NewSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.config.PreferenceManager;

/**
 * Products come down from the stand-in cloud page by page into the local (LitePal) database.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSyncTest extends SyncTestBase {

    /**
     * The seek runs asynchronously and reports through the callback. The flag is a one-element
     * array because a lambda can only capture effectively final locals.
     */
    private static void sync(PriceSeekController controller) {
        final boolean[] done = {false};
        controller.seek(PriceSeekController.MODE_ALL, false, true, () -> done[0] = true);
        waitFor("the product sync", () -> done[0]);
    }

    @Test
    public void catalogueOfSeveralPagesIsStoredAndASecondSyncRestoresTheCloudPrice() {
        List<JsonObject> cloud = cloudRows("products");
        // Fewer than three products would fit on one page of 2 and leave paging untested.
        assertTrue("the stand-in needs more than two products", cloud.size() > 2);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PriceSeekController controller = new PriceSeekController(activity, new RxManager(), null);
        // two products a page: the catalogue takes several pages
        controller.pageSize = 2;

        sync(controller);

        assertEquals(0, PriceSeekController.getResult(controller).code);
        // Pages round up: 5 products at 2 a page give (5 + 1) / 2 = 3.
        assertEquals((cloud.size() + 1) / 2, PriceSeekController.getTotalPage(controller));
        assertEquals(cloud.size(), PriceSeekController.getSyncCount(controller));
        assertEquals(cloud.size(), LitePalManager.getInstance().getProductCount());
        for (JsonObject p : cloud) {
            Product local = LitePalManager.getInstance().getProduct(p.get("id").getAsLong());
            assertNotNull("product " + p.get("id"), local);
            assertEquals(p.get("productNumber").getAsString(), local.productNumber);
            // Prices are doubles, so they are compared within a tolerance.
            assertEquals(p.get("price1").getAsDouble(), local.price1, 0.0001);
        }
        // A completed sync records its time under sync_time_product.
        assertFalse(PreferenceManager.getInstance().getSalePrefs().getString("sync_time_product", "").isEmpty());

        // the local copy of one product went stale: the next sync brings the cloud's price back
        JsonObject first = cloud.get(0);
        long id = first.get("id").getAsLong();
        // The price is changed straight in the LitePal table, outside the app. The pid column
        // holds the cloud id that getProduct(id) reads.
        LitePal.getDatabase().execSQL("update product set price1 = 999.5 where pid = " + id);
        assertEquals(999.5, LitePalManager.getInstance().getProduct(id).price1, 0.0001);

        // The same controller runs again. The count check below shows the products are overwritten
        // rather than duplicated.
        sync(controller);

        assertEquals(0, PriceSeekController.getResult(controller).code);
        assertEquals(first.get("price1").getAsDouble(), LitePalManager.getInstance().getProduct(id).price1, 0.0001);
        assertEquals(cloud.size(), LitePalManager.getInstance().getProductCount());
    }

    @Test
    public void syncScreenDownloadsSettingsMasterDataAndProducts() {
        List<JsonObject> products = cloudRows("products");
        // The till keeps only top-level categories: those with no parentId, or a parentId of 0.
        long topCategories = cloudRows("categories").stream()
                .filter(c -> !c.has("parentId") || c.get("parentId").getAsLong() == 0).count();
        // Only warehouses flagged forSale are stored locally.
        long saleWarehouses = cloudRows("warehouses").stream()
                .filter(w -> w.has("forSale") && w.get("forSale").getAsBoolean()).count();
        NewSyncActivity activity = Robolectric.buildActivity(NewSyncActivity.class).setup().get();

        activity.btn_sync1.performClick();
        // The wait covers the task's end and the stored warehouses and categories alike, so the
        // asserts below run only once all of them are in.
        waitFor("the sync screen", () -> activity.syncTask != null && !activity.syncTask.syncing
                && LitePalManager.getInstance().getWarehouses().size() == saleWarehouses
                && LitePalManager.getInstance().getCategories().size() == topCategories);

        assertEquals(0, PriceSeekController.getResult(activity.syncTask).code);
        assertEquals(products.size(), LitePalManager.getInstance().getProductCount());
        List<Category> categories = LitePalManager.getInstance().getCategories();
        List<Warehouse> warehouses = LitePalManager.getInstance().getWarehouses();
        assertEquals(topCategories, categories.size());
        assertEquals(saleWarehouses, warehouses.size());
        // the screen shows the number of products now in the local database
        waitFor("the product count", () -> activity.tv_productCount.getText().toString()
                .contains("(" + products.size() + ")"));

        // clearing the cache (confirmed) empties the local catalogue and the count shown
        activity.findViewById(R.id.btn_clear).performClick();
        // Clearing asks for confirmation first; the positive button carries it out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cleared cache", () -> LitePalManager.getInstance().getProductCount() == 0
                && LitePalManager.getInstance().getWarehouses().isEmpty()
                && LitePalManager.getInstance().getCategories().isEmpty());
        // With no products left, the label shows no "(n)" count.
        assertFalse(activity.tv_productCount.getText().toString().contains("("));
    }

    @Test
    public void downloadAllButtonStoresTheCatalogueAndFillsTheProgressBar() {
        List<JsonObject> products = cloudRows("products");
        NewSyncActivity activity = Robolectric.buildActivity(NewSyncActivity.class).setup().get();

        activity.findViewById(R.id.btn_sync).performClick();
        // The download is asynchronous: syncing is already true right after the click.
        assertTrue(activity.syncing);
        waitFor("the download", () -> !activity.syncing);

        assertEquals(products.size(), LitePalManager.getInstance().getProductCount());
        // When the download is done, the bar's max and its progress both equal the product count.
        assertEquals(products.size(), activity.progressBar1.getMax());
        assertEquals(products.size(), activity.progressBar1.getProgress());
    }

    @Test
    public void syncScreenDownloadsSettingsMemosReductionsCouponsAndSavesTheSearchToggle() {
        // Only memos of type SaleOrderMemo are expected locally.
        long memos = cloudRows("memos").stream()
                .filter(m -> "SaleOrderMemo".equals(m.get("type").getAsString())).count();
        // Only Threshold reductions are expected locally.
        long reductions = cloudRows("reductions").stream()
                .filter(r -> "Threshold".equals(r.get("type").getAsString())).count();
        // the till keeps the enabled rules only
        long couponRules = cloudRows("couponRules").stream()
                .filter(r -> r.has("status") && "Enabled".equals(r.get("status").getAsString())).count();
        NewSyncActivity activity = Robolectric.buildActivity(NewSyncActivity.class).setup().get();

        activity.btn_sync2.performClick();
        // The settings dialog is gone (null) once the settings sync has finished.
        waitFor("the settings sync", () -> activity.settingsDialog == null);

        assertEquals(memos, LitePalManager.getInstance().getMemos("SaleOrderMemo").size());
        assertEquals(reductions, LitePalManager.getInstance().getMarketReductions("Threshold", "minPrice").size());
        assertEquals(couponRules, LitePal.findAll(CouponRule.class).size());
        String syncTime = PreferenceManager.getInstance().getSalePrefs().getString("sync_time_settings", "");
        assertFalse(syncTime.isEmpty());
        // The label shows the same time that was saved.
        assertTrue(activity.tv_time2.getText().toString().endsWith(syncTime));

        // online search: kept on the till and in the store's settings in the cloud
        activity.cb_online.setChecked(!activity.cb_online.isChecked());
        // The box is flipped, whatever its state was, and the new state is read back.
        boolean online = activity.cb_online.isChecked();
        // The cloud's store setting changes asynchronously, so this polls until it matches.
        waitFor("the store setting", () -> storeSetting("PosSearchOnline") == online);
        // The default is the opposite value, so a missing key fails the assert.
        assertEquals(online, PreferenceManager.getInstance().getSalePrefs().getBoolean("PosSearchOnline", !online));
        // The setting is flipped back because the cloud is shared by every test in the class.
        activity.cb_online.setChecked(!online);
        waitFor("the store setting back", () -> storeSetting("PosSearchOnline") != online);

        // accurate search is a setting of this till only
        boolean accurate = !activity.cb_accurate.isChecked();
        activity.cb_accurate.setChecked(accurate);
        // Same opposite-default check. No wait is needed, because the setting is read straight
        // after the click.
        assertEquals(accurate, PreferenceManager.getInstance().getAppPrefs().getBoolean("SP_Accurate", !accurate));
    }

    /**
     * Returns false when the store or the key is absent, so a missing setting counts as off.
     */
    private static boolean storeSetting(String key) {
        for (JsonObject store : cloudRows("stores")) {
            if (store.get("id").getAsLong() == STORE_ID && store.has("settings")
                    && store.getAsJsonObject("settings").has(key)) {
                return store.getAsJsonObject("settings").get(key).getAsBoolean();
            }
        }
        return false;
    }
}
