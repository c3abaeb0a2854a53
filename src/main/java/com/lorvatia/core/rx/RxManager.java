package com.lorvatia.core.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of a screen / presenter so they end together.
 */
public class RxManager {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public synchronized void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    public synchronized void remove(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.remove(subscription);
        }
    }

    /**
     * Unsubscribes everything added so far; the manager can be used again afterwards.
     */
    public synchronized void clear() {
        mSubscriptions.clear();
    }
}
