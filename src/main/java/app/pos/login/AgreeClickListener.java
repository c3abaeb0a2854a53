/*
 * Handles the allow button of the test prompt that TestClickListener builds. It checks the port
 * chosen in the settings dialog again, saves the serial settings and the user's agreement, and
 * then starts the same test TestClickListener runs once agreement exists. It reads every widget,
 * preference key and the callback through the TestClickListener it is given, so it must be built
 * with the listener whose settings dialog is still open. The mode flags are fixed when the prompt
 * is created. USB-only takes priority, then serial; otherwise the mode is USB-to-serial.
 */
package app.pos.login;

import android.view.View;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.MyDialog;

import app.config.PreferenceManager;
import app.callback2.VoidCallback;
import app.fiscal.FiscalSession;

public class AgreeClickListener implements View.OnClickListener {
    public final TestClickListener testListener;
    public final MyDialog dialog;
    /**
     * usbOnly takes priority; useSerial is read only when usbOnly is false.
     */
    public final boolean usbOnly;
    public final boolean useSerial;
    /**
     * Preference key under which agreement is stored as true, so later test clicks skip the prompt
     * and run the test directly.
     */
    public final String agreeKey;

    public AgreeClickListener(TestClickListener testListener, MyDialog diag, boolean checkUsbPort, boolean checkSerialPort, String tipsAllowFilterName) {
        this.testListener = testListener;
        this.dialog = diag;
        this.usbOnly = checkUsbPort;
        this.useSerial = checkSerialPort;
        this.agreeKey = tipsAllowFilterName;
    }

    @Override
    public void onClick(View v) {
        // The prompt closes before validation, so after a failed check it is already gone and the
        // user must press the test button again.
        dialog.dismissWithKeyboard();
        String selectedPort;
        // USB-only mode only checks that a device path was picked. It saves no settings and
        // records no agreement, so this prompt appears again on the next test click.
        if (usbOnly) {
            selectedPort = testListener.usbPathText.getText().toString();
            if (StringUtils.isEmpty(selectedPort)) {
                ToastUtil.getInstance().showToast(testListener.serialDialog.activity, "请选择USB设备");
                return;
            }
        } else {
            if (useSerial) {
                if (testListener.serialPortSpinner.getCount() > 0) {
                    selectedPort = testListener.serialPortSpinner.getSelectedItem().toString();
                } else {
                    ToastUtil.getInstance().showToast(testListener.serialDialog.activity, "请选择串口路径");
                    return;
                }
            } else {
                selectedPort = testListener.usbToSerialText.getText().toString();
                if (StringUtils.isEmpty(selectedPort)) {
                    ToastUtil.getInstance().showToast(testListener.serialDialog.activity, "请选择USB路径");
                    return;
                }
            }

            // The result uses the same underscore-joined format as saveSerialSettings, e.g.
            // /dev/ttyS4_9600_N_8_1_ISO8859-2, so showSettingsDialog can split it back into six
            // fields.
            String selectedBaudRate = testListener.baudRateSpinner.getSelectedItem().toString();
            String selectedParity = testListener.paritySpinner.getSelectedItem().toString();
            String selectedDataBits = testListener.dataBitsSpinner.getSelectedItem().toString();
            String selectedStopBits = testListener.stopBitsSpinner.getSelectedItem().toString();
            String selectedCharset = testListener.charsetSpinner.getSelectedItem().toString();
            String selectSettings = selectedPort
                    + "_"
                    + selectedBaudRate
                    + "_"
                    + selectedParity
                    + "_"
                    + selectedDataBits
                    + "_"
                    + selectedStopBits
                    + "_"
                    + selectedCharset;

            PreferenceManager.getInstance().getAppPrefs().put(testListener.prefKey, selectSettings).commit();
            VoidCallback callback1 = testListener.callback;
            if (callback1 != null) {
                callback1.call();
            }

            // 记录选择
            PreferenceManager.getInstance().getAppPrefs().put(agreeKey, true).commit();
        }

        // The session is cleared in every mode that passed validation before the test is chosen,
        // as saveSerialSettings also does after saving.
        FiscalSession.clearInstance();
        if (usbOnly) {
            SerialConfigDialog.runWriteTest(testListener.serialDialog, testListener.settings.fiscalType, true);
        } else {
            if (useSerial) {
                testListener.serialDialog.runFiscalTest(testListener.settings);
            } else {
                SerialConfigDialog.runWriteTest(testListener.serialDialog, testListener.settings.fiscalType, false);
            }
        }
    }
}
