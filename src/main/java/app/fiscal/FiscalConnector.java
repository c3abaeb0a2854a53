package app.fiscal;

import android.app.Activity;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.pos.R;

import app.order.convert.serial.SerialPortConfig;
import app.pos.config.PosSettings;

/**
 * Opens the fiscal device port saved for a fiscal type (prefs fiscal_type_&lt;type&gt;) and reports the result.
 * Polish devices on USB open by themselves on the first write, so only the serial link is opened here.
 */
public class FiscalConnector {

    public interface OnFiscalConnectListener {
        void onFiscalConnect(boolean connected);
    }

    public void connect(Activity activity, int taxType, OnFiscalConnectListener listener) {
        boolean connected;
        if (taxType == FiscalType.FISCAL_PL.getValue()) {
            // the link saved in the fiscal settings: 0 serial, 1 USB-to-serial, 2 USB only
            PLUsbSerialPort.connectType = PosSettings.getInstance().getFiscalConnType(taxType);
        }
        if (taxType == FiscalType.FISCAL_PL.getValue() && PLUsbSerialPort.connectType != PLUsbSerialPort.TYPE_SERIAL) {
            PLUsbSerialPort.getSerialPortArgs(taxType);
            connected = true;
        } else {
            SerialPortConfig config = PLUsbSerialPort.getSerialPortArgs(taxType);
            if (config.portName == null || config.portName.isEmpty()) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.serial_port_not_set));
                connected = false;
            } else {
                connected = FiscalSession.open(config) != null;
                if (!connected) {
                    ToastUtil.getInstance().showToast(activity, config.portName + ": " + activity.getString(R.string.serial_port_not_set));
                }
            }
        }
        if (listener != null) {
            listener.onFiscalConnect(connected);
        }
    }
}
