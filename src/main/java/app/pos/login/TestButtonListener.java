/*
 * Runs the fiscal test from the port dialog's test button. It keeps the dialog's spinners, port
 * key, device settings and callback so the consent path can save the configuration currently
 * chosen. Consent is stored per port key; once it is set, a click goes straight to
 * FiscalPortDialog.runFiscalTest. Otherwise a consent dialog is shown, whose allow button is
 * handled by AgreeDialogListener.
 */
package app.pos.login;

import android.view.View;
import android.widget.Spinner;

import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;

import app.config.PreferenceManager;
import app.callback2.VoidCallback;

public class TestButtonListener implements View.OnClickListener {
    public final FiscalPortDialog owner;
    public final String portKey;
    public final SysSettings config;
    /**
     * These fields hold the same Spinner instances shown in the dialog, so the choices are read at
     * the moment of the click, not when this listener is created.
     */
    public final Spinner serialPath;
    public final Spinner baudRate;
    public final Spinner parityMode;
    public final Spinner dataBits;
    public final Spinner stopBits;
    public final Spinner charset;
    public final VoidCallback callback;

    public TestButtonListener(FiscalPortDialog owner, String portKey, SysSettings config, Spinner serialPath, Spinner baudRate, Spinner parityMode, Spinner dataBits, Spinner stopBits, Spinner charset, VoidCallback callback) {
        this.owner = owner;
        this.portKey = portKey;
        this.config = config;
        this.serialPath = serialPath;
        this.baudRate = baudRate;
        this.parityMode = parityMode;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.charset = charset;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Consent is kept per port key: for example, a port key "fiscal_port" gives
        // "fiscal_port_agree", so each port configuration asks once.
        final String agreeKey = portKey + "_agree";
        boolean isAgree = PreferenceManager.getInstance().getAppPrefs().getBoolean(agreeKey, false);
        if (isAgree) {
            // This branch does not write the current spinner choices to preferences; only the
            // consent path and the confirm button save them.
            owner.runFiscalTest(config);
        } else {
            final MyDialog dialog = new MyDialog(owner.activity);
            dialog.setCustomView(owner.activity.getLayoutInflater().inflate(R.layout.dialog_content, null));
            dialog.setTitleAndMessage("", "请允许进行小额开票测试");
            dialog.setIconResource(R.mipmap.ic_launcher);
            // Passes this listener so AgreeDialogListener can read its spinners, key, callback and
            // settings, and the dialog so it can close it.
            dialog.setRightButton("允许继续", new AgreeDialogListener(this, dialog, agreeKey));
            dialog.show();
        }
    }

}
