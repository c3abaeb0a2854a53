/*
 * Posted by ProductSyncTask once syncing is no longer active; it reports the product total with
 * the flag false.
 */
package com.priratix.pos.activity;

class PageLoadStopRunnable implements Runnable {

    private final ProductSyncTask task;
    PageLoadStopRunnable(ProductSyncTask taskRef) {
        this.task=taskRef;
    }

    @Override
    public void run() {
        NewSyncActivity.dispatchProgressUpdate(
                task.activity,
                NewSyncActivity.getProductTotal(task.activity),false);
    }
}
