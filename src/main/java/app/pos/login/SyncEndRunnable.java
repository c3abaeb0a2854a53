/*
 * Posted to the UI thread when the product page loop stops early, and calls updateProgress with
 * the current synced count and false.
 */
package app.pos.login;

public class SyncEndRunnable implements Runnable {

    public final SyncFunction syncFunction;

    public SyncEndRunnable(SyncFunction syncFunction) {
        this.syncFunction = syncFunction;
    }

    @Override
    public void run() {
        syncFunction.controller.updateProgress(PriceSeekController.getSyncCount(syncFunction.controller), false);
    }
}
