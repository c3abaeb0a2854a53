package app.callback;

/**
 * Called when an operation (a recharge, a payment step, ...) has finished.
 */
public interface Callback {
    void onComplete();
}
