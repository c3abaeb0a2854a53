/*
 * Settings and test screen for a serial electronic scale. initViews registers readReceiver for
 * "act.read.data" broadcasts, restores the scale preferences and saves their changes, wires the
 * buttons, and finally calls connectScale. connectScale reuses the shared
 * SerialPortHelper.instance when it is already open and sends the weight command. Otherwise it
 * connects a new helper whose callback starts reading and then sends the command. Incoming data is
 * shown as the weight with a timestamp and parsed by SerialPortHelper.parseWeightLine for a toast.
 * The receiver registered in initViews is unregistered in onDestroy.
 */
package app.member;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.escpos.util.ByteEncoder;
import app.fiscal.HexUtils;
import app.base.BaseMvpFragment;
import app.serialport.SerialPortHelper;
import app.callback2.VoidCallback;
import app.config.PreferenceManager;
import app.printer2.PrintCommands;
import app.pos.login.FiscalPortDialog;

public class ElectronicScaleFragment extends BaseMvpFragment {

    public static final String TAG = "ElectWeigher";

    public Activity activity;
    public TextView weightView;
    public TextView timeView;
    public TextView msgView;
    public EditText commandEdit;
    public Spinner hexSpinner;

    /**
     * Nulled in onDestroy after unregistering, so the unregister call runs only once.
     */
    public BroadcastReceiver readReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("act.read.data")) {
                String data = intent.getStringExtra("data");

                // Skips the labels while weightView is unset, but the parsed line is still
                // toasted.
                if (weightView != null) {
                    weightView.setText(data);
                    timeView.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
                }

                ToastUtil.getInstance().toast2(activity, SerialPortHelper.parseWeightLine(data));

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.frag_e_scale;
    }

    @Override
    public void initViews() {
        activity = getActivity();
        IntentFilter intentFilter = new IntentFilter("act.read.data");
        activity.registerReceiver(readReceiver, intentFilter);

        CheckBox cb = (CheckBox) rootView.findViewById(R.id.cb);
        // The enable flag is restored from app prefs and committed again on each toggle.
        cb.setChecked(PreferenceManager.getInstance().getAppPrefs().getBoolean("EScale_Enable", false));
        cb.setOnCheckedChangeListener((compoundButton, isChecked) ->
                PreferenceManager.getInstance().getAppPrefs().put("EScale_Enable", isChecked).commit());
        timeView = rootView.findViewById(R.id.tv_time);
        weightView = rootView.findViewById(R.id.tv_weight);
        msgView = rootView.findViewById(R.id.tv_msg);
        commandEdit = rootView.findViewById(R.id.et_write);

        hexSpinner = rootView.findViewById(R.id.spinner_hex);
        final Spinner spinner = rootView.findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 1 selects "EScale_ELZAB" and any other position "EScale_RJ". The index
                // is stored too so the spinner can be restored.
                String mode = "EScale_RJ";
                if (position == 1) {
                    mode = "EScale_ELZAB";
                }


                PreferenceManager.getInstance().getAppPrefs().put("EScaleModel", mode)
                        .put("EScaleModel_Index", position)
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before this selection, so restoring the index can fire
        // onItemSelected and save the same values again.
        spinner.setSelection(PreferenceManager.getInstance().getAppPrefs().getInt("EScaleModel_Index", 0));
        hexSpinner.setSelection(PreferenceManager.getInstance().getAppPrefs().getInt("EScale_ELZAB_CMD_WT_INDEX", 0));
        // Stores both the selected item's text, which sendWeightCommand reads as its command, and
        // its index for restoring the spinner.
        hexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                PreferenceManager.getInstance().getAppPrefs()
                        .put("EScale_ELZAB_CMD_WT", hexSpinner.getSelectedItem().toString())
                        .put("EScale_ELZAB_CMD_WT_INDEX", position)
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Lets the user retry the connection; it takes the same path as the automatic start at the
        // end of initViews.
        rootView.findViewById(R.id.btn_init).setOnClickListener(v -> connectScale());

        rootView.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the saved model string and the spinner's current text to the serial-port
                // dialog. The callback does nothing when the dialog finishes.
                final String electronicScaleModel = PreferenceManager.getInstance().getAppPrefs().getString("EScaleModel", "");
                String strMode = spinner.getSelectedItem().toString();


                FiscalPortDialog d = new FiscalPortDialog(getActivity());
                d.showSerialDialog(null,  electronicScaleModel, strMode, new VoidCallback() {

                    @Override
                    public void call() {
                    }
                });
            }
        });

        rootView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // DR_OPEN_CMD is read from sale prefs and parsed as a price, with empty text
                    // treated as "0". Non-numeric text throws NumberFormatException, which is
                    // caught and toasted, as is a null SerialPortHelper.instance.
                    String str = PreferenceManager.getInstance().getSalePrefs().getString("DR_OPEN_CMD", "");
                    if (StringUtils.isEmpty(str)) {
                        str = "0";
                    }

                    double price = Double.parseDouble(str);

                    PrintCommands pc = new PrintCommands();
                    // The price is formatted, padded into a line, turned from hex text into bytes
                    // and written to the open serial port.
                    String cmd = pc.buildPaddedLine(NumericFormat.formatDouble(price));
                    byte[] bys = HexUtils.hexToBytes(cmd);
                    SerialPortHelper.instance.writeBytes(bys);
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast(activity, e.getMessage());
                }
            }
        });

        rootView.findViewById(R.id.btn_send_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PrintCommands pc = new PrintCommands();
                    // Sends a fixed sample article name through buildHexLine and the same
                    // hex-to-bytes write path as the price button.
                    String cmdAA = pc.buildHexLine("YELLOW GRAPEFRUITS");
                    byte[] bys = HexUtils.hexToBytes(cmdAA);
                    SerialPortHelper.instance.writeBytes(bys);

                } catch (Exception e) {
                    ToastUtil.getInstance().showToast(activity, e.getMessage());
                }
            }
        });

        // The field is filled before its watcher is attached, so restoring the text does not write
        // it back to sale prefs.
        commandEdit.setText(PreferenceManager.getInstance().getSalePrefs().getString("DR_OPEN_CMD", ""));
        commandEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PreferenceManager.getInstance().getSalePrefs().put("DR_OPEN_CMD", s.toString()).commit();
            }
        });


        // 1. AUTO START
        connectScale();
    }


    /**
     * 去称重
     *
     */
    private void sendWeightCommand(int delayTimer) {
        // The command text comes from the selected hex spinner item, with "61" when none is saved.
        // It is built into a line, converted from hex to bytes, encoded by ByteEncoder and written
        // as a vector.
        String cmd = PreferenceManager.getInstance().getAppPrefs().getString("EScale_ELZAB_CMD_WT", "61");

        PrintCommands pc = new PrintCommands();

        byte[] bt = HexUtils.hexToBytes( pc.buildLine(cmd));
        SerialPortHelper.instance.writeVector(ByteEncoder.encode(bt));
    }

    /**
     * modelName is read from the "EScale_ELZAB" key, with empty text when nothing is saved.
     */
    private void connectScale() {
        try {

            String modelName = PreferenceManager.getInstance().getAppPrefs().getString("EScale_ELZAB", "");
            // An already open port is reused: the weight command is sent and no new connection is
            // made.
            if (SerialPortHelper.instance != null && SerialPortHelper.instance.isOpen()) {
                // Show Weight
                sendWeightCommand(0);
                return;
            }

            SerialPortHelper helper = new SerialPortHelper();
            helper.connect(getContext(), modelName, isOpenOk -> {
                // Reading starts in the callback before isOpenOk is checked; the weight command
                // goes out only when the open succeeded.
                SerialPortHelper.instance.startReading(activity, 40);
                if (isOpenOk) {
                    sendWeightCommand(0);
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in initViews and runs before the base class's onDestroy.
        if (readReceiver != null) {
            activity.unregisterReceiver(readReceiver);
            readReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Toasts the parsed weight line and then updates the time and weight labels. Nothing happens
     * while weightView is unset.
     */
    public void showWeight(String data) {
        if (weightView != null) {
            ToastUtil.getInstance().showToast(activity, SerialPortHelper.parseWeightLine(data));
            timeView.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
            weightView.setText(data);
        }
    }

    /**
     * msgView is found in initViews, so this needs initViews to have run.
     */
    private void showMessage(String msg) {
        msgView.setText(msg);
    }

}
