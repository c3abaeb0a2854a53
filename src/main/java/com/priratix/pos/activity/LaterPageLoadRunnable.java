/*
 * Runs on the UI thread after a later page is saved, passing the current product total to the
 * activity's progress display with the flag set to true.
 */
package com.priratix.pos.activity;

class LaterPageLoadRunnable implements Runnable {
    private final LaterPageSubscriber subscriber;

    LaterPageLoadRunnable(LaterPageSubscriber taskRef) {
        this.subscriber = taskRef;
    }

    @Override
    public void run() {
        int page = subscriber.product.page;
        NewSyncActivity.dispatchProgressUpdate(
                subscriber.task.activity,
                NewSyncActivity.getProductTotal(subscriber.task.activity),
                true);
    }
}
