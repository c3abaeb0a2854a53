package app.module.base.scan;

/**
 * Receives a code read by a hardware barcode scanner (ScanBroadcastReceiver).
 */
public interface OnScanListener {
    /**
     * Called with the scanned code as text.
     */
    void onScanResult(String result);
}
