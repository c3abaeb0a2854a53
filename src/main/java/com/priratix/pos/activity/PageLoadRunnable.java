/*
 * Posted to the UI thread by FirstPageSubscriber after a page is saved; it reports the current
 * product total to the activity's progress display with the flag true.
 */
package com.priratix.pos.activity;

//更新进度 同步时
class PageLoadRunnable implements Runnable {
    private final FirstPageSubscriber subscriber;

    PageLoadRunnable(FirstPageSubscriber taskRef) {
        this.subscriber = taskRef;;
    }

    @Override
    public void run() {
        NewSyncActivity.dispatchProgressUpdate(
                subscriber.task.activity,
                NewSyncActivity.getProductTotal(subscriber.task.activity),
                true);
    }
}
