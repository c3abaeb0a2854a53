package com.priratix.pos.activity.sale;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.layOut;
import static com.priratix.test.Screen.resetClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.demo.UsbSerialActivityTest;
import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.db.DBErrorHelper;
import com.priratix.db.DBInitHelper;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.activity.MenuActivity;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.dialog.PLNipDialog;
import com.priratix.pos.dialog.SaleDialog;
import com.priratix.pos.dialog.VatNumRODialog;
import com.priratix.stub.cloud.CloudServer;
import com.priratix.stub.fiscal.EkasaServer;
import com.priratix.stub.fiscal.FiscalLabServer;
import com.priratix.stub.printer.LoopbackPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.config.AppConstants;
import app.config.PreferenceManager;
import app.device.printer.PrinterDevice;
import app.pay.dialog.AuthDialog;
import app.pay.dialog.PayDialog;
import app.pay.dialog.PayDialogTest;
import app.pos.config.PosSettings;
import app.pos.frontlist.FrontListScreen;
import app.pos.login.SyncTestBase;
import app.pos.printing.PosPrinterBridge;
import app.printer.usb.UsbPrinterConnection;
import app.profile.ProfileApi;
import app.sale.edit.SaleEditListener;
import app.user.api.UserApi;
import e.q.h.checksum.PosnetFrameTest;
import e.q.h.fiscal.FiscalPrinterConnector;
import pos.api.PosApi;

