/*
 * Settings screen for choosing how the cash drawer opens and for testing that choice. initViews
 * creates a PL2303Driver for a USB serial adapter and wires the init and open buttons. It restores
 * the saved drawer type into the radio group and commits later type and command-text changes to
 * app prefs under DR_OPEN_TYPE and DR_OPEN_CMD. The open button acts on drawerType: a broadcast
 * for Printer, a serial write of the command text for Box, a toast for Fiscal, and
 * PosSettings.openCashBox for Pos. mSerial stays null when USB host is unsupported, and each
 * method that uses it checks for null first.
 */
package app.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.drawer.PL2303Driver;
import com.priratix.pos.R;

import app.base.BaseMvpFragment;
import app.config.PreferenceManager;
import app.enums.DrawerType;
import app.pos.config.PosSettings;

public class DrawerFragment extends BaseMvpFragment {

    /**
     * Passed to the driver constructor as the action string it uses for USB permission.
     */
    public static final String USB_PERMISSION_ACTION = "com.brivofen.drawer.USB_PERMISSION";
    public static final String TAG = "DDrawer";

    /**
     * Holds a DrawerType name, compared ignoring case. It starts from PosSettings and then follows
     * the radio group.
     */
    public String drawerType;

    public Activity activity;
    public RadioGroup drawerTypeGroup;
    public EditText commandEdit;
    public PL2303Driver mSerial;

    @Override
    public int getLayoutId() {
        return R.layout.frag_drawer;
    }

    /**
     * Baud rate used by InitByBaudRate when the init button opens the port.
     */
    public PL2303Driver.BaudRate mBaudrate = PL2303Driver.BaudRate.B9600;

