package com.priratix.pos.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvatia.fiscal.FiscalActivity;
import com.priratix.pos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;

/** Starting the program: the launcher opens the login screen, or the fiscal test menu when "launch" is "fiscal". */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // the singletons keep the Application of an earlier test
        PreferenceManager.instance = null;
        PosSettings.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen starts.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device has its primary shared storage (/storage/emulated/0); Robolectric starts with none, and
        // Environment.isExternalStorageManager() (asked by the login screen on API 30+) reads the first one
        ShadowEnvironment.addExternalDir("emulated/0");
    }

    /** Starts the manifest's launcher and returns the screen it opened, started in turn. */
    private Activity startProgram() throws Exception {
        // Goes through the manifest's launch intent, so the test follows whichever activity is
        // declared as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // The launcher must hand over and close itself.
        assertTrue("the launcher stays open", launcher.isFinishing());
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        // The next screen is built from the intent's component name, so any screen the launcher
        // picks can be started.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        // The key is removed and committed, since a value left by another test would send the
        // launch to the fiscal menu.
        PreferenceManager.getInstance().getAppPrefs().remove("launch").commit();
        Activity screen = startProgram();
        assertEquals(LoginActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.btn_login));
        assertNotNull(screen.findViewById(R.id.et_pwd));
    }

    @Test
    public void launchFiscalShowsTheFiscalTestMenu() throws Exception {
        // Committed before start, as the launcher reads it when it opens.
        PreferenceManager.getInstance().getAppPrefs().put("launch", "fiscal").commit();
        Activity screen = startProgram();
        assertEquals(FiscalActivity.class, screen.getClass());
    }
}
