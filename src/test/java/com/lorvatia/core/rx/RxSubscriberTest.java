package com.lorvatia.core.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Maps each failure to an ErrData code: 403 gives 403 and a logout broadcast, other HTTP codes
 * give 1004, refused or timed-out connections give 1000, and an unknown host gives 1001 with a
 * toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RxSubscriberTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** records what the subscriber hands to the screen */
    static class Recorder extends RxSubscriber<Object> {
        /**
         * Null until _onError is called.
         */
        ErrData error;

        Recorder(Application app) {
            super(app);
        }

        @Override
        public void _onNext(Object result, int what) {
        }

        @Override
        public void _onError(ErrData err) {
            error = err;
        }
    }

    private static HttpException http(int code) {
        // Only the status code matters; the body just has to exist.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}")));
    }

    @Test
    public void http403IsLoginExpiredAndBroadcastsLogout() {
        Recorder s = new Recorder(app);
        // onError does the mapping and passes the result to _onError.
        s.onError(http(403));

        assertEquals(403, s.error.code);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean logout = false;
        for (Intent i : sent) {
            // Other broadcasts may be sent too, so any matching intent counts.
            logout |= "act.action.logout".equals(i.getAction());
        }
        assertTrue(logout);
    }

    @Test
    public void otherHttpErrorIs1004() {
        Recorder s = new Recorder(app);
        s.onError(http(500));
        assertEquals(1004, s.error.code);
    }

    @Test
    public void connectFailureAndTimeoutAre1000() {
        Recorder refused = new Recorder(app);
        refused.onError(new ConnectException("Connection refused"));
        assertEquals(1000, refused.error.code);
        // A refused connection reports the timeout text, the same as a real timeout.
        assertEquals(app.getString(R.string.timeout), refused.error.message);

        Recorder slow = new Recorder(app);
        slow.onError(new SocketTimeoutException("timeout"));
        assertEquals(1000, slow.error.code);
    }

    @Test
    public void unknownHostToastsNoNetworkAndReports1001() {
        Recorder s = new Recorder(app);
        s.onError(new UnknownHostException("api.example"));
        // The toast is posted to the main looper, so it only shows after idling.
        ShadowLooper.idleMainLooper();

        assertEquals(1001, s.error.code);
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
