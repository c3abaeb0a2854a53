/*
 * Runs on the UI thread after a later product page has been stored and passes the current
 * synced-item count to the controller's updateProgress with true, as SyncRefreshRunnable does.
 */
package app.pos.login;

public class PageRefreshRunnable implements Runnable {

    public final ProductPageSubscriber subscriber;

    public PageRefreshRunnable(ProductPageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        int pageReqCount = subscriber.request.page;
        subscriber.syncFunction.controller.updateProgress(PriceSeekController.getSyncCount(subscriber.syncFunction.controller), true);
    }
}
