package com.priratix.pos;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import com.priratix.stub.cloud.CloudServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

/**
 * "Start the program": resolves the LAUNCHER activity from the manifest and starts it under Robolectric.
 * The launcher only picks the first screen and finishes, so the screens it starts are followed and the view
 * tree of the one the user ends up on is printed.
 * The app's cloud is the stand-in CloudServer on loopback (TLS trusted through its keytool-made key), as in the tests.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LaunchApp {
  @BeforeClass
  public static void startCloud() throws Exception {
    // The key and trust store files are created before the system properties name them.
    CloudServer.ensureKeys();
    // The JVM reads these trust store properties when it first builds its default SSL context, so
    // they are set before anything connects.
    System.setProperty("javax.net.ssl.trustStore", CloudServer.TRUST_STORE);
    System.setProperty("javax.net.ssl.trustStorePassword", CloudServer.STORE_PASS);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    // Port 0 lets the server take any free port. The host names the app uses come from
    // CloudServer.get().
    CloudServer.start(0);
  }

  @Test
  public void startLauncherActivity() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // the singletons may keep the Application of an earlier run in this JVM
    PreferenceManager.instance = null;
    PosSettings.instance = null;
    // the erp_env settings name the api and sso hosts: point both at the stand-in cloud
    context.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
        .putString("erp_env_def", CloudServer.get().apiHost())
        .putString("erp_env_sso", CloudServer.get().ssoHost()).commit();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER activity.
    assertNotNull("no MAIN/LAUNCHER activity in manifest", launch);
    Activity activity = start(launch);
    // The loop follows at most 5 hops, and only while the current screen is finishing. It stops at
    // the first screen that stays, or when nothing was started, or when the started intent names
    // no component.
    for (int i = 0; i < 5 && activity.isFinishing(); i++) {
      Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) {
        break;
      }
      activity = start(next);
    }
    System.out.println("Showing " + activity.getClass().getName());
    // android.R.id.content is the parent of the activity's own layout.
    dump(activity.findViewById(android.R.id.content), "  ");
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    // The class comes from the intent's component. asSubclass throws ClassCastException if that
    // class is not an Activity.
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start, resume and visible.
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    System.out.println("Started " + activity.getClass().getName());
    return activity;
  }

  /**
   * Prints each view's simple class name, adds the text for TextViews, and indents two more spaces
   * per level of depth.
   */
  private static void dump(View v, String indent) {
    if (v == null) {
      return;
    }
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  /** Plain main(): runs the Robolectric runner via JUnitCore (needs the test classpath + the surefire -D flags). */
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(LaunchApp.class);
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    // The exit code is 0 only when every test passed.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
