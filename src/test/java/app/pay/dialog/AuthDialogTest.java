package app.pay.dialog;

import static com.priratix.test.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioGroup;

import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.DateUtil;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.enums.ErrorCode;
import app.pos.login.SyncTestBase;
import app.user.api.UserApi;

/**
 * Supervisor authorisation against the cloud (store 10): a salesman without the grant privilege is
 * refused, the boss who holds it is let through, and later from the cache of that sign-in while the cloud is away.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthDialogTest extends SyncTestBase {

    private AuthDialog dialog;
    /**
     * Stays null until onAuthResult fires, so "not answered" can be told apart from a refusal.
     */
    private Boolean granted;
    private boolean answered;

    @Before
    public void openDialog() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        dialog = new AuthDialog(activity);
        dialog.setup(new RxManager(), new AuthDialog.AuthCallback() {
            @Override
            public void onAuthResult(boolean paid) {
                granted = paid;
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        ((RadioGroup) dialog.findViewById(R.id.rg)).check(R.id.rb_email);
    }

    @Test
    public void supervisorWithoutTheGrantPrivilegeIsRefusedAndOneWithItPasses() {
        signIn("piotr@shop.example", "secret2");
        // The salesman gets permission denied and the callback never fires.
        assertEquals(ErrorCode.ERR_PERMISSION_DENIED.getValue(), AuthDialog.getError(dialog).code);
        assertNull("no authorisation for the salesman", granted);
        assertTrue(ShadowToast.shownToastCount() > 0);

        // The same dialog is reused; signIn clears the previous error first.
        signIn("anna@shop.example", "secret1");
        assertEquals(0, AuthDialog.getError(dialog).code);
        assertEquals(Boolean.TRUE, granted);
    }

    @Test
    public void aSupervisorSignedInOnceIsAuthorisedFromTheCacheWhileTheCloudIsAway() throws Exception {
        signIn("anna@shop.example", "secret1");
        assertEquals(Boolean.TRUE, granted);
        // the sign-in service is away: nothing answers on its new address
        app.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit().putString("erp_env_sso", "127.0.0.1:1").commit();
        UserApi.reset();
        // the privilege is kept for 24 hours and read as valid within its last day: a second on, it is
        Thread.sleep(1100);
        granted = null;
        signIn("anna@shop.example", "secret1");
        assertEquals(0, AuthDialog.getError(dialog).code);
        assertEquals(Boolean.TRUE, granted);

        // an hour past its expiry the cache no longer counts: the sign-in needs the service
        Common cached = AuthDialog.getCommon(dialog);
        // One hour before now, in the same format the dialog reads.
        cached.expireTime = DateUtil.getSpecifiedTime(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"),
                Calendar.HOUR, -1, "yyyy-MM-dd HH:mm:ss");
        // Written back under the user's id, so the next sign-in reads the expired entry.
        LitePalManager.getInstance().updateCommon(cached, cached.userId);
        granted = null;
        signIn("anna@shop.example", "secret1");
        // A nonzero error and no callback: the cache was not used.
        assertNotEquals(0, AuthDialog.getError(dialog).code);
        assertNull(granted);
    }

    /** Types the credentials, confirms, and waits until the sign-in has been checked and answered. */
    private void signIn(String email, String password) {
        // Cleared so the wait below sees this sign-in's error, not the last one's.
        dialog.error = null;
        // The toast count and the result from before this sign-in, so either a new toast or a
        // changed result counts as an answer.
        int toasts = ShadowToast.shownToastCount();
        Boolean before = granted;
        dialog.usernameEdit.setText(email);
        dialog.passwordEdit.setText(password);
        dialog.confirmButton.performClick();
        // The error must be set as well, since a result alone may come before the dialog records
        // its outcome.
        waitFor("sign-in of " + email + " answered", () -> dialog.error != null
                && (ShadowToast.shownToastCount() > toasts || granted != before));
    }
}
