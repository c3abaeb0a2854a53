/*
 * Lets the user pick a serial device and a baud rate from two spinners, then returns both to the
 * calling activity as a result. onCreate loads the baud-rate strings and the finder's device names
 * and paths before building the views, because the selection listeners index straight into those
 * arrays. Each spinner callback stores its choice in a field. The confirm button copies those
 * fields into the "SerialPortPath" and "SerialPortBaudrate" extras and finishes with RESULT_OK.
 */
package com.brivofen.printer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.brivofen.printer.R;
import com.printer.serial.SerialPortFinder;

public class SerialPortActivity extends Activity {

    public SerialPortFinder finder;
    public Spinner baudrateSpinner;
    public Spinner pathSpinner;
    public Button confirmButton;

    public String[] devices;
    public String[] baudrates;
    /**
     * Read by the same position as devices, so the two arrays from the finder are expected to line
     * up entry for entry.
     */
    public String[] devicePaths;
    public String selectedPath;
    public int baudrate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pt_dialog_serialport);
        // The baud-rate adapter loads this same resource array, so a spinner position maps
        // directly to an index here.
        baudrates = getResources().getStringArray(R.array.arr_baudrate);
        finder = new SerialPortFinder();
        devices = finder.getAllDevices();
        devicePaths = finder.getAllDevicesPath();
        // Views must exist before setListeners attaches callbacks to them.
        initViews();
        setListeners();
    }

    private void initViews(){
        pathSpinner = (Spinner) findViewById(R.id.sp_serialport_path);
        ArrayAdapter<String> spAdapter = null;
        // With no device list, the spinner shows one placeholder entry and devicePaths is not
        // consulted.
        if (devices != null){
            spAdapter = new ArrayAdapter<String>(this,R.layout.pt_item_text,devices);
        }else {
            // placeholder entry when no serial port is found
            spAdapter = new ArrayAdapter<String>(this,R.layout.pt_item_text,new String[]{getString(R.string.str_no_serial_port)});
        }
        pathSpinner.setAdapter(spAdapter);
        baudrateSpinner = (Spinner)findViewById(R.id.sp_baudrate);
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<String>(this,R.layout.pt_item_text,getResources().getStringArray(R.array.arr_baudrate));
        baudrateSpinner.setAdapter(baudrateAdapter);
        confirmButton = (Button) findViewById(R.id.btn_confirm);


    }

    private void setListeners(){
        baudrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each baud-rate entry must parse as a plain integer, or a NumberFormatException
                // is thrown; for example, the entry "9600" becomes 9600.
                baudrate = Integer.parseInt(baudrates[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        pathSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If devicePaths is null, selectedPath keeps its last value, which is null if no
                // path was ever chosen.
                if (devicePaths != null){
                    selectedPath = devicePaths[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // Sends whatever the listeners last stored: a null path and a baud rate of 0 if no
                // selection callback has run.
                extras.putString("SerialPortPath",selectedPath);
                extras.putInt("SerialPortBaudrate",baudrate);
                intent.putExtras(extras);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}
