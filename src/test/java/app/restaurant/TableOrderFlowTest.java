package app.restaurant;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.layOut;
import static com.priratix.test.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.priratix.api.base.Data;
import com.priratix.api.mall.meal.bean.ReqTable;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.DBErrorHelper;
import com.priratix.db.DBInitHelper;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;
import com.priratix.meal.activity.HomeActivity;
import com.priratix.meal.activity.MealActivity;
import com.priratix.meal.activity.TableActivity;
import com.priratix.meal.fragment.TableOrderDetailsFragment;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.stub.cloud.CloudServer;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.config.PreferenceManager;
import app.dialogs.TablesDialog;
import app.net.pay.PayProcessor;
import app.pay.dialog.PayDialog;
import app.pay.dialog.PayDialogTest;
import app.pos.config.PosSettings;
import app.user.api.UserApi;
import pos.api.PosApi;

/**
 * A restaurant table's order on the stand-in cloud, as the ordering screen places it (the table's local cart
 * sent by PayProcessor.submit) and as the table screens read, move, pay and clear it through RestaurantApi;
 * the floor (HomeActivity) opening a table, and tables ordered from the menu paid on their table screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = TinkerApplication.class, qualifiers = "w1280dp-h800dp-land")
public class TableOrderFlowTest {
    /**
     * Table ids of the restaurant store (20) in the cloud's data.
     */
    private static final long T1 = 9101, T2 = 9102, T3 = 9103;

    /**
     * The trust store points at the cloud's keys before the cloud starts and before any HTTPS
     * call; port 0 picks a free port.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.ensureKeys();
        System.setProperty("javax.net.ssl.trustStore", CloudServer.TRUST_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", CloudServer.STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        CloudServer.start(0);
    }

    @Before
    public void openRestaurant() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.instance = null;
        GreenDaoManager.sessionMap = null;
        // The hosts are committed before sign-in, because the sso host is read from them.
        app.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
                .putString("erp_env_def", CloudServer.get().apiHost())
                .putString("erp_env_sso", CloudServer.get().ssoHost()).commit();
        ReqSso sso = new ReqSso();
        sso.area = "48";
        sso.username = "600100200";
        sso.password = "secret1";
        sso.type = "CellPhone";
        ResData<UserInfo> login = call(new UserApi(PosSettings.getInstance().getErpSsoHost(), false).loginPassword(sso));
        // the restaurant store of the stand-in's data
        PreferenceManager.getInstance().getAppPrefs().remove("Host")
                .put("AccessToken", login.data.accessToken).put("PosStoreId", 20L)
                .put("UserId", 1L).put("Username", "Anna").commit();
        // Base currency with 2 decimals, so totals such as 13.75 show exactly.
        PreferenceManager.getInstance().getSalePrefs().put("BaseCurrency", "{\"id\":1,\"name\":\"PLN\",\"decimals\":2}")
                .put("CurrencyId", 1).put("CurrencyName", "PLN").put("CurrencyDecimals", 2).commit();
        LitePal.initialize(app);
        new DBInitHelper().init(app);
        // Cached clients are dropped so they use this test's token and store.
        RestaurantApi.reset();
        PosApi.clearInstance();
    }

    @After
    public void closeStore() {
        // Local databases are cleared so the next test starts empty.
        DBErrorHelper.clearDB();
    }

    @SuppressWarnings("unchecked")
    private static <T> ResData<T> call(rx.Observable observable) {
        ResData<T> res = (ResData<T>) observable.toBlocking().first();
        assertEquals(res.error.message, 0, res.error.code);
        return res;
    }

    private static DRTable table(long id) {
        ReqTable req = new ReqTable();
        // A limit of 50 brings every table in one page. An unknown id fails the test.
        req.limit = 50;
        ResData<Data<DRTable>> res = call(RestaurantApi.getInstance().getTables(req));
        for (DRTable t : res.data.list) if (t.sid == id) return t;
        throw new AssertionError("no table " + id);
    }

    /**
     * Quantity goes into both unitNumber and number, and the total is qty × price: 2 × 24 = 48.
     * The dish is tied to T1's cart.
     */
    private static SaleItem dish(long productId, double qty, double price) {
        SaleItem item = new SaleItem();
        item.productId = productId;
        item.unitNumber = qty;
        item.number = qty;
        item.soPrice = price;
        item.basePrice = price;
        item.total = qty * price;
        item.tableId = T1;
        return item;
    }

    @Test
    public void placedOrderIsTheTablesOrderAndFollowsItWhenMovedPaidAndCleared() {
        // seat two diners at T1, then order two dishes there
        ReqTable seat = new ReqTable();
        seat.id = T1;
        seat.roomId = 9001;
        seat.customerNumber = 2;
        // The table is seated first, so it keeps 2 diners when the order lands.
        call(RestaurantApi.getInstance().saveTable(seat));
        GreenManager.addSaleItem(dish(2001, 2, 24));
        GreenManager.addSaleItem(dish(2002, 1, 14.5));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PayOption option = new PayOption();
        option.placeOrder = true;
        ErrData[] result = new ErrData[1];
        new PayProcessor().submit(activity, new RxManager(), T1, option, err -> result[0] = err);
        // Polls for up to 10 s. Idling the main looper runs posted callbacks, and yield lets
        // background work move on.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(0, result[0].code);

        DRTable t1 = table(T1);
        assertEquals("Ordered", t1.status);
        assertEquals(2, t1.customerNumber);
        // The order total is 48 + 14.5 = 62.5.
        assertEquals(62.5, t1.order.totalPrice, 1e-6);
        // The placed order's id is kept as the current table order.
        assertEquals(t1.order.id, PosSettings.getInstance().getDrTableOrderId());

        ReqCommon byId = new ReqCommon();
        byId.id = t1.order.id;
        ResData<DROrder> order = call(RestaurantApi.getInstance().getOrder(byId));
        // totalNumber is 2 + 1 = 3 dishes.
        assertEquals(3, order.data.totalNumber, 1e-6);
        ResData<Data<DROrderItem>> lines = call(RestaurantApi.getInstance().getOrderDetails(byId));
        assertEquals(2, lines.data.list.size());
        double sum = 0;
        for (DROrderItem line : lines.data.list) sum += line.totalPrice;
        assertEquals(62.5, sum, 1e-6);
        // The order of the lines is not fixed, so either line may be the dumpling dish.
        assertTrue("Pierogi".equals(lines.data.list.get(0).product.title1)
                || "Pierogi".equals(lines.data.list.get(1).product.title1));

        // move the order to T2: T1 is free again
        call(RestaurantApi.getInstance().transferTable(T1, T2));
        // After the move, T1 is free and T2 carries the same order id.
        assertEquals("Ready", table(T1).status);
        assertEquals(t1.order.id, table(T2).order.id);

        // pay T2 in cash: the table shows paid until it is cleared
        ReqPay pay = new ReqPay();
        pay.tableId = T2;
        pay.cashPays = Collections.singletonList(new ReqPayPrice(1, 62.5));
        // The cash paid equals the total exactly.
        call(RestaurantApi.getInstance().payTable(pay));
        assertEquals("Paid", table(T2).status);
        call(RestaurantApi.getInstance().clearTable(T2));
        DRTable t2 = table(T2);
        assertEquals("Ready", t2.status);
        // Clearing also resets the diner count to 0.
        assertEquals(0, t2.customerNumber);
    }

    @Test
    public void tappingAFreeTableSeatsItsDinersAndOpensTheMenu() {
        HomeActivity home = tapOnTheFloor("T3");
        idle();
        DiscountDialog diners = (DiscountDialog) ShadowDialog.getLatestDialog();
        // The diners dialog names the tapped table at the end of its title.
        assertTrue(((TextView) diners.findViewById(R.id.tv)).getText().toString().endsWith("(T3)"));
        diners.editText.setText("3");
        diners.confirmButton.performClick();
        waitFor("the menu", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MealActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tapped table becomes the current table.
        assertEquals(T3, PosSettings.getInstance().getDrTableId());
        assertEquals("Taken", table(T3).status);
        assertEquals(3, table(T3).customerNumber);
    }

    @Test
    public void tableOrderedFromTheMenuIsPaidInCashWithChange() throws Exception {
        ownDish("Borscht", 9.5);
        ownDish("Kompot", 4.25);
        // The cart label is matched by prefix, "9.5" for one dish.
        MealActivity meal = orderFromTheMenu(T2, "9.5", "Borscht");
        TableActivity screen = Robolectric.buildActivity(TableActivity.class, shadowOf(meal).getNextStartedActivity()).setup().get();
        waitFor("the order", () -> screen.tableFragment.order != null);

        // the table screen's add button: the kompot is added to the placed order
        tap(screen.findViewById(R.id.iv_add));
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        MealActivity more = Robolectric.buildActivity(MealActivity.class, add.intent).setup().get();
        RecyclerView dishes = more.findViewById(R.id.recycleView);
        waitFor("the dishes", () -> contains(dishes, "Kompot"));
        row(dishes, "Kompot").performClick();
        // Cart total: 9.5 + 4.25 = 13.75.
        waitFor("the cart", () -> ((TextView) more.findViewById(R.id.tv_total)).getText().toString().startsWith("13.75"));
        tap(more.findViewById(R.id.btn_pay));
        waitFor("back at the table", () -> shadowOf(more).getResultCode() == Activity.RESULT_OK);
        // The result is handed to the table screen by hand, so it refreshes its order.
        shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        waitFor("the order with both dishes", () -> screen.tableFragment.order != null
                && Math.abs(screen.tableFragment.order.totalPrice - 13.75) < 1e-6);
        PayDialog pay = payDialog(screen);
        assertEquals(13.75, pay.totalPayable, 1e-6);

        // A tender of 10 is below 13.75, so it must be refused with a toast and leave the dialog
        // unpaid.
        PayDialogTest.tender(pay, "Cash", "10");
        // Toasts are reset after the tender, so the wait sees only the pay button's toast.
        ShadowToast.reset();
        tap(pay.getView().findViewById(R.id.btn_pay));
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(meal.getString(R.string.pay_not_less_total), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.paid);

        PayDialogTest.tender(pay, "Cash", "20");
        tap(pay.getView().findViewById(R.id.btn_pay));
        waitFor("the payment", () -> pay.paid);
        // Change: 20 − 13.75 = 6.25.
        assertEquals(6.25, pay.changeAmount, 1e-6);
        DRTable t2 = table(T2);
        assertEquals("Paid", t2.status);
        ReqCommon byId = new ReqCommon();
        byId.id = t2.order.id;
        ResData<DROrder> order = call(RestaurantApi.getInstance().getOrder(byId));
        assertEquals("Paid", order.data.paidStatus);
        assertEquals(13.75, order.data.paidCash, 1e-6);
        // T2 is cleared so it is free for the other tests on the shared cloud.
        call(RestaurantApi.getInstance().clearTable(T2));
    }

    @Test
    public void twoTablesOrderedOnOneTillArePaidEachFromItsTableScreen() throws Exception {
        ownDish("Zurek", 8.4);
        ownDish("Nalesniki", 4.2);
        // Both carts live on one till, each kept by its table id.
        orderFromTheMenu(T1, "8.4", "Zurek");
        orderFromTheMenu(T2, "4.2", "Nalesniki");

        PayDialog second = payFromTheFloor("T2", 4.2);
        // Change: 20 − 4.2 = 15.8. Paying T2 empties only T2's cart.
        assertEquals(15.8, second.changeAmount, 1e-6);
        assertTrue(GreenManager.getSaleItemsByTable(T2).isEmpty());
        assertEquals("the other table's dish stays in its cart", 1, GreenManager.getSaleItemsByTable(T1).size());
        PayDialog first = payFromTheFloor("T1", 8.4);
        // Change: 20 − 8.4 = 11.6.
        assertEquals(11.6, first.changeAmount, 1e-6);
        for (long id : new long[]{T1, T2}) {
            ReqCommon byId = new ReqCommon();
            byId.id = table(id).order.id;
            assertEquals("Paid", ((DROrder) call(RestaurantApi.getInstance().getOrder(byId)).data).paidStatus);
            call(RestaurantApi.getInstance().clearTable(id));
        }
    }

    @Test
    public void tableOrderMovedToAnotherTableIsPaidThereInCashWithChange() throws Exception {
        ownDish("Bigos", 12.6);
        ownDish("Placki", 5.3);
        // Cart total: 12.6 + 5.3 = 17.9.
        MealActivity meal = orderFromTheMenu(T3, "17.9", "Bigos", "Placki");
        TableActivity screen = Robolectric.buildActivity(TableActivity.class, shadowOf(meal).getNextStartedActivity()).setup().get();
        waitFor("the order", () -> screen.tableFragment.order != null);

        // the table screen's change-table button, T1 picked in the tables dialog
        tap(screen.findViewById(R.id.iv_trans));
        idle();
        TablesDialog tables = (TablesDialog) screen.getSupportFragmentManager().findFragmentByTag("tables");
        // The dialog lists the store's three tables once loaded.
        waitFor("the tables", () -> tables.tablesFragment.adapter != null && tables.tablesFragment.adapter.getCount() == 3);
        row(tables.tablesFragment.recyclerView, "T1").performClick();
        // The move is done when the screen shows T1 as its table.
        waitFor("the move", () -> screen.tableFragment.table.sid == T1);
        assertEquals("Ready", table(T3).status);

        PayDialog pay = payDialog(screen);
        assertEquals(17.9, pay.totalPayable, 1e-6);
        payTwentyInCash(pay);
        // Change: 20 − 17.9 = 2.1.
        assertEquals(2.1, pay.changeAmount, 1e-6);
        ReqCommon byId = new ReqCommon();
        byId.id = table(T1).order.id;
        assertEquals("Paid", ((DROrder) call(RestaurantApi.getInstance().getOrder(byId)).data).paidStatus);

        // the paid table tapped on the floor and cleared
        tapOnTheFloor("T1");
        // The tap on a paid table brings up a dialog; its positive button clears the table.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the cleared table", () -> "Ready".equals(table(T1).status));
    }

    @Test
    public void orderLineWithoutACreateTimeIsListedOnTheTableScreen() {
        ownDish("Pyzy", 7.2);
        ownDish("Kisiel", 3.1);
        MealActivity meal = orderFromTheMenu(T1, "10.3", "Pyzy", "Kisiel");
        TableActivity screen = Robolectric.buildActivity(TableActivity.class, shadowOf(meal).getNextStartedActivity()).setup().get();
        TableOrderDetailsFragment details = screen.tableOrderDetailsFragment;
        waitFor("the order's lines", () -> details.adapter.getItemCount() == 2);

        // a line of the fetched order that came without its create time
        details.adapter.getItem(1).createTime = null;
        // The list is rebound and laid out, so the row with the null createTime is drawn.
        details.adapter.notifyDataSetChanged();
        layOut(details.recyclerView);
        // Both lines stay listed; row() fails if either one is missing.
        assertEquals(2, details.recyclerView.getChildCount());
        row(details.recyclerView, "Pyzy");
        row(details.recyclerView, "Kisiel");
        call(RestaurantApi.getInstance().clearTable(T1));
    }

    /** The table's menu: the dishes tapped into its cart and ordered; the screen, whose next start is the table screen. */
    private static MealActivity orderFromTheMenu(long tableId, String total, String... dishes) {
        // The saved table is the one the menu orders for.
        PosSettings.getInstance().saveDrTable(table(tableId));
        MealActivity meal = Robolectric.buildActivity(MealActivity.class).setup().get();
        RecyclerView menu = meal.findViewById(R.id.recycleView);
        for (String dish : dishes) {
            waitFor("the dishes", () -> contains(menu, dish));
            row(menu, dish).performClick();
        }
        // The label is matched by prefix because it may carry more text after the total.
        waitFor("the cart", () -> ((TextView) meal.findViewById(R.id.tv_total)).getText().toString().startsWith(total));
        tap(meal.findViewById(R.id.btn_pay));
        waitFor("the table screen", () -> shadowOf(meal).peekNextStartedActivity() != null);
        return meal;
    }

    /** The ordered table tapped on the floor, its table screen's pay dialog paid with a 20 cash note. */
    private static PayDialog payFromTheFloor(String tableName, double total) {
        HomeActivity home = tapOnTheFloor(tableName);
        waitFor("the table screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        TableActivity screen = Robolectric.buildActivity(TableActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor("the order", () -> screen.tableFragment.order != null);
        PayDialog pay = payDialog(screen);
        assertEquals(total, pay.totalPayable, 1e-6);
        payTwentyInCash(pay);
        return pay;
    }

    /** The floor (HomeActivity), this table's row tapped. */
    private static HomeActivity tapOnTheFloor(String tableName) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The floor is ready once all three tables are listed.
        waitFor("the tables", () -> home.tablesFragment.adapter != null && home.tablesFragment.adapter.getCount() == 3);
        row(home.tablesFragment.recyclerView, tableName).performClick();
        return home;
    }

    private static void payTwentyInCash(PayDialog pay) {
        PayDialogTest.tender(pay, "Cash", "20");
        tap(pay.getView().findViewById(R.id.btn_pay));
        waitFor("the payment", () -> pay.paid);
    }

    private static PayDialog payDialog(TableActivity screen) {
        tap(screen.findViewById(R.id.btn_pay));
        // The pay dialog is a child fragment of the table fragment, tagged "pay".
        waitFor("the pay dialog", () -> screen.tableFragment.getChildFragmentManager().findFragmentByTag("pay") != null);
        PayDialog pay = (PayDialog) screen.tableFragment.getChildFragmentManager().findFragmentByTag("pay");
        // The tenders load asynchronously; the dialog is used only once they are listed.
        waitFor("the tenders", () -> pay.payTypeAdapter != null && pay.payTypeAdapter.getCount() > 0);
        return pay;
    }

    /** A dish of this test's own, added to the cloud and the till's catalogue as the back office does. */
    private static void ownDish(String title, double price) {
        Product p = new Product();
        // The nanoTime suffix keeps product numbers unique across tests on the shared cloud.
        p.productNumber = title + System.nanoTime();
        p.title1 = title;
        p.price1 = price;
        ResData<Product> res = call(PosApi.getInstance().uploadProduct(p));
        // The product as returned by the cloud is saved, so the till's catalogue holds it too.
        res.data.save();
    }



    /** The shown row of the list that holds this text. */
    private static View row(RecyclerView list, String text) {
        // Laid out first so its children exist; only rows on screen are searched.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches the view and all its descendants for a TextView holding the text.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
