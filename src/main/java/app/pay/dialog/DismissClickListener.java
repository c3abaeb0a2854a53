/*
 * Closes the AuthDialog's current bottom sheet on click, reading the field only when the click
 * happens.
 */
package app.pay.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final AreaListSubscriber subscriber;

    public DismissClickListener(AreaListSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        subscriber.authDialog.bottomSheetDialog.dismiss();
    }
}
