package app.fiscal2;

/**
 * Process-wide flags of the ZFPLab fiscal path.
 */
public class SettingsKeys {
    /** true once the ZFPLab client has been initialised (server address, definitions, server service started) */
    public static volatile boolean debugEnabled = false;
    /** set when the user cancels a running fiscal print */
    public static volatile boolean cancelRequested = false;
}
