package app.printer;

import android.app.Activity;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;

import app.fiscal2.FiscalPrinterManager;
import app.fiscal2.LibraryLoader;

/**
 * Brings the ZFPLab link back after "ErrCode: 30" (the server could not reach the fiscal device):
 * restarts the server service, sends the saved device connection and the library definitions again,
 * then runs the retry.
 */
public class FiscalRecovery {
    public static final String TAG = "FiscalRecovery";
    private static FiscalRecovery instance;

    public static synchronized FiscalRecovery getInstance() {
        if (instance == null) {
            instance = new FiscalRecovery();
        }
        return instance;
    }

    public void initialize(Activity activity) {
        LibraryLoader.getInstance().load(activity);
    }

    public void runAfterRecovery(Activity activity, Runnable retry) {
        new Thread(() -> {
            try {
                LibraryLoader.getInstance().reload(activity);
                SharePreferenceUtils prefs = new SharePreferenceUtils(activity, FiscalPrinterManager.PREFS);
                FiscalPrinterManager manager = FiscalPrinterManager.getInstance();
                manager.initialize(activity, prefs.getString("ZFTLAB_COUNTRY", manager.getCountry()));
                int connType = prefs.getInt("ZFTLAB_CONN_TYPE", 2);
                if (connType == 0) {
                    String btName = prefs.getString("ZFTLAB_BT_NAME", "");
                    if (!btName.isEmpty()) {
                        manager.setDeviceSerialSettings(btName, 0);
                    }
                } else if (connType == 1) {
                    String ip = prefs.getString("ZFPLAB_IP_ADDRESS", "");
                    if (!ip.isEmpty()) {
                        manager.setDeviceTcpSettings(ip, Integer.parseInt(prefs.getString("ZFTLAB_TCP_PORT", "8000")),
                                prefs.getString("ZFTLAB_IP_PASSWORD", "0"));
                    }
                }
                manager.applyLibraryDefinitions();
            } catch (Exception e) {
                Logger.e(TAG, "recovery failed: " + e.getMessage());
            }
            if (retry != null) {
                retry.run();
            }
        }).start();
    }
}
