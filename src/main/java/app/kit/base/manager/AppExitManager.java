package app.kit.base.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity registers each one in onCreate and unregisters it in
 * onDestroy) so that the app can close some or all of them: finishAll / finishAllActivities close
 * every screen (logout, language change), exit / exitApp also end the process.
 */
public class AppExitManager {

    private static volatile AppExitManager sInstance;
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static AppExitManager getInstance() {
        if (sInstance == null) {
            synchronized (AppExitManager.class) {
                if (sInstance == null) {
                    sInstance = new AppExitManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void register(Activity activity) {
        if (activity == null || contains(activity)) {
            return;
        }
        mActivities.add(new WeakReference<>(activity));
    }

    public synchronized void unregister(Activity activity) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    private boolean contains(Activity activity) {
        for (WeakReference<Activity> ref : mActivities) {
            if (ref.get() == activity) {
                return true;
            }
        }
        return false;
    }

    /** the open activities, oldest first */
    public synchronized List<Activity> getActivities() {
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : mActivities) {
            Activity a = ref.get();
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    /** finishes every open activity of the given class */
    public void finishActivity(Class<? extends Activity> clazz) {
        for (Activity a : getActivities()) {
            if (a.getClass() == clazz) {
                unregister(a);
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    /** finishes every open activity */
    public void finishAllActivities() {
        List<Activity> list = getActivities();
        synchronized (this) {
            mActivities.clear();
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    public void finishAll() {
        finishAllActivities();
    }

    /** closes every screen and ends the process */
    public void exit() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exitApp() {
        exit();
    }
}
