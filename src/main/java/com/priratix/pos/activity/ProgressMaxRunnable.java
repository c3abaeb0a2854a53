/*
 * Runs on the UI thread after page one arrives, setting progressBar1's maximum to the item total
 * FirstPageSubscriber stored.
 */
package com.priratix.pos.activity;

class ProgressMaxRunnable implements Runnable {
    private final FirstPageSubscriber subscriber;
    ProgressMaxRunnable(FirstPageSubscriber taskRef) {
        this.subscriber = taskRef;
    }
    @Override
    public void run() {
        subscriber.task.activity.progressBar1.setMax(
                NewSyncActivity.getWarehouseProgress(subscriber.task.activity));
    }
}
