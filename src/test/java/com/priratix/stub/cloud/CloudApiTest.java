package com.priratix.stub.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.pos.bean.OrderDetail;
import com.priratix.api.mall.pos.bean.OrderInfo;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.UUID;

import app.config.PreferenceManager;
import app.enums.ErrorCode;
import app.pos.config.PosSettings;
import app.profile.ProfileApi;
import app.store.tax.api.StoreApi;
import app.user.api.UserApi;
import pos.api.PosApi;

/**
 * The app's own API classes against the stand-in cloud on loopback (TLS trusted through the
 * key made by keytool).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudApiTest {

    private static String apiHost;
    private static String ssoHost;

    @BeforeClass
    public static void startCloud() throws Exception {
        // The key and trust store files are made before the properties below point at them.
        CloudServer.ensureKeys();
        // The JDK's default TLS context reads these properties once, on first use, so they are set
        // before any call opens a connection; with Conscrypt off that default provider is the one
        // in use.
        System.setProperty("javax.net.ssl.trustStore", CloudServer.TRUST_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", CloudServer.STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // Port 0 lets the server pick free ports; the hosts are read back from it.
        CloudServer.start(0);
        apiHost = CloudServer.get().apiHost();
        ssoHost = CloudServer.get().ssoHost();
    }

    @Before
    public void pointAppAtCloud() {
        Application app = RuntimeEnvironment.getApplication();
        // Drop the cached PreferenceManager so it reads this test's application prefs.
        PreferenceManager.instance = null;
        // the erp_env settings name both hosts; the code defaults stay as they are
        app.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
                .putString("erp_env_def", apiHost).putString("erp_env_sso", ssoHost).commit();
        // A Host or AccessToken left by an earlier test would redirect or authenticate the calls.
        PreferenceManager.getInstance().getAppPrefs().remove("Host").remove("AccessToken").commit();
        // Cached API clients keep the hosts they were built with, so they are cleared after the
        // prefs change, not before.
        PosApi.clearInstance();
        ProfileApi.reset();
        UserApi.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> ResData<T> call(rx.Observable observable) {
        return (ResData<T>) observable.toBlocking().first();
    }

    private static ReqSso account(String phone, String password) {
        ReqSso sso = new ReqSso();
        sso.area = "48";
        sso.username = phone;
        sso.password = password;
        sso.type = "CellPhone";
        return sso;
    }

    /**
     * Fails the test unless the right password is answered with code 0.
     */
    private static String login() {
        ResData<UserInfo> res = call(new UserApi(PosSettings.getInstance().getErpSsoHost(), false)
                .loginPassword(account("600100200", "secret1")));
        assertEquals(0, res.error.code);
        return res.data.accessToken;
    }

    @Test
    public void wrongPasswordIsRefusedAndRightOneGivesAWorkingToken() {
        UserApi api = new UserApi(PosSettings.getInstance().getErpSsoHost(), false);

        ResData<UserInfo> refused = call(api.loginPassword(account("600100200", "secret2")));
        assertEquals(ErrorCode.ERR_WRONG_PASSWORD.getValue(), refused.error.code);
        assertNull(refused.data);

        ResData<UserInfo> ok = call(api.loginPassword(account("600100200", "secret1")));
        assertEquals(0, ok.error.code);
        assertNotNull(ok.data.accessToken);
        assertFalse(ok.data.accessToken.isEmpty());
        assertEquals("Anna", ok.data.nickname);

        // the token opens the api host: the profile names the user's store
        ProfileApi profileApi = new ProfileApi(ok.data.accessToken);
        // Store 10 is also the store the uploaded order uses.
        ResData<MyProfile> profile = call(profileApi.getProfile(10));
        assertEquals(0, profile.error.code);
        assertEquals(10, profile.data.posStore.storeId);
        // nobody has paid for the package: the store is not activated
        assertNull(profile.data.posStore.costSettings);
    }

    @Test
    public void uploadedSaleOrderComesBackFromTheOrderQuery() {
        String token = login();
        // A random order number means the query by sw matches only this order, so exactly one row
        // is expected.
        String posOrderNo = "T-" + UUID.randomUUID().toString().substring(0, 8);

        OrderInfo order = new OrderInfo();
        order.storeId = 10;
        order.posOrderNo = posOrderNo;
        order.orderDateTime = "2026-12-10 12:00:00";
        order.currencyId = 1;
        order.customerId = 4001;
        order.cashPrice = 20;
        // Paid is 20 cash less 4.6 change, 15.4, as asserted below.
        order.changePrice = 4.6;
        order.isPayment = true;
        order.end = true;
        order.batchId = UUID.randomUUID().toString();
        order.details = new ArrayList<>();
        order.details.add(detail(1002, 2, 13.8));
        order.details.add(detail(1003, 1, 4.2));

        PosApi posApi = PosApi.getInstance();
        posApi.setAuthToken(token);
        ResData<OrderData> uploaded = call(posApi.uploadOrderDetail(order));
        assertEquals(0, uploaded.error.code);
        assertFalse(uploaded.data.temp);
        assertEquals(2, uploaded.data.detailsCount);
        // 13.8 + 4.2 = 18.0.
        assertEquals(18.0, uploaded.data.totalPriceAfterTax, 1e-6);

        StoreApi storeApi = new StoreApi(token);
        ReqOrder query = new ReqOrder();
        query.sw = posOrderNo;
        ResData<Data<SaleOrder>> orders = call(storeApi.listSaleOrders(query));
        assertEquals(0, orders.error.code);
        assertEquals(1, orders.data.list.size());
        SaleOrder found = orders.data.list.get(0);
        assertEquals(posOrderNo, found.posOrderNo);
        assertEquals(uploaded.data.id, found.id);
        // Two units of 1002 plus one of 1003 give 3.
        assertEquals(3.0, found.totalNumber, 1e-6);
        assertEquals(18.0, found.totalPrice, 1e-6);
        assertEquals(15.4, found.paidPrice, 1e-6);

        ReqCommon byOrder = new ReqCommon();
        byOrder.id = found.id;
        byOrder.limit = 50;
        ResData<Data<SaleOrderDetail>> details = call(storeApi.getSaleOrderDetails(byOrder));
        assertEquals(2, details.data.list.size());

        // the same order sent again is refused as already there, with the stored order
        order.batchId = UUID.randomUUID().toString();
        ResData<OrderData> again = call(posApi.uploadOrderDetail(order));
        assertEquals(ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue(), again.error.code);
        assertEquals(uploaded.data.id, again.data.id);
        ResData<Data<SaleOrder>> after = call(storeApi.listSaleOrders(query));
        assertEquals(1, after.data.list.size());
    }

    private static OrderDetail detail(long productId, double qty, double total) {
        OrderDetail d = new OrderDetail();
        d.productId = productId;
        d.qty = qty;
        d.unitNumber = qty;
        // Unit price is the line total over the quantity, 13.8 / 2 = 6.9; a quantity of 0 would
        // give Infinity or NaN.
        d.soPrice = total / qty;
        d.totalPriceAfterTax = total;
        return d;
    }
}
