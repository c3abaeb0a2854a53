/*
 * Shows a short custom toast at the top centre of the screen, inflated from the trade success
 * layout, with the result message and the total filled in.
 */
package app.pay.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priratix.pos.R;

public class TradeSuccessToast {
    public void showTradeSuccess(Context context, String total, String result) {
        // The application context is used for both the toast and its view. The passed context only
        // supplies that application context.
        final Toast toast = new Toast(context.getApplicationContext());

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(View.inflate(context.getApplicationContext(), R.layout.trade_successful, null));
        ((TextView) toast.getView().findViewById(R.id.message)).setText(result);
        ((TextView) toast.getView().findViewById(R.id.total)).setText(total);
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);

        toast.show();
    }
}
