// Stand-in for skin-support-appcompat's SkinAppCompatDelegateImpl (androidx.appcompat.app, Android-skin-support),
// which no Maven registry serves. Only the member this app calls: get(activity, callback), the delegate an activity
// returns from getDelegate(). The skin itself is the app's own *_night resources (see skin.support.SkinCompatManager),
// so the delegate is AppCompat's own one, made once per activity because getDelegate() is called many times.
package androidx.appcompat.app;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl() {
    }

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (DELEGATES) {
            AppCompatDelegate delegate = DELEGATES.get(activity);
            if (delegate == null) {
                delegate = AppCompatDelegate.create(activity, callback);
                DELEGATES.put(activity, delegate);
            }
            return delegate;
        }
    }
}
