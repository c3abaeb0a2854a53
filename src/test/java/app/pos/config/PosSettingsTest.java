package app.pos.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.sso.bean.ServiceInfo;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = TinkerApplication.class)
public class PosSettingsTest {

    private SharePreferenceUtils appPrefs;

    @Before
    public void setUp() {
        // Both singletons are cleared so the getInstance calls build them over this test's
        // preferences.
        PreferenceManager.instance = null;
        PosSettings.instance = null;
        appPrefs = PreferenceManager.getInstance().getAppPrefs();
    }

    private static String time(long millis) {
        // The format ExpireTime is stored in; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    @Test
    public void siteServerGivesHostRouterAndAdminHost() {
        // The host before any site is saved.
        assertEquals("api.cloud-pos.example", PosSettings.getInstance().getHost());

        // The host is lowercased and the path kept apart: EU.Cloud-Pos.example/v2 gives
        // eu.cloud-pos.example and /v2.
        saveEuropeSite("https://EU.Cloud-Pos.example/v2");

        assertEquals("eu.cloud-pos.example", PosSettings.getInstance().getHost());
        assertEquals("/v2", appPrefs.getString("RouterVer", ""));
        assertEquals("EU", PosSettings.getInstance().getSiteType());
        assertEquals("euadmin.cloud-pos.example", PosSettings.getInstance().getAdminHost());
    }

    @Test
    public void siteServerWithoutPathGivesHostAndNoRouter() {
        saveEuropeSite("https://eu.cloud-pos.example");

        assertEquals("eu.cloud-pos.example", PosSettings.getInstance().getHost());
        // Without a path, RouterVer is empty.
        assertEquals("", appPrefs.getString("RouterVer", ""));
    }

    /** The site picked at login: Europe, on the given server address. */
    private static void saveEuropeSite(String server) {
        ServiceInfo site = new ServiceInfo();
        site.code = "EU";
        site.title = "Europe";
        site.server = server;
        PosSettings.getInstance().saveSite(site);
    }

    @Test
    public void storeWithoutBaseCurrencyKeepsTheBaseCurrencyType() {
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // Precondition: the store has no BaseCurrency.
        assertEquals("", salePrefs.getString("BaseCurrency", ""));

        PosSettings.getInstance().ensureCurrency();

        assertEquals("BaseCurrency", salePrefs.getString("CurrencyType", ""));
    }

    @Test
    public void tokenIsValidUntilItsExpiryTimeThenOfflineStateIsCleared() {
        // An expiry an hour ahead: valid.
        appPrefs.put("ExpireTime", time(System.currentTimeMillis() + 3600_000L))
                .put("SaleOffline", true).commit();
        assertTrue(PosSettings.getInstance().isTokenValid());
        assertTrue(PosSettings.getInstance().isSaleOffline());

        // An hour past: the check finds it invalid and clears ExpireTime, SaleOffline and
        // UploadOrderErrorTimes.
        appPrefs.put("ExpireTime", time(System.currentTimeMillis() - 3600_000L))
                .put("UploadOrderErrorTimes", 3).commit();
        assertFalse(PosSettings.getInstance().isTokenValid());
        assertEquals("", appPrefs.getString("ExpireTime", ""));
        assertFalse(PosSettings.getInstance().isSaleOffline());
        assertEquals(0, appPrefs.getInt("UploadOrderErrorTimes", 0));

        // With no ExpireTime left, the token stays invalid.
        assertFalse("no expiry time stored", PosSettings.getInstance().isTokenValid());
    }

    @Test
    public void storeIdSelectsTheStoreDatabaseAndSaleSettings() {
        appPrefs.put("Host", "eu.cloud-pos.example").put("PosStoreId", 42L).commit();
        assertEquals(42L, PosSettings.getInstance().getPosStoreId());
        // The database name is built from the first label of the host and the store id 42.
        assertEquals("eu/store_42_B220410", PosSettings.getInstance().getStoreDbName());

        PreferenceManager.getInstance().getSalePrefs().put("OrderType", 2).commit();
        assertEquals(2, PosSettings.getInstance().getOrderType());

        // another store of the same site keeps its own sale settings
        appPrefs.put("PosStoreId", 43L).commit();
        assertEquals(0, PosSettings.getInstance().getOrderType());
        appPrefs.put("PosStoreId", 42L).commit();
        assertEquals(2, PosSettings.getInstance().getOrderType());
    }

    @Test
    public void expiryDaysAreCountedFromTodayToThePackageExpiryTime() {
        // Seconds, not milliseconds: ten days are 864000 seconds.
        long inTenDays = System.currentTimeMillis() / 1000L + 10L * 24 * 3600;
        assertEquals(10, new app.pos.login.StoreSettingsLoader().daysUntilExpiry(inTenDays));
        // The first ten characters of formatTime are today's date as yyyy-MM-dd.
        assertEquals(DateUtil.getCurDateStr("yyyy-MM-dd"),
                new app.util.TimeUtils().formatTime(System.currentTimeMillis()).substring(0, 10));
    }
}
