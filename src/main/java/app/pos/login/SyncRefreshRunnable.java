/*
 * Runs on the UI thread after the first product page has been stored and passes the running
 * synced-item count to the controller's updateProgress with true.
 */
package app.pos.login;

public class SyncRefreshRunnable implements Runnable {

    public final FirstPageSubscriber subscriber;

    public SyncRefreshRunnable(FirstPageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        subscriber.syncFunction.controller.updateProgress(PriceSeekController.getSyncCount(subscriber.syncFunction.controller), true);
    }
}
