package com.priratix.pos;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.layOut;
import static com.priratix.test.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.db.DBErrorHelper;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.pos.activity.login.LaunchActivity;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.activity.login.SiteActivity;
import com.priratix.pos.activity.sale.RetailActivity;
import com.priratix.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.profile.ProfileApi;
import app.user.api.UserApi;
import pos.api.PosApi;

/**
 * From the program's start to the sale screen: the launcher opens the login screen, the boss of the retail
 * store signs in against the stand-in cloud and the app opens the store's retail sale screen. The till is not
 * registered and the licence server refuses it, so the app's own trial count decides: with no trial logins
 * left, closing the licence dialog closes the sale screen (the check stays in force). The site is picked from the
 * cloud's regions first. When the store the cloud offers is not activated, the login lists the account's stores
 * to pick from. The sale, payment, upload and printing jobs behind the check have their own tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartAndLoginTest {

    /**
     * These ids appear in the store list as "[ID:10]" and "[ID:20]".
     */
    private static final long STORE_ID = 10;
    private static final long BISTRO_ID = 20;

    private Application app;
    private TimeZone zone;

    @BeforeClass
    public static void startCloud() throws Exception {
        // The cloud is started once for the class, so every test shares its paid flags.
        CloudServer.ensureKeys();
        // The JVM reads these trust store properties when it first builds its default SSL context,
        // so they are set before any screen connects.
        System.setProperty("javax.net.ssl.trustStore", CloudServer.TRUST_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", CloudServer.STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        CloudServer.start(0);
    }

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // singletons keep the Application and store of an earlier test
        PreferenceManager.instance = null;
        PosSettings.instance = null;
        GreenDaoManager.sessionMap = null;
        // The API singletons are reset together with the settings. PosApi is cleared again in
        // tearDown.
        PosApi.clearInstance();
        ProfileApi.reset();
        UserApi.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the primary shared storage the login screen checks (as in LaunchActivityTest)
        ShadowEnvironment.addExternalDir("emulated/0");
        // the till stands in the store's time zone
        zone = TimeZone.getDefault();
        // The default time zone is JVM-wide. It is saved just above and restored in tearDown.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        // the app's cloud settings name the stand-in by the vendor's host names (the hosts file maps them
        // to this machine); the store's package is paid (billing)
        app.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
                .putString("erp_env_def", CloudServer.get().apiHost())
                .putString("erp_env_sso", CloudServer.get().ssoHost()).commit();
        // Only the corner shop is paid by default. The second test changes this and then restores
        // it.
        CloudServer.get().setPaid(STORE_ID, true);
    }

    @After
    public void tearDown() {
        // Restoring the zone keeps later tests in this JVM from running in the till's zone.
        TimeZone.setDefault(zone);
        DBErrorHelper.clearDB();
        PosApi.clearInstance();
    }

    @Test
    public void signInOpensTheSaleScreenWhereTheLicenceCheckHolds() throws Exception {
        // the site choice (the login screen's earth icon) lists the cloud's regions; the one tapped is the store's host
        LoginActivity login = startLogin();
        // The earth icon starts SiteActivity for a result. Robolectric only records that start, so
        // the test builds the screen itself from the recorded intent.
        click(login.ivEarth);
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        SiteActivity site = Robolectric.buildActivity(SiteActivity.class, pick.intent).setup().get();
        // The regions arrive from the cloud asynchronously, so the test waits until both rows are
        // in the adapter.
        waitFor("the regions", () -> site.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("China", "Europe"), rowTitles(site.recyclerView));
        // Row 1 is "Europe", and choosing it sets the site type to "EU" and finishes the site
        // screen.
        click(site.recyclerView.getChildAt(1));
        assertEquals("EU", PosSettings.getInstance().getSiteType());
        assertTrue(site.isFinishing());
        // The site screen's result is handed to the login by hand. After that, the login's host is
        // the cloud's api host.
        shadowOf(login).receiveResult(pick.intent, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        assertEquals(CloudServer.get().apiHost(), PosSettings.getInstance().getHost());

        // the boss of the corner shop signs in with her phone number
        signIn(login);

        // the login leads to the retail sale screen of the store
        RetailActivity sale = (RetailActivity) follow(RetailActivity.class);
        // Store 10 is opened because it is the only paid store.
        assertEquals(STORE_ID, PosSettings.getInstance().getPosStoreId());

        // the licence server refuses the till: the dialog tells no trial logins are left, and closing it
        // closes the sale screen
        waitFor("the licence dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_times) != null);
        Dialog licence = ShadowDialog.getLatestDialog();
        String trial = ((TextView) licence.findViewById(R.id.tv_times)).getText().toString();
        assertTrue(trial, trial.contains("0"));
        click(licence.findViewById(R.id.btn_close));
        // Closing the dialog without a licence finishes the sale screen.
        assertTrue("the sale screen closes without a licence", sale.isFinishing());
    }

    @Test
    public void anAccountWithTwoStoresPicksOneFromTheList() throws Exception {
        // the corner shop's package is not activated, the bistro's is: the login asks which store to open
        CloudServer.get().setPaid(STORE_ID, false);
        CloudServer.get().setPaid(BISTRO_ID, true);
        try {
            LoginActivity login = startLogin();
            signIn(login);
            // Both the dialog and its two rows arrive after the sign-in reply, so the test waits
            // for them.
            waitFor("the store list", () -> login.storeDialog != null && login.storeDialog.storeAdapter.getItemCount() == 2);
            RecyclerView stores = login.storeDialog.storeList;
            assertEquals(Arrays.asList("Corner Shop[ID:10]", "Green Bistro[ID:20]"), rowTitles(stores));

            // Row 1 is "Green Bistro[ID:20]".
            click(stores.getChildAt(1));
            waitFor("the bistro opened", () -> login.isFinishing());
            assertEquals(BISTRO_ID, PosSettings.getInstance().getPosStoreId());
        } finally {
            CloudServer.get().setPaid(BISTRO_ID, false);
            CloudServer.get().setPaid(STORE_ID, true);
        }
    }

    /** Starts the program: the launcher opens the login screen. */
    private LoginActivity startLogin() throws Exception {
        // The launch intent comes from the manifest. The launcher starts the login screen and
        // finishes itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        return (LoginActivity) follow(LoginActivity.class);
    }

    /** The boss of both stores signs in with her phone number. */
    private static void signIn(LoginActivity login) {
        // Phone sign-in is chosen before the area code, number and password are filled in.
        login.findViewById(R.id.rb_phone).performClick();
        login.tvArea.setText("+48");
        login.etUsername.setText("600100200");
        login.etPwd.setText("secret1");
        click(login.btnLogin);
    }

    /** The titles (R.id.tv_title) of a list's rows, once laid out on the screen. */
    private static List<String> rowTitles(RecyclerView list) {
        // A RecyclerView has no child views until it is laid out.
        layOut(list);
        List<String> titles = new ArrayList<>();
        // Only the rows that were laid out are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The screen of the given type started last (the launcher and login screens finish themselves). */
    private Activity follow(Class<? extends Activity> screen) throws Exception {
        // The lambda cannot assign a local variable, so the intent it finds is kept in a
        // one-element array.
        Intent[] found = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            Intent next;
            // Each call empties the queue of started intents and keeps the last one that matches.
            // Screens started along the way of other types are dropped.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        Activity activity = Robolectric.buildActivity(screen, found[0]).setup().get();
        idle();
        return activity;
    }

    /** A tap; the app ignores taps closer together than its click guard allows. */
    private static void click(View view) {
        tap(view);
        idle();
    }


}
