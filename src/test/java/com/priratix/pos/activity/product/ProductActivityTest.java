package com.priratix.pos.activity.product;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.lorvatia.core.api.ErrData;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;
import com.priratix.pos.dialog.AddProductDialog;

import org.junit.Test;
import org.litepal.LitePal;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;

import app.config.PreferenceManager;
import app.pos.login.SyncTestBase;
import app.pos.view.SaleView;
import app.sale.edit.SalePresenter;

/**
 * A product created in the back office (the product screen's add dialog, sent to the stand-in cloud)
 * is found by the sale screen's search, from the local catalogue and online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductActivityTest extends SyncTestBase {

    /**
     * Set by the proxy's showError. foundError stays null until a search answers.
     */
    private List<Product> found;
    private ErrData foundError;

    @Test
    public void productAddedInTheBackOfficeIsFoundByTheSaleSearch() {
        PreferenceManager.getInstance().getSalePrefs().put("PosAddProduct", true).commit();
        // The time makes a product number that rows left from other tests never match.
        String number = "BO" + System.nanoTime();
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();

        activity.findViewById(R.id.btn_add).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AddProductDialog);
        AddProductDialog dialog = (AddProductDialog) shown;
        dialog.productNumberEdit.setText(number);
        dialog.title1Edit.setText("Green tea");
        dialog.unitPriceEdit.setText("3.40");
        // The barcode reuses the number's digits, so it is unique as well.
        dialog.barcodeEdit.setText("77" + number.substring(2));
        dialog.findViewById(R.id.btn2).performClick();

        // The has check skips cloud rows without a product number, where Gson's get returns null.
        // The wait needs both the cloud row and the local copy.
        waitFor("the product in the cloud and on the till", () -> cloudRows("products").stream()
                .anyMatch(p -> p.has("productNumber") && number.equals(p.get("productNumber").getAsString()))
                && LitePalManager.getInstance().getProduct(number) != null);
        JsonObject cloud = cloudRows("products").stream()
                .filter(p -> number.equals(p.get("productNumber").getAsString())).findFirst().get();
        assertEquals("Green tea", cloud.get("title1").getAsString());
        assertEquals(3.40, cloud.get("price1").getAsDouble(), 0.0001);
        // the dialog is ready for the next product
        assertEquals("", dialog.productNumberEdit.getText().toString());

        // the sale search, local catalogue
        PreferenceManager.getInstance().getSalePrefs().put("PosSearchOnline", false).commit();
        search(activity, number);
        assertFound(number, cloud);

        // the sale search, online
        PreferenceManager.getInstance().getSalePrefs().put("PosSearchOnline", true).commit();
        // The local copy is deleted, so the online search can only find the product in the cloud.
        LitePal.deleteAll(Product.class, "productNumber = ?", number);
        assertNull(LitePalManager.getInstance().getProduct(number));
        search(activity, number);
        assertFound(number, cloud);
    }

    @Test
    public void priceOfOnlyADotIsRefusedAndTheAddDialogStaysOpen() {
        PreferenceManager.getInstance().getSalePrefs().put("PosAddProduct", true).commit();
        String number = "BO" + System.nanoTime();
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();

        activity.findViewById(R.id.btn_add).performClick();
        AddProductDialog dialog = (AddProductDialog) ShadowDialog.getLatestDialog();
        dialog.productNumberEdit.setText(number);
        // A price of only "." must be refused before anything is saved.
        dialog.unitPriceEdit.setText(".");
        dialog.findViewById(R.id.btn2).performClick();
        // Lets posted work run, so a dialog that was going to close has closed.
        idle();

        assertTrue(dialog.isShowing());
        assertNotNull(dialog.unitPriceEdit.getError());
        // Nothing reached the till's catalogue or the cloud.
        assertNull(LitePalManager.getInstance().getProduct(number));
        assertTrue(cloudRows("products").stream()
                .noneMatch(p -> p.has("productNumber") && number.equals(p.get("productNumber").getAsString())));
    }

    /**
     * Code 0 and exactly one match. pid equal to the cloud id ties the found product to the row
     * created above.
     */
    private void assertFound(String number, JsonObject cloud) {
        assertEquals(0, foundError.code);
        assertNotNull(found);
        assertEquals(1, found.size());
        assertEquals(number, found.get(0).productNumber);
        assertEquals(cloud.get("id").getAsLong(), found.get(0).pid);
        assertEquals(3.40, found.get(0).price1, 0.0001);
    }

    @SuppressWarnings("unchecked")
    private void search(ProductActivity activity, String code) {
        found = null;
        foundError = null;
        // Only showError is recorded: args[0] is the error, args[2] the products. Every other
        // method returns null, which throws NullPointerException for any primitive return type.
        SaleView view = (SaleView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SaleView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showError")) {
                        foundError = (ErrData) args[0];
                        found = (List<Product>) args[2];
                    }
                    return null;
                });
        // A fresh presenter per search, bound to the screen as context and the proxy as view.
        SalePresenter presenter = new SalePresenter();
        presenter.onContext(activity);
        presenter.onAttach(view);
        presenter.searchProduct(activity, code);
        // Waits on foundError, set in the same call as found.
        waitFor("the search result", () -> foundError != null);
    }
}
