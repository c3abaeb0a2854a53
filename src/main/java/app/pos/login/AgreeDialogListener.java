/*
 * Handles the allow button of the consent dialog that the test button opens. When the dialog lists
 * at least one port path, it saves the current spinner choices as the underscore-joined port
 * string and runs the caller's callback. It then records consent under the agree key, resets the
 * fiscal session and starts a test print through the owning FiscalPortDialog.
 */
package app.pos.login;

import android.view.View;

import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.MyDialog;

import app.config.PreferenceManager;
import app.fiscal.FiscalSession;

public class AgreeDialogListener implements View.OnClickListener {
    public final TestButtonListener owner;
    public final MyDialog dialog;
    public final String agreeKey;

    public AgreeDialogListener(TestButtonListener owner, MyDialog dialog, String agreeKey) {
        this.owner = owner;
        this.dialog = dialog;
        this.agreeKey = agreeKey;
    }

    @Override
    public void onClick(View v) {
        // The consent dialog is closed before the check, so it also disappears when no port exists
        // and only the toast follows.
        this.dialog.close();

        if (owner.serialPath.getCount() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(owner.serialPath.getSelectedItem().toString()).append("_").append(owner.baudRate.getSelectedItem().toString())
                    .append("_").append(owner.parityMode.getSelectedItem().toString())
                    .append("_").append(owner.dataBits.getSelectedItem().toString())
                    .append("_").append(owner.stopBits.getSelectedItem().toString())
                    .append("_").append(owner.charset.getSelectedItem().toString());
            String serialPort = sb.toString();

            PreferenceManager.getInstance().getAppPrefs().put(owner.portKey, serialPort).commit();

            if (owner.callback != null) {
                owner.callback.call();
            }

            // Consent is written only on the branch that saved a port, so with an empty port list
            // the consent dialog appears again on the next test click.
            PreferenceManager.getInstance().getAppPrefs().put(agreeKey, true).commit();

            // With the session cleared, runFiscalTest finds no instance for HU and PL types and
            // connects again with the port string saved just above.
            FiscalSession.clearInstance();
            owner.owner.runFiscalTest(owner.config);
        } else {
            ToastUtil.getInstance().showToast(owner.owner.activity, "请选择串口路径");
        }
    }
}
