package app.common.util.click;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click within the interval after the previous accepted one counts as "fast".
 */
public class ClickGuard {

    public static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * @param interval milliseconds
     * @return true when this click follows the last accepted one too closely (and is to be ignored); a check made
     * at the same instant belongs to the accepted click (PayDialog2's fiscal button checks, then pays, which checks)
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now != lastClickTime && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