    @Override
    public void initViews() {
        activity = getActivity();
        commandEdit = rootView.findViewById(R.id.et_write);
        drawerTypeGroup = rootView.findViewById(R.id.rg_drawer);
        // createDriver calls activity.getSystemService, so the activity must be saved above first.
        createDriver();

        rootView.findViewById(R.id.btn_init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Init first enumerates through tryLoadData(true), which toasts success, then
                // initDriver opens the port at mBaudrate. initDriver only acts if enumeration left
                // the driver connected.
                setConnectionState(true);
                initDriver();
            }
        });

        rootView.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDrawerType().equalsIgnoreCase(DrawerType.Printer.getName())) {
                    // Printer type only sends this broadcast and leaves the opening to whatever
                    // receives it.
                    activity.sendBroadcast(new Intent("action.drawer.open"));
                } else if (getDrawerType().equalsIgnoreCase(DrawerType.Box.getName())) {
                    // Box type writes the command text over the serial driver; nothing is sent
                    // unless the driver is connected.
                    writeDataToSerial(v);
                } else if (getDrawerType().equalsIgnoreCase(DrawerType.Fiscal.getName())) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.please_goto_pay));
                } else if (getDrawerType().equalsIgnoreCase(DrawerType.Pos.getName())) {
                    PosSettings.getInstance().openCashBox(activity);
                }
            }
        });

        commandEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Commits the full text on every edit, so the stored command always matches the
                // field.
                PreferenceManager.getInstance().getAppPrefs().put("DR_OPEN_CMD", s.toString()).commit();
            }
        });
        drawerType = PosSettings.getInstance().getDrawerType();

        // The saved type is restored before the change listener below is attached, so check() here
        // does not write the preference back.
        if (drawerType.equalsIgnoreCase(DrawerType.Printer.getName())) {
            drawerTypeGroup.check(R.id.rb_drawer_printer);
        } else if (drawerType.equalsIgnoreCase(DrawerType.Box.getName())) {
            drawerTypeGroup.check(R.id.rb_drawer_box);
        } else if (drawerType.equalsIgnoreCase(DrawerType.Fiscal.getName())) {
            drawerTypeGroup.check(R.id.rb_drawer_fiscal);
        } else if (drawerType.equalsIgnoreCase(DrawerType.Pos.getName())) {
            drawerTypeGroup.check(R.id.rb_pos);
        }

        drawerTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_drawer_printer) {
                drawerType = DrawerType.Printer.getName();
            } else if (checkedId == R.id.rb_drawer_box) {
                drawerType = DrawerType.Box.getName();
            } else if (checkedId == R.id.rb_drawer_fiscal) {
                drawerType = DrawerType.Fiscal.getName();
            } else if (checkedId == R.id.rb_pos) {
                drawerType = DrawerType.Pos.getName();
            }
            // Commits on every change. An id that matches none of the four options keeps the
            // previous type and saves it again.
            PreferenceManager.getInstance().getAppPrefs().put("DR_OPEN_TYPE", drawerType).commit();
        });
    }

    @Override
    public void onDestroy() {
        // Ends the driver and clears the field, so any later call returns early at its null check.
        if (mSerial != null) {
            mSerial.end();
            mSerial = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries enumeration each time the screen resumes, with no success toast.
        tryLoadData(false);
    }

    private void tryLoadData(boolean answer) {
        if (mSerial == null) {
            return;
        }
        // When not connected, enumerate is tried and a failure toast always shows. Success toasts
        // appear only when answer is true, whether the driver was already connected or has just
        // enumerated.
        if (!mSerial.isConnected()) {
            if (!mSerial.enumerate()) {
                Toast.makeText(activity, getString(R.string.drawer_driver_not_found), Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (answer) {
                    Toast.makeText(activity, "succeeded", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (answer) {
                Toast.makeText(activity, "succeeded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns at once without a driver. When InitByBaudRate fails, the cause is reported as a
     * toast, and any exception's message is toasted too.
     */
    private void initDriver() {
        if (mSerial == null) {
            return;
        }

        try {
            if (mSerial.isConnected()) {
                if (!mSerial.InitByBaudRate(mBaudrate, 700)) {
                    // The permission toast and the unsupported-chip toast cannot both show,
                    // because the chip check requires permission to be held.
                    if (!mSerial.PL2303Device_IsHasPermission()) {
                        Toast.makeText(activity, "cannot open, maybe no permission", Toast.LENGTH_SHORT).show();
                    }

                    if (mSerial.PL2303Device_IsHasPermission() && (!mSerial.PL2303Device_IsSupportChip())) {
                        Toast.makeText(activity, "cannot open, maybe this chip has no support, please use PL2303HXD / RA / EA chip.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "connected", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(activity,  e.getMessage());
        }
    }

    private String getDrawerType() {
        return drawerType;
    }

    /**
     * Forwards to tryLoadData; answer decides whether success is toasted.
     */
    private void setConnectionState(boolean answer) {
        tryLoadData(answer);
    }

    /**
     * Builds the driver from the USB service and sets it back to null when the USB host API is
     * unsupported, which turns the other driver methods into no-ops.
     */
    private void createDriver() {
        UsbManager mUsbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        mSerial = new PL2303Driver(mUsbManager, activity, USB_PERMISSION_ACTION);
        if (!mSerial.PL2303USBFeatureSupported()) {
            Toast.makeText(activity, "No Support USB host API", Toast.LENGTH_SHORT).show();
            mSerial = null;
        }
    }

    /**
     * Sends the command text's bytes from the default charset, with the text's character count as
     * the length, e.g. "ABC" gives 3. A negative result is toasted with its code; otherwise the
     * length is toasted.
     */
    public void writeDataToSerial(View v) {
        if (mSerial == null) {
            return;
        }

        if (!mSerial.isConnected()) {
            return;
        }
        try {
            String str = commandEdit.getText().toString();
            byte[] bytes = str.getBytes();
            int res = mSerial.write(bytes, str.length());
            if (res < 0) {
                String message = "setup2: fail to controlTransfer: " + res;
                ToastUtil.getInstance().showToast(activity, message);
                return;
            }
            ToastUtil.getInstance().showToast(activity, "Write length: " + str.length() + " bytes");
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(activity,  e.getMessage());
        }
    }

}
