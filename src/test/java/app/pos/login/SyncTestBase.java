package app.pos.login;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvatia.core.api.ResData;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.DBErrorHelper;
import com.priratix.db.DBInitHelper;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.pos.R;
import com.priratix.stub.cloud.CloudServer;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.config.AppConstants;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.user.api.UserApi;
import pos.api.PosApi;

import static org.junit.Assert.assertEquals;

/**
 * Signs in to the stand-in cloud (store 10 of user 600100200) and opens that store's local databases.
 */
@Config(application = TinkerApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class SyncTestBase {

    protected static final long STORE_ID = 10;
    protected static String apiHost;
    protected static String ssoHost;
    private static final Random RANDOM = new Random();
    protected Application app;

    /** A plain screen to host the app's dialogs and subscribers. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @BeforeClass
    public static void startCloud() throws Exception {
        // The keys must exist before the trust store settings point at them, and the settings must
        // be in place before any HTTPS call to the cloud.
        CloudServer.ensureKeys();
        System.setProperty("javax.net.ssl.trustStore", CloudServer.TRUST_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", CloudServer.STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // Port 0 lets the system pick a free port; the hosts are read back only after the start.
        CloudServer.start(0);
        apiHost = CloudServer.get().apiHost();
        ssoHost = CloudServer.get().ssoHost();
    }

    @Before
    public void signInAndOpenStore() {
        app = RuntimeEnvironment.getApplication();
        // Singletons are dropped so each test reads fresh prefs and opens fresh database sessions.
        PreferenceManager.instance = null;
        GreenDaoManager.sessionMap = null;
        LitePal.initialize(app);
        AppConstants.flagOne = false;
        AppConstants.flagTwo = false;
        // commit() writes synchronously, so the rebuilt API clients below see these hosts.
        app.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
                .putString("erp_env_def", apiHost).putString("erp_env_sso", ssoHost).commit();
        // The cached clients are cleared so they pick up the hosts just written.
        PosApi.clearInstance();
        UserApi.reset();

        PreferenceManager.getInstance().getAppPrefs()
                .put("Host", apiHost).put("AccessToken", signIn())
                .put("PosStoreId", STORE_ID).put("UserId", 1L).put("Username", "600100200")
                .put("SaleUserId", 1L).put("SaleUsername", "Anna").commit();
        // order numbers carry the POS id: a new till for each test keeps them apart in the shared cloud
        PreferenceManager.getInstance().getDevicePrefs().put("PosId", 1000 + RANDOM.nextInt(9000)).commit();
        OrderValidator.getInstance().clearAll();
        // The database setup runs after the prefs are written, so the store it opens is the one
        // set above.
        new DBInitHelper().init(app);
    }

    /** Signs the boss (600100200) in at the sso host the erp_env settings name; returns her access token. */
    @SuppressWarnings("unchecked")
    public static String signIn() {
        ReqSso sso = new ReqSso();
        sso.area = "48";
        sso.username = "600100200";
        sso.password = "secret1";
        sso.type = "CellPhone";
        // The call blocks on the first response.
        ResData<UserInfo> login = (ResData<UserInfo>) new UserApi(PosSettings.getInstance().getErpSsoHost(), false)
                .loginPassword(sso).toBlocking().first();
        // An error code of 0 means the sign-in succeeded.
        assertEquals(0, login.error.code);
        return login.data.accessToken;
    }

    @After
    public void closeStore() {
        AppConstants.flagOne = false;
        // The local databases are cleared so the next test starts empty.
        DBErrorHelper.clearDB();
        PosApi.clearInstance();
    }

    /** Rows of one table of the cloud that belong to the store. */
    protected static List<JsonObject> cloudRows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = CloudServer.get().snapshot(table);
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject();
            // Rows without a storeId belong to every store and are kept.
            if (!row.has("storeId") || row.get("storeId").getAsLong() == STORE_ID) {
                rows.add(row);
            }
        }
        return rows;
    }

}
