/*
 * Starts the fiscal device test from the serial settings dialog, asking once for the user's
 * permission before the first test under a given preference key. It holds the dialog's widgets,
 * preference keys and callback, so AgreeClickListener can read and save the current selections
 * when the user allows the test. The test depends on the stored mode: USB-only and USB-to-serial
 * write raw test data directly, while serial runs a full fiscal test.
 */
package app.pos.login;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;

import app.callback2.VoidCallback;

public class TestClickListener implements View.OnClickListener {

    /**
     * The mode flags are read from these preferences at click time, not from the radio buttons.
     * The buttons commit the flags whenever they change.
     */
    public final SharePreferenceUtils prefs;
    public final String serialKey;
    public final String usbOnlyKey;
    public final String prefKey;
    public final SysSettings settings;
    public final TextView usbPathText;
    public final Spinner serialPortSpinner;
    public final TextView usbToSerialText;
    public final Spinner baudRateSpinner;
    public final Spinner paritySpinner;
    public final Spinner dataBitsSpinner;
    public final Spinner stopBitsSpinner;
    public final Spinner charsetSpinner;
    public final VoidCallback callback;
    public final SerialConfigDialog serialDialog;

    public TestClickListener(SerialConfigDialog serialConfigDialog, SharePreferenceUtils prefs, String serialKey, String usbOnlyKey, String prefKey, SysSettings settings, TextView onlyUsbPathText, Spinner serialPortSpinner, TextView usbToSerialText, Spinner baudRateSpinner, Spinner paritySpinner, Spinner dataBitsSpinner, Spinner stopBitsSpinner, Spinner charsetSpinner, VoidCallback callback) {
        this.serialDialog = serialConfigDialog;
        this.prefs = prefs;
        this.serialKey = serialKey;
        this.usbOnlyKey = usbOnlyKey;
        this.prefKey = prefKey;
        this.settings = settings;
        this.usbPathText = onlyUsbPathText;
        this.serialPortSpinner = serialPortSpinner;
        this.usbToSerialText = usbToSerialText;
        this.baudRateSpinner = baudRateSpinner;
        this.paritySpinner = paritySpinner;
        this.dataBitsSpinner = dataBitsSpinner;
        this.stopBitsSpinner = stopBitsSpinner;
        this.charsetSpinner = charsetSpinner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final boolean checkSerialPort = prefs.getBoolean(serialKey, true);
        final boolean checkUsbPort = prefs.getBoolean(usbOnlyKey, false);

        // Agreement is stored per preference key; for example, prefKey "fiscal" gives
        // "fiscal_agree".
        final String tipsAllowFilterName = prefKey + "_agree";
        boolean tipsAgree = prefs.getBoolean(tipsAllowFilterName, false);
        if (tipsAgree) {
            // USB-only outranks the serial flag, the same order showSettingsDialog and
            // saveSerialSettings use.
            if (checkUsbPort) {
                SerialConfigDialog.runWriteTest(serialDialog, settings.fiscalType, true);
            } else {
                if (checkSerialPort) {
                    serialDialog.runFiscalTest(settings);
                } else {
                    SerialConfigDialog.runWriteTest(serialDialog, settings.fiscalType, false);
                }
            }
        } else {
            final MyDialog diag = new MyDialog(serialDialog.activity);
            View view = serialDialog.activity.getLayoutInflater().inflate(R.layout.dialog_content, null);
            diag.setCustomView(view);
            diag.setTitleAndMessage("", "请允许进行小额开票测试");
            diag.setIconResource(R.mipmap.ic_launcher);

            // Nothing runs until the right button is pressed. AgreeClickListener then validates,
            // saves, records agreement and starts the test.
            diag.setRightButton("允许继续", new AgreeClickListener(this, diag, checkUsbPort, checkSerialPort, tipsAllowFilterName));
            diag.show();
        }

    }
}
