/*
 * A callback that, when invoked, passes the subscriber's switched store to the dialog's select
 * listener, provided one is set.
 */
package app.pay.dialog;

import app.callback2.SimpleCallback;

public class StoreSwitchCallback implements SimpleCallback {
    public final SwitchStoreSubscriber subscriber;

    public StoreSwitchCallback(SwitchStoreSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void callback() {
        if(subscriber.dialog.selectListener != null) {
            subscriber.dialog.selectListener.onStoreSelected(subscriber.store);
        }
    }
}
