/*
 * Lets the user pick a paired Bluetooth device whose name starts with one of the prefixes in
 * R.array.Serials. The chosen name comes back with its spaces encoded. onCreateView binds the
 * spinner, onResume refills it from the adapter's bonded devices each time the fragment resumes,
 * and getData reads the current selection. Until the view exists and an item is selected, getData
 * returns an empty string.
 */
package com.evbelor.zfpdemo.Tabs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.evbelor.zfpdemo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothConnTab extends DialogFragment {
    public Spinner bluetoothDevs;
    public String mText;

    /**
     * Sets mText on a new instance and leaves the public no-argument constructor in place, because
     * the framework recreates fragments through it.
     */
    public static BluetoothConnTab createInstance(String text) {

        BluetoothConnTab tab = new BluetoothConnTab();
        tab.mText = text;
        return tab;
    }

    public BluetoothConnTab(){
        mText = ""; // empty string
    }

    /**
     * The selected name has every space replaced by %20, so a name such as "AB CD" comes back as
     * "AB%20CD"; with no spinner or no selection the empty string is returned.
     */
    public String getData(){
        String btName = "";
        if(bluetoothDevs != null && bluetoothDevs.getSelectedItem() != null)
        {
            btName = bluetoothDevs.getSelectedItem().toString();
            btName = btName.replaceAll(" ", "%20");
        }
        return btName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.zfp_bluetooth_con, container, false);
        bluetoothDevs = v.findViewById(R.id.tbDeviceDeviceNames);
        return v;
    }

    /**
     * The list is rebuilt on every resume rather than once in onCreateView, so devices paired
     * while the fragment was in the background show up when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Get local Bluetooth adapter
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        List<String> spinnerArray = new ArrayList<String>();
        // Serials used to match device name
        String[]Serials = getResources().getStringArray(R.array.Serials);
        // If there are paired devices, add device name to spinnerArray
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                // Matching is a case-sensitive prefix test against each configured serial; devices
                // that report a null name are skipped.
                for(String str: Serials){
                    if(deviceName != null && deviceName.startsWith(str)){
                        spinnerArray.add(deviceName);
                    }
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this.getActivity(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // onResume runs after onCreateView, so bluetoothDevs is already bound when the adapter is
        // set here.
        bluetoothDevs.setAdapter(adapter);
    }
}
