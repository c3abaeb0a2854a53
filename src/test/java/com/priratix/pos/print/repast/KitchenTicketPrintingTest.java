package com.priratix.pos.print.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.stub.printer.LoopbackPrinter;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.config.PreferenceManager;
import app.device.printer.PrinterDevice;
import app.pos.config.PosSettings;

/**
 * A restaurant table's order printed as a kitchen ticket (what TableActivity does for the order details' print
 * button) reaches the kitchen printer: a network printer slot as saved in "SharedPrinter", chosen in
 * "KitchenPrinters".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TinkerApplication.class)
public class KitchenTicketPrintingTest {

    /**
     * SLOT names the same printer in the saved device info, in the KitchenPrinters list and in
     * getDevices.
     */
    private static final int SLOT = 2;
    private static final byte[] FEED_AND_CUT = {0x1D, 0x56, 0x42, 0x02};

    private LoopbackPrinter printer;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Dropping the singleton makes PreferenceManager read this test's application rather than
        // one cached by an earlier test.
        PreferenceManager.instance = null;
        printer = new LoopbackPrinter(0);
        // Written before initDevice, which restores the slot from this saved text; the port is the
        // loopback printer's.
        context.getSharedPreferences(PrinterDevice.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("DeviceInfo" + SLOT, "WIFI IP:127.0.0.1 PORT:" + printer.getPort()).commit();
        PreferenceManager.getInstance().getAppPrefs().put("KitchenPrinters", "[\"" + SLOT + "\"]").commit();
        PrinterDevice device = PrinterDevice.initDevice(SLOT, context, false, false);
        assertNotNull("the saved network slot is restored", device);
        assertTrue("the printer answers the status query", device.openPort());
    }

    @After
    public void tearDown() throws Exception {
        PrinterDevice.getDevices()[SLOT].closePort(SLOT);
        printer.close();
    }

    private static DROrderItem dish(String title, double number, boolean returned) {
        DROrderItem item = new DROrderItem();
        item.product = new SimpleProduct();
        item.product.title1 = title;
        item.number = number;
        item.returnGoods = returned;
        return item;
    }

    @Test
    public void kitchenTicketCarriesTableDishesQuantitiesAndCut() throws Exception {
        DRTable table = new DRTable();
        table.sid = 9101;
        table.name = "T1";
        // Saved here and read back for the order, the way the app fills in the table name.
        PosSettings.getInstance().saveDrTable(table);
        DROrder order = new DROrder();
        order.memo = "No onions";
        List<DROrderItem> items = Arrays.asList(
                dish("Pierogi", 2, false), dish("Cheesecake", 1, false), dish("Soup", 1, true));

        List<String> printers = PosSettings.getInstance().getKitchenPrinters();
        assertEquals(Arrays.asList(String.valueOf(SLOT)), printers);
        order.tableName = PosSettings.getInstance().getDrTable().name;
        new ReceiptKitchen(context, printers).printKitchen(order, items);

        // The feed-and-cut ends the ticket, so wait for it before reading what arrived.
        assertTrue("feed and cut received", printer.waitFor(FEED_AND_CUT, 5000));
        byte[] data = printer.getReceived();
        String text = new String(data, StandardCharsets.UTF_8);
        // The title comes from the string resource, so the check follows the current translation.
        int title = text.indexOf(context.getString(com.priratix.pos.R.string.kitchen_order));
        int memo = text.indexOf("No onions");
        // The newline ties the match to the table line.
        int tableAt = text.indexOf("T1\n");
        int pierogi = text.indexOf("Pierogi");
        int cheesecake = text.indexOf("Cheesecake");
        int soup = text.indexOf("Soup");
        int cut = LoopbackPrinter.indexOf(data, FEED_AND_CUT);
        // A missing piece gives -1; the chain starts from title >= 0, so each later index must
        // also exist.
        assertTrue(title >= 0 && title < memo && memo < tableAt && tableAt < pierogi);
        assertTrue(pierogi < cheesecake && cheesecake < soup);
        assertTrue("dish, then its quantity flush right",
                Pattern.compile("1\\. *Pierogi +x2\n").matcher(text).find());
        assertTrue(Pattern.compile("2\\. *Cheesecake +x1\n").matcher(text).find());
        assertTrue("a returned dish comes last, marked Tx",
                Pattern.compile("3\\. *Soup\n *Tx1\n").matcher(text).find());
        // Only the bytes before the cut are decoded, so Tx1 must come before it.
        assertTrue("the cut follows the last dish", new String(data, 0, cut, StandardCharsets.UTF_8).contains("Tx1"));
    }
}
