/*
 * Collects the serial-settings dialog's views, credentials and callbacks when it is constructed.
 * On click it hands all of them to SerialConfigDialog.saveSerialSettings, so the listener holds no
 * logic of its own.
 */
package app.pos.login;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.callback2.VoidCallback;

import com.lorvatia.core.utils.SharePreferenceUtils;

/**
 * Every field is final and set once, so a click always acts on the view and spinner instances the
 * listener was built with. If those views are replaced, a new listener is needed.
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final VoidCallback resultCallback;
    private final Dialog dialog;
    private final TextView tipView;
    private final Spinner tipSpinner;
    private final TextView titleView;
    private final Spinner firstSpinner;
    private final Spinner secondSpinner;
    private final Spinner thirdSpinner;
    private final Spinner fourthSpinner;
    private final Spinner fifthSpinner;
    private final SharePreferenceUtils prefs;
    private final String area;
    private final String username;
    private final String password;
    private final SerialConfigDialog presenter;

    public ButtonClickListener(SerialConfigDialog presenter, SharePreferenceUtils prefs, String area,
                               String username, String password, TextView tipView, Spinner tipSpinner,
                               TextView titleView, Spinner firstSpinner, Spinner secondSpinner,
                               Spinner thirdSpinner, Spinner fourthSpinner, Spinner fifthSpinner,
                               VoidCallback resultCallback, Dialog dialog) {
        this.presenter = presenter;
        this.prefs = prefs;
        this.area = area;
        this.username = username;
        this.password = password;
        this.tipView = tipView;
        this.tipSpinner = tipSpinner;
        this.titleView = titleView;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.thirdSpinner = thirdSpinner;
        this.fourthSpinner = fourthSpinner;
        this.fifthSpinner = fifthSpinner;
        this.resultCallback = resultCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match saveSerialSettings' parameter list, with the clicked view
        // added last. Nothing is returned here, so the caller sees an outcome only through
        // whatever saveSerialSettings does with resultCallback and dialog.
        presenter.saveSerialSettings(prefs, area, username, password, tipView, tipSpinner, titleView, firstSpinner, secondSpinner, thirdSpinner, fourthSpinner, fifthSpinner, resultCallback, dialog, view);
    }
}
