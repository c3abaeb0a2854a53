package com.evbelor.zfpdemo.Tabs;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.utils.SharePreferenceUtils;

/**
 * The LAN / WiFi connection of the fiscal device: IP address, TCP port and ZFP password, filled from the saved settings.
 */
public class WifiConnTab extends DialogFragment {
    public EditText ipAddrTxt, portTxt, passTxt;
    public String mText;

    public static WifiConnTab createInstance(String text) {
        WifiConnTab tab = new WifiConnTab();
        tab.mText = text;
        return tab;
    }

    public WifiConnTab() {
        mText = "";
    }

    /** {ip, port, password} */
    public String[] getData() {
        return new String[]{
                ipAddrTxt == null ? "" : ipAddrTxt.getText().toString().trim(),
                portTxt == null ? "" : portTxt.getText().toString().trim(),
                passTxt == null ? "" : passTxt.getText().toString()};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharePreferenceUtils prefs = new SharePreferenceUtils(getActivity(), "ZFP_SETTINGS");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ipAddrTxt = field(root, "IP address", prefs.getString("ZFPLAB_IP_ADDRESS", ""), InputType.TYPE_CLASS_TEXT);
        portTxt = field(root, "TCP port", prefs.getString("ZFTLAB_TCP_PORT", "8000"), InputType.TYPE_CLASS_NUMBER);
        passTxt = field(root, "Password", prefs.getString("ZFTLAB_IP_PASSWORD", "0"), InputType.TYPE_CLASS_TEXT);
        return root;
    }

    private EditText field(LinearLayout root, String hint, String value, int inputType) {
        EditText et = new EditText(getActivity());
        et.setHint(hint);
        et.setSingleLine(true);
        et.setInputType(inputType);
        et.setText(value);
        root.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return et;
    }
}
