/*
 * Callbacks for a saved order and for completion, cancel, retry and dismiss events.
 */
package app.sync.callback;

import com.priratix.db.greendao.DROrder;

public interface OrderListener {

    void onOrderSaved(DROrder order);

    void onComplete();

    void onCancel();

    void onRetry();

    void onDismiss();

}
