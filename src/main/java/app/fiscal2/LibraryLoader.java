package app.fiscal2;

import android.app.Activity;

import com.evbelor.zfpdemo.ZfpLabServerManager;

/**
 * Starts the ZFPLab server app's service (the fiscal library's server side) when it is installed.
 */
public class LibraryLoader {
    private static LibraryLoader instance;
    private boolean started;

    public static synchronized LibraryLoader getInstance() {
        if (instance == null) {
            instance = new LibraryLoader();
        }
        return instance;
    }

    /** @return true when the server app is installed and its service was started */
    public synchronized boolean load(Activity activity) {
        if (!ZfpLabServerManager.isServerInstalled(activity)) {
            return false;
        }
        if (!started) {
            ZfpLabServerManager.startServerService(activity);
            started = true;
        }
        return true;
    }

    /** stops and starts the server service again */
    public synchronized boolean reload(Activity activity) {
        if (!ZfpLabServerManager.isServerInstalled(activity)) {
            return false;
        }
        ZfpLabServerManager.stopServerService(activity);
        ZfpLabServerManager.startServerService(activity);
        started = true;
        return true;
    }
}
