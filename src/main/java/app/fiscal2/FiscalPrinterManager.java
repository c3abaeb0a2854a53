package app.fiscal2;

import android.app.Activity;
import android.content.Context;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;

import IxtaTra.FPcore;

/**
 * Holds the ZFPLab clients of the three countries (RO/BG/GR) and the country chosen in the ZFP settings.
 * The clients talk to the ZFPLab server at the address of pref ZFTLAB_SERVER_ADDRESS.
 */
public class FiscalPrinterManager {
    public static final String TAG = "FiscalPrinterManager";
    public static final String PREFS = "ZFP_SETTINGS";
    public static final String DEFAULT_SERVER = "http://localhost:4444/";

    private static FiscalPrinterManager instance;

    private final IxtaTra.Romania.FP romaniaPrinter = new IxtaTra.Romania.FP();
    private final IxtaTra.Bulgaria.FP bulgariaPrinter = new IxtaTra.Bulgaria.FP();
    private final IxtaTra.Greece.FP greecePrinter = new IxtaTra.Greece.FP();
    private String country = "RO";

    public static FiscalPrinterManager getInstance() {
        if (instance == null) {
            synchronized (FiscalPrinterManager.class) {
                if (instance == null) {
                    instance = new FiscalPrinterManager();
                }
            }
        }
        return instance;
    }

    /** chooses the country and points the clients at the server address saved in the settings */
    public void initialize(Context context, String country) {
        if (country != null && !country.isEmpty()) {
            this.country = country.toUpperCase();
        }
        String address = new SharePreferenceUtils(context, PREFS).getString("ZFTLAB_SERVER_ADDRESS", DEFAULT_SERVER);
        setServerAddress(address);
    }

    public String getCountry() {
        return country;
    }

    private FPcore current() {
        switch (country) {
            case "BG":
                return bulgariaPrinter;
            case "GR":
                return greecePrinter;
            default:
                return romaniaPrinter;
        }
    }

    public IxtaTra.Romania.FP getRomaniaPrinter() {
        return romaniaPrinter;
    }

    public IxtaTra.Bulgaria.FP getBulgariaPrinter() {
        return bulgariaPrinter;
    }

    public IxtaTra.Greece.FP getGreecePrinter() {
        return greecePrinter;
    }

    public void setServerAddress(String address) {
        romaniaPrinter.setServerAddress(address);
        bulgariaPrinter.setServerAddress(address);
        greecePrinter.setServerAddress(address);
    }

    public void applyLibraryDefinitions() throws FPcore.SException {
        current().ApplyClientLibraryDefinitions();
    }

    public void applyLibraryDefinitionsAsync(Activity activity) {
        new Thread(() -> {
            try {
                applyLibraryDefinitions();
            } catch (FPcore.SException e) {
                Logger.e(TAG, "apply definitions: " + e.getMessage());
            }
        }).start();
    }

    public void setDeviceTcpSettings(String ip, int port, String password) throws FPcore.SException {
        current().ServerSetDeviceTcpSettings(ip, port, password);
    }

    public void setDeviceSerialSettings(String name, int baud) throws FPcore.SException {
        current().ServerSetDeviceSerialSettings(name, baud);
    }

    public String getVersion() {
        return current().GetVersionCore();
    }

    public int getVersionCode() {
        return current().GetVersionDefinitions();
    }

    public void writeRaw(byte[] bytes) throws FPcore.SException {
        current().RawWrite(bytes);
    }

    public byte[] readRaw(double count, String endChar) throws FPcore.SException {
        return current().RawRead(count, endChar);
    }

    public void printDiagnostics() throws FPcore.SException {
        current().PrintDiagnostics();
    }

    public void openCashDrawer() throws FPcore.SException {
        switch (country) {
            case "BG":
                bulgariaPrinter.CashDrawerOpen();
                break;
            case "GR":
                greecePrinter.CashDrawerOpen();
                break;
            default:
                romaniaPrinter.CashDrawerOpen();
                break;
        }
    }

    /** closes a receipt left open by a failed print (pays the rest in cash); waits for the answer */
    public void payAndCloseReceipt() {
        runAndWait(this::doPayAndCloseReceipt);
    }

    private void doPayAndCloseReceipt() {
        try {
            switch (country) {
                case "BG":
                    bulgariaPrinter.CashPayCloseReceipt();
                    break;
                case "GR":
                    greecePrinter.CashPayCloseReceipt();
                    break;
                default:
                    romaniaPrinter.CashPayCloseReceipt();
                    break;
            }
        } catch (FPcore.SException e) {
            Logger.e(TAG, "pay and close: " + e.getMessage());
        }
    }

    /** cancels the open receipt; waits for the answer */
    public void cancelReceipt() {
        runAndWait(this::doCancelReceipt);
    }

    private void doCancelReceipt() {
        try {
            switch (country) {
                case "BG":
                    bulgariaPrinter.CancelReceipt();
                    break;
                case "GR":
                    greecePrinter.CancelReceipt();
                    break;
                default:
                    romaniaPrinter.CancelReceipt();
                    break;
            }
        } catch (FPcore.SException e) {
            Logger.e(TAG, "cancel receipt: " + e.getMessage());
        }
    }

    /** runs a server call off the calling thread (it may be the UI thread) and waits for it to finish */
    private static void runAndWait(Runnable call) {
        Thread worker = new Thread(call, TAG);
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
