/*
 * Sets the controller's progress bar maximum to the total product count recorded from the first
 * page; it is posted with runOnUiThread because it changes a view.
 */
package app.pos.login;

public class ProgressMaxRunnable implements Runnable {

    public final FirstPageSubscriber subscriber;

    public ProgressMaxRunnable(FirstPageSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        subscriber.syncFunction.controller.progressBar.setMax(PriceSeekController.getTotalCount(subscriber.syncFunction.controller));
    }
}