/**
 * The retail screen starts, and products scanned by barcode (local catalogue) land in the cart, a search with several
 * matches offers them in a popup, and the line dialog edits a line, with the totals the sale rules give: merging
 * equal lines, a price edit turned into a line discount, a whole-order discount (after which selling goes on), a held
 * sale that comes back whole, and a store switched from the menu that the open screen follows. Paid from its pay
 * button, the sale is stored, the cash drawer opens (cash printer or fiscal device), and the fiscal button registers
 * the receipt (eKasa, POSNET over USB, the Romanian lab server, Romania over USB after the VAT-number dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class RetailActivityTest {

    /**
     * Equal to the products' barcode1 below, so a scan finds them in the local catalogue.
     */
    private static final String TEA = "6901000000011";
    private static final String CAKE = "6902000000035";

    private RetailActivity activity;

    @Before
    public void openStore() {
        Application app = RuntimeEnvironment.getApplication();
        // The singletons are dropped so they rebuild on this test's Application and databases.
        PreferenceManager.instance = null;
        GreenDaoManager.sessionMap = null;
        LitePal.initialize(app);
        PreferenceManager.getInstance().getAppPrefs()
                .put("Host", "api.example.test").put("PosStoreId", 7L)
                .put("UserId", 5L).put("Username", "anna")
                .put("SaleUserId", 5L).put("SaleUsername", "anna")
                .put("SP_Accurate", true).commit();
        PreferenceManager.getInstance().getDevicePrefs().put("PosId", 3).put("ScanAuth", true).commit();
        // the store gives order and line discounts, and this cashier may change them
        PreferenceManager.getInstance().getSalePrefs().put("EnableSaleDiscount", true)
                .put("EnableChangeSaleDiscount", true).put("enableChangeSaleDiscount", true).commit();
        // search the local catalogue only
        PreferenceManager.getInstance().getSalePrefs().put("PosSearchOnline", false).commit();
        // Runs after the preferences are written.
        new DBInitHelper().init(app);

        // Tea sells at 2.50 and cake at 4.00. priceChangeable lets the price edits below through.
        Product tea = new Product(10, 101, "T-1", "Green tea", 2.5, 0);
        tea.barcode1 = TEA;
        tea.priceChangeable = true;
        tea.taxRate = -19; // VAT included in the price
        Product cake = new Product(20, 103, "K-1", "Cake", 4, 0);
        cake.barcode1 = CAKE;
        cake.priceChangeable = true;
        // Included like the tea's. The Romanian receipt maps 19 % to class A and 9 % to B.
        cake.taxRate = -9;
        LitePalManager.getInstance().saveProducts(Arrays.asList(tea, cake));

        activity = Robolectric.buildActivity(RetailActivity.class).setup().get();
        idle();
    }

    @After
    public void closeStore() throws InterruptedException {
        // let the screen's background saves end before the store's database goes, so none reaches the next test
        activity.finish();
        // About 300 ms of looper rounds and sleeps for background saves to finish.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30);
        }
        DBErrorHelper.clearDB();
    }

    @Test
    public void scannedProductsLandInTheCartWithTheirTotal() {
        assertNotNull(RetailActivity.currentActivity);
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        // The line count stays 1 when the scan merges, so the wait is on the piece count.
        scan(TEA, () -> activity.saleStat.sumNumber == 2);
        // 2 × 2.50 + 4.00 = 9.00. == works here only because these sums are exact in binary. 5.85
        // below needs a tolerance.
        scan(CAKE, () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 9.0);

        List<SaleItem> items = GreenManager.getSaleItems();
        assertEquals(2, items.size());
        SaleItem tea = find(items, "T-1");
        assertEquals(2d, tea.number, 0.001);       // the second scan merged into the last line
        assertEquals(5d, tea.total, 0.001);
        assertEquals(9d, activity.saleStat.total, 0.001);
        // count is lines, sumNumber is pieces.
        assertEquals(2, activity.saleStat.count);
    }

    @Test
    public void priceEditBecomesALineDiscountAndOrderDiscountReprices() {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        scan(CAKE, () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 6.5);

        // the sale dialog saves the cake at 3.00 instead of 4.00
        SaleItem cake = find(GreenManager.getSaleItems(), "K-1");
        // 3.00 against a base price of 4.00 is a 25 % line discount. Total 2.50 + 3.00 = 5.50.
        cake.soPrice = 3;
        // Calls the save the line dialog would make.
        new SaleEditListener(activity.mPresenter, new SaleResult(), cake, activity, 0).onItemSaved(cake);
        waitFor("the cake at 3.00", () -> activity.saleStat.total == 5.5);
        // Read again, so the values checked are the stored ones.
        cake = find(GreenManager.getSaleItems(), "K-1");
        assertEquals(25d, cake.discount, 0.001);
        assertEquals(3d, cake.total, 0.001);

        // 10 % off the whole order: every line from its base price
        activity.optionFragment.mPresenter.applyDiscountRate(activity, 10);
        waitFor("the tea repriced", () -> Math.abs(find(GreenManager.getSaleItems(), "T-1").soPrice - 2.25) < 0.001);
        // Only after the tea shows its new price, so the totals come from repriced lines.
        activity.refreshTotals(false);
        waitFor("the discounted total", () -> Math.abs(activity.saleStat.total - 5.85) < 0.001);
        assertEquals(3.6d, find(GreenManager.getSaleItems(), "K-1").total, 0.001);
        // The rate stays in the sale preferences, and later scans are priced with it (next test).
        assertEquals(10f, PreferenceManager.getInstance().getSalePrefs().getFloat("Discount", 0f), 0.001);
    }

    @Test
    public void scansGoOnAfterAnOrderDiscount() {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        // 10 % off the whole order from the options panel's discount row: the cart reloads, and the next scans are
        // added at 10 % off
        View discountRow = activity.optionFragment.getView().findViewById(R.id.rl_discount);
        // Shown because EnableSaleDiscount is on in openStore.
        assertEquals(View.VISIBLE, discountRow.getVisibility());
        discountRow.performClick();
        idle();
        DiscountDialog discount = (DiscountDialog) ShadowDialog.getLatestDialog();
        discount.editText.setText("10");
        discount.discountButton.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one tea at 10 % off: 2.25.
        waitFor("the discounted cart", () -> Math.abs(activity.saleStat.total - 2.25) < 0.001);
        scan(CAKE, () -> activity.adapter.getItemCount() == 2);
        scan(TEA, () -> activity.saleStat.sumNumber == 3);
        // Tea 2.25 + cake 3.60 + tea 2.25 = 8.10.
        assertEquals(2.25 + 3.6 + 2.25, activity.saleStat.total, 0.001);
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void storeSwitchedFromTheMenuShowsInTheOpenSaleScreen() throws Exception {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        // the boss signs in to the stand-in cloud, where her corner shop (store 10) is paid
        SyncTestBase.startCloud();
        CloudServer.get().setPaid(10, true);
        // Points the API and sign-in hosts at the test cloud server. The cached clients are then
        // reset so they use them.
        RuntimeEnvironment.getApplication().getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
                .putString("erp_env_def", CloudServer.get().apiHost())
                .putString("erp_env_sso", CloudServer.get().ssoHost()).commit();
        PosApi.clearInstance();
        UserApi.reset();
        ProfileApi.reset();
        PreferenceManager.getInstance().getAppPrefs().put("Host", CloudServer.get().apiHost())
                .put("AccessToken", SyncTestBase.signIn()).commit();
        // the till stands in the shop's time zone
        TimeZone zone = TimeZone.getDefault();
        // The default zone is global to the JVM, so it is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        // this process opened no restaurant home page (an earlier test's HomeActivity stays in AppConstants)
        AppConstants.appContext = null;
        try {
            // the menu's store name opens the store choice; the corner shop is picked
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu.findViewById(R.id.tv_storeName).performClick();
            // The list order is not fixed, so the corner shop's row is picked by its store id.
            waitFor("the stores", () -> menu.storeDialog.storeAdapter.getCount() == 2);
            int shop = ((MyStore) menu.storeDialog.storeAdapter.getItem(0)).storeId == 10 ? 0 : 1;
            // The list has no child views to click until it is laid out.
            layOut(menu.storeDialog.storeList);
            menu.storeDialog.storeList.getChildAt(shop).performClick();

            // the open sale screen shows the corner shop and its own (empty) cart
            waitFor("the sale screen in the corner shop", () -> "Corner Shop".equals(
                    activity.navFragment.tvShop.getText().toString()) && activity.adapter.getItemCount() == 0);
            // The store choice also lands in the settings.
            assertEquals(10, PosSettings.getInstance().getPosStoreId());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void searchWithTwoMatchesOffersBothAndATapAddsOne() {
        PreferenceManager.getInstance().getAppPrefs().put("SP_Accurate", false).commit();
        // The field text is set as well, as in scan.
        activity.et.setText("-1");
        activity.search("-1");
        waitFor("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        layOut(found);
        // Exactly two matches. Their order is not fixed, so the tea is found by title.
        assertEquals(2, found.getChildCount());
        View tea = null;
        for (int i = 0; i < 2; i++) {
            if ("Green tea".equals(((TextView) found.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                tea = found.getChildAt(i);
            }
        }
        assertNotNull("the tea offered", tea);

        tea.performClick();
        waitFor("the tea in the cart", () -> activity.adapter.getItemCount() == 1);
        assertEquals("T-1", GreenManager.getSaleItems().get(0).productNumber);
    }

    @Test
    public void lineDialogChangesQuantityAndDiscount() {
        SaleDialog dialog = teaLineDialog();

        // Plus takes the line from 1 to 2 pieces. 10 % off: 2 × 2.50 × 0.9 = 4.50, unit price
        // 2.25.
        dialog.findViewById(R.id.rl_qty).findViewById(R.id.iv_plus).performClick();
        EditText discount = dialog.findViewById(R.id.et_discount);
        discount.requestFocus();
        discount.setText("10");
        dialog.findViewById(R.id.btn_confirm).performClick();

        waitFor("the line saved", () -> activity.saleStat.total == 4.5);
        SaleItem tea = find(GreenManager.getSaleItems(), "T-1");
        assertEquals(2d, tea.number, 0.001);
        assertEquals(10d, tea.discount, 0.001);
        assertEquals(2.25d, tea.soPrice, 0.001);
    }

    @Test
    @Config(qualifiers = "ro")
    public void lineDialogDiscountWithADecimalCommaKeepsTheDialogOpen() {
        SaleDialog dialog = teaLineDialog();

        EditText discount = dialog.findViewById(R.id.et_discount);
        // a Romanian till: the decimal field takes the comma a hardware keyboard types
        discount.requestFocus();
        // The comma goes in alone first, as one key press. The field must keep it and the dialog
        // must stay open.
        discount.setText("1,");
        discount.append("5");
        assertEquals("1,5", discount.getText().toString());
        assertTrue(dialog.isShowing());
    }

    /** The tea scanned and its line tapped: the line dialog. */
    private SaleDialog teaLineDialog() {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        layOut(activity.recyclerView);
        activity.recyclerView.getChildAt(0).findViewById(R.id.ll).performClick();
        waitFor("the line dialog", () -> ShadowDialog.getLatestDialog() instanceof SaleDialog);
        return (SaleDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cancelledAuthorisationForTheMinusKeepsTheLastPiece() {
        // The screen is rebuilt so it starts with authorisation on.
        activity.finish();
        PreferenceManager.getInstance().getSalePrefs().put("EnableSaleAuthorize", true).commit();
        activity = Robolectric.buildActivity(RetailActivity.class).setup().get();
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        layOut(activity.recyclerView);
        // Minus on a one-piece line asks for authorisation. Closing that dialog must leave the
        // piece.
        activity.recyclerView.getChildAt(0).findViewById(R.id.iv_minus).performClick();

        waitFor("the authorisation dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(1d, activity.adapter.getData().get(0).number, 0.001);
    }

    @Test
    public void heldSaleComesBackWhole() {
        scan(TEA, () -> activity.adapter.getItemCount() == 1);
        scan(CAKE, () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 6.5);

        // Holding stores the cart under its memo and empties it.
        activity.mPresenter.holdOrder(activity.mPresenter.createHoldOrder("table 4", activity.saleStat), 0, null);
        waitFor("the cart held and emptied", () -> activity.adapter.getItemCount() == 0 && activity.saleStat.total == 0);
        ReqOrder req = new ReqOrder();
        // saleId 5 is the SaleUserId set in openStore.
        req.saleId = 5;
        req.page = 0;
        List<HoldOrder> held = new HoldHelper().getOrders(req);
        assertEquals(1, held.size());
        assertEquals(6.5d, held.get(0).total, 0.001);
        assertEquals("table 4", held.get(0).memo);

        activity.takeHoldOrder(held.get(0));
        waitFor("the held sale back", () -> activity.adapter.getItemCount() == 2 && activity.saleStat.total == 6.5);
        // Taking the sale back removes it from the held orders.
        assertEquals(0, new HoldHelper().getOrderCount());
    }

    @Test
    public void customerDisplayShowsTheCartLines() {
        activity.finish();
        // The second display exists before the screen is built, so the screen opens its list
        // presentation on it.
        ShadowDisplayManager.addDisplay("w800dp-h480dp");
        PreferenceManager.getInstance().getAppPrefs().put("app_front_screen_mode", "1:List").commit();
        activity = Robolectric.buildActivity(RetailActivity.class).setup().get();
        idle();
        assertTrue(activity.presentation instanceof FrontListScreen);
        FrontListScreen screen = (FrontListScreen) activity.presentation;

        scan(TEA, () -> screen.listAdapter.getItemCount() == 1);
        scan(CAKE, () -> screen.listAdapter.getItemCount() == 2);
        // Newest line first: the cake, scanned second, is at position 0.
        assertEquals("K-1", screen.listAdapter.getData().get(0).productNumber);
        layOut(screen.itemList);
        assertEquals("Cake", ((TextView) screen.itemList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Green tea", ((TextView) screen.itemList.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void cashPaidFromTheSaleScreenIsStoredAndOpensTheDrawerAtTheCashPrinter() throws Exception {
        // Port 0 takes a free port. The try block closes the printer.
        try (LoopbackPrinter printer = new LoopbackPrinter(0)) {
            // CashPrinters names printer id 0, the id of the device built below.
            PreferenceManager.getInstance().getAppPrefs().put("app_new_usb_print", false)
                    .put("CashPrinters", "[\"0\"]").commit();
            PreferenceManager.getInstance().getSalePrefs().put("PrintAfterPay", true).commit();
            PrinterDevice device = new PrinterDevice.Builder().setConnectType(PrinterDevice.ConnectType.WIFI)
                    .setIp("127.0.0.1").setPort(printer.getPort()).setId(0)
                    .setContext(RuntimeEnvironment.getApplication()).build();
            // The port is opened before paying, so the drawer command has a connection.
            assertTrue(device.openPort());
            PayDialog dialog = payCashInTheDialog(TEA);
            dialog.getView().findViewById(R.id.btn_pay).performClick();

            // Stored means one order and an emptied cart.
            waitFor("the order stored", () -> OrderHelper.getInstance().getOrderCount() == 1 && GreenManager.getSaleItems().isEmpty());
            assertTrue("the drawer pulse (ESC p) reaches the cash printer",
                    printer.waitFor(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA}, 5000));
            assertTrue("the receipt printed after the payment",
                    printer.waitFor("Green tea".getBytes(StandardCharsets.UTF_8), 5000));
            device.closePort(0);
        }
    }

    @Test
    public void fiscalButtonPaysRegistersTheReceiptAtEkasaAndOpensItsDrawer() throws Exception {
        // User, password and register code must match SK_INFO below.
        try (EkasaServer ekasa = new EkasaServer(0, "pos", "secret", "88812345678900001")) {
            PreferenceManager.getInstance().getAppPrefs().put("enable_fiscal", true).put("fiscal_type", "2:SK")
                    .put("fiscal_auto_pay", true).put("DR_OPEN_TYPE", "Fiscal").commit();
            // The port goes in as a JSON string.
            PreferenceManager.getInstance().getSalePrefs().put("SK_INFO", "{\"host\":\"127.0.0.1\",\"port\":\""
                    + ekasa.getPort() + "\",\"user\":\"pos\",\"password\":\"secret\","
                    + "\"registerCode\":\"88812345678900001\"}").commit();
            PayDialog dialog = payCashInTheDialog(TEA);
            dialog.getView().findViewById(R.id.btn_fiscal).performClick();

            // fiscal_auto_pay: the fiscal button pays in cash (the auto drawer opens through eKasa), then registers
            waitFor("the drawer and receipt at eKasa", () -> ekasa.getDrawerOpenings() == 1 && ekasa.getCalls().size() == 2);
            assertTrue(ekasa.getCalls().stream().anyMatch(call ->
                    call.path.equals("/api/v1/requests/receipts") && call.body.contains("2.5")));
            assertEquals(1, OrderHelper.getInstance().getOrderCount());
        }
    }

    @Test
    public void posnetReceiptFromTheFiscalButtonReachesTheUsbPrinterWithItsCrc() throws Exception {
        UsbDevice printer = attachUsbPrinter();
        PreferenceManager.getInstance().getAppPrefs().put("enable_fiscal", true).put("fiscal_type", "9:PL_POSNET")
                .put("fiscal_auto_pay", true)
                .put("fiscal_type_3_path_usb", "/" + printer.getProductId() + "/" + printer.getVendorId()).commit();
        payCashInTheDialog(TEA, CAKE).getView().findViewById(R.id.btn_fiscal).performClick();

        // the printer opens while the NIP dialog asks; a receipt without NIP
        waitFor("the NIP dialog and the printer", () -> ShadowDialog.getLatestDialog() instanceof PLNipDialog
                && PosPrinterBridge.printer != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_receipt).performClick();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Each poll adds to sent, until the closing trend command has arrived.
        waitFor("the receipt's end", () -> read(PosPrinterBridge.printer, sent).contains("trend"));

        // STX command '#' CRC16-CCITT ETX
        byte[] all = sent.toByteArray();
        List<String> commands = new ArrayList<>();
        // Each frame is STX, command, '#', four hex CRC digits, ETX. The next frame starts six
        // bytes past '#'. A frame without '#' runs past the array and throws.
        for (int i = 0; i < all.length; ) {
            int hash = i;
            while (all[hash] != '#') hash++;
            byte[] command = Arrays.copyOfRange(all, i + 1, hash);
            assertEquals(0x02, all[i]);
            // The CRC covers the command bytes only and is compared in lower case.
            assertEquals(String.format("%04x", PosnetFrameTest.crc(command)),
                    new String(all, hash + 1, 4, StandardCharsets.US_ASCII).toLowerCase());
            assertEquals(0x03, all[hash + 5]);
            commands.add(new String(command, StandardCharsets.ISO_8859_1));
            i = hash + 6;
        }
        // The line order is not asserted, only the first and last commands. Amounts are in cents:
        // 250 + 400 = 650.
        assertEquals("trinit\tbm0\t", commands.get(0));
        assertTrue(commands.contains("trline\tnaT-1\tvt0\tpr250\til1\t"));
        assertTrue(commands.contains("trline\tnaK-1\tvt0\tpr400\til1\t"));
        assertEquals("trend\tto650\tfp650\t", commands.get(commands.size() - 1));
    }

    @Test
    public void romanianReceiptOverTheLabServerOpensSellsBothLinesAndCloses() throws Exception {
        try (FiscalLabServer server = new FiscalLabServer(0)) {
            PreferenceManager.getInstance().getAppPrefs().put("enable_fiscal", true).put("fiscal_type", "4:RO")
                    .put("fiscal_auto_pay", true).commit();
            // the ZFP connection screen's TCP link to the device behind the lab server
            new SharePreferenceUtils(activity, "ZFP_SETTINGS").put("ZFTLAB_CONN_TYPE", 1)
                    .put("ZFTLAB_SERVER_ADDRESS", server.getAddress()).commit();
            payCashInTheDialog(TEA, CAKE).getView().findViewById(R.id.btn_fiscal).performClick();

            waitFor("the receipt closed", () -> server.getReceipts().size() == 1 && server.getReceipts().get(0).closed);
            FiscalLabServer.Receipt receipt = server.getReceipts().get(0);
            assertEquals(2, receipt.lines.size());
            // named by product number (no second title), VAT classes A 19 %, B 9 %
            assertEquals("A", find(receipt, "T1").vatClass);
            assertEquals("B", find(receipt, "K1").vatClass);
            // 2.50 + 4.00 = 6.50, totalled and paid.
            assertEquals(6.5, receipt.total(), 0.001);
            assertEquals(6.5, receipt.paid(), 0.001);
        }
    }

    @Test
    public void romanianUsbSalePassesTheVatNumberDialogAndSendsItsFrames() throws Exception {
        romanianUsbFiscalPrinter();
        String sent = sendWithAVatNumber(payCashInTheDialog(TEA, CAKE));
        // The VAT number, the company name and both product numbers must reach the printer.
        for (String part : new String[]{"RO18547290", "Alfa SRL", "T-1", "K-1"}) {
            assertTrue(part, sent.contains(part));
        }
    }

    @Test
    public void romanianUsbSalePaidPartByCardSendsTheCardAndTheCashPayment() throws Exception {
        romanianUsbFiscalPrinter();
        PayDialog pay = payCashInTheDialog(TEA, CAKE);
        // A 6.50 sale split as 2.50 cash and 4.00 card.
        PayDialogTest.tender(pay, "Cash", "2.5");
        PayDialogTest.tender(pay, "Debit", "4");
        String sent = sendWithAVatNumber(pay);
        assertTrue("the card payment", sent.contains("1;0;4;1"));
        assertTrue("the cash payment", sent.contains("0;0;2.5;1"));
    }

    /** The Romanian fiscal printer on USB, paid receipts sent at once. */
    private void romanianUsbFiscalPrinter() {
        UsbDevice printer = attachUsbPrinter();
        PreferenceManager.getInstance().getAppPrefs().put("enable_fiscal", true).put("fiscal_type", "4:RO")
                .put("fiscal_auto_pay", true).commit();
        // Same "/productId/vendorId" path as the POSNET test, under this printer's own settings.
        new SharePreferenceUtils(activity, "FISCAL_SETTINGS")
                .put("FP_USB_DEVICE", "/" + printer.getProductId() + "/" + printer.getVendorId()).commit();
    }

    /** Taps the pay dialog's fiscal button, fills in the VAT number dialog; returns what the printer received. */
    private static String sendWithAVatNumber(PayDialog pay) throws Exception {
        pay.getView().findViewById(R.id.btn_fiscal).performClick();

        waitFor("the VAT number dialog", () -> ShadowDialog.getLatestDialog() instanceof VatNumRODialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_vat_num)).setText("RO18547290");
        ((EditText) dialog.findViewById(R.id.et)).setText("Alfa SRL");
        dialog.findViewById(R.id.btn_confirm).performClick();

        // The dialog closes once the receipt is sent; then whatever reached the printer is read.
        waitFor("the receipt sent", () -> !dialog.isShowing());
        return read(FiscalPrinterConnector.printer, new ByteArrayOutputStream());
    }

    /** A USB printer attached, the app allowed to use it. */
    private static UsbDevice attachUsbPrinter() {
        UsbDevice printer = UsbSerialActivityTest.cdcAcmDevice();
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // true also grants the app permission for the device.
        shadowOf(usb).addOrUpdateUsbDevice(printer, true);
        return printer;
    }

    /** What the printer's bulk OUT endpoint has received so far, added to sent. */
    private static String read(UsbPrinterConnection printer, ByteArrayOutputStream sent) {
        try {
            InputStream out = ((ShadowUsbDeviceConnection) Shadow.extract(printer.connection)).getOutgoingDataStream();
            // The buffer is sized to what is available. With nothing there, read of zero bytes
            // returns 0 and nothing is added.
            byte[] buffer = new byte[out.available()];
            sent.write(buffer, 0, out.read(buffer, 0, buffer.length));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // ISO-8859-1 maps each byte to one char, so frame bytes and string indexes line up.
        return new String(sent.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Items scanned into the cart, the sale screen's pay button, and the cash tender with what is left to pay. */
    private PayDialog payCashInTheDialog(String... barcodes) throws Exception {
        // The screen is rebuilt so it starts with offline sale, EUR and order tax.
        activity.finish();
        PreferenceManager.getInstance().getAppPrefs().put("SaleOffline", true).commit();
        PreferenceManager.getInstance().getSalePrefs().put("CurrencyId", 1).put("CurrencyCode", "EUR")
                .put("CurrencyName", "EUR").put("CurrencyDecimals", 2).put("EnableSaleOrderTax", true).commit();
        activity = Robolectric.buildActivity(RetailActivity.class).setup().get();
        for (int i = 0; i < barcodes.length; i++) {
            // Each barcode must add a new line. A repeated barcode merges and the wait runs out.
            int lines = i + 1;
            scan(barcodes[i], () -> activity.adapter.getItemCount() == lines);
        }

        activity.findViewById(R.id.btn_pay).performClick();
        waitFor("the pay dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("pay") != null);
        PayDialog dialog = (PayDialog) activity.getSupportFragmentManager().findFragmentByTag("pay");
        waitFor("the tenders", () -> dialog.payTypeAdapter != null && dialog.payTypeAdapter.getCount() > 0);
        int cash = 0;
        while (!"Cash".equals(dialog.payTypeAdapter.getData().get(cash).key)) cash++;
        layOut(dialog.payTypeList);
        // Laid out first, or the view holder is null.
        dialog.payTypeList.findViewHolderForAdapterPosition(cash).itemView.findViewById(R.id.root).performClick();
        // The cash input is filled with the full amount due.
        waitFor("the cash input", () -> dialog.payInputAdapter.totalAmount() == activity.saleStat.total);
        // Reset so the caller's next tap on the dialog counts.
        resetClickGuard();
        return dialog;
    }

    private void scan(String barcode, BooleanSupplier done) {
        activity.et.setText(barcode);
        activity.search(barcode);
        waitFor("the scan of " + barcode, done);
    }

    private static FiscalLabServer.Line find(FiscalLabServer.Receipt receipt, String name) {
        for (FiscalLabServer.Line line : receipt.lines) {
            if (line.name.equals(name)) {
                return line;
            }
        }
        // fail throws, so the null below is never returned.
        fail("no line " + name);
        return null;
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


}
