/*
 * Runnable posted to the UI thread that opens the fragment's pay dialog with the SaleStat built
 * from the reloaded order.
 */
package app.fragments;

import com.priratix.pos.bean.SaleStat;

public class PayDialogRunnable implements Runnable {

    public final SaleStat stat;
    public final OrderPayStatusSubscriber subscriber;
    public PayDialogRunnable(OrderPayStatusSubscriber subscriber,SaleStat stat) {
        this.subscriber = subscriber;
        this.stat = stat;
    }

    @Override
    public void run() {
        subscriber.func.fragment.showPayDialog(subscriber.func.fragment.getActivity(),stat);
    }
}
